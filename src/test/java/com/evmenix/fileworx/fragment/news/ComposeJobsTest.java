/*
 * Drives the news compose screen end to end under Robolectric. Each test resets the test server,
 * logs in to the main activity and opens a compose fragment, either a new one from the plus button
 * or an existing item by ID with an edit or quotation task. It then types through ComposeDriver,
 * picks toolbar or popup actions, and checks dialogs, toasts, the files list or the copy the
 * server holds. Save, send and back are expected to end on FileFragment, so most tests wait for
 * that screen before they read server state. Where the autosave timer has to fire, main looper
 * time is advanced by hand.
 */
package com.evmenix.fileworx.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.fragment.usertasks.AssignCategoryAndPriorityFragment;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Compose, edit, autosave, save, send and leave a news item. */
@RunWith(RobolectricTestRunner.class)
public class ComposeJobsTest {

    /**
     * Main activity after login; setUp rebuilds it before every test, so no UI state carries from
     * one test to the next.
     */
    private MainActivity main;

    /**
     * The server is reset before login, so every test starts from the same fixture items, 3006 and
     * 3007 among them.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
    }

    /**
     * Every new-item test starts here, so all of them share one create path: the plus button's New
     * story entry.
     */
    private ComposeNewsFragment newStory() {
        // The files screen lists the new item once saved; its compose button offers the create tasks.
        return ComposeDriver.fromPlusButton(main, "New story");
    }

    @Test
    public void aNewStoryLoadsItsFormAndOnceSavedShowsInTheFilesList() {
        ComposeNewsFragment compose = newStory();
        // The whole window is searched, not only the fragment view, so the heading is found
        // wherever it is drawn.
        assertTrue(AppDriver.visibleTexts(main.getWindow().getDecorView()).contains("New story"));
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Ferry service resumes");
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_content_message, "Boats run again from Monday.");

        // Save has to leave compose for FileFragment. The list fills asynchronously, so the test
        // waits for the new title instead of asserting it at once.
        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        Fragment files = ComposeDriver.waitForScreen(main, FileFragment.class);
        TestServer.waitFor(() -> AppDriver.visibleTexts(files.getView()).contains("Ferry service resumes"));
    }

    @Test
    public void anOpenedItemIsFilledForEditAndItsSavedChangeIsOnTheServer() {
        // Opening 3006 with the internal-editor task has to prefill the form from the server copy,
        // and this is checked before anything is typed.
        ComposeNewsFragment compose = ComposeDriver.open(main, "3006", main.getString(R.string.cntrl_editWithInternalEditor));
        EditText title = compose.getView().findViewById(R.id.fr_compose_news_edt_title);
        assertEquals("Central bank keeps rates unchanged", title.getText().toString());

        title.setText("Central bank cuts rates");
        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        ComposeDriver.waitForScreen(main, FileFragment.class);
        // The server copy is read back after the screen returns to the files list, so the check
        // shows the edit reached the server and not only the local form.
        assertEquals("Central bank cuts rates", ComposeDriver.serverItem(main, "3006").getTitle());
    }

    @Test
    public void aQuotationSavesANewItemAndLeavesTheOriginal() {
        // A quotation starts from 3006 but saves a separate item. The original keeps its title on
        // the server while the new title shows in the list.
        ComposeNewsFragment compose = ComposeDriver.open(main, "3006", main.getString(R.string.cntrl_quotation));
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Analysts on the rate decision");
        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        Fragment files = ComposeDriver.waitForScreen(main, FileFragment.class);

        assertEquals("Central bank keeps rates unchanged", ComposeDriver.serverItem(main, "3006").getTitle());
        TestServer.waitFor(() -> AppDriver.visibleTexts(files.getView()).contains("Analysts on the rate decision"));
    }

    @Test
    public void autosaveEveryMinuteAndTheSaveIconStoreADraft() {
        ComposeNewsFragment compose = newStory();
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Draft one");
        // Idling the main looper for 61 seconds, just past one minute, fires the autosave timer
        // without a real wait. The autosave ID is empty until the server has stored the draft.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestServer.waitFor(() -> !compose.getNewsObj().getAutoSaveObjectID().isEmpty());
        String first = compose.getNewsObj().getAutoSaveObjectID();

        // A manual draft save after the autosave has to keep the same autosave ID as first, so it
        // updates that draft rather than adding another.
        compose.getView().findViewById(R.id.fr_compose_news_iv_save).performClick();
        // The toast is asserted right after the click, before any wait, so it must already be the
        // latest toast when the click returns.
        assertEquals(main.getString(R.string.save_draft_successfully), ShadowToast.getTextOfLatestToast());
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(first, compose.getNewsObj().getAutoSaveObjectID());
    }

    @Test
    public void saveNeedsATitleAndTheFormValidationReportsEmptyFields() {
        ComposeNewsFragment compose = newStory();
        // Save on an empty form stops at the empty-title alert. The dialog is dismissed so the
        // next message read comes from a new dialog.
        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        assertEquals(main.getString(R.string.alert_new_empty_title), ComposeDriver.dialogMessage());
        AppDriver.messageDialog().dismiss();

        // onValidate is called directly and reports one field at a time. With nothing filled it
        // names the title; once title and tags are set, it names the content.
        compose.onValidate();
        assertEquals(main.getString(R.string.val_enter_title), ComposeDriver.dialogMessage());
        AppDriver.messageDialog().dismiss();
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Title");
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_tags, "tag");
        compose.onValidate();
        assertEquals(main.getString(R.string.val_enter_content), ComposeDriver.dialogMessage());
    }

    @Test
    public void saveOnAnItemOpenedOfflineKeepsTheScreen() {
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so opening the item shows the
        // no-internet dialog instead of loading it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ComposeNewsFragment compose = (ComposeNewsFragment) ComposeDriver.openTask(main, new ComposeNewsFragment(), "3006",
                main.getString(R.string.cntrl_editWithInternalEditor), "1_11");
        assertEquals(main.getString(R.string.str_no_internet), ComposeDriver.dialogMessage());
        AppDriver.messageDialog().dismiss();

        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Central bank cuts rates");
        // Save is called on the fragment with the toolbar's own menu item. Idling the looper then
        // runs any navigation it queued before the visibility check.
        compose.onOptionsItemSelected(AppDriver.toolbarItem(main, R.id.activity_main_toolbar, R.id.menu_news_save));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(compose.isVisible());
    }

    @Test
    public void sendRunsTheChosenStepAfterSaving() {
        ComposeNewsFragment compose = newStory();
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Ready story");
        ComposeDriver.menu(main, compose, R.id.menu_news_send);
        // Send shows a ListPopupWindow of next steps. These tests use position 0 for publish, 1
        // for mark as ready and 2 for delete with confirmation.
        ListPopupWindow tasks = ShadowListPopupWindow.getLatestListPopupWindow();
        assertTrue(tasks.isShowing());
        tasks.performItemClick(1);
        // The toast text is matched exactly against the ready message.
        TestServer.waitFor(() -> "The item is marked as ready.".equals(ShadowToast.getTextOfLatestToast()));
        ComposeDriver.waitForScreen(main, FileFragment.class);
    }

    @Test
    public void publishFromComposeReturnsToTheFilesListWithTheServersToast() {
        ComposeNewsFragment compose = newStory();
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Published story");
        ComposeDriver.menu(main, compose, R.id.menu_news_send);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        // Publish goes through the category and priority screen before anything is sent. Its
        // category list fills asynchronously, so the test waits for the adapter before ticking
        // rows.
        Fragment screen = ComposeDriver.waitForScreen(main, AssignCategoryAndPriorityFragment.class);
        RecyclerView categories = screen.getView().findViewById(R.id.fragment_assign_category_rvCategory);
        TestServer.waitFor(() -> categories.getAdapter() != null);
        // Rows 1 and 2 are ticked and the priority spinner is set to position 2. The activity's
        // send item then submits them, and the test waits for the publish toast.
        AppDriver.listRow(categories, 1).findViewById(R.id.row_assign_category_chkCategory).performClick();
        AppDriver.listRow(categories, 2).findViewById(R.id.row_assign_category_chkCategory).performClick();
        ((Spinner) screen.getView().findViewById(R.id.fragment_assign_category_and_priority_spPriority)).setSelection(2);
        main.findViewById(R.id.menu_send).performClick();
        TestServer.waitFor(() -> "The item has been published.".equals(ShadowToast.getTextOfLatestToast()));
        ComposeDriver.waitForScreen(main, FileFragment.class);
    }

    @Test
    public void sendWithConfirmationAsksFirstThenDeletes() {
        ComposeNewsFragment compose = newStory();
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Unwanted story");
        ComposeDriver.menu(main, compose, R.id.menu_news_send);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        // The confirmation dialog only appears after the item has been saved, so the object ID is
        // read only once the dialog shows.
        TestServer.waitFor(() -> AppDriver.messageDialog() != null);
        String obj = compose.getNewsObj().getObj();
        assertEquals("Delete this item?", ComposeDriver.dialogMessage());
        AppDriver.messageDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ComposeDriver.waitForScreen(main, FileFragment.class);
        // A null serverItem shows that the confirmed delete removed the saved item from the
        // server.
        assertEquals(null, ComposeDriver.serverItem(main, obj));
    }

    @Test
    public void backOffersSaveDiscardCancel() {
        // Back with unsaved edits offers three buttons. Neutral keeps compose open, positive saves
        // and leaves, negative discards and leaves, and the test tries them in that order on item
        // 3007.
        ComposeNewsFragment compose = ComposeDriver.open(main, "3007", main.getString(R.string.cntrl_editWithInternalEditor));
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Heatwave warning extended");
        main.onBackPressed();
        AppDriver.messageDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(compose.isVisible());

        main.onBackPressed();
        AppDriver.messageDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ComposeDriver.waitForScreen(main, FileFragment.class);
        // The positive path has to store the typed title on the server.
        assertEquals("Heatwave warning extended", ComposeDriver.serverItem(main, "3007").getTitle());

        ComposeNewsFragment again = ComposeDriver.open(main, "3007", main.getString(R.string.cntrl_editWithInternalEditor));
        ComposeDriver.text(again, R.id.fr_compose_news_edt_title, "Not kept");
        main.onBackPressed();
        AppDriver.messageDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ComposeDriver.waitForScreen(main, FileFragment.class);
        // After the discard, the server still holds the title saved earlier, not "Not kept".
        assertEquals("Heatwave warning extended", ComposeDriver.serverItem(main, "3007").getTitle());
        // Discard released the item: it opens for edit again without "being edited" refusal.
        ComposeDriver.open(main, "3007", main.getString(R.string.cntrl_editWithInternalEditor));
    }

    @Test
    public void theNoteIconShowsTheNoteAndTheNoteIsSaved() {
        ComposeNewsFragment compose = newStory();
        // The note panel starts hidden and the note icon makes it visible. The saved item is then
        // found by its title, and its notes must hold the typed text.
        View note = compose.getView().findViewById(R.id.fr_compose_news_view_note);
        assertEquals(View.GONE, note.getVisibility());
        compose.getView().findViewById(R.id.fr_compose_news_iv_note).performClick();
        assertEquals(View.VISIBLE, note.getVisibility());
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_note, "Call the ferry operator");
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Ferry note");
        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        ComposeDriver.waitForScreen(main, FileFragment.class);
        String obj = ComposeDriver.itemId(main, "Ferry note");
        assertEquals("Call the ferry operator", ComposeDriver.serverItem(main, obj).getNotes());
    }

    @Test
    public void theFormationLettersIconStripsArabicDiacritics() {
        ComposeNewsFragment compose = newStory();
        // One icon tap clears both title and content. The expected values are the same words with
        // their vowel marks removed.
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "كَتَبَ الوَلَدُ");
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_content_message, "دَرْسٌ");
        compose.getView().findViewById(R.id.fr_compose_news_iv_clear_formation_letters).performClick();
        assertEquals("كتب الولد", ((EditText) compose.getView().findViewById(R.id.fr_compose_news_edt_title)).getText().toString());
        assertEquals("درس", ((EditText) compose.getView().findViewById(R.id.fr_compose_news_edt_content_message)).getText().toString());
    }
}
