package com.evmenix.fileworx.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.evmenix.fileworx.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog for picking a Gregorian date range: a from date and a to date, both opening on today.
 * OK reports the range as "dd/MM/yyyy HH:mm" strings, the from date at 00:00 and the to date at
 * 23:59, which is the bounds format of the file and task searches.
 */
public class InBetweenCalendarDialog extends Dialog implements View.OnClickListener {

    private final OnCalenderClickListener listener;
    private DatePicker dpFrom;
    private DatePicker dpTo;

    public InBetweenCalendarDialog(Activity activity, OnCalenderClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.ui_calendar_range_title);
        setContentView(R.layout.ui_dialog_in_between_calendar);
        dpFrom = (DatePicker) findViewById(R.id.ui_dialog_in_between_calendar_dp_from);
        dpTo = (DatePicker) findViewById(R.id.ui_dialog_in_between_calendar_dp_to);
        findViewById(R.id.ui_dialog_in_between_calendar_btn_ok).setOnClickListener(this);
        findViewById(R.id.ui_dialog_in_between_calendar_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_dialog_in_between_calendar_btn_ok) {
            Calendar from = Calendar.getInstance();
            from.set(dpFrom.getYear(), dpFrom.getMonth(), dpFrom.getDayOfMonth(), 0, 0, 0);
            Calendar to = Calendar.getInstance();
            to.set(dpTo.getYear(), dpTo.getMonth(), dpTo.getDayOfMonth(), 23, 59, 0);
            // A range picked backwards is reported the right way round.
            if (from.after(to)) {
                Calendar start = Calendar.getInstance();
                start.set(dpTo.getYear(), dpTo.getMonth(), dpTo.getDayOfMonth(), 0, 0, 0);
                to.set(dpFrom.getYear(), dpFrom.getMonth(), dpFrom.getDayOfMonth(), 23, 59, 0);
                from = start;
            }
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
            dismiss();
            if (listener != null) {
                listener.onDateClick(format.format(from.getTime()), format.format(to.getTime()));
            }
        } else {
            dismiss();
        }
    }

    /**
     * Receives the picked range.
     */
    public interface OnCalenderClickListener {
        /**
         * @param fromDate start of the range, "dd/MM/yyyy 00:00"
         * @param toDate   end of the range, "dd/MM/yyyy 23:59"
         */
        void onDateClick(String fromDate, String toDate);
    }
}
