package com.qw.soul.permission.debug;

import android.util.Log;

/**
 * Stand-in for SoulPermission's PermissionDebug (not served): its log.
 */
public class PermissionDebug {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
