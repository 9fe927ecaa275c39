package com.cylerix.android.keepsafe.util;

import androidx.fragment.app.FragmentActivity;

import com.pelrivik.android.base.utils.SPHelper;

public class CleanPermissionHelper {

    public static void checkAutoStartPermission(final FragmentActivity activity, OnUserCheckCallback callback) {
    }

    public interface OnUserCheckCallback {
    }

    /**
     * Reads the flag that markAutoStartGranted persists.
     */
    public static boolean hasAutoStartPermission() {
        return SPHelper.getInstance().getBoolean("has_auto_start_permission", false);
    }

    public static void markAutoStartGranted() {
        SPHelper.getInstance().putBoolean("has_auto_start_permission", true);
    }
}
