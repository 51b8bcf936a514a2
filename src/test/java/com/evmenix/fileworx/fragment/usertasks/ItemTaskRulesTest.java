/*
 * Checks the rules the item tasks follow rather than their end results. These cover which screen
 * each target action opens, and which parts of a shared screen are shown for each. They also cover
 * that a confirmed task runs only after its dialog is accepted, that a default form with no
 * before-submit form runs at once, and that forms refuse to send without a recipient. Each test
 * resets the server and logs in, opens an item, and moves between task screens and the detail page
 * with screenOf and back. Server state is then read back through folder titles or the server's
 * records.
 */
package com.evmenix.fileworx.fragment.usertasks;

import static com.evmenix.fileworx.fragment.usertasks.ItemTasks.DOCUMENTS;
import static com.evmenix.fileworx.fragment.usertasks.ItemTasks.ITEM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.fragment.files.DetailFilePagerFragment;
import com.evmenix.fileworx.fragment.files.FileFragment;
import com.evmenix.fileworx.fragment.news.ComposeNewsFragment;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The rules the item tasks rest on: which action opens which screen, confirmation, the default-form flag, form checks. */
@RunWith(RobolectricTestRunner.class)
public class ItemTaskRulesTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
    }

    /** Runs the task from the open detail page and returns the view of the screen it opens, once its form has loaded. */
    private View screenOf(String caption, Class<? extends Fragment> expected) {
        ItemTasks.runTask(main, caption);
        // Waiting for the fragment alone is not enough: the form may still be loading. The loading
        // check keeps assertions off half-filled views.
        TestServer.waitFor(() -> expected.isInstance(AppDriver.visibleFragment(main))
                && !AppDriver.loading());
        return AppDriver.visibleFragment(main).getView();
    }

    /** Back from a task screen: what the platform's back does here (Robolectric's shadow only finishes the activity). */
    private void back() {
        // The pop runs at once rather than being queued, so the wait that follows only has to see
        // the detail page become visible.
        main.getFragmentManager().popBackStackImmediate();
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof DetailFilePagerFragment);
    }

    @Test
    public void eachTargetActionOpensItsOwnScreen() {
        ItemTasks.openItem(main, ITEM);
        View route = screenOf("Route to user", RouteToUserFragment.class);
        // Route to user and Send a copy share one screen; only the route shows the move option.
        assertEquals(View.VISIBLE, route.findViewById(R.id.fragment_route_to_user_radioMove).getVisibility());
        back();
        View copy = screenOf("Send a copy to user", RouteToUserFragment.class);
        assertEquals(View.GONE, copy.findViewById(R.id.fragment_route_to_user_radioMove).getVisibility());
        back();
        View folder = screenOf("Move to folder", RouteToFolderFragment.class);
        // The two folder actions also share a screen, and only Move shows the radio group.
        assertEquals(View.VISIBLE, folder.findViewById(R.id.fragment_route_to_folder_linearLayoutRadioButton).getVisibility());
        back();
        View copyToFolder = screenOf("Copy to folder", RouteToFolderFragment.class);
        assertEquals(View.GONE, copyToFolder.findViewById(R.id.fragment_route_to_folder_linearLayoutRadioButton).getVisibility());
        back();
        screenOf("Send to mobile", SendToMobileFragment.class);
        back();
        screenOf("Publish", AssignCategoryAndPriorityFragment.class);
    }

    @Test
    public void aTaskThatNeedsConfirmationRunsOnlyAfterYes() {
        ItemTasks.openItem(main, ITEM);
        ItemTasks.runTask(main, "Move to archive");
        AlertDialog confirm = AppDriver.messageDialog();
        assertEquals("Move this item to the archive?", shadowOf(confirm).getMessage().toString());
        // No ends the task with nothing sent: the detail page stays open and the item stays in
        // documents.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestServer.waitFor(() -> AppDriver.messageDialog() == null);
        assertTrue(AppDriver.visibleFragment(main) instanceof DetailFilePagerFragment);
        assertTrue(ItemTasks.folderTitles(main, DOCUMENTS).contains(ITEM));

        ItemTasks.runTask(main, "Move to archive");
        // The second run raises the same dialog again; only Yes moves the item out of documents.
        AppDriver.messageDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof FileFragment);
        assertEquals("The item has been moved to the archive.", ShadowToast.getTextOfLatestToast());
        assertTrue(ItemTasks.folderTitles(main, "1201").contains(ITEM));
        assertFalse(ItemTasks.folderTitles(main, DOCUMENTS).contains(ITEM));
    }

    @Test
    public void aConfirmedDeleteAfterAnEditOpensNoEditor() {
        ItemTasks.openItem(main, ITEM);
        screenOf("Edit", ComposeNewsFragment.class);
        back();
        List<Fragment> opened = new ArrayList<>();
        // Records every fragment attached from here on, but not child fragments, since the
        // recursive flag is false; the Edit screen opened earlier is not counted.
        main.getFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
                opened.add(f);
            }
        }, false);
        ItemTasks.runTask(main, "Delete");
        AppDriver.messageDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof FileFragment);
        // The list must stay empty: returning to the documents list after the delete attaches no
        // fragment, so no editor is reopened.
        assertTrue(opened.toString(), opened.isEmpty());
        assertFalse(ItemTasks.folderTitles(main, DOCUMENTS).contains(ITEM));
    }

    @Test
    public void aDefaultFormWithoutABeforeSubmitFormRunsTheTaskAtOnce() {
        String draft = "National team names squad for qualifiers";
        ItemTasks.openItem(main, draft);
        // Publish has a default form and a before-submit form: it opens that form first.
        screenOf("Publish", AssignCategoryAndPriorityFragment.class);
        back();
        // Mark as ready has a default form and none before submit: it runs with no screen.
        ItemTasks.runTask(main, "Mark as ready");
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof FileFragment);
        assertEquals("The item is marked as ready.", ShadowToast.getTextOfLatestToast());
        List<String> list = ItemTasks.listTexts(main);
        assertTrue(list.contains(draft));
        // Once marked ready, the item's row no longer shows the "Draft" label.
        assertFalse(list.toString(), list.contains("Draft"));
    }

    @Test
    public void routingNeedsARecipientAndTwoRecipientsGetCopies() {
        ItemTasks.openItem(main, ITEM);
        View screen = screenOf("Route to user", RouteToUserFragment.class);
        // Sends with no recipient added; the check shows its dialog before any server call.
        ItemTasks.recipientField(screen, R.id.fragment_route_to_user_ChipLayoutForRecipients);
        main.findViewById(R.id.menu_route_to_folder_send).performClick();
        assertEquals(main.getString(R.string.val_enter_recipients), shadowOf(AppDriver.messageDialog()).getMessage().toString());
        // The dialog is dismissed so the next messageDialog lookup cannot return this one.
        AppDriver.messageDialog().dismiss();

        ItemTasks.addRecipients(screen, R.id.fragment_route_to_user_ChipLayoutForRecipients, "Layla Nasser", "James Porter");
        // Adding two recipients switches the screen to copy on its own; each recipient's folder
        // gets the item, and it stays in documents.
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.fragment_route_to_user_radioCopy)).isChecked());
        main.findViewById(R.id.menu_route_to_folder_send).performClick();
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof FileFragment);
        assertTrue(ItemTasks.folderTitles(main, "2103").contains(ITEM));
        assertTrue(ItemTasks.folderTitles(main, "2104").contains(ITEM));
        assertTrue(ItemTasks.folderTitles(main, DOCUMENTS).contains(ITEM));
    }

    @Test
    public void sendToMobileNeedsARecipientOrNumberAndKeepsTheTextWithinTheLimit() throws Exception {
        ItemTasks.openItem(main, ITEM);
        View screen = screenOf("Send to mobile", SendToMobileFragment.class);
        ItemTasks.recipientField(screen, R.id.fragment_send_to_mobile_ChipLayoutForRecipients);
        EditText text = screen.findViewById(R.id.fragment_send_to_mobile_edt_content);
        // The message text starts as the item's title.
        assertEquals(ITEM, text.getText().toString());
        // A 200-character text of x's; the field keeps only the first 160.
        text.setText(new String(new char[200]).replace('\0', 'x'));
        assertEquals(160, text.getText().length());

        main.findViewById(R.id.menu_send_to_mobile).performClick();
        assertEquals(main.getString(R.string.val_enter_recipients_or_mobile_number), shadowOf(AppDriver.messageDialog()).getMessage().toString());
        // The refused send recorded no SMS on the server.
        assertTrue(ItemTasks.serverRecord("sent_sms").isEmpty());
    }
}
