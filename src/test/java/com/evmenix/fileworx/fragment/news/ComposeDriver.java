/*
 * Static helpers shared by the news compose and translate tests, all working on the Robolectric
 * main activity against the test server. They reach a screen in three ways: the files screen's +
 * button and popup, adding a task fragment with prepared arguments, or the detail pager's task
 * menu. Each way then waits with TestServer.waitFor until the screen and its data are ready. Other
 * helpers lay out recycler views so their row views exist, find rows by text, fill fields, select
 * a fragment's own menu items and read the latest message dialog. serverItem and itemId query the
 * server directly through the news and file-list web services, to check what a save stored.
 */
package com.evmenix.fileworx.fragment.news;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.adapter.files.FileDetailPagerAdapter;
import com.evmenix.fileworx.fragment.files.DetailFilePagerFragment;
import com.evmenix.fileworx.fragment.files.FileDetailFragment;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.model.ContentTaskModel;
import com.evmenix.fileworx.model.content.FileContentModel;
import com.evmenix.fileworx.model.content.FileDataModel;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.files.WSGetFileList;
import com.evmenix.fileworx.webservice.news.WSGetNews;

import org.robolectric.RuntimeEnvironment;

/** Small steps shared by the compose and translate tests. */
final class ComposeDriver {

    /**
     * Holds static helpers only, so it is never instantiated.
     */
    private ComposeDriver() {
    }

    /** Taps the files screen's + button, picks the create-new task and waits for the form. */
    static ComposeNewsFragment fromPlusButton(MainActivity main, String caption) {
        // The files screen must be the visible fragment when this is called.
        Fragment files = AppDriver.visibleFragment(main);
        View plus = files.getView().findViewById(R.id.fragment_files_fb_compose_news);
        // The button is clicked only once it shows.
        TestServer.waitFor(() -> plus.getVisibility() == View.VISIBLE);
        plus.performClick();
        // The caption picks the popup entry; the tests pass "New story" or "Upload files".
        AppDriver.clickPopupItem(caption);
        return loaded((ComposeNewsFragment) waitForScreen(main, ComposeNewsFragment.class));
    }

    /**
     * Opens item obj with a detail-pager task the way the pager does: the pager's place on the
     * back stack (added from the files screen as a row tap adds it) is held by a blank screen.
     */
    static Fragment openTask(MainActivity main, Fragment next, String obj, String targetActionId, String sk) {
        Fragment files = AppDriver.visibleFragment(main);
        // The empty fragment has to be added, as waited for below, before next is added above it.
        Fragment pager = new Fragment();
        Utils.addNextFragment(R.id.activity_main_container, main, pager, files, false);
        TestServer.waitFor(() -> pager.isAdded());
        Bundle bundle = new Bundle();
        bundle.putString(main.getString(R.string.key_sk), sk);
        bundle.putString(main.getString(R.string.key_obj), obj);
        // The cls, id and default-form values are fixed; only obj, the target action and sk vary
        // per call.
        bundle.putString(main.getString(R.string.key_cls), "11");
        bundle.putString(main.getString(R.string.key_target_action_id), targetActionId);
        bundle.putString(main.getString(R.string.key_user_task_is_default_form), "false");
        bundle.putString(main.getString(R.string.key_id), "101");
        next.setArguments(bundle);
        // next is tagged with BaseComposeNewsFragment's simple name whatever its own class, and
        // the wait that follows is on next's actual class.
        Utils.addNextFragmentTag(R.id.activity_main_container, main, next, pager, false, BaseComposeNewsFragment.class.getSimpleName());
        return waitForScreen(main, next.getClass());
    }

    /**
     * Taps the files list row titled title, waits for its detail page, opens the pager's task
     * menu and taps the task captioned task; returns the screen that then shows.
     */
    static Fragment pagerTask(MainActivity main, String title, String task) {
        RecyclerView list = AppDriver.visibleFragment(main).getView().findViewById(R.id.fragment_files_rv_file);
        // Both waits poll: the adapter needs items, and rowText lays the list out again on each
        // call until the titled row exists.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        TestServer.waitFor(() -> rowText(list, title) != null);
        // findContainingItemView climbs from the matched TextView to the row's item view, which is
        // what gets clicked.
        list.findContainingItemView(rowText(list, title)).performClick();
        DetailFilePagerFragment pager = (DetailFilePagerFragment) waitForScreen(main, DetailFilePagerFragment.class);
        ViewPager pages = pager.getView().findViewById(R.id.fragment_detailpage_viewpager);
        // The task menu is opened only once the current page fragment has its preview model,
        // meaning its detail has loaded.
        TestServer.waitFor(() -> {
            Fragment page = ((FileDetailPagerAdapter) pages.getAdapter()).getCurrentItem(pages.getCurrentItem());
            return page != null && ((FileDetailFragment) page).getmPreviewModel() != null;
        });
        // The pager's option handler is called directly with the activity's more item.
        pager.onOptionsItemSelected(AppDriver.menuItem(main, R.id.menu_more));
        // The task list is the content of the latest popup window and its items are
        // ContentTaskModel.
        ListView tasks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first task whose caption equals task is clicked, and the wait makes sure the pager
        // has been replaced before the new screen is returned; with no match an AssertionError
        // names the missing task.
        for (int i = 0; i < tasks.getAdapter().getCount(); i++) {
            if (task.equals(((ContentTaskModel) tasks.getAdapter().getItem(i)).getCaption())) {
                tasks.performItemClick(null, i, i);
                TestServer.waitFor(() -> !(AppDriver.visibleFragment(main) instanceof DetailFilePagerFragment));
                return AppDriver.visibleFragment(main);
            }
        }
        throw new AssertionError("no task " + task);
    }

    static ComposeNewsFragment open(MainActivity main, String obj, String targetActionId) {
        // The default sk is "1_11"; the four-argument form lets a test pass another.
        return open(main, obj, targetActionId, "1_11");
    }

    static ComposeNewsFragment open(MainActivity main, String obj, String targetActionId, String sk) {
        return loaded((ComposeNewsFragment) openTask(main, new ComposeNewsFragment(), obj, targetActionId, sk));
    }

    /** Lays the list out on a phone-sized screen so its rows exist. */
    static void layout(RecyclerView list) {
        // The width is exactly 1080 and the height at most 1920, so only rows that fit exist as
        // children, and rowText cannot find rows beyond them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    /** The text view showing text in the laid-out rows of list, or null. */
    static TextView rowText(RecyclerView list, String text) {
        // The list is laid out on every call, so rows bound since the last call are searched too.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView found = findText(list.getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; the first match in child
     * order wins.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static ComposeNewsFragment loaded(ComposeNewsFragment compose) {
        // A form counts as loaded once both its news object and its options menu are set.
        TestServer.waitFor(() -> compose.getNewsObj() != null && compose.getMenu() != null);
        return compose;
    }

    static Fragment waitForScreen(MainActivity main, Class<?> type) {
        // Polls until the visible fragment is an instance of type, then returns it for the caller
        // to cast.
        TestServer.waitFor(() -> type.isInstance(AppDriver.visibleFragment(main)));
        return AppDriver.visibleFragment(main);
    }

    /**
     * The view must be an EditText, or the cast fails.
     */
    static void text(Fragment screen, int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }

    /** Selects the fragment's own options-menu item. */
    static void menu(MainActivity main, ComposeNewsFragment compose, int id) {
        // The item is looked up in the fragment's own menu, and the test fails if it has none with
        // this id.
        MenuItem item = compose.getMenu().findItem(id);
        assertNotNull(item);
        compose.onOptionsItemSelected(item);
    }

    static String dialogMessage() {
        // Fails the test when no message dialog is showing, before its message is read.
        AlertDialog dialog = AppDriver.messageDialog();
        assertNotNull(dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    /** The item as the server holds it (read as a quotation, which checks nothing out); null if gone. */
    static NewsModel serverItem(MainActivity main, String obj) {
        return serverItem(main, obj, R.string.cntrl_quotation);
    }

    /** As serverItem, read through the edit form (which lists the attachments). */
    static NewsModel serverItem(MainActivity main, String obj, int fn) {
        Bundle argument = new Bundle();
        // fn names the news function to read with; the one-argument form passes cntrl_quotation.
        argument.putString(main.getString(R.string.arg_news_fn), main.getString(fn));
        argument.putString(main.getString(R.string.key_obj), obj);
        WSGetNews ws = new WSGetNews(main);
        // The web service runs straight from the test thread, and null is returned when
        // checkForSuccess(false, false) reports failure.
        NewsModel model = ws.executeWebservice(argument);
        return ws.checkForSuccess(false, false) ? model : null;
    }

    /** Id of the item titled title in the files screen's folder, as the server lists it. */
    static String itemId(MainActivity main, String title) {
        // Every FileFragment in the activity's fragment manager is checked: its folder url is
        // fetched from the server and the first item with an equal title gives the id; null when
        // none matches.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f instanceof FileFragment) {
                String url = f.getArguments().getString(main.getString(R.string.key_fileurl));
                FileDataModel page = new WSGetFileList(main, url).executeWebservice();
                for (FileContentModel item : page.getContents()) {
                    if (title.equals(item.getTitle())) {
                        return item.getObjectID();
                    }
                }
            }
        }
        return null;
    }
}
