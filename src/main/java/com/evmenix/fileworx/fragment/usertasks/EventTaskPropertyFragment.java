/*
 * Loads an event task form from a web service, lets the user edit its fields, and sends the result
 * back through a second web service. The flow runs from onCreate, which reads the request keys
 * from the arguments, to initializeComponent, which binds the views and starts
 * AsyncLoadTaskListFor, whose onPostExecute fills every view and builds the spinners. Date and
 * time taps open a Gregorian, Hijri or time picker, and the static isEndDateAndTime flag tells the
 * static dialog classes which field to write. The save menu item calls onValidate, which builds a
 * Bundle and hands it to AsyncSubmitTaskListForm, and a successful save pops the fragment off the
 * back stack.
 */
package com.evmenix.fileworx.fragment.usertasks;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.evmenix.fileworx.R;
import com.evmenix.fileworx.adapter.usertasks.PrioritySpinnerAdapter;
import com.evmenix.fileworx.adapter.usertasks.StatusSpinnerAdapter;
import com.evmenix.fileworx.customcomponent.CustomTextView;
import com.evmenix.fileworx.fragment.BaseFragment;
import com.evmenix.fileworx.model.OptionsListModel;
import com.evmenix.fileworx.model.content.EventContentFormLoadModel;
import com.evmenix.fileworx.model.usertasks.AssignCategoryAndPriority.PrioritiesList;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarDialog;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarDialogFragment;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.HijriCalendarView;
import com.evmenix.fileworx.net.alhazmy13.hijridatepicker.convertor.UmmalquraGregorianConverter;
import com.evmenix.fileworx.util.Utils;
import com.evmenix.fileworx.view.MainActivity;
import com.evmenix.fileworx.webservice.eventTask.WsLoadEventTaskForm;
import com.evmenix.fileworx.webservice.eventTask.WsSubmitEventTaskForm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for all three spinners and for the notification switch. Several fields are
 * static so that the static nested DatePickerFragment and TimePickerFragment can read the loaded
 * model and the flag and write into the date and time views.
 */
public class EventTaskPropertyFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
    private SwitchCompat switchNotification;
    private CheckBox cbEmail, cbSms, cbAllDay;
    private EditText edtTitle, edtDescription, edtNotes, edtOwner, edtEvent, edtResource, edtSubject, edtBody, edtStatus;
    private EditText edtCompleted, edtPriority;
    private MainActivity mainActivity;
    private CheckBox cbMessage;
    private AsyncLoadTaskListFor asyncLoadTaskListFor;
    /**
     * Last chosen or loaded start and end times, kept apart from the views so that unchecking
     * all-day can put them back after the views were set to 00:00.
     */
    private static String tempStartTime;
    private static String tempEndTime;
    private Spinner spStatus, spPriority, spCompleted;
    /**
     * Request keys read from the arguments in onCreate and sent again with both the load and the
     * submit requests.
     */
    private String sk, obj, cls, oc, p, d;
    /**
     * Static date and time views written from the static picker dialogs and read by onValidate
     * when the bundle is built.
     */
    private static CustomTextView tvStartDate, tvEndDate, tvStartTime, tvEndTime;
    private AsyncSubmitTaskListForm asyncSubmitTaskListForm;
    /**
     * Form model from the last load; onClick, the pickers, setUpSpinner and onValidate all read
     * it, so they need a finished load before they run.
     */
    private static EventContentFormLoadModel eventContentFormLoadModel;
    /**
     * True while the end date or time is being picked, false for the start; set in onClick before
     * any picker opens and read when the picker returns.
     */
    private static boolean isEndDateAndTime;
    /**
     * Values chosen in the spinners: priority and status hold the option value, completed holds
     * the option text, which is a number from 0 to 100.
     */
    private String priority, status, completed;
    /**
     * Gregorian dates in day/month/year text for fields that use the Islamic calendar; onValidate
     * parses these instead of the Hijri text shown in the view.
     */
    private String startDateTempHijri = "", endDateTempHijri = "";
    /**
     * Keeps the last Hijri date picked, so reopening the picker after a change starts from that
     * date.
     */
    private UmmalquraCalendar hijriCalendar;
    /**
     * Options 0 to 100 for the completed spinner, filled by setUpSpinner.
     */
    private List<OptionsListModel> completedArray = new ArrayList<>();


    public EventTaskPropertyFragment() {
        // Required empty public constructor
    }

    @Override
    protected void trackScreen() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the request keys once; if there are no arguments they stay null and are sent as
        // null in the load request.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            sk = getArguments().getString(getString(R.string.key_sk));
            obj = getArguments().getString(getString(R.string.key_obj));
            cls = getArguments().getString(getString(R.string.key_cls));
            oc = getArguments().getString(getString(R.string.key_event_oc));
            p = getArguments().getString(getString(R.string.key_event_p));
            d = getArguments().getString(getString(R.string.key_event_d));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_event_task_property, container, false);
    }

    /**
     * Parses a dd/MM/yyyy string with the device locale into epoch milliseconds. Null, empty or
     * unparseable text gives 0, and the parse error is only printed.
     */
    public static Long dateToMillisecond(String date) {
        long timeInMilliseconds = 0;
        try {
            if (date != null && !date.isEmpty()) {
                SimpleDateFormat mSDF = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                Date mDate = mSDF.parse(date);
                timeInMilliseconds = mDate.getTime();
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMilliseconds;
    }

    @Override
    protected void initToolbar() {
        // Sets the title with a back arrow and locks the drawer while this form is shown.
        mainActivity.setUpToolbar(getString(R.string.task_properties), true);
        mainActivity.setDrawerState(false);
    }

    @Override
    public void onClick(View v) {
        // The status, priority and completed EditTexts stand in front of spinners, so a tap opens
        // the spinner's list and onItemSelected later writes the chosen text back into the
        // EditText.
        switch (v.getId()) {
            case R.id.fragment_event_task_property_edtStatus:
                spStatus.performClick();
                break;
            case R.id.fragment_event_task_property_edtPriority:
                spPriority.performClick();
                break;
            case R.id.fragment_event_task_property_edtComplited:
                spCompleted.performClick();
                break;
            case R.id.fragment_event_task_propery_tvEndDate:
                // The flag must be set before the picker opens, because the picker's callback
                // reads it to know which view to fill.
                isEndDateAndTime = true;
                // The end field's calendar type decides the picker: the Islamic type opens the
                // Hijri dialog with the selected date, and any other or null type opens the
                // standard date dialog.
                if (eventContentFormLoadModel.getEndDateCalendarInfoList().getType() != null && eventContentFormLoadModel.getEndDateCalendarInfoList().getType().equals(getString(R.string.islamic))) {
                    showHijriDatePicker(eventContentFormLoadModel.getEndDateCalendarInfoList().getSelectedDate());
                } else {
                    showDatePickerDialog(v);
                }
                break;
            case R.id.fragment_event_task_propery_tvEndTime:
                isEndDateAndTime = true;
                showTimePickerDialog();
                break;
            case R.id.fragment_event_task_propery_tvStartDate:
                isEndDateAndTime = false;
                if (eventContentFormLoadModel.getStartDateCalendarInfoList().getType() != null && eventContentFormLoadModel.getStartDateCalendarInfoList().getType().equals(getString(R.string.islamic))) {
                    showHijriDatePicker(eventContentFormLoadModel.getStartDateCalendarInfoList().getSelectedDate());
                } else {
                    showDatePickerDialog(v);
                }
                break;
            case R.id.fragment_event_task_propery_tvStartTime:
                isEndDateAndTime = false;
                showTimePickerDialog();
                break;
        }
    }

    @Override
    protected void initializeComponent(View v) {
        // Fills the view fields and wires every listener, then starts the load; the click and
        // selection handlers below depend on these references.
        setHasOptionsMenu(true);
        mainActivity = (MainActivity) getActivity();
        spCompleted = (Spinner) v.findViewById(R.id.fragment_event_task_property_spComplited);
        spPriority = (Spinner) v.findViewById(R.id.fragment_event_task_property_spPriority);
        spStatus = (Spinner) v.findViewById(R.id.fragment_event_task_property_spStatus);

        tvEndDate = (CustomTextView) v.findViewById(R.id.fragment_event_task_propery_tvEndDate);
        tvEndTime = (CustomTextView) v.findViewById(R.id.fragment_event_task_propery_tvEndTime);
        tvStartTime = (CustomTextView) v.findViewById(R.id.fragment_event_task_propery_tvStartTime);
        tvStartDate = (CustomTextView) v.findViewById(R.id.fragment_event_task_propery_tvStartDate);

        edtBody = (EditText) v.findViewById(R.id.fragment_event_task_property_edtBody);
        edtTitle = (EditText) v.findViewById(R.id.fragment_event_task_propery_edtTitle);
        edtNotes = (EditText) v.findViewById(R.id.fragment_event_task_propery_edtNotes);
        edtOwner = (EditText) v.findViewById(R.id.fragment_event_task_propery_edtOwner);
        edtEvent = (EditText) v.findViewById(R.id.fragment_event_task_propery_edtEvent);
        edtStatus = (EditText) v.findViewById(R.id.fragment_event_task_property_edtStatus);
        edtSubject = (EditText) v.findViewById(R.id.fragment_event_task_property_edtSubject);
        edtResource = (EditText) v.findViewById(R.id.fragment_event_task_propery_edtResource);
        edtPriority = (EditText) v.findViewById(R.id.fragment_event_task_property_edtPriority);
        edtCompleted = (EditText) v.findViewById(R.id.fragment_event_task_property_edtComplited);
        edtDescription = (EditText) v.findViewById(R.id.fragment_event_task_propery_edtDesscription);

        cbSms = (CheckBox) v.findViewById(R.id.fragment_event_task_property_chkSms);
        cbEmail = (CheckBox) v.findViewById(R.id.fragment_event_task_property_chkEmail);
        cbAllDay = (CheckBox) v.findViewById(R.id.fragment_event_task_property_chkAllDays);
        cbMessage = (CheckBox) v.findViewById(R.id.fragment_event_task_property_chkMessage);
        switchNotification = (SwitchCompat) v.findViewById(R.id.fragment_event_task_property_switchNotification);
        switchNotification.setOnCheckedChangeListener(this);
        tvEndDate.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        edtStatus.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        edtPriority.setOnClickListener(this);
        edtCompleted.setOnClickListener(this);
        spStatus.setOnItemSelectedListener(this);
        spPriority.setOnItemSelectedListener(this);
        spCompleted.setOnItemSelectedListener(this);
        loadEventTask();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by earlier screens so only the save action shows.
        menu.clear();
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The title is required; an empty title shows a dialog and nothing is sent.
        if (item.getItemId() == R.id.menu_save) {
            Utils.hideSoftKeyBoard(getActivity());
            if (!Utils.isEmptyField(edtTitle)) {
                onValidate();
            } else {
                Utils.displayDialog(getActivity(), null, getString(R.string.val_enter_task_name));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the Hijri picker for the start or end field, chosen by isEndDateAndTime. The text
     * argument is the selected Hijri date in dd/MM/yyyy form, and its day, month and year numbers
     * are read back through a plain Calendar to seed the dialog.
     */
    private void showHijriDatePicker(String str) {
        SimpleDateFormat simpleDateFormatResponse = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            // Locale.ENGLISH keeps the digits readable by the parser whatever the device language
            // is.
            date = simpleDateFormatResponse.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int minimumYear, maximumYear;

        // Only the year part of the field's minimum and maximum dates is used; splitting text such
        // as 01/01/1400 on slashes gives 1400 at index 2.
        if (!isEndDateAndTime) {
            String minYear[] = eventContentFormLoadModel.getStartDateCalendarInfoList().getMinimumDate().split("/");
            String maxYear[] = eventContentFormLoadModel.getStartDateCalendarInfoList().getMaximumDate().split("/");
            minimumYear = Integer.parseInt(minYear[2]);
            maximumYear = Integer.parseInt(maxYear[2]);
        } else {
            String minYear[] = eventContentFormLoadModel.getEndDateCalendarInfoList().getMinimumDate().split("/");
            String maxYear[] = eventContentFormLoadModel.getEndDateCalendarInfoList().getMaximumDate().split("/");

            minimumYear = Integer.parseInt(minYear[2]);
            maximumYear = Integer.parseInt(maxYear[2]);
        }

        // Clamps the year range given to the dialog: a minimum below 1390 is raised to 1390, and a
        // maximum below 1390 or above 1498 is replaced with 1437, so a maximum of 1500 becomes
        // 1437.
        if (minimumYear < 1390)
            minimumYear = 1390;
        if (maximumYear < 1390 || maximumYear > 1498)
            maximumYear = 1437;

        // A seed year below 1390 is replaced with 1437 as well.
        if (year < 1390)
            year = 1437;

        HijriCalendarDialogFragment hijriCalendarDialogFragment = new HijriCalendarDialogFragment();
        hijriCalendarDialogFragment.setMinMaxHijriYear(minimumYear, maximumYear);
        hijriCalendarDialogFragment.setMode(HijriCalendarDialog.Mode.Hijri);
        // Created on first use and then kept, so it holds the last picked date across openings.
        if (hijriCalendar == null)
            hijriCalendar = new UmmalquraCalendar();

        if (!isEndDateAndTime) {
            // If the view text differs from the loaded date, the user has already picked a date in
            // this screen, so the dialog starts from hijriCalendar; otherwise it starts from the
            // parsed loaded date.
            if (!tvStartDate.getText().toString().equals(str))
                hijriCalendarDialogFragment.setDefaultHijriDate(hijriCalendar.get(Calendar.DAY_OF_MONTH), hijriCalendar.get(Calendar.MONTH), hijriCalendar.get(Calendar.YEAR));
            else
                hijriCalendarDialogFragment.setDefaultHijriDate(day, month, year);
        } else {
            if (!tvEndDate.getText().toString().equals(str))
                hijriCalendarDialogFragment.setDefaultHijriDate(hijriCalendar.get(Calendar.DAY_OF_MONTH), hijriCalendar.get(Calendar.MONTH), hijriCalendar.get(Calendar.YEAR));
            else
                hijriCalendarDialogFragment.setDefaultHijriDate(day, month, year);
        }

        hijriCalendarDialogFragment.setEnableScrolling(false);
        hijriCalendarDialogFragment.setOnDateSetListener(new HijriCalendarView.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
                // Time fields are cleared so the stored calendar carries only the picked date.
                hijriCalendar.set(Calendar.HOUR, 0);
                hijriCalendar.set(Calendar.MINUTE, 0);
                hijriCalendar.set(Calendar.SECOND, 0);
                hijriCalendar.set(Calendar.MILLISECOND, 0);
                hijriCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                hijriCalendar.set(Calendar.MONTH, monthOfYear);
                hijriCalendar.set(Calendar.YEAR, year);

                // The Gregorian form is what gets submitted, while the view keeps showing the
                // Hijri date.
                int gregorianDate[] = UmmalquraGregorianConverter.toGregorian(year, monthOfYear, dayOfMonth);
                // The picker's month is zero-based; adding one and padding gives 03 for index 2,
                // so the view shows text such as 5/03 followed by the year.
                String month = String.format(Locale.ENGLISH, "%02d", monthOfYear + 1);

                if (!isEndDateAndTime) {
                    // The converter gives year, zero-based month and day; they are joined as
                    // day/month/year for the dd/MM/yyyy parser in onValidate.
                    startDateTempHijri = gregorianDate[2] + "/" + (gregorianDate[1] + 1) + "/" + gregorianDate[0];

                    String finalDate = dayOfMonth + "/" + month + "/" + year;
                    tvStartDate.setText(finalDate);

                } else {

                    endDateTempHijri = gregorianDate[2] + "/" + (gregorianDate[1] + 1) + "/" + gregorianDate[0];

                    String finalDate = dayOfMonth + "/" + month + "/" + year;
                    tvEndDate.setText(finalDate);
                }
            }
        });
        // An empty tag is used, so this dialog cannot be looked up later by tag.
        hijriCalendarDialogFragment.show(getFragmentManager(), "");

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the notification switch is registered here, so this enables or disables the channel
        // boxes and the body together.
        enableSelection(isChecked);
    }

    /**
     * The time dialog works out the start or end field from isEndDateAndTime on its own.
     */
    public void showTimePickerDialog() {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.show(getFragmentManager(), "timePicker");
    }

    /**
     * Passes the text date that the dialog parses to seed itself: the start field's selected date,
     * or the model's end date for the end field.
     */
    public void showDatePickerDialog(View v) {
        Bundle bundle = new Bundle();
        DialogFragment newFragment = new DatePickerFragment();
        if (!isEndDateAndTime) {
            bundle.putString("dateAsText", eventContentFormLoadModel.getStartDateCalendarInfoList().getSelectedDate());
        } else {
            bundle.putString("dateAsText", eventContentFormLoadModel.getEndDate());
        }
        newFragment.setArguments(bundle);
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Compares spinner instances to tell which one fired. Each value is looked up by position
        // in the same list the spinner's adapter shows, so the lists and adapters must stay in the
        // same order.
        Spinner spinner = (Spinner) parent;
        if (spinner == spPriority) {
            priority = eventContentFormLoadModel.getPriorityList().get(position).getValue();
            edtPriority.setText(eventContentFormLoadModel.getPriorityList().get(position).getText());
        } else if (spinner == spStatus) {
            status = eventContentFormLoadModel.getStatusList().get(position).getValue();
            edtStatus.setText(eventContentFormLoadModel.getStatusList().get(position).getText());
        } else if (spinner == spCompleted) {
            // The completed option has only text, so the number as text is stored, and onValidate
            // turns it into an int.
            completed = completedArray.get(position).getText();
            edtCompleted.setText(completedArray.get(position).getText());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Enables the three channel boxes and the body together with the switch; their checked states
     * and text are not changed.
     */
    private void enableSelection(boolean isChecked) {
        cbMessage.setEnabled(isChecked);
        cbSms.setEnabled(isChecked);
        cbEmail.setEnabled(isChecked);
        edtBody.setEnabled(isChecked);
    }

    /**
     * A task that was built but never started is run; a new task is made only if there is none or
     * the last one finished. While one is running, the call does nothing, so a repeated call
     * cannot start a second load.
     */
    public void loadEventTask() {
        if (Utils.isNetworkAvailable(getActivity())) {
            if (asyncLoadTaskListFor != null && asyncLoadTaskListFor.getStatus() == AsyncTask.Status.PENDING) {
                asyncLoadTaskListFor.execute();
            } else if (asyncLoadTaskListFor == null || asyncLoadTaskListFor.getStatus() == AsyncTask.Status.FINISHED) {
                asyncLoadTaskListFor = new AsyncLoadTaskListFor();
                asyncLoadTaskListFor.execute();
            }
        } else {
            Utils.displayDialog(mainActivity, null, getString(R.string.str_no_internet));
        }
    }

    public void onValidate() {
        // Dates are read as dd/MM/yyyy and sent as yyyy/MM/dd followed by a space and the time
        // text, so 07/03 of a year with time 10:30 is sent as the year, then /03/07 10:30.
        SimpleDateFormat simpleDateFormatResponse = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat simpleDateFormatSW = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        try {
            Bundle bundle = new Bundle();
            // These two keys are literal strings, while the rest come from string resources.
            bundle.putString("Obj", obj);
            bundle.putString("Cls", cls);
            bundle.putString(getString(R.string.key_sk), sk);
            if (!Utils.isEmptyField(edtTitle)) {
                bundle.putString(getString(R.string.key_event_name), edtTitle.getText().toString());
            }
            if (!Utils.isEmptyField(edtDescription)) {
                bundle.putString(getString(R.string.key_event_description), edtDescription.getText().toString());
            }
            if (!Utils.isEmptyField(edtEvent)) {
                bundle.putString(getString(R.string.key_event_eventName), edtEvent.getText().toString());
            }

            // For an Islamic start field the Gregorian text built from the Hijri pick is parsed;
            // otherwise the view's own date text is parsed.
            if (eventContentFormLoadModel.getStartDateCalendarInfoList().getType() != null && eventContentFormLoadModel.getStartDateCalendarInfoList().getType().equals(getString(R.string.islamic))) {
                // hijri
                bundle.putString(getString(R.string.key_event_startDate), simpleDateFormatSW.format(simpleDateFormatResponse.parse(startDateTempHijri)) + " " + tvStartTime.getText().toString());

            } else {
                // gregorian
                bundle.putString(getString(R.string.key_event_startDate), simpleDateFormatSW.format(simpleDateFormatResponse.parse(tvStartDate.getText().toString())) + " " + tvStartTime.getText().toString());

            }

            // The end date follows the same rule as the start date, with endDateTempHijri for the
            // Islamic type.
            if (eventContentFormLoadModel.getEndDateCalendarInfoList().getType() != null && eventContentFormLoadModel.getEndDateCalendarInfoList().getType().equals(getString(R.string.islamic))) {
                bundle.putString(getString(R.string.key_event_endDate), simpleDateFormatSW.format(simpleDateFormatResponse.parse(endDateTempHijri)) + " " + tvEndTime.getText().toString());

            } else {
                bundle.putString(getString(R.string.key_event_endDate), simpleDateFormatSW.format(simpleDateFormatResponse.parse(tvEndDate.getText().toString())) + " " + tvEndTime.getText().toString());

            }
            bundle.putBoolean(getString(R.string.key_event_isallday), cbAllDay.isChecked());
            // Priority, status and completed are left out of the bundle until a spinner selection
            // has set them.
            if (!TextUtils.isEmpty(priority)) {
                bundle.putString(getString(R.string.key_event_priority), priority);
            }
            if (!TextUtils.isEmpty(status)) {
                bundle.putString(getString(R.string.key_event_status), status);
            }
            if (!TextUtils.isEmpty(completed)) {
                // A non-numeric completed value throws here and ends in the catch below, so
                // nothing is sent.
                bundle.putInt(getString(R.string.key_event_complete), Integer.parseInt(completed));
            }
            // Resources and notes are always sent, as empty text when the field is empty.
            if (!Utils.isEmptyField(edtResource)) {
                bundle.putString(getString(R.string.key_event_resources), edtResource.getText().toString());
            } else {
                bundle.putString(getString(R.string.key_event_resources), "");
            }
            if (!Utils.isEmptyField(edtNotes)) {
                bundle.putString(getString(R.string.key_event_notes), edtNotes.getText().toString());
            } else {
                bundle.putString(getString(R.string.key_event_notes), "");
            }
            bundle.putBoolean(getString(R.string.key_event_notificationEnabled), switchNotification.isChecked());
            bundle.putString(getString(R.string.key_event_subject), edtSubject.getText().toString());
            // Builds a comma-separated list of channel codes: message is 0, SMS is 1 and email is
            // 2. With message and email checked the result is 0,2, and with only SMS it is 1.
            StringBuilder stringBuilder = new StringBuilder();
            if (cbMessage.isChecked()) {
                stringBuilder.append("0");
            }
            if (cbSms.isChecked()) {
                if (cbMessage.isChecked())
                    stringBuilder.append(",");
                stringBuilder.append("1");
            }
            if (cbEmail.isChecked()) {
                if (cbSms.isChecked() || cbMessage.isChecked())
                    stringBuilder.append(",");
                stringBuilder.append("2");
            }

            // With notifications on, at least one channel and a non-blank body are required;
            // either gap shows an error dialog and skips the submit.
            if (switchNotification.isChecked()) {
                if (stringBuilder.length() < 1) {
                    Utils.displayDialog(getActivity(), null, getString(R.string.error_no_way_selected));
                } else if (TextUtils.isEmpty(edtBody.getText().toString().trim())) {
                    Utils.displayDialog(getActivity(), null, getString(R.string.error_empty_body));
                } else {
                    bundle.putString(getString(R.string.key_event_notificationEnabledValues), stringBuilder.toString());
                    bundle.putString(getString(R.string.key_event_body), edtBody.getText().toString().trim());
                    submitEventTask(bundle);
                }
            } else {
                // With notifications off, the submit always goes ahead, and the channel list may
                // be empty.
                bundle.putString(getString(R.string.key_event_body), edtBody.getText().toString().trim());
                bundle.putString(getString(R.string.key_event_notificationEnabledValues), stringBuilder.toString());
                submitEventTask(bundle);
            }

        } catch (Exception e) {
            // Any exception in onValidate ends here, such as an unparseable date or a non-numeric
            // completed value. Nothing is submitted and the user is told the format is invalid.
            e.printStackTrace();
            Utils.displayDialog(getActivity(), null, getString(R.string.str_invalid_format));
        }
    }

    /**
     * Uses the same guard as loadEventTask: while a submit is running, another save tap is
     * ignored. A new task takes the bundle built in onValidate.
     */
    public void submitEventTask(Bundle bundle) {
        if (asyncSubmitTaskListForm != null && asyncSubmitTaskListForm.getStatus() == AsyncTask.Status.PENDING) {
            asyncSubmitTaskListForm.execute();
        } else if (asyncSubmitTaskListForm == null || asyncSubmitTaskListForm.getStatus() == AsyncTask.Status.FINISHED) {
            asyncSubmitTaskListForm = new AsyncSubmitTaskListForm(bundle);
            asyncSubmitTaskListForm.execute();
        }
    }


    /**
     * Fetches the form model off the main thread and then fills the whole screen from it on the
     * main thread.
     */
    private class AsyncLoadTaskListFor extends AsyncTask<String, Void, EventContentFormLoadModel> {

        private ProgressDialog progressDialog;
        private WsLoadEventTaskForm wsGetEventTaskList;

        AsyncLoadTaskListFor() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept on the task so onDestroyView can dismiss it if the task is
            // cancelled.
            progressDialog = Utils.displayProgressDialog(getActivity());
        }

        @Override
        protected EventContentFormLoadModel doInBackground(String... params) {
            // Builds the request from the six keys read in onCreate.
            wsGetEventTaskList = new WsLoadEventTaskForm(getActivity(), "");
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.key_sk), sk);
            bundle.putString(getString(R.string.key_obj), obj);
            bundle.putString(getString(R.string.key_cls), cls);
            bundle.putString(getString(R.string.key_event_oc), oc);
            bundle.putString(getString(R.string.key_event_p), p);
            bundle.putString(getString(R.string.key_event_d), d);
            return wsGetEventTaskList.executeWebservice(bundle);
        }

        @Override
        protected void onPostExecute(EventContentFormLoadModel model) {
            super.onPostExecute(model);
            Utils.dismissProgressDialog(progressDialog);
            SimpleDateFormat simpleDateFormatResponse = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss", Locale.getDefault());
            SimpleDateFormat simpleDateFormatSave = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // The model is stored before any view is filled, since the date pickers and onValidate
            // read it through the static field.
            eventContentFormLoadModel = model;
            edtTitle.setText(model.getName());
            edtDescription.setText(model.getDescription());
            edtNotes.setText(model.getNotes());
            // An empty owner is shown as the not-available text.
            edtOwner.setText(model.getOwner().isEmpty() ? getString(R.string.n_a) : model.getOwner());
            edtEvent.setText(model.getEventName());
            edtResource.setText(model.getResources());
            edtSubject.setText(model.getSubject());
            edtBody.setText(model.getBody());
            // Notification types are read by index in the same order as the channel codes in
            // onValidate: 0 message, 1 SMS, 2 email.
            if (model.getNotificationTypes().get(0).getSelected()) {
                cbMessage.setChecked(true);
            }
            if (model.getNotificationTypes().get(1).getSelected()) {
                cbSms.setChecked(true);
            }
            if (model.getNotificationTypes().get(2).getSelected()) {
                cbEmail.setChecked(true);
            }
            // Checking the switch also fires onCheckedChanged; the explicit call also covers the
            // unchecked case, where the switch listener would not fire.
            if (model.isNotificationEnabled()) {
                switchNotification.setChecked(true);
                enableSelection(true);
            } else {
                enableSelection(false);
            }

            // The response dates carry a time part; only the day, month and year are shown. A
            // parse failure is printed and leaves the view text unchanged.
            try {
                tvStartDate.setText(simpleDateFormatSave.format(simpleDateFormatResponse.parse(model.getStartDate())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                tvEndDate.setText(simpleDateFormatSave.format(simpleDateFormatResponse.parse(model.getEndDate())));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                // For Islamic fields the loaded Hijri date d/m/y is converted to Gregorian, with
                // the month made zero-based for the converter, and kept as text for onValidate.
                // Any error in this block is printed, and the temp text stays as it was.
                if (eventContentFormLoadModel.getStartDateCalendarInfoList().getType() != null && eventContentFormLoadModel.getStartDateCalendarInfoList().getType().equals(getString(R.string.islamic))) {
                    if (model.getStartDateCalendarInfoList().getSelectedDate() != null) {

                        int d = Integer.parseInt(model.getStartDateCalendarInfoList().getSelectedDate().split("/")[0]);
                        int m = Integer.parseInt(model.getStartDateCalendarInfoList().getSelectedDate().split("/")[1]);
                        int y = Integer.parseInt(model.getStartDateCalendarInfoList().getSelectedDate().split("/")[2]);
                        int gregorianDate[] = UmmalquraGregorianConverter.toGregorian(y, m - 1, d);
                        startDateTempHijri = gregorianDate[2] + "/" + (gregorianDate[1] + 1) + "/" + gregorianDate[0];
                    }
                }

                if (eventContentFormLoadModel.getEndDateCalendarInfoList().getType() != null && eventContentFormLoadModel.getEndDateCalendarInfoList().getType().equals(getString(R.string.islamic))) {
                    if (model.getEndDateCalendarInfoList().getSelectedDate() != null) {
                        int d = Integer.parseInt(model.getEndDateCalendarInfoList().getSelectedDate().split("/")[0]);
                        int m = Integer.parseInt(model.getEndDateCalendarInfoList().getSelectedDate().split("/")[1]);
                        int y = Integer.parseInt(model.getEndDateCalendarInfoList().getSelectedDate().split("/")[2]);
                        int gregorianDate[] = UmmalquraGregorianConverter.toGregorian(y, m - 1, d);
                        endDateTempHijri = gregorianDate[2] + "/" + (gregorianDate[1] + 1) + "/" + gregorianDate[0];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvStartTime.setText(model.getStartDateCalendarInfoList().getSelectedTime());
            tvEndTime.setText(model.getEndDateCalendarInfoList().getSelectedTime());
            // Kept for the all-day listener so unchecking all-day restores these times.
            tempStartTime = model.getStartDateCalendarInfoList().getSelectedTime();
            tempEndTime = model.getEndDateCalendarInfoList().getSelectedTime();
            // The checked state is set before the listener is attached, so loading an all-day task
            // does not overwrite the loaded times.
            cbAllDay.setChecked(model.getAllDay());
            cbAllDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Checking all-day locks both time views at 00:00; unchecking unlocks them and
                    // shows the last chosen or loaded times.
                    if (isChecked) {
                        tvStartTime.setEnabled(false);
                        tvEndTime.setEnabled(false);
                        tvStartTime.setText("00:00");
                        tvEndTime.setText("00:00");
                    } else {
                        tvStartTime.setEnabled(true);
                        tvEndTime.setEnabled(true);
                        tvStartTime.setText(tempStartTime);
                        tvEndTime.setText(tempEndTime);
                    }
                }
            });

            tvStartTime.setEnabled(!model.getAllDay());
            tvEndTime.setEnabled(!model.getAllDay());
            // Spinners are built last because their first selection writes back into the
            // EditTexts.
            setUpSpinner();
        }
    }

    /**
     * Sets adapters for priority and status when their lists have items, fills the completed
     * options 0 to 100, and then selects the loaded values.
     */
    private void setUpSpinner() {

        if (eventContentFormLoadModel != null && eventContentFormLoadModel.getPriorityList().size() > 0) {
            PrioritySpinnerAdapter prioritySpinnerAdapter = new PrioritySpinnerAdapter(getActivity(), eventContentFormLoadModel.getPriorityList());
            spPriority.setAdapter(prioritySpinnerAdapter);
        }
        if (eventContentFormLoadModel != null && eventContentFormLoadModel.getStatusList().size() > 0) {
            StatusSpinnerAdapter statusSpinnerAdapter = new StatusSpinnerAdapter(getActivity(), eventContentFormLoadModel.getStatusList());
            spStatus.setAdapter(statusSpinnerAdapter);
        }

        int pos = 0;
        int complited = eventContentFormLoadModel.getComplited();
        // Adds the 101 options in order, so option i sits at position i and the loaded percentage
        // is its own position.
        for (int i = 0; i <= 100; i++) {
            OptionsListModel optionsListModel = new OptionsListModel();
            optionsListModel.setText(i + "");
            completedArray.add(optionsListModel);
            if (complited == i) {
                pos = i;
            }
        }
        StatusSpinnerAdapter statusSpinnerAdapter = new StatusSpinnerAdapter(getActivity(), completedArray);
        spCompleted.setAdapter(statusSpinnerAdapter);
        // Position 0 is the spinner's default, so only other values need an explicit selection.
        if (pos != 0) {
            spCompleted.setSelection(pos);
        }
        // Status and priority are matched by option value, not by text; if no option matches, the
        // selection is left alone.
        if (eventContentFormLoadModel.getStatus() != null && !TextUtils.isEmpty(String.valueOf(eventContentFormLoadModel.getStatus()))) {
            selectStatusValue(spStatus, eventContentFormLoadModel.getStatusList(), String.valueOf(eventContentFormLoadModel.getStatus()));
        }
        if (eventContentFormLoadModel.getPriority() != null && !TextUtils.isEmpty(String.valueOf(eventContentFormLoadModel.getPriority()))) {
            selectPriorityValue(spPriority, eventContentFormLoadModel.getPriorityList(), String.valueOf(eventContentFormLoadModel.getPriority()));
        }

    }

    /**
     * Selects the first option whose value equals the given text and stops there.
     */
    private void selectStatusValue(Spinner spinner, List<OptionsListModel> statuseList, String value) {
        for (int i = 0; i < statuseList.size(); i++) {
            if (statuseList.get(i).getValue().equals(value)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Same search as selectStatusValue, over the priority list type.
     */
    private void selectPriorityValue(Spinner spinner, List<PrioritiesList> statuseList, String value) {
        for (int i = 0; i < statuseList.size(); i++) {
            if (statuseList.get(i).getValue().equals(value)) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Sends the bundle built in onValidate and shows the service's message on the main thread.
     */
    private class AsyncSubmitTaskListForm extends AsyncTask<String, Void, EventContentFormLoadModel> {

        private Bundle mBundle;
        private ProgressDialog progressDialog;
        private WsSubmitEventTaskForm wsSubmitEventTaskForm;

        AsyncSubmitTaskListForm(Bundle bundle) {
            mBundle = bundle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = Utils.displayProgressDialog(getActivity());
        }

        @Override
        protected EventContentFormLoadModel doInBackground(String... params) {
            wsSubmitEventTaskForm = new WsSubmitEventTaskForm(getActivity(), "");
            return wsSubmitEventTaskForm.executeWebservice(mBundle);
        }

        @Override
        protected void onPostExecute(EventContentFormLoadModel model) {
            super.onPostExecute(model);
            Utils.dismissProgressDialog(progressDialog);

            // Success shows the message in a toast and leaves the screen; failure keeps the screen
            // open with the message in a dialog. String concatenation turns a null message into
            // text rather than failing.
            if (wsSubmitEventTaskForm.isSuccess()) {
                Toast.makeText(getActivity(), "" + wsSubmitEventTaskForm.getMessage(), Toast.LENGTH_SHORT).show();
                getFragmentManager().popBackStack();
            } else {
                Utils.displayDialog(getActivity(), getString(R.string.app_name), "" + wsSubmitEventTaskForm.getMessage());
            }
        }
    }

    /**
     * Standard date dialog for Gregorian fields, limited to the minimum and maximum dates of the
     * field chosen by isEndDateAndTime.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * Only the first onDateSet call on this instance writes a date, so a second callback
         * cannot overwrite it.
         */
        boolean mFirst = true;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // get value from bundle send from fragment
            String dateAsText = getArguments().getString("dateAsText");
            SimpleDateFormat simpleDateFormatResponse = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date date = null;
            try {
                date = simpleDateFormatResponse.parse(dateAsText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            // The parsed date seeds the dialog, and the calendar gives the year, the zero-based
            // month and the day it expects.
            calendar.setTime(date);
            // Use the passed date as the default date in the picker
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

            // Limits come from dateToMillisecond, which gives 0 for missing text. Any error while
            // applying them is printed, and the dialog is still returned.
            try {
                if (!isEndDateAndTime) {
                    datePickerDialog.getDatePicker().setMaxDate(dateToMillisecond(eventContentFormLoadModel.getStartDateCalendarInfoList().getMaximumDate()));
                    datePickerDialog.getDatePicker().setMinDate(dateToMillisecond(eventContentFormLoadModel.getStartDateCalendarInfoList().getMinimumDate()));
                } else {
                    datePickerDialog.getDatePicker().setMaxDate(dateToMillisecond(eventContentFormLoadModel.getEndDateCalendarInfoList().getMaximumDate()));
                    datePickerDialog.getDatePicker().setMinDate(dateToMillisecond(eventContentFormLoadModel.getEndDateCalendarInfoList().getMinimumDate()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (mFirst) {
                mFirst = false;
                if (isEndDateAndTime) {
                    // The month is shown one-based without padding, so day 5 and month index 2
                    // become 5/3/ followed by the year; onValidate's dd/MM/yyyy parse still reads
                    // it.
                    tvEndDate.setText(day + "/" + (month + 1) + "/" + year);
                } else {
                    tvStartDate.setText(day + "/" + (month + 1) + "/" + year);
                }
            }
        }
    }

    /**
     * Time dialog that opens at the current time rather than the field's time and writes HH:mm
     * into the field chosen by isEndDateAndTime.
     */
    public static class TimePickerFragment extends DialogFragment
            implements TimePickerDialog.OnTimeSetListener {
        /**
         * Created with the fragment, so the dialog starts from the time the fragment was made.
         */
        final Calendar c = Calendar.getInstance();
        int Seconds;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog follows the device's 12- or 24-hour setting, but the result is always
            // formatted on the 24-hour clock.
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            Seconds = c.get(Calendar.SECOND);

            c.set(Calendar.AM_PM, c.get(Calendar.AM_PM));

            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // Only the hour and minute are taken from the dialog; the rest of the calendar is the
            // current date, which the HH:mm format ignores.
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);

            // Gives the hour on the 24-hour clock plus the minute, so 14:05 stays "14:05". The result
            // goes to both the view and the temp field, so unchecking all-day restores it.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
            if (!isEndDateAndTime) {
                tempStartTime = dateFormat.format(mCalendar.getTime());
                tvStartTime.setText(dateFormat.format(mCalendar.getTime()));
            } else {
                tempEndTime = dateFormat.format(mCalendar.getTime());
                tvEndTime.setText(dateFormat.format(mCalendar.getTime()));
            }
        }
    }

    /**
     * A running load or submit is cancelled and its progress dialog dismissed, because the views
     * they would update are gone; with AsyncTask, cancel(true) stops onPostExecute from running.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (asyncLoadTaskListFor != null && asyncLoadTaskListFor.getStatus() == AsyncTask.Status.RUNNING) {
            asyncLoadTaskListFor.cancel(true);
            Utils.dismissProgressDialog(asyncLoadTaskListFor.progressDialog);
        }
        if (asyncSubmitTaskListForm != null && asyncSubmitTaskListForm.getStatus() == AsyncTask.Status.RUNNING) {
            asyncSubmitTaskListForm.cancel(true);
            Utils.dismissProgressDialog(asyncSubmitTaskListForm.progressDialog);
        }
    }
}
