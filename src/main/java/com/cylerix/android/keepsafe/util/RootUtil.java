package com.cylerix.android.keepsafe.util;

import android.os.Build;

import java.io.File;

/**
 * Tells a rooted device: a system built with test keys, or an su binary or Superuser app in
 * one of the places root tools install them.
 */
public class RootUtil {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/system/sbin/su",
            "/su/bin/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"};

    public static boolean isRooted() {
        // Build.TAGS can be null, hence the check. "test-keys" marks a system signed with test
        // keys.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // Each path is only checked for existence and never run. The first path found returns
            // true.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
