package com.evmenix.fileworx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.view.LoginActivity;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.view.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Drives the app the way a person starts it: launcher, login screen, main screen. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts the launcher activity, lets its delay run out and returns the activity it opens. */
    public static Intent runSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        TestServer.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Logs in from the login screen and opens the main screen; returns it once a screen shows. */
    public static MainActivity loginToMain(String user, String password) {
        Intent intent = runSplash();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_edt_username)).setText(user);
        ((EditText) login.findViewById(R.id.activity_login_edt_password)).setText(password);
        login.findViewById(R.id.activity_login_btn_login).performClick();
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    /** Logs in as the guest through the login screen's guest link and opens the main screen. */
    public static MainActivity guestToMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, runSplash()).setup().get();
        login.findViewById(R.id.activity_login_as_guest).performClick();
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    /** The visible fragment in the main container, once one shows. */
    public static Fragment visibleFragment(Activity activity) {
        TestServer.waitFor(() -> findVisible(activity) != null);
        return findVisible(activity);
    }

    private static Fragment findVisible(Activity activity) {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.activity_main_container);
        return fragment != null && fragment.isVisible() ? fragment : null;
    }

    /**
     * Opens a screen from the side menu as a person does: taps the module row (expanding it) when
     * the screen row does not show yet, then the screen row, and returns the screen's fragment once
     * it shows.
     */
    public static Fragment openMenuScreen(MainActivity main, String module, String screen) {
        Fragment before = findVisible(main);
        if (menuRow(main, R.id.row_side_menu_tv_child, screen) == null) {
            menuRow(main, R.id.row_side_menu_tv_parent, module).itemView.performClick();
        }
        menuRow(main, R.id.row_side_menu_tv_child, screen).itemView.performClick();
        TestServer.waitFor(() -> findVisible(main) != null && findVisible(main) != before);
        return findVisible(main);
    }

    /** The message dialog on screen, if any (the progress dialog does not count). */
    public static AlertDialog messageDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof ProgressDialog || !dialog.isShowing() ? null : dialog;
    }

    /** True while the latest dialog is a showing progress dialog: a load has not answered yet. */
    public static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /** Taps the row titled text in the latest popup menu (a PopupWindow holding a list). */
    public static void clickPopupItem(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) (popup.getContentView() instanceof ListView ? popup.getContentView()
                : ((ViewGroup) popup.getContentView()).getChildAt(0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no popup row " + text);
    }

    /** Every text shown on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Lays the view out on a 480 x 800 screen, as a frame would. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** Scrolls the list to the row at position and taps it. */
    public static void clickRow(RecyclerView list, int position) {
        listRow(list, position).performClick();
    }

    /** Scrolls the list to the row at position and returns the row's view once it is laid out. */
    public static View listRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The item id of the main screen's toolbar menu, once the menu is built. */
    public static MenuItem menuItem(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.activity_main_toolbar);
        TestServer.waitFor(() -> toolbar.getMenu().findItem(id) != null);
        return toolbar.getMenu().findItem(id);
    }

    /** Taps the side-menu row (a module, which opens or closes, or a screen) that shows caption. */
    public static void tapMenuRow(Activity main, String caption) {
        RecyclerView.ViewHolder row = menuRow(main, 0, caption);
        if (row == null) {
            throw new AssertionError("no menu row " + caption);
        }
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The side-menu row that shows caption (in its text view textId, or anywhere when textId is 0),
     * scrolled into view, or null.
     */
    private static RecyclerView.ViewHolder menuRow(Activity main, int textId, String caption) {
        RecyclerView menu = main.findViewById(R.id.fr_side_menu_recyclerview);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(i);
            if (row == null) {
                continue;
            }
            View label = textId == 0 ? row.itemView : row.itemView.findViewById(textId);
            if (label != null && visibleTexts(label).contains(caption)) {
                return row;
            }
        }
        return null;
    }

    /** The item itemId of the options menu the toolbar toolbarId shows now. */
    public static MenuItem toolbarItem(Activity activity, int toolbarId, int itemId) {
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(toolbarId)).getMenu().findItem(itemId);
    }

    /** The message of the dialog on screen (a progress dialog does not count), or null. */
    public static String dialogMessage() {
        AlertDialog dialog = messageDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Picks the days in the Gregorian range dialog now showing and confirms. */
    public static void pickRange(LocalDate from, LocalDate to) {
        Dialog range = ShadowDialog.getLatestDialog();
        ((DatePicker) range.findViewById(R.id.ui_dialog_in_between_calendar_dp_from))
                .updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        ((DatePicker) range.findViewById(R.id.ui_dialog_in_between_calendar_dp_to))
                .updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        range.findViewById(R.id.ui_dialog_in_between_calendar_btn_ok).performClick();
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
