package com.evmenix.fileworx.common;

import android.util.Log;

/**
 * Log helpers with short names. A null message is logged as the text "null" instead of making the
 * platform logger throw.
 */
public class WriteLog {

    private WriteLog() {
    }

    /**
     * Logs msg at error level under tag.
     */
    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs msg at info level under tag.
     */
    public static void I(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
