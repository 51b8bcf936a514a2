/*
 * Drives the translate task opened from the detail pager for item 3006 against the test server. In
 * the default configuration the task opens TranslateFragment with the original. Its translate icon
 * fills main's perform-translate model, and its translate button shows TranslatedNewsFragment with
 * the result, which can flip back to the original and be saved or sent. Tests configured with the
 * large qualifier get TranslatedTabFragment instead, which holds both sides on one screen. A
 * stored translation is checked by reading the new item's advance preview, which must list exactly
 * 3006 as related, while 3006 keeps its own title.
 */
package com.evmenix.fileworx.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.model.advance_preview.ContentRelatedItem;
import com.evmenix.fileworx.model.advance_preview.PreviewModel;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.files.WSGetAdvancePreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The detail pager's translate task opens the phone screens (original, then
 * translation) or, on a tablet, the side-by-side screen; the translation is stored through the
 * translate endpoints as a new item linked to the original.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateJobsTest {

    /**
     * Title of fixture item 3006. The pager task is found by this title, and the
     * stored-translation check expects 3006 to keep it.
     */
    private static final String ORIGINAL = "Central bank keeps rates unchanged";
    /**
     * Expected result of translating the original into the default target; a later test expects
     * the "[fr] " prefix after another target is chosen.
     */
    private static final String TRANSLATED = "[ar] " + ORIGINAL;

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
    }

    /** The phone's translate screen, once the original has loaded and the translation returned. */
    private TranslateFragment translated() {
        // The original has to be loaded into the title field before the translate icon is tapped.
        // A non-null perform-translate model marks the server's answer.
        TranslateFragment translate = (TranslateFragment) ComposeDriver.pagerTask(main, ORIGINAL, "Translate");
        EditText title = translate.getView().findViewById(R.id.fragment_translate_tv_title);
        TestServer.waitFor(() -> title.getText().length() > 0);
        translate.getView().findViewById(R.id.fragment_transalte_iv_translate).performClick();
        TestServer.waitFor(() -> main.getPerformTranslateModel() != null);
        return translate;
    }

    /** Taps the translate screen's button to the translation; returns that screen once filled. */
    private TranslatedNewsFragment translation(TranslateFragment translate) {
        // Tapped only after a translation has returned. The new screen's news object is filled
        // asynchronously, so the test waits for it.
        translate.getView().findViewById(R.id.fragment_translate_btnTranslate).performClick();
        TranslatedNewsFragment translation = (TranslatedNewsFragment) ComposeDriver.waitForScreen(main, TranslatedNewsFragment.class);
        TestServer.waitFor(() -> translation.getNewsObj() != null);
        return translation;
    }

    /**
     * Reads the text of the view with this ID; the cast fails if the ID names a view that is not
     * an EditText.
     */
    private static String text(android.app.Fragment screen, int id) {
        return ((EditText) screen.getView().findViewById(id)).getText().toString();
    }

    /** The translation stored by the server: a new item in the folder, listing the original as related. */
    private void assertStoredTranslation() {
        assertStoredTranslation(TRANSLATED);
    }

    /**
     * Waits for the files list first, because save and send both end there. It then finds the new
     * item by title and reads its related items through the preview web service.
     */
    private void assertStoredTranslation(String title) {
        ComposeDriver.waitForScreen(main, FileFragment.class);
        PreviewModel stored = preview(ComposeDriver.itemId(main, title));
        // The related list must equal [3006], not just contain it, and the original's title must
        // be unchanged. Together these show the translation was stored as a new item and did not
        // overwrite 3006.
        assertEquals(List.of("3006"), stored.getContentRelatedItems().stream().map(ContentRelatedItem::getObjectID).collect(Collectors.toList()));
        assertEquals(ORIGINAL, ComposeDriver.serverItem(main, "3006").getTitle());
    }

    private PreviewModel preview(String obj) {
        // Calls the advance preview endpoint directly, built from main's base URL and the endpoint
        // resource, with the object ID placed in a fixed query.
        return new WSGetAdvancePreview(main, main.getBaseUrlString() + main.getString(R.string.ws_advance_preview)
                + "?SK=1_11&Cls=11&Obj=" + obj + "&qid=&qclsid=").executeWebservice();
    }

    @Test
    public void onAPhoneTheTaskShowsTheOriginalWithItsLanguagesAndTranslateCallsTheServer() {
        TranslateFragment translate = translated();
        List<String> shown = AppDriver.visibleTexts(translate.getView());
        // Passing shown.toString() as the message lists what was visible if containsAll fails.
        assertTrue(shown.toString(), shown.containsAll(List.of(ORIGINAL, "economy, banks", "English", "18", "102")));
        assertEquals(TRANSLATED, main.getPerformTranslateModel().getTranslatedTitle());
        assertTrue(AppDriver.visibleTexts(main.getWindow().getDecorView()).contains(main.getString(R.string.translate)));
    }

    @Test
    public void translateRefusesTheSourceLanguageAndShowsTheServersError() {
        TranslateFragment translate = (TranslateFragment) ComposeDriver.pagerTask(main, ORIGINAL, "Translate");
        EditText title = translate.getView().findViewById(R.id.fragment_translate_tv_title);
        TestServer.waitFor(() -> title.getText().length() > 0);
        Spinner target = translate.getView().findViewById(R.id.fragment_translate_sp_target_language);
        // Position 0 is refused with the different-language validation. Idling the looper lets the
        // spinner's selection callback run before the tap.
        target.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        translate.getView().findViewById(R.id.fragment_transalte_iv_translate).performClick();
        assertEquals(main.getString(R.string.val_select_different_language), ComposeDriver.dialogMessage());
        AppDriver.messageDialog().dismiss();

        // With a different target chosen but every field emptied, the request still goes out and
        // the error dialog shows the server's text. The translate model stays null because no
        // translation came back.
        target.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.fragment_translate_tv_title, R.id.fragment_translate_tv_tags, R.id.fragment_translate_tv_content}) {
            ComposeDriver.text(translate, id, "");
        }
        translate.getView().findViewById(R.id.fragment_transalte_iv_translate).performClick();
        TestServer.waitFor(() -> AppDriver.messageDialog() != null);
        assertEquals("There is no text to translate.", ComposeDriver.dialogMessage());
        assertNull(main.getPerformTranslateModel());
    }

    @Test
    public void theTranslationShowsFlipsToTheOriginalAndBackAndIsSavedAsANewItemLinkedToTheOriginal() {
        TranslateFragment translate = translated();
        TranslatedNewsFragment translation = translation(translate);
        assertEquals(TRANSLATED, text(translation, R.id.fr_compose_news_edt_title));
        List<String> shown = AppDriver.visibleTexts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of(main.getString(R.string.translated_news), "19", "107")));

        translation.getView().findViewById(R.id.fragment_translate_btnOriginal).performClick();
        // The Original button hides the translation screen rather than removing it, so the same
        // instance is expected back later.
        TestServer.waitFor(() -> translate.isVisible() && translation.isHidden());
        // Translated again into French, the same translation screen shows the new text.
        ((Spinner) translate.getView().findViewById(R.id.fragment_translate_sp_target_language)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        translate.getView().findViewById(R.id.fragment_transalte_iv_translate).performClick();
        TestServer.waitFor(() -> main.getPerformTranslateModel() != null);
        translate.getView().findViewById(R.id.fragment_translate_btnTranslate).performClick();
        // Comparing fragment instances checks that the second translation reuses the hidden screen
        // instead of adding a new one.
        assertEquals(translation, ComposeDriver.waitForScreen(main, TranslatedNewsFragment.class));
        assertEquals("[fr] " + ORIGINAL, text(translation, R.id.fr_compose_news_edt_title));

        // Save is called on the fragment with the menu item. The stored item is looked up by the
        // French title, so what gets saved is the latest translation.
        translation.onOptionsItemSelected(AppDriver.menuItem(main, R.id.menu_news_save));
        assertStoredTranslation("[fr] " + ORIGINAL);
    }

    @Test
    public void backSavesTheTranslationOrDiscardsItWithItsAutosavedDraft() {
        TranslatedNewsFragment translation = translation(translated());
        // 61 seconds of looper time fires the autosave, so the translation already has a draft
        // when back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestServer.waitFor(() -> !translation.getNewsObj().getAutoSaveObjectID().isEmpty());
        main.onBackPressed();
        // Negative discards: no item with the translated title may then be listed in the files
        // screen.
        AppDriver.messageDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ComposeDriver.waitForScreen(main, FileFragment.class);
        assertNull(ComposeDriver.itemId(main, TRANSLATED));

        // A fresh translate run is then saved through the positive button.
        translation(translated());
        main.onBackPressed();
        AppDriver.messageDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertStoredTranslation();
    }

    @Test
    public void sendSavesTheTranslationAndRunsTheChosenStep() {
        TranslatedNewsFragment translation = translation(translated());
        // Send has to be visible on the translation screen. Popup item 1 marks the item ready, and
        // the translation must still be stored as a new linked item.
        assertTrue(AppDriver.menuItem(main, R.id.menu_news_send).isVisible());
        translation.onOptionsItemSelected(AppDriver.menuItem(main, R.id.menu_news_send));
        ListPopupWindow tasks = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(tasks.isShowing());
        tasks.performItemClick(1);
        TestServer.waitFor(() -> "The item is marked as ready.".equals(ShadowToast.getTextOfLatestToast()));
        assertStoredTranslation();
    }

    @Test
    @Config(qualifiers = "large")
    public void onATabletATapOnTranslateAsTheOriginalShowsDoesNothingUntilTheTaskIsRead() {
        // the person taps translate the moment the original's title shows
        main.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, android.app.Fragment f, View v, Bundle state) {
                // When the tab fragment's view is created, a watcher goes on its original-title
                // field, so translate is tapped on the first text change, the moment the
                // original's title appears. The false flag registers the callbacks for this
                // fragment manager only, not for child managers.
                if (f instanceof TranslatedTabFragment) {
                    ((EditText) v.findViewById(R.id.fragment_translate_tv_title)).addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                        public void onTextChanged(CharSequence s, int start, int before, int count) { }
                        public void afterTextChanged(Editable s) {
                            v.findViewById(R.id.fragment_transalte_iv_translate).performClick();
                        }
                    });
                }
            }
        }, false);
        TranslatedTabFragment tab = (TranslatedTabFragment) ComposeDriver.pagerTask(main, ORIGINAL, "Translate");
        TestServer.waitFor(() -> tab.getNewsObj() != null);
        // An empty translation title once the news object is set shows that the early tap produced
        // no translation.
        assertEquals("", text(tab, R.id.fr_compose_news_edt_title));
    }

    @Test
    @Config(qualifiers = "large")
    public void onATabletTheTaskShowsOriginalAndTranslationSideBySideAndSavesTheTranslation() {
        TranslatedTabFragment tab = (TranslatedTabFragment) ComposeDriver.pagerTask(main, ORIGINAL, "Translate");
        TestServer.waitFor(() -> tab.getNewsObj() != null);
        // On a tablet one screen holds both sides: the original in the translate fields and the
        // translation in the compose fields, so both titles are read from the same view.
        assertEquals(ORIGINAL, text(tab, R.id.fragment_translate_tv_title));
        tab.getView().findViewById(R.id.fragment_transalte_iv_translate).performClick();
        TestServer.waitFor(() -> text(tab, R.id.fr_compose_news_edt_title).equals(TRANSLATED));
        List<String> shown = AppDriver.visibleTexts(tab.getView());
        assertTrue(shown.toString(), shown.containsAll(List.of(ORIGINAL, TRANSLATED, "18", "102", "19", "107")));

        // The event panel starts hidden, and the tab's calendar menu item reveals it.
        View event = tab.getView().findViewById(R.id.fr_compose_news_view_event);
        assertEquals(View.GONE, event.getVisibility());
        tab.onOptionsItemSelected(AppDriver.menuItem(main, R.id.menu_translated_news_calendar));
        assertEquals(View.VISIBLE, event.getVisibility());
        assertTrue(AppDriver.menuItem(main, R.id.menu_translated_news_send).isVisible());

        // Save on the tab fragment has to store the same linked translation as the phone path.
        tab.onOptionsItemSelected(AppDriver.menuItem(main, R.id.menu_translated_news_save));
        assertStoredTranslation();
    }
}
