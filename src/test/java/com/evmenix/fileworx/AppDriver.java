package com.evmenix.fileworx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.adapter.SideMenuAdapter;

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
     * Taps the side menu's screen row with this caption (all modules expanded) and returns the
     * screen it opens once it shows.
     */
    public static Fragment openMenuScreen(MainActivity main, String caption) {
        RecyclerView menu = main.findViewById(R.id.fr_side_menu_recyclerview);
        ((SideMenuAdapter) menu.getAdapter()).expandAllParents();
        Fragment before = findVisible(main);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            View row = rowView(menu, i);
            TextView child = row.findViewById(R.id.row_side_menu_tv_child);
            if (child != null && caption.contentEquals(child.getText())) {
                row.findViewById(R.id.row_side_menu_main).performClick();
                TestServer.waitFor(() -> findVisible(main) != null && findVisible(main) != before);
                return findVisible(main);
            }
        }
        throw new AssertionError("no side menu row " + caption);
    }

    /** The main screen's toolbar menu item id, once the menu has been rebuilt. */
    public static MenuItem menuItem(Activity main, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) main.findViewById(R.id.activity_main_toolbar)).getMenu().findItem(id);
    }

    /** Lays the list out tall enough for every row and returns the view of row position. */
    public static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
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
