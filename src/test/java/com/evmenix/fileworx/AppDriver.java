package com.evmenix.fileworx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.view.LoginActivity;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.view.SplashActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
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
     * Opens a screen from the side menu as a person does: taps the module row to expand it, then
     * the screen row; returns the fragment that shows.
     */
    public static Fragment openFromSideMenu(MainActivity main, String module, String screen) {
        RecyclerView menu = main.findViewById(R.id.fr_side_menu_recyclerview);
        Fragment before = findVisible(main);
        if (rowWithText(menu, screen) == null) {
            rowWithText(menu, module).performClick();
        }
        rowWithText(menu, screen).performClick();
        TestServer.waitFor(() -> findVisible(main) != null && findVisible(main) != before);
        return findVisible(main);
    }

    /** Lays the list out and returns the clickable row that shows the text, or null. */
    private static View rowWithText(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains(text)) {
                View clickable = row;
                while (!clickable.hasOnClickListeners() && clickable instanceof ViewGroup && ((ViewGroup) clickable).getChildCount() > 0) {
                    clickable = ((ViewGroup) clickable).getChildAt(0);
                }
                return clickable.hasOnClickListeners() ? clickable : row;
            }
        }
        return null;
    }

    /** Scrolls the list to the row at position and returns the row's view once it is laid out. */
    public static View listRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
