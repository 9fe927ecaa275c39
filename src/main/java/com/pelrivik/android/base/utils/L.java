package com.pelrivik.android.base.utils;

import android.util.Log;

/**
 * The app's log; only errors are written while logging is off.
 */
public class L {
    private static final String TAG = "L";
    /**
     * On by default, so debug lines are written until setLogEnabled(false) is called.
     */
    private static boolean logEnabled = true;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (logEnabled) {
            // String.valueOf turns null into "null", because Log throws on a null message.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
