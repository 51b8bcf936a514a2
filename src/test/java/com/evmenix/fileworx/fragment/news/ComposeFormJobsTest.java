/*
 * Robolectric tests for the news compose form's attachments, the upload-files form, predefined
 * tags, categories and event linking. Each test resets the server, logs in and grants the legacy
 * storage permission. pickFile writes a 40,000-byte file to the cache, opens the attach sheet,
 * chooses upload and returns the file to the picker result. Robolectric only records started
 * services, so runUploadService then builds FileUploadService with the intent the screen started.
 * Most tests then wait for isFileUploadInProgress to clear, save through the menu, wait for the
 * files screen, and read the item back through ComposeDriver.serverItem to check what the server
 * stored.
 */
package com.evmenix.fileworx.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.model.news.getnews.NewsModel;
import com.evmenix.fileworx.service.FileUploadService;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/** Attachments and their upload service, upload-files form, tags, categories, event. */
@RunWith(RobolectricTestRunner.class)
public class ComposeFormJobsTest {

    /**
     * Activity returned by the login, used by every test and helper.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
        // Granted by default; the first test denies it again for its own check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Picks a local file through the attach sheet (or the upload button) and the system picker. */
    private void pickFile(View attach, String name) throws IOException {
        // The file's bytes are all zero: only its name and non-zero size take part in the tests.
        File file = new File(main.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[40_000]);
        }
        attach.performClick();
        // The attach sheet is taken as the latest dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.dialog_attach_upload_file).performClick();
        // The screen must have started the system picker for a result with ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // RESULT_OK with the file's Uri is fed back as if the file had been chosen in the picker.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Runs the upload service (its own process on a device) with the intent the screen started. */
    private static void runUploadService() {
        // getNextStartedService takes the intent off the queue, so each pick needs its own run.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileUploadService.class.getName(), started.getComponent().getClassName());
        // startCommand is given flags 0 and start id 1.
        Robolectric.buildService(FileUploadService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void theAttachSheetOpensWithoutAskingForTheLegacyStoragePermission() {
        // Android 13 and later never grant it to the app's target: asking would only be refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View attach = ComposeDriver.fromPlusButton(main, "New story").getView().findViewById(R.id.fr_compose_news_iv_attach);
        // Earlier starts are cleared, so the null check below only sees what this tap starts.
        shadowOf(main).clearNextStartedActivities();
        attach.performClick();
        // The tap starts no activity for a result and the sheet's upload entry shows.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attach_upload_file).isShown());
    }

    @Test
    public void anAttachedFileUploadsThroughTheServiceBlocksSaveMeanwhileAndIsStoredWithTheItem() throws IOException {
        ComposeNewsFragment compose = ComposeDriver.fromPlusButton(main, "New story");
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Quay photos");
        pickFile(compose.getView().findViewById(R.id.fr_compose_news_iv_attach), "quay.jpg");
        RecyclerView rows = compose.getView().findViewById(R.id.fr_compose_news_rv_attachments);
        // The picked file adds exactly one row before any upload runs.
        assertEquals(1, rows.getAdapter().getItemCount());

        // Saving while the upload has not run only shows the in-progress toast.
        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        assertEquals(main.getString(R.string.alret_fileupload_progress), ShadowToast.getTextOfLatestToast());

        runUploadService();
        // The flag is read directly off the fragment and clears once the service's upload has
        // finished.
        TestServer.waitFor(() -> !compose.isFileUploadInProgress);
        // The service's progress broadcasts filled the row's bar, which the finished upload hides.
        ComposeDriver.layout(rows);
        ProgressBar bar = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_file_attach_pb_status);
        assertEquals(100, bar.getProgress());
        assertEquals(View.GONE, bar.getVisibility());
        // The second save goes through and leads back to the files screen.
        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        ComposeDriver.waitForScreen(main, FileFragment.class);
        // Read through the edit form, which lists the attachments.
        NewsModel saved = ComposeDriver.serverItem(main, ComposeDriver.itemId(main, "Quay photos"), R.string.cntrl_editWithInternalEditor);
        assertEquals("quay.jpg", saved.getRelatedObjects().get(0).getDisplayFileName());
    }

    @Test
    public void aFileGoneBeforeItsUploadFailsTheUploadInsteadOfSendingItEmpty() throws IOException {
        ComposeNewsFragment compose = ComposeDriver.fromPlusButton(main, "New story");
        pickFile(compose.getView().findViewById(R.id.fr_compose_news_iv_attach), "gone.jpg");
        // The picked file is deleted before the service runs, so the upload finds no file.
        assertTrue(new File(main.getCacheDir(), "gone.jpg").delete());
        runUploadService();
        RecyclerView rows = compose.getView().findViewById(R.id.fr_compose_news_rv_attachments);
        // A failed upload removes its row and shows the failure toast.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.alert_failed_fileupload)));
    }

    @Test
    public void removingAnAttachmentRemovesItOnTheServer() {
        // Item 3001 opens in the edit form with three attachments.
        ComposeNewsFragment compose = ComposeDriver.open(main, "3001", main.getString(R.string.cntrl_editWithInternalEditor));
        RecyclerView rows = compose.getView().findViewById(R.id.fr_compose_news_rv_attachments);
        assertEquals(3, rows.getAdapter().getItemCount());
        ComposeDriver.layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_file_attach_iv_delete).performClick();
        // The row goes from the list straight away, before any save.
        assertEquals(2, rows.getAdapter().getItemCount());

        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        ComposeDriver.waitForScreen(main, FileFragment.class);
        // After saving, the server keeps the two attachments left.
        assertEquals(2, ComposeDriver.serverItem(main, "3001", R.string.cntrl_editWithInternalEditor).getRelatedObjects().size());
    }

    @Test
    public void removingAnUploadedAttachmentKeepsOnlyTheOther() throws IOException {
        ComposeNewsFragment compose = ComposeDriver.fromPlusButton(main, "New story");
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Crane photos");
        // Each file is picked, uploaded and waited for in turn, so the second upload starts only
        // after the first has ended.
        for (String name : Arrays.asList("crane_north.jpg", "crane_south.jpg")) {
            pickFile(compose.getView().findViewById(R.id.fr_compose_news_iv_attach), name);
            runUploadService();
            TestServer.waitFor(() -> !compose.isFileUploadInProgress);
        }
        RecyclerView rows = compose.getView().findViewById(R.id.fr_compose_news_rv_attachments);
        ComposeDriver.layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_file_attach_iv_delete).performClick();
        // Here the row count is waited for rather than checked at once.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 1);

        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        ComposeDriver.waitForScreen(main, FileFragment.class);
        NewsModel saved = ComposeDriver.serverItem(main, ComposeDriver.itemId(main, "Crane photos"), R.string.cntrl_editWithInternalEditor);
        assertEquals(1, saved.getRelatedObjects().size());
        // The first row removed is the first file uploaded, so only the second file is kept.
        assertEquals("crane_south.jpg", saved.getRelatedObjects().get(0).getDisplayFileName());
    }

    @Test
    public void aPendingUploadGoesOnWhenRemovingAFinishedOneFailsOffline() throws IOException {
        ComposeNewsFragment compose = ComposeDriver.fromPlusButton(main, "New story");
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Harbour photos");
        pickFile(compose.getView().findViewById(R.id.fr_compose_news_iv_attach), "harbour_east.jpg");
        runUploadService();
        TestServer.waitFor(() -> !compose.isFileUploadInProgress);
        pickFile(compose.getView().findViewById(R.id.fr_compose_news_iv_attach), "harbour_west.jpg");
        // Removing a row ends the upload process, and the second upload with it.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        // The current network is kept so it can be restored once the offline step is done.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the app behave as if offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView rows = compose.getView().findViewById(R.id.fr_compose_news_rv_attachments);
        ComposeDriver.layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_file_attach_iv_delete).performClick();
        // Removing a row while offline shows the no-internet dialog.
        assertEquals(main.getString(R.string.str_no_internet), ComposeDriver.dialogMessage());
        AppDriver.messageDialog().dismiss();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // peekNextStartedService reads without taking, so runUploadService can still take this
        // intent.
        assertNotNull("the pending upload is not started again", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        runUploadService();
        TestServer.waitFor(() -> !compose.isFileUploadInProgress);
        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        ComposeDriver.waitForScreen(main, FileFragment.class);
        NewsModel saved = ComposeDriver.serverItem(main, ComposeDriver.itemId(main, "Harbour photos"), R.string.cntrl_editWithInternalEditor);
        // Two attachments are stored: the one whose removal failed offline and the one uploaded
        // after.
        assertEquals(2, saved.getRelatedObjects().size());
    }

    @Test
    public void theUploadFilesFormNeedsAFileAndStoresEachUploadedFile() throws IOException {
        // The "Upload files" popup entry opens the same form class in its upload variant, with its
        // own title.
        ComposeNewsFragment upload = ComposeDriver.fromPlusButton(main, "Upload files");
        assertTrue(AppDriver.visibleTexts(main.getWindow().getDecorView()).contains(main.getString(R.string.title_upload_files)));
        // Saving before any file has been uploaded shows the alret_file_not_uploaded dialog and
        // stays on the form.
        ComposeDriver.menu(main, upload, R.id.menu_news_save);
        assertEquals(main.getString(R.string.alret_file_not_uploaded), ComposeDriver.dialogMessage());
        AppDriver.messageDialog().dismiss();

        // In this form the file is picked through the upload-files button instead of the attach
        // icon.
        pickFile(upload.getView().findViewById(R.id.fr_compose_news_btn_upload_files), "minutes.pdf");
        runUploadService();
        TestServer.waitFor(() -> !upload.isFileUploadInProgress);
        ComposeDriver.menu(main, upload, R.id.menu_news_save);
        FileFragment files = (FileFragment) ComposeDriver.waitForScreen(main, FileFragment.class);
        // The files list is expected to show the stored file as "minutes".
        TestServer.waitFor(() -> AppDriver.visibleTexts(files.getView()).contains("minutes"));
    }

    @Test
    public void predefinedTagsArePickedLevelByLevelFromTheClassificationTree() {
        // Item 3032 is opened with sk "1_14" instead of the default "1_11".
        ComposeNewsFragment compose = ComposeDriver.open(main, "3032", main.getString(R.string.cntrl_editWithInternalEditor), "1_14");
        compose.getView().findViewById(R.id.fr_compose_news_edt_tags).performClick();
        SelecttagFragment tags = (SelecttagFragment) ComposeDriver.waitForScreen(main, SelecttagFragment.class);
        RecyclerView options = tags.getView().findViewById(R.id.fragment_select_tag_rv_leveloption);
        for (String name : Arrays.asList("Sports", "Football", "Cup", "Final")) {
            // The main looper clock is moved 1,100 ms ahead before each level's option is looked
            // for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            TestServer.waitFor(() -> ComposeDriver.rowText(options, name) != null);
            // Levels are clicked in order, each one opening the next level's options.
            ComposeDriver.rowText(options, name).performClick();
        }
        // The tags are saved only once the last level's row shows, no message dialog is up and
        // nothing is loading.
        TestServer.waitFor(() -> ComposeDriver.rowText(options, "Final") != null && AppDriver.messageDialog() == null && !AppDriver.loading());
        // A RoboMenuItem with the save id is passed straight to the tag screen's option handler.
        tags.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_save));
        ComposeDriver.waitForScreen(main, ComposeNewsFragment.class);
        // The form joins the chosen levels with bare commas, while the server returns them joined
        // with a comma and a space.
        assertEquals("Sports,Football,Cup,Final", ((EditText) compose.getView().findViewById(R.id.fr_compose_news_edt_tags)).getText().toString());

        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        ComposeDriver.waitForScreen(main, FileFragment.class);
        assertEquals("Sports, Football, Cup, Final", ComposeDriver.serverItem(main, "3032").getTags());
    }

    @Test
    public void chosenCategoriesShowAsChipsAndAreSaved() {
        ComposeNewsFragment compose = ComposeDriver.fromPlusButton(main, "New story");
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Budget vote");
        compose.getView().findViewById(R.id.fr_compose_news_iv_add_category).performClick();
        // The test waits until the category dialog fragment is added under its tag before reading
        // the latest dialog.
        TestServer.waitFor(() -> main.getFragmentManager().findFragmentByTag("CategoryDialogFragment") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.dialog_category_rvCategory);
        ((View) ComposeDriver.rowText(list, "Politics").getParent()).findViewById(R.id.row_dialog_category_chkCategory).performClick();
        // Done closes the dialog and puts the chosen category on the form as a chip.
        dialog.findViewById(R.id.dialog_category_btnDone).performClick();
        assertTrue(AppDriver.visibleTexts(compose.getView().findViewById(R.id.fr_compose_news_category_chip_layout)).contains("Politics"));

        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        ComposeDriver.waitForScreen(main, FileFragment.class);
        // The server stores the chosen category as "1".
        assertEquals("1", ComposeDriver.serverItem(main, ComposeDriver.itemId(main, "Budget vote")).getCategory());
    }

    @Test
    public void anEventAndOneOfItsTasksAreLinked() {
        ComposeNewsFragment compose = ComposeDriver.fromPlusButton(main, "New story");
        ComposeDriver.text(compose, R.id.fr_compose_news_edt_title, "Summit coverage");
        compose.getView().findViewById(R.id.fr_compose_news_iv_event).performClick();
        // The event icon makes the event section visible.
        assertEquals(View.VISIBLE, compose.getView().findViewById(R.id.fr_compose_news_view_event).getVisibility());
        compose.getView().findViewById(R.id.fr_compose_news_edt_events).performClick();
        Spinner events = compose.getView().findViewById(R.id.fr_compose_news_sp_events);
        // The event at index 1 is chosen, the one the server check below compares against.
        events.setSelection(1);
        Spinner tasks = compose.getView().findViewById(R.id.fr_compose_news_sp_task);
        // The task spinner is filled only after an event is chosen, so it is waited for before one
        // is picked.
        TestServer.waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getCount() > 0);
        tasks.setSelection(0);
        // The main looper is idled so the task selection reaches the task text field.
        shadowOf(Looper.getMainLooper()).idle();
        String task = ((EditText) compose.getView().findViewById(R.id.fr_compose_news_edt_task)).getText().toString();
        assertTrue(!task.isEmpty());

        ComposeDriver.menu(main, compose, R.id.menu_news_save);
        ComposeDriver.waitForScreen(main, FileFragment.class);
        NewsModel saved = ComposeDriver.serverItem(main, ComposeDriver.itemId(main, "Summit coverage"));
        // The stored event must equal the value of entry 1 of the item's event list, the one
        // selected above.
        assertEquals(saved.getEventsList().get(1).getValue(), saved.getEvent());
        assertTrue(!saved.getEventTaskID().isEmpty());
    }
}
