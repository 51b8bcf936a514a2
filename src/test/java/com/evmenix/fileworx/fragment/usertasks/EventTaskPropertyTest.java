/*
 * Drives the task-property form end to end against the test server: each test logs in, opens one
 * task from the tasks screen and edits its form. Saving goes through the toolbar's save item, the
 * same path a user's tap takes. The tests then check three things: the toast and the list row the
 * app returns to, a fresh read of the task through the app's own load call, and the dialog a
 * failed check shows. The server is reset before each test, so every test starts from the same
 * task data.
 */
package com.evmenix.fileworx.fragment.usertasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evmenix.fileworx.AppDriver;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.TestServer;
import com.evmenix.fileworx.model.content.EventContentFormLoadModel;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.eventTask.WsLoadEventTaskForm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;

/** A row of the tasks screen opens the task's properties; saving them. */
@RunWith(RobolectricTestRunner.class)
public class EventTaskPropertyTest {

    /**
     * Title of the row each test opens. The first test renames the task, and the later tests still
     * find it by this title only because setUp resets the server.
     */
    private static final String TASK = "Book studio for results night";

    /**
     * Set by openTask, which every test calls first; the helpers below read these fields and have
     * nothing to work on before it.
     */
    private MainActivity main;
    private EventTaskListFragment tasks;
    /**
     * View of the property fragment, taken once it is the visible fragment; every text and select
     * lookup reads its fields from here.
     */
    private View form;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    /** Logs in, opens the tasks screen and taps the row of TASK; waits for the form to load. */
    private void openTask(String user) {
        main = AppDriver.loginToMain(user, "pass123");
        tasks = EventTaskListTest.openTasks(main);
        EventTaskListTest.rowWithTitle(list(), TASK).performClick();
        // The row click replaces the screen asynchronously, so the fragment is polled for instead
        // of read at once.
        TestServer.waitFor(() -> AppDriver.visibleFragment(main) instanceof EventTaskPropertyFragment);
        form = AppDriver.visibleFragment(main).getView();
        // The form's fields fill after a server load; a non-empty title marks that the load has
        // finished, so the tests never read or overwrite blank fields.
        TestServer.waitFor(() -> text(R.id.fragment_event_task_propery_edtTitle).length() > 0);
    }

    private RecyclerView list() {
        // The list is looked up through the tasks fragment on each call. After a save, that same
        // fragment comes back into view, and the list it shows is the one that holds the updated
        // rows.
        return tasks.getView().findViewById(R.id.fragment_task_list_rv_taskList);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private void select(int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // Blocks until the spinner reports the new position, so the save that follows sees the
        // chosen value and not the previous one.
        TestServer.waitFor(() -> ((Spinner) form.findViewById(spinner)).getSelectedItemPosition() == position);
    }

    private void save() {
        // Calls the visible fragment's menu handler with the toolbar's save item, as a tap on it
        // would; whichever fragment is on screen receives it.
        AppDriver.visibleFragment(main).onOptionsItemSelected(((Toolbar) main.findViewById(R.id.activity_main_toolbar)).getMenu().findItem(R.id.menu_save));
    }

    /** The task as the server now holds it, read with the app's own form call. */
    private EventContentFormLoadModel onServer() {
        Bundle params = new Bundle();
        // The object key goes under the app's own key_obj name. The result is a fresh read from
        // the server, not the form's fields, so the asserts show what the save actually stored.
        params.putString(main.getString(R.string.key_obj), "7001");
        return new WsLoadEventTaskForm(main).executeWebservice(params);
    }

    @Test
    public void savedPropertiesAreHeldByTheServerAndShownInTheList() {
        openTask("user");
        // Values as loaded from the server, checked before any edit so a later failure can't be
        // blamed on a wrong starting form.
        assertEquals("Sara Haddad", text(R.id.fragment_event_task_propery_edtOwner));
        assertEquals("Parliament elections", text(R.id.fragment_event_task_propery_edtEvent));
        assertEquals("Completed", text(R.id.fragment_event_task_property_edtStatus));

        ((EditText) form.findViewById(R.id.fragment_event_task_propery_edtTitle)).setText("Book studio B for results night");
        ((EditText) form.findViewById(R.id.fragment_event_task_propery_edtNotes)).setText("Facilities want a second call.");
        // Position 1 of the status spinner later shows as "in progress" on the row; priority
        // position 0 shows as "Top Urgent".
        select(R.id.fragment_event_task_property_spStatus, 1);
        select(R.id.fragment_event_task_property_spPriority, 0);
        // Completion position 50 comes back from the server as 50, as the assert on getComplited
        // shows.
        select(R.id.fragment_event_task_property_spComplited, 50);
        ((SwitchCompat) form.findViewById(R.id.fragment_event_task_property_switchNotification)).setChecked(true);
        // Clicking the SMS box, unlike setChecked, runs its click listener; the server then
        // reports index 1 of the notification types as selected.
        form.findViewById(R.id.fragment_event_task_property_chkSms).performClick();
        ((EditText) form.findViewById(R.id.fragment_event_task_property_edtBody)).setText("Call the facilities desk.");
        save();

        // Waits for both the toast and the return to the list, since either can appear first.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null && AppDriver.visibleFragment(main) == tasks);
        assertEquals("The task has been saved.", ShadowToast.getTextOfLatestToast());
        View row = EventTaskListTest.rowWithTitle(list(), "Book studio B for results night");
        assertEquals("in progress", ((TextView) row.findViewById(R.id.row_item_list_task_btnStatus)).getText().toString());
        assertEquals("Top Urgent", ((TextView) row.findViewById(R.id.row_item_list_task_tvPriority)).getText().toString());
        EventContentFormLoadModel held = onServer();
        assertEquals(50, (int) held.getComplited());
        assertEquals("Facilities want a second call.", held.getNotes());
        // Only the SMS type (index 1) may be set, with the switch on; indexes 0 and 2 must stay
        // off.
        assertTrue(held.isNotificationEnabled() && held.getNotificationTypes().get(1).getSelected());
        assertFalse(held.getNotificationTypes().get(0).getSelected() || held.getNotificationTypes().get(2).getSelected());
    }

    @Test
    public void aPickedTimeIsShownAndSavedOnTheTwentyFourHourClock() {
        openTask("user");
        form.findViewById(R.id.fragment_event_task_propery_tvEndTime).performClick();
        // The tap opens the picker as a dialog; Robolectric's shadow keeps the latest one, which
        // is polled until it is a time picker.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof TimePickerDialog);
        TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        picker.updateTime(16, 45);
        // The positive button passes the picked time to the form's listener; updateTime alone
        // changes only the dialog.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 16:45 rather than 4:45 PM: the field shows the 24-hour clock.
        assertEquals("16:45", text(R.id.fragment_event_task_propery_tvEndTime));
        save();

        TestServer.waitFor(() -> AppDriver.visibleFragment(main) == tasks);
        // The server holds the same 24-hour text in the end date's selected time.
        assertEquals("16:45", onServer().getEndDateCalendarInfoList().getSelectedTime());
    }

    @Test
    public void anEmptyTitleOrANotificationWithoutAWayOrTextShowsItsDialogAndSavesNothing() {
        openTask("user");
        EditText title = form.findViewById(R.id.fragment_event_task_propery_edtTitle);
        title.setText("");
        // With an empty title the check fails before any server call; the dialog carries the name
        // prompt.
        save();
        assertEquals(main.getString(R.string.val_enter_task_name), AppDriver.dialogMessage());

        title.setText("Renamed");
        ((SwitchCompat) form.findViewById(R.id.fragment_event_task_property_switchNotification)).setChecked(true);
        // Notification turned on with no delivery way ticked is refused next, even with a valid
        // title.
        save();
        assertEquals(main.getString(R.string.error_no_way_selected), AppDriver.dialogMessage());

        // With a way ticked but the body still empty, the body check is the one that fails.
        form.findViewById(R.id.fragment_event_task_property_chkEmail).performClick();
        save();
        assertEquals(main.getString(R.string.error_empty_body), AppDriver.dialogMessage());
        // After three refused saves the server still holds the original name, so none of them
        // reached it.
        assertEquals(TASK, onServer().getName());
    }

    @Test
    public void hijriFormDatesShowTheTaskDaysAndAPickedDayIsSavedAsTheSameDay() {
        openTask("layla");
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // This user's form shows dates in the Hijri calendar. The start date loaded is three days
        // before the server's reset time, formatted dd/MM/yyyy in Hijri fields.
        assertEquals(day.format(HijrahDate.from(TestServer.resetTime().toLocalDate().minusDays(3))), text(R.id.fragment_event_task_propery_tvStartDate));

        // The Gregorian day both dates are moved to, one day after the reset time; the helper
        // picks its Hijri equivalent.
        LocalDate moved = TestServer.resetTime().toLocalDate().plusDays(1);
        form.findViewById(R.id.fragment_event_task_propery_tvStartDate).performClick();
        EventTaskListTest.pickHijri(moved);
        form.findViewById(R.id.fragment_event_task_propery_tvEndDate).performClick();
        EventTaskListTest.pickHijri(moved);
        save();

        TestServer.waitFor(() -> AppDriver.visibleFragment(main) == tasks);
        View row = EventTaskListTest.rowWithTitle(list(), TASK);
        // The list row shows the Gregorian day, so the Hijri pick was converted back to that same
        // day; the times 09:00 and 10:00 are kept, because only the dates were picked.
        assertEquals(day.format(moved) + " 09:00", ((TextView) row.findViewById(R.id.row_item_list_task_tv_startDate)).getText().toString());
        assertEquals(day.format(moved) + " 10:00", ((TextView) row.findViewById(R.id.row_item_list_task_tv_endDate)).getText().toString());
    }
}
