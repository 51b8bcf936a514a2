/*
 * Exercises the recordings list screen: keyword search, the date and channel filters, and paging
 * by scrolling. setUp opens the screen after login and waits until its first page has rows. search
 * and waitForLoad are static and take the activity as an argument so that RecordingDetailsTest can
 * reuse them without this class's fields. search needs the menu's search item to be expanded
 * already, and it waits for loading both before and after submitting, so the assertions read the
 * list produced by the keyword.
 */
package com.evmenix.fileworx.fragment.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The recordings screen's keyword search, filters and paging. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {

    private MainActivity main;
    private RecordingFragment screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
        screen = (RecordingFragment) AppDriver.openMenuScreen(main, "Media", "Recordings");
        list = screen.getView().findViewById(R.id.fragment_recordinglist_rv_media);
        // The adapter is checked for null first because the list may not have one yet when the
        // screen is first shown.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    /** Types the keyword into the expanded search field and submits it; waits for the new list. */
    static void search(MainActivity main, String keyword) {
        MenuItem item = AppDriver.menuItem(main, R.id.menu_record_search);
        // search does not expand the action view itself; it fails here if the field is collapsed.
        assertTrue(item.isActionViewExpanded());
        // The first wait lets a load already in progress finish before submitting, so the second
        // wait follows the keyword's own load.
        waitForLoad(main);
        ((SearchView) item.getActionView()).setQuery(keyword, true);
        waitForLoad(main);
    }

    /** Waits until the list's loading view is gone. */
    static void waitForLoad(MainActivity main) {
        View loading = main.findViewById(R.id.fragment_recordinglist_flloadingview);
        // A load counts as finished only when the loading view is GONE.
        TestServer.waitFor(() -> loading.getVisibility() == View.GONE);
    }

    private String rowText(int position, int id) {
        return ((TextView) AppDriver.listRow(list, position).findViewById(id)).getText().toString();
    }

    /**
     * Collects the title at each adapter position in order, so the whole filtered list can be
     * compared in one assertion.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(rowText(i, R.id.row_item_grid_fragment_recording_tv_title));
        }
        return titles;
    }

    @Test
    public void aKeywordListsRecordingsWithTheHighlightedPassage() {
        search(main, "Budget");
        // Budget matches 12 recordings, the same count the unfiltered first page holds in
        // scrollingToTheEndLoadsTheNextPages.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Headlines", rowText(2, R.id.row_item_grid_fragment_recording_tv_title));
        assertEquals("Nation TV News", rowText(2, R.id.row_item_grid_fragment_recording_tv_typ));
        // The date row joins the start date with the start and end times. Slice 0–10 of a stamp
        // gives the date and slice 11–16 gives hour and minute, for a recording running from three
        // hours ago to two.
        assertEquals(LiveChannelTest.hoursAgo(3, 0).substring(0, 10) + " from " + LiveChannelTest.hoursAgo(3, 0).substring(11, 16)
                + " to " + LiveChannelTest.hoursAgo(2, 0).substring(11, 16), rowText(2, R.id.row_item_grid_fragment_recording_tv_date));

        TextView passage = AppDriver.listRow(list, 2).findViewById(R.id.row_item_grid_fragment_recording_tv_des);
        // The passage arrives lower-cased, and the single background span covers just the matched
        // word, even though the keyword was typed as Budget.
        assertEquals("the finance minister presented the new budget to the cabinet.", passage.getText().toString());
        Spanned text = (Spanned) passage.getText();
        BackgroundColorSpan[] marks = text.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("budget", text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString());
    }

    @Test
    public void tooCommonWordsWarnAndUnknownWordsFindNothing() {
        search(main, "the");
        // A word too common to search shows a toast and leaves the list empty, with the no-item
        // view shown.
        assertEquals(main.getString(R.string.alert_search_error_string), ShadowToast.getTextOfLatestToast());
        TextView empty = main.findViewById(R.id.fragment_recordinglist_tv_noitem);
        assertEquals(View.VISIBLE, empty.getVisibility());

        search(main, "volcano");
        assertEquals(View.VISIBLE, empty.getVisibility());
        // An unknown word shows the same no-item view, this time carrying the no-result message.
        assertEquals(main.getString(R.string.label_file_no_result_are_found), empty.getText().toString());
    }

    @Test
    public void theDateOptionAndTheChosenChannelsFilterTheList() {
        search(main, "rain");
        // rain matches 6 recordings, and the last-30-days option keeps all 6 of them.
        assertEquals(6, list.getAdapter().getItemCount());

        screen.onOptionsItemSelected(AppDriver.menuItem(main, R.id.menu_record_calender));
        ListPopupWindow dates = ShadowListPopupWindow.getLatestListPopupWindow();
        dates.performItemClick(4); // Last 30 days
        waitForLoad(main);
        assertEquals(6, list.getAdapter().getItemCount());

        screen.onOptionsItemSelected(AppDriver.menuItem(main, R.id.menu_record_channel));
        ListPopupWindow channels = ShadowListPopupWindow.getLatestListPopupWindow();
        channels.performItemClick(6); // Weather and Traffic
        ListView rows = channels.getListView();
        // The channel choice takes effect only through the apply button in the popup's last row.
        // The list view is measured and laid out by hand at 1080 by 20000 pixels so that every
        // row, including that last one, exists as a child.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.tv_apply).performClick();
        waitForLoad(main);
        // Of the rain results, only the weather and traffic recordings remain, in this order.
        assertEquals(List.of("Weather update", "Traffic update"), titles());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPages() {
        // The first page holds 12 rows; reaching row 11 loads 12 more (24), and reaching row 23
        // loads only 8 more (32).
        assertEquals(12, list.getAdapter().getItemCount());
        AppDriver.listRow(list, 11);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 24);
        AppDriver.listRow(list, 23);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 32);
        assertEquals("Debate", rowText(31, R.id.row_item_grid_fragment_recording_tv_title));
        // Once the last page is in, the paging progress view is gone.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_recordinglist_llProgress).getVisibility());
    }
}
