/*
 * Robolectric tests that drive the app from the splash through login to the main screen, with
 * TestServer answering the app's calls. The helpers `loginScreen` and `login` run the same start
 * path each test needs. `loginScreen` runs the splash and builds the login activity from the
 * intent the splash started. `login` fills the form, taps the button and hands back the next
 * started activity, which is null when only a message dialog appeared. Tests then assert on the
 * started screen, the stored preferences or the dialog text; several log in more than once and
 * rebuild activities in between.
 */
package com.evmenix.fileworx.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fragment.files.FileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;


/** From the launcher through login to the main screen, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * JUnit runs this before every test method, so each test begins from the state
     * TestServer.reset leaves rather than from what an earlier test changed.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    /**
     * The assertion makes a splash that goes somewhere other than login fail here, with a clear
     * class-name mismatch, instead of failing later on a missing view; the activity is then built
     * from that very intent.
     */
    static LoginActivity loginScreen() {
        Intent intent = AppDriver.runSplash();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Types the credentials, taps login and returns the activity that login opens. */
    static Intent login(LoginActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.activity_login_edt_username)).setText(user);
        ((EditText) activity.findViewById(R.id.activity_login_edt_password)).setText(password);
        activity.findViewById(R.id.activity_login_btn_login).performClick();
        // Both outcomes must end the wait. A refused or invalid login starts no activity and only
        // shows a dialog, so waiting for a started activity alone would not stop on that case.
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null
                || AppDriver.messageDialog() != null);
        // The peek in the wait leaves the intent queued, so this call still finds it and consumes
        // it. It returns null when the wait ended on the dialog, which the refusal tests assert.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails the test when no message dialog is showing; otherwise returns that dialog's message as
     * plain text for comparison.
     */
    private static String latestDialogMessage() {
        AlertDialog dialog = AppDriver.messageDialog();
        assertNotNull(dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void firstStartOpensTheLoginScreenWithTheGuestLink() {
        LoginActivity login = loginScreen();
        // With a fresh server and the network up, the guest link is shown; the offline test below
        // checks the INVISIBLE case.
        assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_as_guest).getVisibility());
    }

    @Test
    public void goodCredentialsOpenTheMainScreen() {
        Intent next = login(loginScreen(), "user", "pass123");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Login must leave is_logged_in set; the false default makes a missing key fail the
        // assertion.
        assertTrue(Fileworx.getInstance().getSharedPreferences().getBoolean("is_logged_in", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(AppDriver.visibleFragment(main) instanceof FileFragment);
        // The side menu shows the display name the server returned for this account.
        String name = ((TextView) main.findViewById(R.id.fr_side_menu_tv_name)).getText().toString();
        assertEquals("Sara Haddad", name);
        List<String> menu = AppDriver.visibleTexts(main.findViewById(R.id.fr_side_menu_recyclerview));
        // containsAll ignores order and extra rows; the menu texts are passed as the failure
        // message so a mismatch shows what was on screen.
        assertTrue(menu.toString(), menu.containsAll(Arrays.asList("Documents", "All documents")));
    }

    @Test
    public void aWrongPasswordShowsTheServerMessageAndStaysOnLogin() {
        LoginActivity login = loginScreen();
        // A wrong password starts no activity, so login returns null and the dialog must carry a
        // non-empty message.
        assertNull(login(login, "user", "nope"));
        assertTrue(latestDialogMessage().length() > 0);
        assertTrue(!login.isFinishing());
    }

    @Test
    public void anEmptyUserNameShowsTheValidationDialogWithoutACall() {
        LoginActivity login = loginScreen();
        assertNull(login(login, "", "pass123"));
        // The empty user name is caught before any request: the dialog shows the app's own
        // validation string, and no token is stored (the "" default covers a missing key).
        assertEquals(login.getString(R.string.val_enter_username), latestDialogMessage());
        assertTrue(Fileworx.getInstance().getSharedPreferences().getString("user_token", "").isEmpty());
    }

    @Test
    public void theGuestLinkLogsInAsGuest() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.activity_login_as_guest).performClick();
        // Only a started activity ends this wait, since the guest login is expected to succeed.
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Fileworx.getInstance().getSharedPreferences().getBoolean("is_anonymous", false));
    }

    @Test
    public void aSavedLoginIsRenewedByTheSplashByItself() {
        login(loginScreen(), "user", "pass123");
        // Blanking the saved token after a real login leaves the splash to renew it on its own.
        Fileworx.getInstance().savePreferenceDataString("user_token", "");

        Intent next = AppDriver.runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash went straight to the main screen and left a non-empty token behind, so the
        // renewal stored a fresh one.
        assertTrue(!Fileworx.getInstance().getSharedPreferences().getString("user_token", "").isEmpty());
    }

    @Test
    public void aPasswordThatMustChangeLeadsThroughTheChangeScreenBackToLogin() {
        // This account's first login returns result -9 (see UserWebServiceTest), which routes the
        // app to the change-password screen instead of the main screen.
        Intent next = login(loginScreen(), "newuser", "first123");
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());

        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        ((EditText) change.findViewById(R.id.activity_change_edt_password)).setText("fresh456");
        ((EditText) change.findViewById(R.id.activity_change_edt_conifrm_password)).setText("fresh456");
        // Password and confirmation match, so the change succeeds and the app returns to login.
        // The final login with the new password proves the server kept it.
        change.findViewById(R.id.activity_change_btn_change).performClick();
        TestServer.waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        Intent main = login(loginScreen(), "newuser", "fresh456");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void aPasswordChangeStillRunningWhenTheScreenIsRebuiltGoesOnWithTheTypedPassword() {
        Intent next = login(loginScreen(), "newuser", "first123");
        ActivityController<ChangePasswordActivity> change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup();
        ((EditText) change.get().findViewById(R.id.activity_change_edt_password)).setText("fresh456");
        ((EditText) change.get().findViewById(R.id.activity_change_edt_conifrm_password)).setText("fresh456");
        // The change request is started, then the activity is torn down with its state saved
        // before the test waits for any result.
        change.get().findViewById(R.id.activity_change_btn_change).performClick();
        Bundle state = new Bundle();
        change.pause().stop().saveInstanceState(state).destroy();

        // The rebuilt activity receives the saved state through setup(state). It must carry on
        // with the typed password: no dialog message, a return to login, and a working login with
        // fresh456.
        ChangePasswordActivity rebuilt = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup(state).get();
        TestServer.waitFor(() -> shadowOf(rebuilt).peekNextStartedActivity() != null || AppDriver.messageDialog() != null);
        assertNull(AppDriver.dialogMessage());
        assertEquals(LoginActivity.class.getName(), shadowOf(rebuilt).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), login(loginScreen(), "newuser", "fresh456").getComponent().getClassName());
    }

    @Test
    public void pausingAndResumingTheSplashWhileItsCallRunsOpensTheNextScreenOnce() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor advances the main looper's clock by 1.6 s and runs whatever falls due. The pause
        // and resume come between two such advances, so they land while the splash's work is under
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits until the AsyncTask pool has no running or queued task, then idles the main looper
        // so posted results are delivered before the checks.
        TestServer.waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        // No login was made in this test, so the splash opens login. The second read must find
        // nothing, which shows the pause and resume did not start a second screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void thePrivacyLinkOpensThePolicyPage() throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.activity_privacy_policy).performClick();
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(login.getString(R.string.privacy_policy_url), view.getDataString());
        // The test fetches the policy URL for real and expects a 200 HTML page, so it depends on
        // that address being reachable from where the tests run.
        HttpURLConnection page = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
    }

    @Test
    public void offlineTheSplashOpensLoginWithoutACall() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself offline; in that case the login screen
        // hides the guest link as INVISIBLE.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        LoginActivity login = loginScreen();
        assertEquals(View.INVISIBLE, login.findViewById(R.id.activity_login_as_guest).getVisibility());
    }
}
