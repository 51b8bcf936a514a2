package com.evmenix.fileworx.fragment.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.model.messages.MessageModel;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private MainActivity main;
    private MessageListFragment inbox;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
        AppDriver.visibleFragment(main);
        inbox = (MessageListFragment) AppDriver.openMenuScreen(main, "Messages", "Messages");
        rows = main.findViewById(R.id.fragment_messages_rv);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() > 0);
    }

    @Test
    public void d1() {
        assertEquals(10, rows.getAdapter().getItemCount());
        System.out.println(texts(0) + " " + row(0).findViewById(R.id.row_item_list_fragment_message_iv_priority).getVisibility());
        rows.scrollToPosition(9);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        rows.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("count " + rows.getAdapter().getItemCount() + " " + titles());
        inbox.onRefresh();
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 10);
    }

    @Test
    public void d2() {
        SwipeLayout swipe = row(0).findViewById(R.id.row_item_list_fragment_message_swipe);
        drag(swipe, -400);
        View delete = row(0).findViewById(R.id.row_item_list_fragment_message_tvDelete);
        int[] at = new int[2];
        delete.getLocationOnScreen(at);
        System.out.println("delete at " + at[0] + " width " + swipe.getWidth() + " surface " + row(0).findViewById(R.id.row_item_list_fragment_message_ll_main).getLeft());
        delete.performClick();
        confirm();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " " + titles());
    }

    @Test
    public void d3() {
        row(0).findViewById(R.id.row_item_list_fragment_message_ll_main).performClick();
        Fragment pager = AppDriver.visibleFragment(main);
        System.out.println("frag " + pager);
        androidx.viewpager.widget.ViewPager vp = main.findViewById(R.id.fragment_detailpage_viewpager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("page0 " + AppDriver.visibleTexts(vp));
        TestServer.waitFor(() -> AppDriver.visibleTexts(vp).contains("Layla Nasser"));
        System.out.println("page0 " + AppDriver.visibleTexts(vp));
        for (int i = 1; i < 10; i++) {
            swipe(vp);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("at " + vp.getCurrentItem() + " count " + vp.getAdapter().getCount());
        }
        TestServer.waitFor(() -> vp.getAdapter().getCount() == 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("page " + vp.getCurrentItem() + " " + vp.getAdapter().getCount());
        swipe(vp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("page " + vp.getCurrentItem() + " " + AppDriver.visibleTexts(vp));
        androidx.appcompat.widget.Toolbar tb = main.findViewById(R.id.activity_main_toolbar);
        System.out.println("menu " + tb.getMenu().size());
        tb.getMenu().performIdentifierAction(R.id.menu_reply, 0);
        Fragment compose = AppDriver.visibleFragment(main);
        TestServer.waitFor(() -> AppDriver.visibleTexts(compose.getView()).contains("Layla Nasser") || AppDriver.visibleTexts(compose.getView()).contains("Omar Khalil"));
        System.out.println("compose " + compose + AppDriver.visibleTexts(main.getWindow().getDecorView()));
    }

    private static void swipe(androidx.viewpager.widget.ViewPager vp) {
        vp.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            vp.fakeDragBy(-vp.getWidth() / 10f);
        }
        vp.endFakeDrag();
        for (int i = 0; i < 60; i++) {
            // The settle runs from draw passes, which the host does not make by itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            vp.computeScroll();
        }
    }

    private void drag(View view, int dx) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() - 20, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void confirm() {
        TestServer.waitFor(() -> dialog() != null);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
    }

    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> texts(int position) {
        return AppDriver.visibleTexts(row(position));
    }

    private List<String> titles() {
        List<String> t = new ArrayList<>();
        for (MessageModel m : main.getItemMessageList()) {
            t.add(m == null ? null : m.getTitle());
        }
        return t;
    }
}
