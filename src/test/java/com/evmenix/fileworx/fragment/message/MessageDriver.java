package com.evmenix.fileworx.fragment.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.chipLayout.ChipLayout;
import com.evmenix.fileworx.model.messages.MessageModel;
import com.evmenix.fileworx.view.MainActivity;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives the message screens the way a person uses them. */
final class MessageDriver {

    private MessageDriver() {
    }

    /** Logs in and opens the side menu's Messages screen; returns it once its first page shows. */
    static MessageListFragment openInbox(MainActivity main) {
        MessageListFragment inbox = (MessageListFragment) AppDriver.openMenuScreen(main, "Messages", "Messages");
        RecyclerView rows = main.findViewById(R.id.fragment_messages_rv);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() > 0 && inbox.getView().findViewById(R.id.ffragment_messages_flloadingview).getVisibility() == View.GONE);
        return inbox;
    }

    /** The messages in the inbox of login (password pass123), newest first, as its screen loads them. */
    static List<MessageModel> inboxOf(String login) {
        MainActivity main = AppDriver.loginToMain(login, "pass123");
        AppDriver.visibleFragment(main);
        openInbox(main);
        return new ArrayList<>(main.getItemMessageList());
    }

    static List<String> titles(List<MessageModel> messages) {
        List<String> titles = new ArrayList<>();
        for (MessageModel m : messages) {
            titles.add(m == null ? null : m.getTitle());
        }
        return titles;
    }

    /** The row view at position of the list, after a layout pass. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Drags the finger across view from (x, y) by (dx, dy) pixels, then lets it settle. */
    static void drag(View view, float x, float y, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        drawFrames(view.getRootView());
    }

    /**
     * Runs a second of frames, drawing root in each: animations and settling scrolls move on in
     * draw passes, which the host does not make by itself.
     */
    static void drawFrames(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Swipes the pager one page on, once there is one (at its end it loads the next page), then lets it settle. */
    static void swipeToNext(ViewPager pager) {
        TestServer.waitFor(() -> pager.getCurrentItem() + 1 < pager.getAdapter().getCount());
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.fakeDragBy(-pager.getWidth() / 10f);
        }
        pager.endFakeDrag();
        drawFrames(pager.getRootView());
    }

    /** Taps the toolbar action itemId. */
    static void toolbarAction(MainActivity main, int itemId) {
        Toolbar toolbar = main.findViewById(R.id.activity_main_toolbar);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
    }

    /** The toolbar title. */
    static String toolbarTitle(MainActivity main) {
        return ((android.widget.TextView) main.findViewById(R.id.tv_toolbar_title)).getText().toString();
    }

    /** Types typed into the recipients box and picks the single suggestion. */
    static void pickRecipient(ChipLayout chips, String typed) {
        AutoCompleteTextView input = (AutoCompleteTextView) chips.getChildAt(chips.getChildCount() - 1);
        TestServer.waitFor(() -> input.getAdapter() != null);
        input.requestFocus();
        input.setText(typed);
        TestServer.waitFor(() -> input.getAdapter().getCount() == 1);
        input.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        input.setListSelection(0);
        input.performCompletion();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message dialog on screen once it shows (the progress dialog does not count). */
    static AlertDialog dialog() {
        TestServer.waitFor(() -> AppDriver.messageDialog() != null);
        return AppDriver.messageDialog();
    }

    static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }
}
