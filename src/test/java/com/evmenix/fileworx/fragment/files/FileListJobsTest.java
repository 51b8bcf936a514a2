/*
 * Robolectric tests that log in against a reset test server and drive the documents list through
 * paging on scroll, pull to refresh, list and grid switching, keyword search and date filters.
 * setUp waits for the first page of ten rows, and every later step waits on an exact row count
 * because results arrive asynchronously. shownTexts and noItemShown read what the user would see.
 * openSearch and pickDateOption open the search view and then the seven-entry date popup, always
 * in that order. The Hijri cases set the "calendar_type" preference to "0" before opening a picker
 * and then find its dialog fragment under the empty tag.
 */
package com.evmenix.fileworx.fragment.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.adapter.files.GridFileAdapter;
import com.evmenix.fileworx.adapter.files.ListFileAdapter;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fragment.usertasks.ItemTasks;
import com.evmenix.fileworx.common.InBetweenCalendarDialog;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarDialogFragment;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

/** The documents list (class 47), its paging, search and date filters. */
@RunWith(RobolectricTestRunner.class)
public class FileListJobsTest {

    /**
     * Set afresh in setUp for each test: files is the fragment shown right after login, and list
     * is its RecyclerView, which every wait and text check reads.
     */
    private MainActivity main;
    private FileFragment files;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Reset before logging in, so each test starts from the same server state whatever earlier
        // tests changed.
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
        files = (FileFragment) AppDriver.visibleFragment(main);
        list = files.getView().findViewById(R.id.fragment_files_rv_file);
        // The first page holds ten rows, and the paging counts in the tests (20, then 25) build on
        // it.
        waitForRows(10);
    }

    private void waitForRows(int count) {
        // An exact count, not a minimum, so a wait for 20 rows cannot pass on a stale 10. The list
        // must also be visible, which keeps the wait going while a loading state hides it.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getVisibility() == View.VISIBLE);
    }

    private List<String> shownTexts() {
        // Lays the list out first so rows that were just scrolled to or rebound are measured
        // before their texts are read.
        AppDriver.layout(list);
        return AppDriver.visibleTexts(list);
    }

    private boolean noItemShown() {
        // This is the empty-result message, shown when a search or date filter returns no rows.
        return files.getView().findViewById(R.id.fragment_files_tv_noitem).getVisibility() == View.VISIBLE;
    }

    private SearchView openSearch() {
        MenuItem search = AppDriver.menuItem(main, R.id.menu_search);
        // The menu item must be expanded before its action view can take a query.
        search.expandActionView();
        return (SearchView) search.getActionView();
    }

    /** Opens the date options from the calendar item and taps the option with the given value. */
    private void pickDateOption(int value) {
        // The search is opened first, and the calendar item is then sent straight to the
        // fragment's menu handler.
        openSearch();
        files.onOptionsItemSelected(AppDriver.menuItem(main, R.id.menu_calender));
        ListView options = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // As the tests use them, position 0 is any date, 1 is today, 3 is one modification day, 4
        // is one creation day, 5 is a range, and 6 is a creation range in the Hijri picker.
        assertEquals(7, options.getAdapter().getCount());
        // The value is passed as both the position and the id of the clicked row.
        options.performItemClick(null, value, value);
    }

    @Test
    public void listPagesOnScrollAndRefreshesOnPull() {
        assertTrue(shownTexts().contains("National team names squad for qualifiers"));
        // Reaching row 9, the last of the first page, loads the next page, so the count becomes
        // 20. Row 19 then loads the last five rows, for 25 in all.
        list.scrollToPosition(9);
        AppDriver.layout(list);
        waitForRows(20);
        list.scrollToPosition(19);
        AppDriver.layout(list);
        waitForRows(25);
        list.scrollToPosition(24);
        assertTrue(shownTexts().contains("Water desalination plant upgrade finished"));
        // the last page asks for no more
        list.scrollBy(0, 200);
        AppDriver.layout(list);
        // Scrolling past the last row shows no progress row and leaves the count at 25.
        assertEquals(View.GONE, files.getView().findViewById(R.id.fragment_files_llProgress).getVisibility());
        assertEquals(25, list.getAdapter().getItemCount());

        ((SwipeRefreshLayout.OnRefreshListener) files).onRefresh();
        // A refresh drops the loaded pages and starts again from a first page of ten.
        waitForRows(10);
        assertFalse(noItemShown());
    }

    @Test
    public void aTaskBringsTheListBackFromItsFirstPage() {
        list.scrollToPosition(9);
        AppDriver.layout(list);
        waitForRows(20);
        // The task runs on an item after two pages are loaded. Returning to the list must then
        // reload from page one, so the count falls from 20 to 10.
        ItemTasks.openItemAndRun(main, ItemTasks.ITEM, "Copy to archive");
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) == files);
        waitForRows(10);
        assertTrue(shownTexts().contains("National team names squad for qualifiers"));
    }

    @Test
    public void listTypeTogglesBetweenListAndGrid() {
        // The toggle swaps both the adapter and the layout manager but keeps the ten loaded items.
        // A second toggle brings back the list adapter.
        files.onOptionsItemSelected(AppDriver.menuItem(main, R.id.menu_listtype));
        assertTrue(list.getAdapter() instanceof GridFileAdapter);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(10, list.getAdapter().getItemCount());
        files.onOptionsItemSelected(AppDriver.menuItem(main, R.id.menu_listtype));
        assertTrue(list.getAdapter() instanceof ListFileAdapter);
    }

    @Test
    public void searchFiltersAndClosingReloadsTheWholeList() {
        // "annual" matches exactly one document.
        openSearch().setQuery("annual", true);
        waitForRows(1);
        assertTrue(shownTexts().contains("Annual report of the port authority"));

        openSearch().setQuery("nothingmatches", true);
        // No row count is waited on here, because a query with no match shows the empty message
        // instead.
        TestServer.waitFor(this::noItemShown);

        // Collapsing the search clears the keyword and reloads the first page of ten.
        AppDriver.menuItem(main, R.id.menu_search).collapseActionView();
        waitForRows(10);
        assertTrue(shownTexts().contains("National team names squad for qualifiers"));
    }

    @Test
    public void aSearchKeywordWithAnAmpersandIsSearchedWhole() {
        // Searched as one keyword, "port & nothingmatches" matches nothing, although "port" alone
        // would match.
        openSearch().setQuery("port & nothingmatches", true);
        View loading = files.getView().findViewById(R.id.fragment_files_flloadingview);
        // The wait is for the loading view to close rather than for a row count, since the
        // expected outcome is the empty message, not a visible list.
        TestServer.waitFor(() -> loading.getVisibility() != View.VISIBLE);
        // On failure, the assertion message lists any rows that were shown.
        assertTrue(shownTexts().toString(), noItemShown());
    }

    @Test
    public void aGregorianRangeFiltersByModificationDate() {
        pickDateOption(5);
        // Option 5 opens the app's own two-date range dialog, not a platform picker.
        assertTrue(ShadowDialog.getLatestDialog() instanceof InBetweenCalendarDialog);
        // Two days ago is passed before three days ago, so the later date comes first.
        AppDriver.pickRange(TestServer.resetTime().toLocalDate().minusDays(2), TestServer.resetTime().toLocalDate().minusDays(3));
        // modified three and two days ago, the range picked backwards: 3012-3017
        waitForRows(6);
        assertTrue(shownTexts().contains("Desert marathon draws 4,000 runners"));
    }

    @Test
    public void aOneDayPickAfterARangeFiltersOnThatDay() {
        LocalDate today = TestServer.resetTime().toLocalDate();
        pickDateOption(5);
        // The range runs from three to two days ago by modification date and gives six rows.
        AppDriver.pickRange(today.minusDays(3), today.minusDays(2));
        waitForRows(6);

        // Gregorian: modified yesterday are 3002, 3009-3011
        pickDateOption(3);
        // With no Hijri preference set, option 3 opens the platform DatePickerDialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        LocalDate yesterday = today.minusDays(1);
        // DatePickerDialog months start at zero, so March (getMonthValue 3) is passed as 2.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(4);

        // Hijri, still after the range that ended two days ago: today (the picker's first day), six items
        Fileworx.getInstance().savePreferenceDataString("calendar_type", "0");
        pickDateOption(3);
        // Both the fragment and its dialog are waited for, since a dialog fragment's dialog exists
        // only after the fragment has been shown.
        TestServer.waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null
                && ((DialogFragment) main.getFragmentManager().findFragmentByTag("")).getDialog() != null);
        Dialog hijri = ((DialogFragment) main.getFragmentManager().findFragmentByTag("")).getDialog();
        ((android.app.AlertDialog) hijri).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting today in the Hijri picker gives the six items modified today.
        waitForRows(6);
    }

    @Test
    public void theHijriPreferenceOpensTheHijriPicker() {
        Fileworx.getInstance().savePreferenceDataString("calendar_type", "0");
        pickDateOption(3);
        // The Hijri picker is a DialogFragment added under the empty tag, unlike the platform
        // dialogs in the Gregorian cases.
        TestServer.waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null);
        DialogFragment hijri = (DialogFragment) main.getFragmentManager().findFragmentByTag("");
        assertTrue(hijri instanceof HijriCalendarDialogFragment);
        // the picker opens on today; OK filters on the items modified today
        ((android.app.AlertDialog) hijri.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(6);
        assertTrue(shownTexts().contains("National team names squad for qualifiers"));

        // a range takes a start and then an end date: created today are 3003 and 3005
        pickDateOption(6);
        // The range option shows two pickers one after the other. The fragment is looked up again
        // on each pass because the end picker replaces the start one, and the title check proves
        // the order.
        for (String title : new String[]{"Select Start Date", "Select End Date"}) {
            TestServer.waitFor(() -> main.getFragmentManager().findFragmentByTag("") != null
                    && ((DialogFragment) main.getFragmentManager().findFragmentByTag("")).getDialog() != null);
            Dialog picker = ((DialogFragment) main.getFragmentManager().findFragmentByTag("")).getDialog();
            assertEquals(title, shadowOf(picker).getTitle().toString());
            ((android.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Accepting today for both ends leaves the two items created today.
        waitForRows(2);
    }

    @Test
    public void dateOptionsSearchTheirRanges() {
        // one creation day through the Gregorian picker: created two days ago are 3001, 3009-3011
        pickDateOption(4);
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // No Hijri fragment has been added, which shows the Gregorian default opened a platform
        // dialog.
        assertNull(main.getFragmentManager().findFragmentByTag(""));
        LocalDate created = TestServer.resetTime().toLocalDate().minusDays(2);
        // Months are zero-based in this picker, hence the minus one.
        picker.updateDate(created.getYear(), created.getMonthValue() - 1, created.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(4);
        assertTrue(shownTexts().contains("Port expansion opens to cargo traffic"));

        // today: the six items modified today
        pickDateOption(1);
        waitForRows(6);
        // any date: every item, first page
        pickDateOption(0);
        // Any date lifts the filter, and paging starts again at ten rows rather than all 25.
        waitForRows(10);
    }
}
