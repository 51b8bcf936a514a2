package com.evmenix.fileworx.fragment.usertasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.adapter.usertasks.EventTaskListAdapter;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs H1–H3: the tasks screen opened from the side menu, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EventTaskListTest {

    private MainActivity main;
    private EventTaskListFragment tasks;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    /** Logs in and opens the tasks screen; waits for its first page. */
    static EventTaskListFragment openTasks(MainActivity main) {
        EventTaskListFragment tasks = (EventTaskListFragment) AppDriver.openFromSideMenu(main, "Tasks", "Tasks and events");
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
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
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

    /** Picks the menu item, then the popup row at position. */
    private ListView popup(int menuItem, int position) {
        tasks.onOptionsItemSelected(menu().findItem(menuItem));
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListView rows = popup.getListView();
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        return rows;
    }

    @Test
    public void theListFillsPageByPageAndPullToRefreshReloadsTheFirstPage() {
        open("user");
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Summit press kit", titlesAfterLoad().get(0));

        AppDriver.listRow(list, 9);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() >= 20 && !adapter().isLoading());
        AppDriver.listRow(list, 19);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 21 && !adapter().isLoading());
        List<String> titles = titlesAfterLoad();
        assertEquals(Arrays.asList("Candidate interviews", "Closing ceremony"), Arrays.asList(titles.get(10), titles.get(20)));

        tasks.onRefresh();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("Summit press kit", titlesAfterLoad().get(0));
    }

    @Test
    public void aSearchByContentOrByEventNameReplacesTheListAndSurvivesARefresh() {
        open("user");
        SearchView search = openSearch();
        search.setQuery("studio", true);
        assertEquals(Arrays.asList("Book studio for results night", "Cancel debate rehearsal"), titlesAfterLoad());

        RecyclerView.Adapter<?> before = list.getAdapter();
        tasks.onRefresh();
        TestServer.waitFor(() -> list.getAdapter() != before || list.getVisibility() != View.VISIBLE);
        assertEquals(Arrays.asList("Book studio for results night", "Cancel debate rehearsal"), titlesAfterLoad());

        tasks.onOptionsItemSelected(menu().findItem(R.id.menu_search_event_name));
        search.setQuery("summit", true);
        List<String> titles = titlesAfterLoad();
        assertEquals(6, titles.size());
        assertTrue(titles.toString(), titles.contains("Interview with central bank governor"));
    }
}
