package com.evmenix.fileworx.net.alhazmy13.hijridatepicker;

/**
 * Holder of the date-set callback of the Hijri date picker; only the listener is used.
 */
public class HijriCalendarView {

    /**
     * Receives the picked date as a Hijri (Umm al-Qura) date.
     */
    public interface OnDateSetListener {
        /**
         * @param year  Hijri year
         * @param month zero-based Hijri month (0 = Muharram)
         * @param day   day of the month, from 1
         */
        void onDateSet(int year, int month, int day);
    }
}
