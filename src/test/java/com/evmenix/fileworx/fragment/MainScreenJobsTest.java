/*
 * Drives the logged-in main screen through Robolectric to check the side menu, its search filter,
 * the home icon, the About and Help pages, the font size popup and logout. Each test starts from
 * TestServer.reset() in setUp and then calls logIn(). logIn stores the resulting MainActivity in
 * the shared main field, which menuTexts and openPage both read, so logIn must run before either
 * helper. Several tests change stored preferences through Fileworx and then idle the main looper
 * so posted work settles before the next click. Guest cases clear preferences and build a second
 * activity through AppDriver.guestToMain.
 */
package com.evmenix.fileworx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.fragment.message.MessageListFragment;
import com.evmenix.fileworx.fragment.usertasks.EventTaskListFragment;
import com.evmenix.fileworx.view.LoginActivity;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/** The side menu, the home page, About/Help, font size and logout. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * Set only by logIn(), so it is null until a test calls it, and any helper that reads it
     * before then fails with a NullPointerException.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so every test starts from the server's reset state rather than
        // whatever an earlier test left behind.
        TestServer.reset();
    }

    private void logIn() {
        // Every test in this class logs in with these fixed credentials before touching the
        // screen.
        main = AppDriver.loginToMain("user", "pass123");
    }

    private List<String> menuTexts() {
        // Reads the captions currently shown in the side menu's recycler view; the tests compare
        // these lists in order, so the order in which the menu renders matters.
        return AppDriver.visibleTexts(main.findViewById(R.id.fr_side_menu_recyclerview));
    }

    @Test
    public void aMenuRowOpensTheScreenOfItsClassAndAnUnknownClassIsRefused() {
        logIn();
        // The modules and screens come sorted by their order numbers, the home page's module open.
        assertEquals(Arrays.asList("Documents", "All documents", "My inbox", "World desk", "Sports desk",
                "Messages", "Tasks"), menuTexts().subList(0, 7));
        // Tapping the Tasks module row brings its screen rows into view, just as the Documents
        // module's screens appear under it in the list above; Tasks and events is then a screen
        // row whose class opens EventTaskListFragment.
        AppDriver.tapMenuRow(main, "Tasks");
        AppDriver.tapMenuRow(main, "Tasks and events");
        assertTrue(AppDriver.visibleFragment(main) instanceof EventTaskListFragment);

        // Task reports is a screen whose class the app does not handle, so the not-supported
        // dialog is expected and the previous EventTaskListFragment must stay visible rather than
        // be replaced.
        AppDriver.tapMenuRow(main, "Task reports");
        assertEquals(main.getString(R.string.str_target_not_supported), AppDriver.dialogMessage());
        assertTrue(AppDriver.visibleFragment(main) instanceof EventTaskListFragment);
    }

    /** The side menu's and the toolbar's controls show their words; a guest's logout reads Login. */
    @Test
    public void theSideMenuAndToolbarControlsShowTheirWords() {
        logIn();
        AppDriver.menuItem(main, R.id.menu_search);
        assertTrue(AppDriver.visibleTexts(main.findViewById(R.id.activity_main_toolbar)).contains("Search"));
        assertTrue(AppDriver.visibleTexts(main.findViewById(R.id.fr_side_menu_ll_header)).contains("Close"));
        assertEquals(Arrays.asList("Home", "Preferences", "About Us", "Help", "Log out"),
                AppDriver.visibleTexts(main.findViewById(R.id.fr_side_menu_ll_actions)));

        // Clearing preferences drops the stored login so guestToMain can reach the main screen as
        // a guest, whose action row is expected to offer Login in place of Log out.
        Fileworx.getInstance().clearPreference();
        MainActivity guest = AppDriver.guestToMain();
        assertTrue(AppDriver.visibleTexts(guest.findViewById(R.id.fr_side_menu_ll_actions)).contains("Login"));
    }

    @Test
    public void typingInTheSearchFiltersTheScreensByCaption() {
        logIn();
        EditText search = main.findViewById(R.id.fr_side_menu_edt_search);
        // The filter ignores case: DESK keeps World desk and Sports desk together with their
        // parent Documents row, while All documents and My inbox drop out; idling the looper lets
        // work posted by the text change run before the list is read.
        search.setText("DESK");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Documents", "World desk", "Sports desk"), menuTexts());

        // Clearing the query must bring back the screens that DESK had hidden.
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menuTexts().containsAll(Arrays.asList("All documents", "Messages", "Tasks")));
    }

    @Test
    public void theHomeIconOpensTheChosenHomePage() {
        logIn();
        // Right after login the default home page is a FileFragment.
        assertTrue(AppDriver.visibleFragment(main) instanceof FileFragment);
        // The home icon reads the home_page preference when clicked, so saving it here is enough
        // without restarting; this value is expected to lead to the messages screen.
        Fileworx.getInstance().savePreferenceDataString("home_page", "21");
        main.findViewById(R.id.fr_side_menu_iv_home).performClick();
        assertTrue(AppDriver.visibleFragment(main) instanceof MessageListFragment);

        // "-1" is the first screen of a class the app supports.
        Fileworx.getInstance().savePreferenceDataString("home_page", "-1");
        // The two-second idle lets delayed main-looper work from the previous navigation finish
        // before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        main.findViewById(R.id.fr_side_menu_iv_home).performClick();
        assertTrue(AppDriver.visibleFragment(main) instanceof FileFragment);
    }

    /**
     * Clicks a side-menu icon, runs pending main-looper work so the fragment change is applied,
     * then casts the visible fragment; a ClassCastException means the icon opened some other
     * screen.
     */
    private AboutUsHelpFragment openPage(int icon) {
        main.findViewById(icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AboutUsHelpFragment) AppDriver.visibleFragment(main);
    }

    /**
     * Checks that a loaded URL points into the app's assets and that the asset is present and not
     * empty. The prefix is stripped to get the asset path, e.g. web_pages/about/en/AboutUs.htm;
     * open throws if that asset is missing, and read() returns -1 for an empty one, which fails
     * the > 0 check.
     */
    private static void assertAssetPage(MainActivity main, String url) throws Exception {
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        try (InputStream in = main.getAssets().open(url.substring(prefix.length()))) {
            assertTrue(in.read() > 0);
        }
    }

    @Test
    public void aboutAndHelpShowTheLocalPagesOfTheLanguage() throws Exception {
        logIn();
        AboutUsHelpFragment about = openPage(R.id.fr_side_menu_iv_info);
        String url = shadowOf((WebView) about.getView().findViewById(R.id.fragment_about_us_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/web_pages/about/en/AboutUs.htm", url);
        assertAssetPage(main, url);
        assertEquals(main.getString(R.string.title_about_us), ((TextView) main.findViewById(R.id.tv_toolbar_title)).getText().toString());

        // Setting language_code to 2 before opening Help makes the page load the Arabic help file,
        // so the language is picked when the page opens.
        Fileworx.getInstance().savePreferenceDataString("language_code", "2");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        AboutUsHelpFragment help = openPage(R.id.fr_side_menu_iv_help);
        url = shadowOf((WebView) help.getView().findViewById(R.id.fragment_about_us_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/web_pages/help/ar/Help--Android--Arabic.htm", url);
        assertAssetPage(main, url);
    }

    @Test
    public void theFontSizePopupChangesTheTextSize() {
        logIn();
        AboutUsHelpFragment about = openPage(R.id.fr_side_menu_iv_info);
        WebView page = about.getView().findViewById(R.id.fragment_about_us_webview);
        assertEquals(100, page.getSettings().getTextZoom());

        // onOptionsItemSelected must return true for the font size item, and the popup it shows is
        // then taken as the latest popup window.
        assertTrue(about.onOptionsItemSelected(AppDriver.toolbarItem(main, R.id.activity_main_toolbar, R.id.menu_font_size)));
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        ListView sizes = (ListView) popup.getContentView().findViewById(android.R.id.list);
        // The popup's content view may be the list itself or a layout holding android.R.id.list,
        // and both shapes are accepted.
        if (sizes == null) {
            sizes = (ListView) popup.getContentView();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The popup must list every entry of the filter_fonts array in the same order.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.filter_fonts)), AppDriver.visibleTexts(sizes));
        // Position 2 is the third size; it is expected to set the web view's text zoom from 100 to
        // 130, store font size 3 on the activity and close the popup.
        sizes.performItemClick(null, 2, 2);
        assertEquals(130, page.getSettings().getTextZoom());
        assertEquals(3, main.getCurrentFontSize());
        assertFalse(popup.isShowing());
    }

    @Test
    public void logoutAsksThenReturnsToLoginKeepingOnlyTheLanguage() {
        logIn();
        // A non-default language is saved before logout so the final check can tell it survived
        // while the login data was wiped.
        Fileworx.getInstance().savePreferenceDataString("language_code", "3");
        main.findViewById(R.id.fr_side_menu_iv_logout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.str_logout_confirmation), AppDriver.dialogMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Logout completes asynchronously, so the test waits until an activity start is queued;
        // peek leaves it queued for getNextStartedActivity below.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // After logout the login flag and the saved login model are gone, while language_code
        // still reads 3.
        assertFalse(Fileworx.getInstance().getSharedPreferences().getBoolean("is_logged_in", false));
        assertNull(Fileworx.getInstance().getSharedPreferences().getString("shared_login_model", null));
        assertEquals("3", Fileworx.getInstance().getSharedPreferences().getString("language_code", null));
    }

    @Test
    public void answeringNoKeepsTheSessionAndAGuestLeavesWithoutBeingAsked() {
        logIn();
        main.findViewById(R.id.fr_side_menu_iv_logout).performClick();
        // Answering No must leave the user logged in and start no activity; the one-second idle
        // gives any delayed work the chance to appear before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(Fileworx.getInstance().getSharedPreferences().getBoolean("is_logged_in", false));

        Fileworx.getInstance().clearPreference();
        MainActivity guest = AppDriver.guestToMain();
        assertEquals(guest.getString(R.string.Guest), ((TextView) guest.findViewById(R.id.fr_side_menu_tv_name)).getText().toString());
        // Reset forgets the dialog from the earlier logout prompt, so the null check below sees
        // only dialogs raised by the guest's click.
        ShadowAlertDialog.reset();
        guest.findViewById(R.id.fr_side_menu_iv_logout).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        // A guest has no token, and leaving must not store one.
        assertTrue(Fileworx.getInstance().getSharedPreferences().getString("user_token", "").isEmpty());
    }
}
