package com.evmenix.fileworx.net.alhazmy13.hijridatepicker.convertor;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Converts Umm al-Qura (Hijri) dates to Gregorian dates.
 */
public class UmmalquraGregorianConverter {

    private UmmalquraGregorianConverter() {
    }

    /**
     * @param hYear   Hijri year
     * @param hMonth0 zero-based Hijri month
     * @param hDay    day of the Hijri month
     * @return {year, zero-based month, day} of the same day in the Gregorian calendar
     */
    public static int[] toGregorian(int hYear, int hMonth0, int hDay) {
        UmmalquraCalendar hijri = new UmmalquraCalendar(hYear, hMonth0, hDay);
        Calendar gregorian = new GregorianCalendar();
        gregorian.setTime(hijri.getTime());
        return new int[]{gregorian.get(Calendar.YEAR), gregorian.get(Calendar.MONTH),
                gregorian.get(Calendar.DAY_OF_MONTH)};
    }
}
