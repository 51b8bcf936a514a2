package com.evmenix.fileworx.net.alhazmy13.hijridatepicker;

/**
 * Holder of the calendar modes of the Hijri date picker; only the mode enum is used.
 */
public class HijriCalendarDialog {

    /**
     * The calendar the picker shows: Hijri, or Gregorian (whose pick is still reported as a Hijri
     * date).
     */
    public enum Mode {
        Hijri,
        Gregorian
    }
}
