/*
 * Resets the stub server and starts the launcher, then either stays on the login screen or logs in
 * and waits for the main screen's fragment to fill. It prints the activity, the fragment class
 * ("-" when none) and every visible text, and saves a screenshot. The test fails if the PNG file
 * is empty or no text is on screen.
 */
package com.evmenix.fileworx;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;

import com.evmenix.fileworx.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as its host does: the replacement server, then the manifest's launcher activity.
 * With -Dstart.user and -Dstart.password it also logs in. Prints the screen it settles on and
 * writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.reset();
        // Without the properties the defaults log in as user, so an empty start.user is the only
        // way to stop at the login screen.
        String user = System.getProperty("start.user", "user");
        String password = System.getProperty("start.password", "pass123");
        Activity shown;
        String fragmentName = "-";
        if (user.isEmpty()) {
            shown = Robolectric.buildActivity(LoginActivity.class, AppDriver.runSplash()).setup().get();
        } else {
            shown = AppDriver.loginToMain(user, password);
            Fragment fragment = AppDriver.visibleFragment(shown);
            fragmentName = fragment.getClass().getSimpleName();
            // Waiting for more than three texts keeps the screenshot from catching the fragment
            // before its loaded content has appeared.
            TestServer.waitFor(() -> AppDriver.visibleTexts(fragment.getView()).size() > 3);
        }
        java.util.List<String> texts = AppDriver.visibleTexts(shown.getWindow().getDecorView());
        System.out.println("Activity: " + shown.getClass().getSimpleName());
        System.out.println("Fragment: " + fragmentName);
        System.out.println("Texts: " + texts);
        File png = new File("target/screenshots/start.png");
        AppDriver.screenshot(shown, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
        assertTrue(!texts.isEmpty());
    }
}
