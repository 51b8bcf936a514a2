/*
 * Composes messages through the form opened by the inbox's compose button and checks what reaches
 * each recipient. setUp logs in, opens the inbox, taps compose and waits until the priority field
 * reads Normal. Tests fill the form with the MessageDriver helpers, send from the toolbar, and
 * read the result back by logging in as each recipient through MessageDriver.inboxOf. The form and
 * chips fields point at the current fragment's views and must be looked up again whenever that
 * fragment's view is rebuilt.
 */
package com.evmenix.fileworx.fragment.message;

import static com.evmenix.fileworx.fragment.message.MessageDriver.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.chipLayout.ChipLayout;
import com.evmenix.fileworx.fragment.AboutUsHelpFragment;
import com.evmenix.fileworx.model.messages.MessageModel;
import com.evmenix.fileworx.model.messages.MessageOptionsListModel;
import com.evmenix.fileworx.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Composing and sending a message from the inbox's compose button. */
@RunWith(RobolectricTestRunner.class)
public class ComposeMessageTest {

    private MainActivity main;
    private View form;
    private ChipLayout chips;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        main = AppDriver.loginToMain("user", "pass123");
        AppDriver.visibleFragment(main);
        MessageDriver.openInbox(main);
        main.findViewById(R.id.fragment_messages_fabcompose).performClick();
        // Compose must take the inbox's place as the visible fragment; form is read from that
        // fragment's view.
        assertTrue(AppDriver.visibleFragment(main) instanceof ComposeMessageFragment);
        form = AppDriver.visibleFragment(main).getView();
        // Recipient chips. The last child of this layout is the text box that takes typed names,
        // which pickRecipient and the paste test both rely on.
        chips = form.findViewById(R.id.fr_compose_message_chip_recipient);
        // The form is ready once the server's defaults are in.
        TestServer.waitFor(() -> "Normal".equals(text(R.id.fr_compose_message_edt_priority)));
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Taps send; returns the toast it shows. */
    private String send() {
        // The toast is cleared first so the wait below sees this send's toast and not one left
        // over from earlier.
        ShadowToast.reset();
        MessageDriver.toolbarAction(main, R.id.menu_send);
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aMessageWithPriorityAndExpiryReachesEveryRecipient() {
        assertEquals("New Message", MessageDriver.toolbarTitle(main));
        // Each typed fragment must narrow the suggestions to exactly one: lay to Layla Nasser and
        // sport to Sports desk.
        MessageDriver.pickRecipient(chips, "lay");
        MessageDriver.pickRecipient(chips, "sport");
        assertTrue(AppDriver.visibleTexts(chips).containsAll(Arrays.asList("Layla Nasser", "Sports desk")));
        type(R.id.fr_compose_message_edt_subject, "Budget meeting");
        type(R.id.fr_compose_message_edt_message, "At ten.");
        // The counter shows the body's length: "At ten." is 7 characters.
        assertEquals("7", text(R.id.fr_compose_message_tv_character_count));
        // Tapping the priority field and then selecting spinner index 0 picks High; the field
        // shows it only after the looper idles below.
        form.findViewById(R.id.fr_compose_message_edt_priority).performClick();
        ((Spinner) form.findViewById(R.id.fr_compose_message_sp_priority)).setSelection(0);
        // Checking the box enables the expiry value; 2 with unit index 1 is later read back as
        // value 2 and unit 1.
        form.findViewById(R.id.fr_compose_message_chk_expire).performClick();
        type(R.id.fr_compose_message_edt_expiry, "2");
        ((Spinner) form.findViewById(R.id.fr_compose_message_sp_expire)).setSelection(1);
        // A spinner reports its selection on the next pass of the main looper, as on a device.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("High", text(R.id.fr_compose_message_edt_priority));

        assertEquals("The message has been sent.", send());
        // A successful send leaves the form and returns to the message list.
        assertTrue(AppDriver.visibleFragment(main) instanceof MessageListFragment);

        MessageModel layla = MessageDriver.inboxOf("layla").get(0);
        assertEquals("Budget meeting", layla.getTitle());
        assertEquals("At ten.", layla.getBody());
        // Priority travels as the spinner index: High at index 0 arrives as 0, and the default
        // Normal arrives as 1 in the next test.
        assertEquals("0", layla.getPriority());
        assertEquals("2", layla.getExpiresAfterValue());
        assertEquals("1", layla.getExpiresAfterUnit());
        // Recipient names are joined with a comma and no space, in the order they were picked.
        assertEquals("Layla Nasser,Sports desk", layla.getRecipientsNames());
        // James gets it as the member of the sports desk.
        assertEquals("Budget meeting", MessageDriver.inboxOf("james").get(0).getTitle());
    }

    @Test
    public void theServerDefaultsAreSentAndAnUncheckedExpiryIsNot() {
        // Days is the unit preselected from the server defaults, and the value field stays
        // disabled while the box is unchecked.
        assertEquals("Days", ((MessageOptionsListModel)
                ((Spinner) form.findViewById(R.id.fr_compose_message_sp_expire)).getSelectedItem()).getText());
        assertFalse(form.findViewById(R.id.fr_compose_message_edt_expiry).isEnabled());
        MessageDriver.pickRecipient(chips, "layla");
        type(R.id.fr_compose_message_edt_subject, "Lunch");
        // A value typed before the box is unchecked again is not sent as an expiry.
        form.findViewById(R.id.fr_compose_message_chk_expire).performClick();
        type(R.id.fr_compose_message_edt_expiry, "5");
        // The second click unchecks the box again, leaving 5 in the field.
        form.findViewById(R.id.fr_compose_message_chk_expire).performClick();

        assertEquals("The message has been sent.", send());
        MessageModel layla = MessageDriver.inboxOf("layla").get(0);
        assertEquals("Lunch", layla.getTitle());
        // With the defaults untouched the priority arrives as 1; the unchecked box sends no expiry
        // and an empty value instead of the 5 typed.
        assertEquals("1", layla.getPriority());
        assertFalse(layla.getExpires());
        assertEquals("", layla.getExpiresAfterValue());
    }

    @Test
    public void aMissingRecipientSubjectOrExpiryShowsItsDialogAndSendsNothing() {
        type(R.id.fr_compose_message_edt_subject, "Lunch");
        MessageDriver.toolbarAction(main, R.id.menu_send);
        // Each refused send shows its own dialog, and confirm closes it before the next attempt,
        // because the dialog helper reads whichever message dialog is showing.
        assertEquals(main.getString(R.string.val_enter_recipients), MessageDriver.dialogMessage());
        MessageDriver.confirm();

        // A recipient taken off again counts as none.
        MessageDriver.pickRecipient(chips, "layla");
        // Removing the only chip leaves the recipients empty again, so the same recipients dialog
        // appears.
        removeChip(0);
        MessageDriver.toolbarAction(main, R.id.menu_send);
        assertEquals(main.getString(R.string.val_enter_recipients), MessageDriver.dialogMessage());
        MessageDriver.confirm();

        MessageDriver.pickRecipient(chips, "layla");
        // A subject of a single space is refused like an empty one.
        type(R.id.fr_compose_message_edt_subject, " ");
        MessageDriver.toolbarAction(main, R.id.menu_send);
        assertEquals(main.getString(R.string.val_enter_subject), MessageDriver.dialogMessage());
        MessageDriver.confirm();

        type(R.id.fr_compose_message_edt_subject, "Lunch");
        // Checking the expiry box and typing no value also blocks sending.
        form.findViewById(R.id.fr_compose_message_chk_expire).performClick();
        MessageDriver.toolbarAction(main, R.id.menu_send);
        assertEquals(main.getString(R.string.val_enter_expire_time), MessageDriver.dialogMessage());
        MessageDriver.confirm();

        // None of the four attempts sent anything: the form is still on screen and Layla's inbox
        // has no Lunch.
        assertTrue(AppDriver.visibleFragment(main) instanceof ComposeMessageFragment);
        assertFalse(titles(MessageDriver.inboxOf("layla")).contains("Lunch"));
    }

    @Test
    public void namesPastedWithCommasBecomeChipsAndTheUnknownRestStaysInTheBox() {
        AutoCompleteTextView input = (AutoCompleteTextView) chips.getChildAt(chips.getChildCount() - 1);
        // Setting the text in one go splits it at the commas: each known name becomes a chip
        // followed by its remove mark, and the unknown x stays in the box.
        input.setText("Layla Nasser,sports desk,x");

        assertEquals("x", input.getText().toString());
        // sports desk typed in lower case still becomes the Sports desk chip, so names match
        // regardless of case.
        assertEquals(Arrays.asList("Layla Nasser", "\u2715", "Sports desk", "\u2715", "x"), AppDriver.visibleTexts(chips));
    }

    @Test
    public void afterAVisitToAboutAndBackTheMessageGoesToTheRecipientPickedSince() {
        MessageDriver.pickRecipient(chips, "layla");
        main.findViewById(R.id.fr_side_menu_iv_info).performClick();
        // Idling the looper lets the fragment transaction to About run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppDriver.visibleFragment(main) instanceof AboutUsHelpFragment);
        // Back, as the activity takes it.
        main.getFragmentManager().popBackStackImmediate();
        assertTrue(AppDriver.visibleFragment(main) instanceof ComposeMessageFragment);
        // The screen comes back with a new, empty form.
        form = AppDriver.visibleFragment(main).getView();
        // The old chips belonged to the discarded view, so both fields are looked up again and the
        // defaults awaited as in setUp.
        chips = form.findViewById(R.id.fr_compose_message_chip_recipient);
        TestServer.waitFor(() -> "Normal".equals(text(R.id.fr_compose_message_edt_priority)));

        MessageDriver.pickRecipient(chips, "sport");
        type(R.id.fr_compose_message_edt_subject, "Lunch");
        assertEquals("The message has been sent.", send());
        // Only Sports desk, picked after coming back, is on the sent message; Layla, picked on the
        // earlier form, is not.
        assertEquals("Sports desk", MessageDriver.inboxOf("james").get(0).getRecipientsNames());
    }

    /** Taps the remove mark of the chip at index. */
    private void removeChip(int index) {
        // Each chip is a ViewGroup whose last child is its remove mark.
        ViewGroup chip = (ViewGroup) chips.getChildAt(index);
        chip.getChildAt(chip.getChildCount() - 1).performClick();
    }
}
