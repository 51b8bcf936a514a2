/*
 * Exercises the tasks and events list reached from the side menu: paging, pull to refresh, text
 * search, status and date filters in Gregorian and Hijri calendars, and the status and priority
 * styling of rows. Each test resets the test server, logs in as a fixture user and opens the
 * screen through openTasks, which waits for the first page. open also stores main, tasks and the
 * RecyclerView in fields that the helpers read. Filters are driven from the toolbar menu: the
 * search view is expanded first, then popup lists, date dialogs or the query change the list.
 * titlesAfterLoad waits for the loading view to clear before it reads row titles.
 */
package com.evmenix.fileworx.fragment.usertasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.adapter.usertasks.EventTaskListAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.view.PreferenceActivity;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tasks screen opened from the side menu, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EventTaskListTest {

    /**
     * Set by open, or directly in tests that log in another way; menu and popup read it, so it
     * must be set before they run.
     */
    private MainActivity main;
    private EventTaskListFragment tasks;
    private RecyclerView list;

    /**
     * Only the server is reset here. Tests log in as different users, so each one calls open or
     * logs in itself.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    /** Logs in and opens the tasks screen; waits for its first page. */
    static EventTaskListFragment openTasks(MainActivity main) {
        EventTaskListFragment tasks = (EventTaskListFragment) AppDriver.openMenuScreen(main, "Tasks", "Tasks and events");
        RecyclerView list = tasks.getView().findViewById(R.id.fragment_task_list_rv_taskList);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return tasks;
    }

    private void open(String user) {
        main = AppDriver.loginToMain(user, "pass123");
        tasks = openTasks(main);
        list = tasks.getView().findViewById(R.id.fragment_task_list_rv_taskList);
    }

    /** Titles of the rows after the list is reloaded (the loading view shows while it loads). */
    private List<String> titlesAfterLoad() {
        View loading = tasks.getView().findViewById(R.id.fragment_task_list_flloadingview);
        TestServer.waitFor(() -> loading.getVisibility() != View.VISIBLE);
        List<String> titles = new ArrayList<>();
        int count = list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            titles.add(((TextView) AppDriver.listRow(list, i).findViewById(R.id.row_item_list_task_tv_taskTitle)).getText().toString());
        }
        return titles;
    }

    private EventTaskListAdapter adapter() {
        return (EventTaskListAdapter) list.getAdapter();
    }

    private Menu menu() {
        return ((Toolbar) main.findViewById(R.id.activity_main_toolbar)).getMenu();
    }

    /** Opens the search field, as the date, status and search-type items show only then. */
    private SearchView openSearch() {
        menu().findItem(R.id.menu_task_search).expandActionView();
        return (SearchView) menu().findItem(R.id.menu_task_search).getActionView();
    }

    /** The rows of the popup list the menu item opens. */
    private ListView popup(int menuItem) {
        // The item is passed straight to the fragment. The list view comes from the latest
        // ListPopupWindow the shadow application recorded, which is the one just opened.
        tasks.onOptionsItemSelected(menu().findItem(menuItem));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
    }

    /**
     * Builds the row view through the adapter and clicks it at that position. The row is returned
     * so a caller can press a control inside it, such as the status list's apply button.
     */
    private static View tap(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        rows.performItemClick(row, position, position);
        return row;
    }

    @Test
    public void theListFillsPageByPageAndPullToRefreshReloadsTheFirstPage() {
        open("user");
        // The first page holds 10 rows. Showing row 9, the last one, loads the next page, and row
        // 19 loads a third, which holds one row for 21 in all.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Summit press kit", titlesAfterLoad().get(0));

        AppDriver.listRow(list, 9);
        // The wait needs both the count and a cleared loading flag, so the loading row is gone
        // before the next row is fetched.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 20 && !adapter().isLoading());
        AppDriver.listRow(list, 19);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 21 && !adapter().isLoading());
        List<String> titles = titlesAfterLoad();
        assertEquals(Arrays.asList("Candidate interviews", "Closing ceremony"), Arrays.asList(titles.get(10), titles.get(20)));

        // onRefresh is the pull-to-refresh callback. It reloads from page one, so the later pages
        // drop away and the count returns to 10.
        tasks.onRefresh();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Summit press kit", titlesAfterLoad().get(0));
    }

    @Test
    public void tappingTheLoadingRowWhileTheNextPageLoadsDoesNothing() {
        open("user");
        // Scrolling to row 9 and running layout starts the next page, so the adapter is loading
        // and position 10 is its loading row. Clicking that row must open nothing: once the page
        // arrives the count is 20 and the tasks screen is still the visible fragment.
        list.scrollToPosition(9);
        AppDriver.layout(list);
        assertTrue(adapter().isLoading());
        list.scrollToPosition(10);
        AppDriver.layout(list);
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 20 && !adapter().isLoading());
        assertSame(tasks, AppDriver.visibleFragment(main));
    }

    @Test
    public void aSearchByContentOrByEventNameReplacesTheListAndSurvivesARefresh() {
        open("user");
        SearchView search = openSearch();
        // setQuery with submit true runs the search. Refresh has to keep the query, so the same
        // two titles come back, though the adapter may be replaced or the list hidden while it
        // reloads.
        search.setQuery("studio", true);
        assertEquals(Arrays.asList("Book studio for results night", "Cancel debate rehearsal"), titlesAfterLoad());

        RecyclerView.Adapter<?> before = list.getAdapter();
        tasks.onRefresh();
        TestServer.waitFor(() -> list.getAdapter() != before || list.getVisibility() != View.VISIBLE);
        assertEquals(Arrays.asList("Book studio for results night", "Cancel debate rehearsal"), titlesAfterLoad());

        // After switching the search type to event name, "summit" matches six tasks, including a
        // title without that word, so the match is made on the event and not the title.
        tasks.onOptionsItemSelected(menu().findItem(R.id.menu_search_event_name));
        search.setQuery("summit", true);
        List<String> titles = titlesAfterLoad();
        assertEquals(6, titles.size());
        assertTrue(titles.toString(), titles.contains("Interview with central bank governor"));
    }

    @Test
    public void aSearchAfterARangePickFiltersOnTheWholeDay() {
        open("user");
        SearchView search = openSearch();
        // Calendar popup position 5 is the range choice in these tests. A one-day range on the
        // reset date, followed by a search, must still keep tasks from the whole of that day.
        tap(popup(R.id.menu_task_calender), 5);
        AppDriver.pickRange(TestServer.resetTime().toLocalDate(), TestServer.resetTime().toLocalDate());
        // The range result is waited for before the search, so the search applies on top of the
        // range.
        titlesAfterLoad();
        search.setQuery("summit", true);
        assertEquals(Arrays.asList("Summit traffic closures", "Economic summit keynote"), titlesAfterLoad());
    }

    @Test
    public void theStatusFilterWithApplyAndTheGregorianDateFiltersReplaceTheList() {
        open("user");
        openSearch();
        ListView statuses = popup(R.id.menu_task_status);
        // Statuses 3 and 4 are ticked, and the row returned for 4 provides the apply button that
        // sends both.
        tap(statuses, 3);
        tap(statuses, 4).findViewById(R.id.tv_apply).performClick();
        assertEquals(Arrays.asList("Cancel debate rehearsal", "Translate candidate statements", "Interview with central bank governor"), titlesAfterLoad());

        // A one-day range two days before the reset time cuts the status-filtered list to one
        // task, so the date filter works together with the status filter.
        tap(popup(R.id.menu_task_calender), 5);
        LocalDate day = TestServer.resetTime().toLocalDate().minusDays(2);
        AppDriver.pickRange(day, day);
        assertEquals(Arrays.asList("Cancel debate rehearsal"), titlesAfterLoad());

        // Calendar position 3 opens a single-day DatePickerDialog. Its months count from zero,
        // hence getMonthValue() - 1.
        tap(popup(R.id.menu_task_calender), 3);
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        LocalDate onDay = TestServer.resetTime().toLocalDate().plusDays(2);
        picker.updateDate(onDay.getYear(), onDay.getMonthValue() - 1, onDay.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Interview with central bank governor"), titlesAfterLoad());
    }

    @Test
    public void theNextPageOfAStatusFilteredListKeepsTheFilter() {
        open("user");
        openSearch();
        ListView statuses = popup(R.id.menu_task_status);
        // With statuses 0 and 1 applied the first page is full at 10 rows. The next page must keep
        // the filter and add exactly the four titles listed.
        tap(statuses, 0);
        tap(statuses, 1).findViewById(R.id.tv_apply).performClick();
        assertEquals(10, titlesAfterLoad().size());
        AppDriver.listRow(list, 9);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 11 && !adapter().isLoading());
        List<String> titles = titlesAfterLoad();
        assertEquals(Arrays.asList("Live blog on results night", "Marathon live tracking", "Renew photo archive licence",
                "Closing ceremony"), titles.subList(10, titles.size()));
    }

    @Test
    public void hijriDatePicksAreSentAsTheSameGregorianDays() {
        // Logs in as layla without open, because the calendar preference has to be loaded before
        // the tasks screen opens.
        main = AppDriver.loginToMain("layla", "pass123");
        // The app learns the calendar choice (Hijri for layla) from the preferences screen.
        main.findViewById(R.id.fr_side_menu_iv_preference).performClick();
        // The preference screen is built by hand from the intent the side-menu click started. A
        // stored calendar_type of "0" is the condition waited for.
        Robolectric.buildActivity(PreferenceActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TestServer.waitFor(() -> "0".equals(Fileworx.getInstance().getSharedPreferences().getString("calendar_type", "")));
        tasks = openTasks(main);
        list = tasks.getView().findViewById(R.id.fragment_task_list_rv_taskList);
        openSearch();
        tap(popup(R.id.menu_task_calender), 3);
        // A single Hijri day two days after the reset time must give the tasks of that same
        // Gregorian day, in the server's order.
        pickHijri(TestServer.resetTime().toLocalDate().plusDays(2));
        assertEquals(Arrays.asList("Results graphics", "Candidate interviews", "Summit statement translation",
                "Interview with central bank governor", "Opening ceremony coverage"), titlesAfterLoad());

        // a range keeps the task that ends early on its first day and the one that starts late on its last
        tap(popup(R.id.menu_task_calender), 5);
        // The range's first and last days are picked in two separate dialogs, one after the other.
        pickHijri(TestServer.resetTime().toLocalDate().minusDays(3));
        pickHijri(TestServer.resetTime().toLocalDate().minusDays(2));
        assertEquals(Arrays.asList("Book studio for results night", "Summit traffic closures", "Cancel debate rehearsal"), titlesAfterLoad());
    }

    /** Turns the wheels of the Hijri date dialog now showing to the day, and confirms. */
    static void pickHijri(LocalDate day) {
        // The wheels are collected again on every check, so a dialog that is still being built is
        // retried until it shows with exactly three pickers.
        List<NumberPicker> wheels = new ArrayList<>();
        TestServer.waitFor(() -> {
            wheels.clear();
            collectWheels(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), wheels);
            return ShadowAlertDialog.getLatestAlertDialog().isShowing() && wheels.size() == 3;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // HijrahDate converts the Gregorian day. By index the wheels hold day, month and year, and
        // the month wheel counts from zero, so month 9 is set as 8.
        HijrahDate hijri = HijrahDate.from(day);
        wheels.get(2).setValue(hijri.get(ChronoField.YEAR));
        wheels.get(1).setValue(hijri.get(ChronoField.MONTH_OF_YEAR) - 1);
        wheels.get(0).setValue(hijri.get(ChronoField.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dialog to close keeps the next pick from finding this dialog as the
        // latest one.
        TestServer.waitFor(() -> !dialog.isShowing());
    }

    private static void collectWheels(View view, List<NumberPicker> wheels) {
        // Searches the view tree depth first, so pickers are added in layout order. NumberPicker
        // is itself a ViewGroup, so it is matched first and its own children are never searched.
        if (view == null) {
            return;
        }
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    @Test
    public void statusButtonsAndPriorityLabelsFollowTheTaskValues() {
        open("user");
        // Each entry holds a title, the expected status button text and the priority label. The
        // colour arrays line up by index: for example, entry 1, "Top Urgent", expects the
        // cancelled colour on its priority icon.
        String[][] expected = {
                {"Candidate interviews", "not started", "Normal"},
                {"Polling station reporters", "in progress", "Top Urgent"},
                {"Book studio for results night", "completed", "Urgent"},
                {"Translate candidate statements", "pending", "Urgent"},
                {"Cancel debate rehearsal", "cancelled", "Low Priority"}};
        int[] statusColours = {R.color.event_status_not_started, R.color.event_status_in_progress,
                R.color.event_status_completed, R.color.event_status_pending, R.color.event_status_cancelled};
        int[] priorityColours = {R.color.event_status_not_started, R.color.event_status_cancelled,
                R.color.event_status_pending, R.color.event_status_pending, R.color.event_status_not_started};
        for (int i = 0; i < expected.length; i++) {
            View row = rowWithTitle(list, expected[i][0]);
            Button status = row.findViewById(R.id.row_item_list_task_btnStatus);
            assertEquals(expected[i][1], status.getText().toString());
            // Colours are compared as ints resolved from resources against each tint list's
            // default colour.
            assertEquals(ContextCompat.getColor(main, statusColours[i]), status.getBackgroundTintList().getDefaultColor());
            assertEquals(expected[i][2], ((TextView) row.findViewById(R.id.row_item_list_task_tvPriority)).getText().toString());
            ImageView priority = row.findViewById(R.id.row_item_list_task_ivPriority);
            assertEquals(ContextCompat.getColor(main, priorityColours[i]), priority.getImageTintList().getDefaultColor());
        }
    }

    /** The row of the task with this title, scrolling (and so paging) down to it. */
    static View rowWithTitle(RecyclerView list, String title) {
        // The loop has no bound. It ends only by returning the matching row or by an exception
        // from the calls inside, and fetching rows past the loaded ones is what pages the list
        // down.
        for (int i = 0; ; i++) {
            TestServer.waitFor(() -> !((EventTaskListAdapter) list.getAdapter()).isLoading());
            View row = AppDriver.listRow(list, i);
            if (title.equals(((TextView) row.findViewById(R.id.row_item_list_task_tv_taskTitle)).getText().toString())) {
                return row;
            }
        }
    }
}
