/*
 * Drives the account screens against the stub server. Each test logs in through AppDriver, opens
 * the preference screen from the main screen's drawer, fills its fields and spinners, and saves
 * through the toolbar item. It then checks both what the screen shows and what the server returns
 * through the app's own web service classes. setUp reloads the server's seed data before every
 * test, so a password or preference changed in one test is gone in the next. One test reads the
 * resource folders from disk instead of running the app.
 */
package com.evmenix.fileworx.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.fragment.message.MessageListFragment;
import com.evmenix.fileworx.fragment.user.ChangePasswordFragment;
import com.evmenix.fileworx.fragment.user.PersonalSettingsFragment;
import com.evmenix.fileworx.model.user.ResponsePreferenceModel;
import com.evmenix.fileworx.model.user.ResponseUserPreferenceModel;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.view.PreferenceActivity;
import com.evmenix.fileworx.webservice.user.WsGetPersonalSettings;
import com.evmenix.fileworx.webservice.user.WsGetPreferences;
import com.evmenix.fileworx.webservice.user.WsLogin;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.time.Duration;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

/** Personal settings, password, preferences and the app language. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        // Several tests write to the server (email, password, preferences), and later logins rely
        // on the seeded pass123, so the reset must come first.
        TestServer.reset();
    }

    /** Taps a drawer control that opens the preference screen and returns that screen. */
    private static PreferenceActivity open(MainActivity main, int control) {
        // The drawer control only records a started intent; Robolectric does not launch it, so the
        // intent is taken and its activity is built and set up by hand.
        main.findViewById(control).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
    }

    private static Fragment shown(Activity screen) {
        // The preference screen holds one fragment at a time in this container, so its class tells
        // whether the screen has moved between personal settings and change password.
        return screen.getFragmentManager().findFragmentById(R.id.activity_preference_container);
    }

    private static void save(PreferenceActivity screen) {
        Fragment fragment = shown(screen);
        // Hands the save item to the current fragment, as a tap would, after toolbarItem rebuilds
        // the menu; the assertion requires the fragment to report the item as handled.
        assertTrue(fragment.onOptionsItemSelected(AppDriver.toolbarItem(screen, R.id.activity_preference_toolbar, R.id.menu_save)));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String error(Activity screen, int id) {
        CharSequence error = ((TextInputLayout) screen.findViewById(id)).getError();
        // An unset error reads as an empty string, so a test can check that a second save cleared
        // an earlier error.
        return error == null ? "" : error.toString();
    }

    private static PreferenceActivity personalSettings() {
        // Tapping the name in the side menu is the route into personal settings.
        PreferenceActivity screen = open(AppDriver.loginToMain("user", "pass123"), R.id.fr_side_menu_tv_name);
        // The email field stays empty until the personal settings arrive, so waiting on it keeps
        // callers from reading the bare layout.
        TestServer.waitFor(() -> text(screen, R.id.fr_personal_edt_email).length() > 0);
        return screen;
    }

    @Test
    public void personalSettingsLoadFromAndSaveToTheServer() {
        PreferenceActivity screen = personalSettings();
        // These values come from the server's seed data, loaded by the reset.
        assertEquals("Sara Haddad", text(screen, R.id.fr_personal_edt_username));
        assertEquals("+97335550101", text(screen, R.id.fr_personal_edt_mobile));

        type(screen, R.id.fr_personal_edt_email, "sara@news.example.com");
        type(screen, R.id.fr_personal_edt_mobile, "+97335550999");
        save(screen);
        // Waiting for the screen to finish lets the background save answer before the toast is
        // read.
        TestServer.waitFor(screen::isFinishing);
        assertEquals("Your personal settings have been saved.", ShadowToast.getTextOfLatestToast());

        // Reads back synchronously through the app's web service, so the check sees what the
        // server stored rather than what the fields show.
        ResponseUserPreferenceModel stored = new WsGetPersonalSettings(screen).executeWebservice(null);
        assertEquals("sara@news.example.com", stored.getEmail());
        assertEquals("+97335550999", stored.getMobile());
    }

    @Test
    public void anInvalidEmailOrAnEmptyNameShowsItsErrorAndSavesNothing() {
        PreferenceActivity screen = personalSettings();
        // An address with nothing after the @ fails the email check.
        type(screen, R.id.fr_personal_edt_email, "sara@");
        save(screen);
        assertEquals(screen.getString(R.string.val_enter_valid_email), error(screen, R.id.fr_personal_til_email));

        // The second save shows that an empty email is accepted while a name made of one space is
        // rejected as empty.
        type(screen, R.id.fr_personal_edt_email, "");
        type(screen, R.id.fr_personal_edt_username, " ");
        save(screen);
        assertEquals("", error(screen, R.id.fr_personal_til_email));
        assertEquals(screen.getString(R.string.val_enter_username), error(screen, R.id.fr_personal_til_username));

        // A full second of looper time would let any save that had started finish the screen; the
        // screen must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.isFinishing());
        ResponseUserPreferenceModel stored = new WsGetPersonalSettings(screen).executeWebservice(null);
        // The server still holds the seeded email and name, so neither refused save reached it.
        assertEquals("sara.haddad@example.com", stored.getEmail());
        assertEquals("Sara Haddad", stored.getUserName());
    }

    /**
     * Only fills and saves; waiting is left to each caller, because success and refusal end in
     * different states.
     */
    private static PreferenceActivity changePassword(String current, String fresh, String confirmation) {
        PreferenceActivity screen = personalSettings();
        screen.findViewById(R.id.fr_personal_tv_change_password).performClick();
        // Idling runs the fragment swap, so shown() sees the change-password fragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(screen) instanceof ChangePasswordFragment);
        type(screen, R.id.fr_personal_edt_current_password, current);
        type(screen, R.id.fr_personal_edt_new_password, fresh);
        type(screen, R.id.fr_personal_edt_confirm_password, confirmation);
        save(screen);
        return screen;
    }

    /**
     * Logs in with WsLogin on the test thread, bypassing the login screen, to ask the server which
     * password it now accepts.
     */
    private static boolean logsIn(Activity screen, String user, String password) {
        Bundle bundle = new Bundle();
        bundle.putString(screen.getString(R.string.arg_username), user);
        bundle.putString(screen.getString(R.string.arg_password), password);
        bundle.putString(screen.getString(R.string.arg_AuthenticationType), "0");
        WsLogin login = new WsLogin(screen);
        login.executeWebservice(bundle);
        return login.isSuccess();
    }

    @Test
    public void aChangedPasswordIsStoredOnTheServer() {
        PreferenceActivity screen = changePassword("pass123", "river789", "river789");
        // A successful change returns the screen to personal settings instead of finishing it, so
        // that return is what the test waits for.
        TestServer.waitFor(() -> shown(screen) instanceof PersonalSettingsFragment);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(screen, "user", "river789"));
        // The old password failing shows the server replaced it rather than keeping both.
        assertFalse(logsIn(screen, "user", "pass123"));
    }

    @Test
    public void aMismatchOrAWrongCurrentPasswordChangesNothing() {
        PreferenceActivity screen = changePassword("pass123", "river789", "river780");
        // The mismatch error is read right after save without any wait, so it comes from the
        // screen's own check.
        assertEquals(screen.getString(R.string.val_password_not_matched), error(screen, R.id.fr_personal_til_confirm_password));

        type(screen, R.id.fr_personal_edt_current_password, "wrong");
        type(screen, R.id.fr_personal_edt_confirm_password, "river789");
        save(screen);
        // A wrong current password passes the screen's checks and is refused by the server; the
        // refusal shows as a dialog and the change-password fragment stays.
        TestServer.waitFor(() -> AppDriver.dialogMessage() != null);
        assertEquals("The current password is not correct.", AppDriver.dialogMessage());
        assertTrue(shown(screen) instanceof ChangePasswordFragment);
        // The seeded password still works, so neither attempt changed it.
        assertTrue(logsIn(screen, "user", "pass123"));
    }

    /** Opens the preferences from the drawer and waits for the lists. */
    private static PreferenceActivity preferences(MainActivity main) {
        PreferenceActivity screen = open(main, R.id.fr_side_menu_iv_preference);
        // The date format spinner gets its adapter once the lists load; the extra 1600 ms of
        // looper time lets delayed main-thread work run before selections are read.
        TestServer.waitFor(() -> spinner(screen, R.id.fr_preference_sp_date_format).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return screen;
    }

    private static Spinner spinner(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The entries the spinner id offers. */
    private static List<String> entries(Activity screen, int id) {
        Spinner spinner = spinner(screen, id);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each entry's text is taken from the adapter's view for its position, so the names
            // are those the user sees rather than the data objects.
            entries.add(((TextView) spinner.getAdapter().getView(i, null, spinner)).getText().toString());
        }
        return entries;
    }

    /** Selects the entry shown as name in the spinner id. */
    private static void choose(Activity screen, int id, String name) {
        int position = entries(screen, id).indexOf(name);
        // The name is the failure message, so a missing entry is named in the report.
        assertTrue(name, position >= 0);
        spinner(screen, id).setSelection(position);
        // Idling delivers the selection callback, which is how choosing Custom opens its pattern
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String chosen(Activity screen, int id) {
        // Reads the selected view's text rather than the position, so results compare directly
        // with the names passed to choose().
        return ((TextView) spinner(screen, id).getSelectedView()).getText().toString();
    }

    /** Saves and returns the main screen the app restarts, confirming the language notice if any. */
    private static MainActivity saveAndRestart(PreferenceActivity screen) {
        save(screen);
        // Either may come first: a plain save starts the main screen at once, while the language
        // notice must be dismissed with its neutral button before the restart.
        TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || AppDriver.dialogMessage() != null);
        if (shadowOf(screen).peekNextStartedActivity() == null) {
            assertEquals(screen.getString(R.string.msg_lang_chagne), AppDriver.dialogMessage());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The next activity must be the main screen and the preference screen must be finishing,
        // or the save did not restart the app.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Half a second of looper time lets the new main screen run its start-up work before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return main;
    }

    @Test
    public void preferencesLoadFromTheServerAndTheSavedHomePageOpensAfterTheRestart() {
        PreferenceActivity screen = preferences(AppDriver.loginToMain("user", "pass123"));
        assertEquals("English", chosen(screen, R.id.fr_preference_sp_language));
        assertEquals(screen.getString(R.string.str_default), chosen(screen, R.id.fr_preference_sp_home));
        assertEquals("Gregorian", chosen(screen, R.id.fr_preference_sp_calendar));
        assertEquals("Short date", chosen(screen, R.id.fr_preference_sp_date_format));
        // The short date preview reads dd/MM/yyyy; it is built from today's date, so the check
        // holds on any day.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(screen, R.id.fr_preference_tv_date_format));

        choose(screen, R.id.fr_preference_sp_home, "Messages");
        choose(screen, R.id.fr_preference_sp_calendar, "Hijri (Umm al-Qura)");
        // The home page and calendar change but not the language; the saved home page decides
        // which fragment opens after the restart.
        MainActivity main = saveAndRestart(screen);
        assertTrue(AppDriver.visibleFragment(main) instanceof MessageListFragment);

        ResponsePreferenceModel stored = new WsGetPreferences(main).executeWebservice(null);
        // The stored codes are the server's values for the choices made; the language keeps its
        // seeded value because it was not changed.
        assertEquals("21", stored.getHomeScreen());
        assertEquals("0", stored.getCalendarType());
        assertEquals("1", stored.getLanguageID());
    }

    @Test
    public void theCustomFormatAsksForAPatternShowsItAndIsSaved() {
        PreferenceActivity screen = preferences(AppDriver.loginToMain("user", "pass123"));
        // Choosing Custom opens a dialog at once; its custom view holds one edit text filled with
        // the current pattern.
        choose(screen, R.id.fr_preference_sp_date_format, "Custom");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.title_enter_date_format), shadowOf(dialog).getTitle().toString());
        EditText pattern = (EditText) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("dd/MM/yyyy", pattern.getText().toString());

        pattern.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty pattern brings up a message dialog and keeps the pattern dialog open, so the
        // same buttons are used again.
        assertEquals(screen.getString(R.string.val_enter_date_format), AppDriver.dialogMessage());
        pattern.setText("yyyy");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // The preview follows the new pattern, formatted from today's date.
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), text(screen, R.id.fr_preference_tv_date_format));

        MainActivity main = saveAndRestart(screen);
        ResponsePreferenceModel stored = new WsGetPreferences(main).executeWebservice(null);
        // The format code changes and the custom pattern is stored beside it.
        assertEquals("3", stored.getDateTimeFormat());
        assertEquals("yyyy", stored.getCustomDateTimeFormat());
    }

    @Test
    public void choosingArabicRestartsTheMainScreenInArabic() {
        PreferenceActivity screen = preferences(AppDriver.loginToMain("user", "pass123"));
        choose(screen, R.id.fr_preference_sp_language, "العربية");
        // saveAndRestart handles both a direct restart and the language notice, so this test does
        // not depend on which one the screen shows.
        MainActivity main = saveAndRestart(screen);

        // After the restart, resources resolve to Arabic, the locale reports ar, and the server
        // keeps the new language id.
        assertEquals("الملفات", main.getString(R.string.title_files));
        assertEquals(main.getString(R.string.hint_search), ((EditText) main.findViewById(R.id.fr_side_menu_edt_search)).getHint().toString());
        assertEquals("ar", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("2", new WsGetPreferences(main).executeWebservice(null).getLanguageID());

        PreferenceActivity again = preferences(main);
        // Opening the preferences again from the restarted screen checks that the Arabic texts
        // reach the preference activity as well.
        assertTrue(AppDriver.visibleTexts(again.findViewById(R.id.activity_preference_container))
                .containsAll(Arrays.asList("اللغة", "الصفحة الرئيسية", "صيغة التاريخ")));
    }

    /** Every text of values/ that is shown to the user has its Arabic and French text. */
    @Test
    public void everyUserVisibleTextHasItsArabicAndFrenchText() throws Exception {
        Set<String> english = names("values");
        // The two known names guard against reading the wrong folder: if every folder came back
        // empty, both equality checks would pass.
        assertTrue(english.contains("ui_label_language") && english.contains("ui_calendar_from"));
        assertEquals(english, names("values-ar"));
        assertEquals(english, names("values-fr"));
        for (String folder : Arrays.asList("layout", "menu")) {
            for (File file : new File("src/main/res", folder).listFiles()) {
                // The file name is the failure message, so the report names the layout or menu
                // that holds a literal text.
                assertFalse(file.getName(), literalText(file));
            }
        }
    }

    /** Whether a layout or menu shows a text of letters written in place rather than a string resource. */
    private static boolean literalText(File file) throws Exception {
        // Only values that do not start with @ or ? can match, and only when a letter comes before
        // any @, ? or quote; text="12" passes, while text="Save" is flagged.
        return Pattern.compile("android:(text|hint|title|contentDescription)=\"[^@?\"]*\\p{L}").matcher(Files.readString(file.toPath())).find();
    }

    private static Set<String> names(String folder) throws Exception {
        Set<String> names = new TreeSet<>();
        // Only .xml files are read, and names from all of them go into one sorted set, so the
        // comparison ignores which file holds a string.
        for (File file : new File("src/main/res", folder).listFiles((dir, name) -> name.endsWith(".xml"))) {
            // Only direct children of each root element are taken, so deeper elements are not
            // counted.
            NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement().getChildNodes();
            for (int i = 0; i < strings.getLength(); i++) {
                if (strings.item(i) instanceof Element) {
                    Element string = (Element) strings.item(i);
                    // Tags starting with "string" cover both string and string-array; entries
                    // marked translatable="false" are skipped because they need no Arabic or
                    // French text.
                    if (string.getTagName().startsWith("string") && !"false".equals(string.getAttribute("translatable"))) {
                        names.add(string.getAttribute("name"));
                    }
                }
            }
        }
        return names;
    }

    @Test
    public void aGuestsPreferencesStayOnTheDeviceAndFrenchIsShown() {
        PreferenceActivity screen = preferences(AppDriver.guestToMain());
        // A guest gets no calendar or date format section, and Messages is not offered as a home
        // page.
        assertEquals(View.GONE, screen.findViewById(R.id.fr_preference_view_calendar_date_format).getVisibility());
        assertFalse(entries(screen, R.id.fr_preference_sp_home).contains("Messages"));
        choose(screen, R.id.fr_preference_sp_language, "Français");
        choose(screen, R.id.fr_preference_sp_home, "Channels");
        MainActivity main = saveAndRestart(screen);

        // The guest's choices go to the guest preferences on the device under these keys; the
        // server's values read below do not match them, so they never reached the server.
        assertEquals("3", Fileworx.getInstance().getSharedPreferencesGuest().getString("language_code", ""));
        assertEquals("41", Fileworx.getInstance().getSharedPreferencesGuest().getString("home_page", ""));
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // In place of a user name, the side menu shows the guest caption resolved in the new
        // locale.
        assertEquals(main.getString(R.string.Guest), text(main, R.id.fr_side_menu_tv_name));
        ResponsePreferenceModel stored = new WsGetPreferences(main).executeWebservice(null);
        assertEquals("1", stored.getLanguageID());
        assertEquals("-1", stored.getHomeScreen());
    }
}
