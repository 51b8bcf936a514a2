/*
 * Tests the inbox list: paging, pull-to-refresh, returning from compose mid-load, and deleting a
 * row by swiping it. setUp logs in and opens the inbox through MessageDriver, which returns once
 * the first page shows, and keeps the fragment and its RecyclerView. Titles are read from the
 * activity's message list and counts from the adapter. Server-side changes come from the app's own
 * delete web service or from logging in afresh as a user, and the refresh listener is called
 * directly.
 */
package com.evmenix.fileworx.fragment.message;

import static com.evmenix.fileworx.fragment.message.MessageDriver.row;
import static com.evmenix.fileworx.fragment.message.MessageDriver.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.message.WSDeleteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The inbox with paging and pull-to-refresh, and deleting a row by swiping it. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    private MainActivity main;
    private MessageListFragment inbox;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
        AppDriver.visibleFragment(main);
        inbox = MessageDriver.openInbox(main);
        rows = main.findViewById(R.id.fragment_messages_rv);
    }

    @Test
    public void theInboxShowsItsNewestPageMarksHighPriorityAndRefreshesOnAPull() {
        assertEquals("Messages", MessageDriver.toolbarTitle(main));
        // The first page holds 10 rows, newest first.
        assertEquals(10, rows.getAdapter().getItemCount());
        List<String> first = AppDriver.visibleTexts(row(rows, 0).findViewById(R.id.row_item_list_fragment_message_ll_main));
        // The texts of the row's main layout come in this order: date, title, sender, body.
        assertEquals(Arrays.asList("17/12/2026 07:45", "Morning briefing moved", "Layla Nasser",
                "The morning briefing starts at 09:30 today instead of 09:00. Same room."), first);
        // The newest row hides its priority mark with INVISIBLE, while the Election night rota row
        // at index 3 shows it.
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.row_item_list_fragment_message_iv_priority).getVisibility());
        assertEquals("Election night rota", titles(main.getItemMessageList()).get(3));
        assertEquals(View.VISIBLE, row(rows, 3).findViewById(R.id.row_item_list_fragment_message_iv_priority).getVisibility());

        // Someone else's action removes the newest message on the server; a pull shows it gone.
        new WSDeleteMessage(main).executeWebservice(deleteArgs("5001"));
        // The pull's spinner animation does not finish under the host, so its listener is told
        // directly.
        inbox.onRefresh();
        // After the refresh the next message moves to the top, and the page still holds 10 because
        // the next-newest message fills the gap.
        TestServer.waitFor(() -> !titles(main.getItemMessageList()).contains("Morning briefing moved"));
        assertEquals("Match report photos", titles(main.getItemMessageList()).get(0));
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    /**
     * Builds the arguments read by the delete web service: the message id under the arg_file_obj
     * key.
     */
    private Bundle deleteArgs(String obj) {
        Bundle b = new Bundle();
        b.putString(main.getString(R.string.arg_file_obj), obj);
        return b;
    }

    @Test
    public void pagingLoadsTheNextPageAtTheEndStopsAtTheLastAndStartsOverAfterARefresh() {
        rows.scrollToPosition(9);
        // Scrolling to row 9, the last of the first page, loads the second page and brings the
        // count to 20.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        assertEquals("Dictionary licence", titles(main.getItemMessageList()).get(19));
        // The expired message is not among them.
        assertFalse(titles(main.getItemMessageList()).contains("Fire drill today"));

        rows.scrollToPosition(19);
        row(rows, 19);
        // Reaching row 19 loads nothing more: the count stays at 20 and pagination reports no next
        // page.
        assertEquals(20, rows.getAdapter().getItemCount());
        assertFalse(main.getMessageDataModel().getPaginationInfo().getNextEnabled());

        inbox.onRefresh();
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        // After a refresh the list drops back to 10, and paging again yields 20 distinct titles,
        // so no page is added twice.
        assertEquals(20, new HashSet<>(titles(main.getItemMessageList())).size());
    }

    @Test
    public void comingBackFromComposeWhileTheNextPageLoadsShowsTheFirstPageAgain() {
        // Scrolling to the end asks for the next page; compose is opened and left before it comes.
        rows.scrollBy(0, 100_000);
        // 11 rows, one more than a page, show that the next-page request is under way when compose
        // opens.
        assertEquals(11, rows.getAdapter().getItemCount());
        main.findViewById(R.id.fragment_messages_fabcompose).performClick();
        // Pending transactions run first so the inbox is already hidden behind compose before
        // going back.
        main.getFragmentManager().executePendingTransactions();
        assertTrue(inbox.isHidden());
        // Back, as the activity takes it.
        main.getFragmentManager().popBackStackImmediate();

        TestServer.waitFor(() -> inbox.getView().findViewById(R.id.ffragment_messages_flloadingview).getVisibility() == View.GONE);
        // The page asked for before leaving is not added later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ten rows with ten distinct titles, newest first, mean the list was reloaded from the
        // first page and the earlier request added nothing.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("Morning briefing moved", titles(main.getItemMessageList()).get(0));
        assertEquals(10, new HashSet<>(titles(main.getItemMessageList())).size());
    }

    @Test
    public void swipingARowOpenAndConfirmingItsDeleteRemovesTheMessage() throws Exception {
        View swipe = row(rows, 0).findViewById(R.id.row_item_list_fragment_message_swipe);
        // Dragging 400 pixels left, starting 20 pixels inside the right edge, opens the row and
        // reveals its delete button.
        MessageDriver.drag(swipe, swipe.getWidth() - 20, swipe.getHeight() / 2f, -400, 0);
        View delete = row(rows, 0).findViewById(R.id.row_item_list_fragment_message_tvDelete);
        // getGlobalVisibleRect returns true only when part of the view is on screen, so this
        // proves the swipe revealed the button.
        assertTrue(delete.getGlobalVisibleRect(new Rect()));

        // No keeps the message.
        delete.performClick();
        assertEquals(main.getString(R.string.msg_delete_message), MessageDriver.dialogMessage());
        MessageDriver.answer(DialogInterface.BUTTON_NEGATIVE);
        // Answering No keeps all 10 rows.
        assertEquals(10, rows.getAdapter().getItemCount());

        // The row is swiped open again before the second tap on delete.
        MessageDriver.drag(swipe, swipe.getWidth() - 20, swipe.getHeight() / 2f, -400, 0);
        // The row takes no second tap within a second of the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        delete.performClick();
        MessageDriver.confirm();
        TestServer.waitFor(() -> "The message has been deleted.".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming removes one row and leaves 9, with the next message at the top.
        assertEquals(9, rows.getAdapter().getItemCount());
        assertEquals("Match report photos", titles(main.getItemMessageList()).get(0));

        // A fresh login as user reads the inbox from the server again, so the deletion is checked
        // beyond the local list.
        assertFalse(titles(MessageDriver.inboxOf("user")).contains("Morning briefing moved"));
    }
}
