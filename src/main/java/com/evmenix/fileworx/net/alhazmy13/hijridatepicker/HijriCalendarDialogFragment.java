package com.evmenix.fileworx.net.alhazmy13.hijridatepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

/**
 * Date picker dialog for Umm al-Qura (Hijri) dates: day, month and year wheels limited to a
 * range of Hijri years, with OK and Cancel. OK reports the picked day to the
 * OnDateSetListener as a Hijri year, zero-based month and day. In Mode.Gregorian the wheels show
 * the Gregorian calendar and the pick is converted to Hijri before it is reported.
 * Configure it with the setters before show().
 */
public class HijriCalendarDialogFragment extends DialogFragment {

    private int minHijriYear = 1390;
    private int maxHijriYear = 1498;
    private HijriCalendarDialog.Mode mode = HijriCalendarDialog.Mode.Hijri;
    /**
     * The date the wheels open on, as a Hijri day, zero-based month and year; today when unset.
     */
    private int defaultDay;
    private int defaultMonth;
    private int defaultYear;
    private boolean hasDefaultDate = false;
    private boolean enableScrolling = true;
    private String title;
    private HijriCalendarView.OnDateSetListener onDateSetListener;

    private NumberPicker dayPicker;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;

    public HijriCalendarDialogFragment() {
    }

    /**
     * Limits the year wheel to the Hijri years min to max, both included.
     */
    public void setMinMaxHijriYear(int min, int max) {
        this.minHijriYear = min;
        this.maxHijriYear = max;
    }

    public void setMode(HijriCalendarDialog.Mode mode) {
        this.mode = mode;
    }

    /**
     * @param day   day of the Hijri month
     * @param month zero-based Hijri month
     * @param year  Hijri year
     */
    public void setDefaultHijriDate(int day, int month, int year) {
        this.defaultDay = day;
        this.defaultMonth = month;
        this.defaultYear = year;
        this.hasDefaultDate = true;
    }

    /**
     * Whether the wheels wrap around from their last value to their first.
     */
    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    /**
     * The dialog title; no title is shown when it is not set.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnDateSetListener(HijriCalendarView.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setView(createPickers());
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportDate();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    private boolean isHijri() {
        return mode != HijriCalendarDialog.Mode.Gregorian;
    }

    private View createPickers() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        dayPicker = createPicker(layout);
        monthPicker = createPicker(layout);
        yearPicker = createPicker(layout);

        // The Hijri date to open on, clamped to the allowed years
        UmmalquraCalendar start = new UmmalquraCalendar();
        if (hasDefaultDate) {
            start = new UmmalquraCalendar(defaultYear, defaultMonth, 1);
            start.set(Calendar.DAY_OF_MONTH, Math.max(1, Math.min(defaultDay,
                    UmmalquraCalendar.lengthOfMonth(defaultYear, defaultMonth))));
        }
        if (start.get(Calendar.YEAR) < minHijriYear) {
            start = new UmmalquraCalendar(minHijriYear, 0, 1);
        } else if (start.get(Calendar.YEAR) > maxHijriYear) {
            start = new UmmalquraCalendar(maxHijriYear, 11, UmmalquraCalendar.lengthOfMonth(maxHijriYear, 11));
        }

        int year;
        int month;
        int day;
        if (isHijri()) {
            yearPicker.setMinValue(minHijriYear);
            yearPicker.setMaxValue(maxHijriYear);
            year = start.get(Calendar.YEAR);
            month = start.get(Calendar.MONTH);
            day = start.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar first = new GregorianCalendar();
            first.setTime(new UmmalquraCalendar(minHijriYear, 0, 1).getTime());
            Calendar last = new GregorianCalendar();
            last.setTime(new UmmalquraCalendar(maxHijriYear, 11,
                    UmmalquraCalendar.lengthOfMonth(maxHijriYear, 11)).getTime());
            yearPicker.setMinValue(first.get(Calendar.YEAR));
            yearPicker.setMaxValue(last.get(Calendar.YEAR));
            Calendar gregorian = new GregorianCalendar();
            gregorian.setTime(start.getTime());
            year = gregorian.get(Calendar.YEAR);
            month = gregorian.get(Calendar.MONTH);
            day = gregorian.get(Calendar.DAY_OF_MONTH);
        }

        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(getMonthNames());

        yearPicker.setValue(year);
        monthPicker.setValue(month);
        updateDayRange();
        dayPicker.setValue(day);
        setWrap();

        NumberPicker.OnValueChangeListener rangeUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
                setWrap();
            }
        };
        monthPicker.setOnValueChangedListener(rangeUpdater);
        yearPicker.setOnValueChangedListener(rangeUpdater);
        return layout;
    }

    private NumberPicker createPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(getActivity());
        // The wheels are changed by scrolling or tapping only, not by typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        parent.addView(picker, params);
        return picker;
    }

    /**
     * Month names in the app's language: Arabic when it is Arabic, English otherwise.
     */
    private String[] getMonthNames() {
        Locale appLocale = getResources().getConfiguration().locale;
        Locale locale = appLocale != null && "ar".equals(appLocale.getLanguage())
                ? appLocale : Locale.ENGLISH;
        String[] names = new String[12];
        if (isHijri()) {
            Map<String, Integer> displayNames = new UmmalquraCalendar()
                    .getDisplayNames(Calendar.MONTH, Calendar.LONG, locale);
            for (Map.Entry<String, Integer> entry : displayNames.entrySet()) {
                names[entry.getValue()] = entry.getKey();
            }
        } else {
            System.arraycopy(DateFormatSymbols.getInstance(locale).getMonths(), 0, names, 0, 12);
        }
        return names;
    }

    /**
     * Sets the day wheel to the length of the chosen month; a day past the end is moved back to
     * the last day.
     */
    private void updateDayRange() {
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int length;
        if (isHijri()) {
            length = UmmalquraCalendar.lengthOfMonth(year, month);
        } else {
            length = new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(length);
    }

    /**
     * Changing a range resets the wrap flag of a wheel, so it is applied again afterwards.
     */
    private void setWrap() {
        dayPicker.setWrapSelectorWheel(enableScrolling);
        monthPicker.setWrapSelectorWheel(enableScrolling);
        yearPicker.setWrapSelectorWheel(enableScrolling);
    }

    private void reportDate() {
        if (onDateSetListener == null) {
            return;
        }
        int year = yearPicker.getValue();
        int month = monthPicker.getValue();
        int day = dayPicker.getValue();
        if (isHijri()) {
            onDateSetListener.onDateSet(year, month, day);
        } else {
            UmmalquraCalendar hijri = new UmmalquraCalendar();
            hijri.setTime(new GregorianCalendar(year, month, day).getTime());
            onDateSetListener.onDateSet(hijri.get(Calendar.YEAR), hijri.get(Calendar.MONTH),
                    hijri.get(Calendar.DAY_OF_MONTH));
        }
    }
}
