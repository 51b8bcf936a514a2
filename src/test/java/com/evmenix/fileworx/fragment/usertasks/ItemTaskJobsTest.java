/*
 * Runs each task of a document's "more" menu against the test server and checks the result the
 * user sees and the result the server stores. Each test logs in fresh after a server reset, opens
 * an item through the ItemTasks helpers and runs one task by its caption. Tasks with a form fill
 * that form and send it from the toolbar; form-less tasks run at once or after a confirm dialog.
 * Results are checked through the toast shown on return to the documents list, folder contents
 * read back from the server, and records the server keeps, such as sent SMS and route notices.
 */
package com.evmenix.fileworx.fragment.usertasks;

import static com.evmenix.fileworx.fragment.usertasks.ItemTasks.DOCUMENTS;
import static com.evmenix.fileworx.fragment.usertasks.ItemTasks.ITEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.model.usertasks.RouteToFolder.FoldersList;
import com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority.ResponseAssignCategoryAndPriorityModel;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.usertasks.WsGetAssignCategoryAndPriority;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The tasks of the detail page's "more" menu against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ItemTaskJobsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The reset comes before the login, so each test sees the same folders, users and items.
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
    }

    /** Waits for the documents list to show again; returns the task's toast. */
    private String toastThenList() {
        // Every finished task returns to the documents list; the toast is read only after that, so
        // it belongs to the task just run.
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof FileFragment);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theMoreMenuListsTheItemsTasksThenPrint() {
        ItemTasks.openItem(main, ITEM);
        List<String> captions = ItemTasks.captions(ItemTasks.openMore(main));
        // Fourteen task captions in server order, then the app's own print entry, which is always
        // last.
        assertEquals(Arrays.asList("Edit", "Quote in a new story", "Translate", "Route to user", "Send a copy to user",
                "Move to folder", "Copy to folder", "Send to mobile", "Publish", "Copy to archive", "Move to archive",
                "Mark as ready", "Save as", "Delete", main.getString(R.string.label_print)), captions);
    }

    @Test
    public void deleteAsksThenRemovesTheItemFromTheList() {
        String heatwave = "Heatwave warning for the weekend";
        ItemTasks.openItemAndRun(main, heatwave, "Delete");
        AlertDialog confirm = AppDriver.messageDialog();
        assertEquals("Delete this item?", shadowOf(confirm).getMessage().toString());
        // Nothing is removed until the positive button is clicked; the toast then quotes the
        // deleted item's title.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals("\"" + heatwave + "\" has been deleted.", toastThenList());
        List<String> list = ItemTasks.listTexts(main);
        // The list still holds the other item, so the list was reloaded rather than cleared, and
        // only the deleted row is gone.
        assertTrue(list.toString(), list.contains(ITEM));
        assertFalse(list.contains(heatwave));
        // The server's documents folder is checked as well, not just the list on screen.
        assertFalse(ItemTasks.folderTitles(main, DOCUMENTS).contains(heatwave));
    }

    @Test
    public void aFormLessTaskRunsOnTheServerAndReturnsToTheList() {
        ItemTasks.openItemAndRun(main, ITEM, "Copy to archive");

        assertEquals("A copy of the item has been put in the archive.", toastThenList());
        // The item ends up in both folders, since a copy leaves the original in place.
        assertTrue(ItemTasks.folderTitles(main, "1201").contains(ITEM));
        assertTrue(ItemTasks.folderTitles(main, DOCUMENTS).contains(ITEM));
    }

    @Test
    public void saveAsWritesTheItemAsAFileOnTheDevice() throws Exception {
        // Grants the storage permission up front so the save cannot stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The file is named after the item's object key with a .txt extension, under the app's
        // base path; the test polls for it because the save finishes after runTask returns.
        File saved = new File(Utils.getBasePath(main) + "/files/3001.txt");
        ItemTasks.openItem(main, ITEM);
        ItemTasks.runTask(main, "Save as");

        TestServer.waitFor(saved::exists);
        // The file's text starts with the item's title.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).startsWith(ITEM));
    }

    @Test
    public void saveAsSavesWithoutAskingForTheLegacyStoragePermission() {
        // Android 13 and later never grant it to the app's target: asking would only be refused.
        File saved = new File(Utils.getBasePath(main) + "/files/3001.txt");
        ItemTasks.openItem(main, ITEM);
        // Clears any earlier started activities, so the null check below covers only what Save as
        // starts.
        shadowOf(main).clearNextStartedActivities();
        ItemTasks.runTask(main, "Save as");
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        TestServer.waitFor(saved::exists);
    }

    @Test
    public void routeToUserMovesTheItemIntoTheRecipientsInboxAndNotifiesThem() throws Exception {
        Fragment screen = ItemTasks.openItemAndRun(main, ITEM, "Route to user");
        assertTrue(screen instanceof RouteToUserFragment);
        // The recipient is typed in lower case; the toast names the matched user, so the chip
        // resolves to that user.
        ItemTasks.addRecipients(screen.getView(), R.id.fragment_route_to_user_ChipLayoutForRecipients, "layla nasser");
        ((Spinner) screen.getView().findViewById(R.id.fragment_route_to_user_spRouteReason)).setSelection(1);
        ((CompoundButton) screen.getView().findViewById(R.id.fragment_route_to_user_switchSendNotification)).setChecked(true);
        // The send button sits in the activity's toolbar, not the fragment's view, so it is found
        // through main.
        main.findViewById(R.id.menu_route_to_folder_send).performClick();

        assertEquals("\"" + ITEM + "\" has been routed to Layla Nasser.", toastThenList());
        assertTrue(ItemTasks.folderTitles(main, "2103").contains(ITEM));
        // One recipient with no other change moves the item: it lands in the recipient's folder
        // and leaves the documents folder.
        assertFalse(ItemTasks.folderTitles(main, DOCUMENTS).contains(ITEM));
        List<JsonObject> notices = ItemTasks.serverRecord("route_notices");
        assertEquals(1, notices.size());
        // Exactly one notice, naming the sender, the item and the reason at spinner position 1.
        assertEquals("Sara Haddad sent you \"" + ITEM + "\" (For translation)", notices.get(0).get("text").getAsString());
    }

    @Test
    public void moveToFolderPutsTheItemInTheChosenFolder() {
        Fragment screen = ItemTasks.openItemAndRun(main, ITEM, "Move to folder");
        assertTrue(screen instanceof RouteToFolderFragment);
        Spinner folders = screen.getView().findViewById(R.id.fragment_route_to_folder_sp_routeTo);
        // The folder list arrives from the server after the screen opens; selecting earlier would
        // find an empty spinner.
        TestServer.waitFor(() -> folders.getAdapter() != null);
        // Selects by visible text, not position. If nothing matches, the default selection is
        // sent; if several match, the last one wins.
        for (int i = 0; i < folders.getCount(); i++) {
            if (((FoldersList) folders.getItemAtPosition(i)).getText().equals("World desk")) {
                folders.setSelection(i);
            }
        }
        main.findViewById(R.id.menu_route_to_folder_send).performClick();

        assertEquals("\"" + ITEM + "\" has been moved to World desk.", toastThenList());
        assertTrue(ItemTasks.folderTitles(main, "1101").contains(ITEM));
    }

    @Test
    public void sendToMobileRecordsAnSmsForEachRecipientAndNumber() throws Exception {
        Fragment screen = ItemTasks.openItemAndRun(main, ITEM, "Send to mobile");
        assertTrue(screen instanceof SendToMobileFragment);
        ItemTasks.addRecipients(screen.getView(), R.id.fragment_send_to_mobile_ChipLayoutForRecipients, "Layla Nasser");
        ((EditText) screen.getView().findViewById(R.id.fragment_send_to_mobile_edt_mobileNumbers)).setText("+97336660000");
        ((EditText) screen.getView().findViewById(R.id.fragment_send_to_mobile_edt_content)).setText("Port opens today");
        main.findViewById(R.id.menu_send_to_mobile).performClick();

        toastThenList();
        List<JsonObject> sms = ItemTasks.serverRecord("sent_sms");
        // Two records in order: first the chosen recipient's stored number, then the typed number;
        // only the typed one is checked for the message text.
        assertEquals(2, sms.size());
        assertEquals("+97335550103", sms.get(0).get("to").getAsString());
        assertEquals("+97336660000", sms.get(1).get("to").getAsString());
        assertEquals("Port opens today", sms.get(1).get("text").getAsString());
    }

    @Test
    public void publishStoresTheChosenCategoriesAndPriorityThenPublishes() {
        Fragment screen = ItemTasks.openItemAndRun(main, ITEM, "Publish");
        assertTrue(screen instanceof AssignCategoryAndPriorityFragment);
        RecyclerView categories = screen.getView().findViewById(R.id.fragment_assign_category_rvCategory);
        TestServer.waitFor(() -> categories.getAdapter() != null);
        // The RecyclerView only creates view holders after a measure and layout pass; without it,
        // the holder lookup below would return null.
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 1920);
        // Ticks the category at adapter position 2.
        categories.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.row_assign_category_chkCategory).performClick();
        ((Spinner) screen.getView().findViewById(R.id.fragment_assign_category_and_priority_spPriority)).setSelection(2);
        main.findViewById(R.id.menu_send).performClick();

        assertEquals("The item has been published.", toastThenList());
        Bundle query = new Bundle();
        query.putString(main.getString(R.string.key_obj), "3001");
        // Reads the stored choices back with the app's own load call for the same object key.
        ResponseAssignCategoryAndPriorityModel stored = new WsGetAssignCategoryAndPriority(main).executeWebservice(query);
        // The stored categories read "2,3" and the priority "3", for the checkbox at position 2
        // and priority spinner position 2.
        assertEquals("2,3", stored.getCategory());
        assertEquals("3", stored.getPriority());
    }
}
