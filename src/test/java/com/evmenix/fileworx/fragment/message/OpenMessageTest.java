/*
 * Robolectric tests that drive the message detail pager from the inbox list. Each test resets the
 * test server, logs in, opens the inbox and keeps the activity and its list. The open helper taps
 * a row, checks that the pager fragment shows, and waits until page reports a loaded page. Every
 * later read of a title or sender relies on that wait. Tests then swipe through pages, reply from
 * a page through the compose screen, or delete the shown message, and check both the screen and
 * the inbox the server holds afterwards.
 */
package com.evmenix.fileworx.fragment.message;

import static com.evmenix.fileworx.fragment.message.MessageDriver.row;
import static com.evmenix.fileworx.fragment.message.MessageDriver.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.adapter.message.MessageDetailPagerAdapter;
import com.evmenix.fileworx.model.messages.MessageModel;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import at.blogc.android.views.ExpandableTextView;

import java.util.List;

/** The message pager opened from a row, reply and delete from the open message. */
@RunWith(RobolectricTestRunner.class)
public class OpenMessageTest {

    /**
     * Activity returned by the login, shared by the helpers and every test.
     */
    private MainActivity main;
    /**
     * Inbox list, looked up only after openInbox so it is the list the open helper taps.
     */
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        // The server is reset before logging in, so messages sent or deleted by another test are
        // not seen here.
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
        AppDriver.visibleFragment(main);
        MessageDriver.openInbox(main);
        rows = main.findViewById(R.id.fragment_messages_rv);
    }

    /** Taps the row at position and returns the pager it opens. */
    private ViewPager open(int position) {
        // The click goes to the row's inner main layout view, not to the row view that row
        // returns.
        row(rows, position).findViewById(R.id.row_item_list_fragment_message_ll_main).performClick();
        assertTrue(AppDriver.visibleFragment(main) instanceof OpenMessagePagerFragment);
        ViewPager pager = main.findViewById(R.id.fragment_detailpage_viewpager);
        // The message loads from the server after the pager shows, so open returns only once page
        // is non-null and callers can read the page straight away.
        TestServer.waitFor(() -> page(pager) != null);
        return pager;
    }

    /** The shown page's view once its message has loaded from the server. */
    private static View page(ViewPager pager) {
        // The adapter's getCurrentItem(position) gives the fragment at that position, which is
        // null until the pager has created it.
        OpenMessageFragment page = (OpenMessageFragment) ((MessageDetailPagerAdapter) pager.getAdapter()).getCurrentItem(pager.getCurrentItem());
        View view = page == null ? null : page.getView();
        // A visible description view marks a loaded page, so this returns null while the fragment,
        // its view or the loaded message is missing, and waitFor keeps polling until all three are
        // there.
        return view == null || view.findViewById(R.id.fr_open_message_tv_desc).getVisibility() != View.VISIBLE ? null : view;
    }

    /**
     * Throws ClassCastException if id does not name a TextView.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOpensThePagerWhichSwipesOnLoadsTheNextPageAndExpandsRecipients() {
        ViewPager pager = open(0);
        assertEquals("Message", MessageDriver.toolbarTitle(main));
        View page = page(pager);
        assertEquals("Morning briefing moved", text(page, R.id.fr_open_message_tv_title));
        assertEquals("Layla Nasser", text(page, R.id.fr_open_message_tv_sender));
        assertEquals("Sara Haddad", text(page, R.id.fr_open_message_tv_recipients));
        assertTrue(text(page, R.id.fr_open_message_tv_desc).startsWith("The morning briefing starts"));
        ExpandableTextView recipients = page.findViewById(R.id.fr_open_message_tv_recipients);
        page.findViewById(R.id.fr_open_message_iv_expand).performClick();
        // Frames are drawn so the expand animation runs before isExpanded is checked.
        MessageDriver.drawFrames(page.getRootView());
        assertTrue(recipients.isExpanded());

        // Ten swipes from position 0 land on position 10, and by then the adapter is expected to
        // hold 20 items.
        for (int i = 1; i <= 10; i++) {
            MessageDriver.swipeToNext(pager);
        }
        assertEquals(20, pager.getAdapter().getCount());
        assertEquals(10, pager.getCurrentItem());
        // Page 10 is a new fragment, so its message has to load before it is read.
        TestServer.waitFor(() -> page(pager) != null);
        assertEquals("Leave next week", text(page(pager), R.id.fr_open_message_tv_title));
        assertEquals("Omar Khalil", text(page(pager), R.id.fr_open_message_tv_sender));
    }

    @Test
    public void aReplyFromALoadedPageOpensComposeWithTheSenderAndTheSubject() {
        ViewPager pager = open(0);
        // Eleven swipes from position 0 end on position 11, the message replied to below.
        for (int i = 1; i <= 11; i++) {
            MessageDriver.swipeToNext(pager);
        }
        assertEquals(11, pager.getCurrentItem());
        TestServer.waitFor(() -> page(pager) != null);
        assertEquals("Live feed test", text(page(pager), R.id.fr_open_message_tv_title));

        MessageDriver.toolbarAction(main, R.id.menu_reply);
        View compose = AppDriver.visibleFragment(main).getView();
        assertEquals("Reply", MessageDriver.toolbarTitle(main));
        // The recipient chip is filled later than the screen shows, so the test waits for the
        // sender's name to appear.
        TestServer.waitFor(() -> AppDriver.visibleTexts(compose.findViewById(R.id.fr_compose_message_chip_recipient)).contains("James Porter"));
        // The subject is the opened message's title with "RE: " in front.
        assertEquals("RE: Live feed test", text(compose, R.id.fr_compose_message_edt_subject));
        ((TextView) compose.findViewById(R.id.fr_compose_message_edt_message)).setText("Channel 3 stays free.");
        MessageDriver.toolbarAction(main, R.id.menu_send);
        TestServer.waitFor(() -> "The message has been sent.".equals(ShadowToast.getTextOfLatestToast()));
        // After sending, the pager is shown again.
        assertTrue(AppDriver.visibleFragment(main) instanceof OpenMessagePagerFragment);

        // The recipient's inbox is read from the server; its first entry is expected to be the
        // reply, with the logged-in user as sender.
        MessageModel sent = MessageDriver.inboxOf("james").get(0);
        assertEquals("RE: Live feed test", sent.getTitle());
        assertEquals("Sara Haddad", sent.getSenderName());
        assertEquals("Channel 3 stays free.", sent.getBody());
    }

    @Test
    public void deletingTheOpenMessageRemovesItAndGoesBackToTheList() {
        // Position 2 is the third row of the inbox.
        ViewPager pager = open(2);
        assertEquals("Translation of the summit statement", text(page(pager), R.id.fr_open_message_tv_title));
        MessageDriver.toolbarAction(main, R.id.menu_delete);
        // Delete asks first, with the msg_delete_message text, and only confirm goes on.
        assertEquals(main.getString(R.string.msg_delete_message), MessageDriver.dialogMessage());
        MessageDriver.confirm();
        TestServer.waitFor(() -> "The message has been deleted.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.visibleFragment(main) instanceof MessageListFragment);
        // Back on the list, the activity's message list is reloaded, so the test waits until it
        // has 10 items and no longer holds the deleted title.
        TestServer.waitFor(() -> main.getItemMessageList() != null && main.getItemMessageList().size() == 10
                && !titles(main.getItemMessageList()).contains("Translation of the summit statement"));

        List<MessageModel> server = MessageDriver.inboxOf("user");
        assertFalse(titles(server).contains("Translation of the summit statement"));
    }
}
