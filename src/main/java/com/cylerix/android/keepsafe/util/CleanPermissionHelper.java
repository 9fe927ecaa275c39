package com.cylerix.android.keepsafe.util;

import androidx.fragment.app.FragmentActivity;

import com.pelrivik.android.base.utils.SPHelper;

public class CleanPermissionHelper {

    private static boolean granted = false;
    public static void checkAutoStartPermission(final FragmentActivity activity, OnUserCheckCallback callback) {
    }

    public interface OnUserCheckCallback {
    }

    /**
     * Reads the persisted flag, not the static granted field that markAutoStartGranted sets, so
     * marking does not change this result.
     */
    public static boolean hasAutoStartPermission() {
        return SPHelper.getInstance().getBoolean("has_auto_start_permission", false);
    }

    public static void markAutoStartGranted() {
        CleanPermissionHelper.granted = true;
    }
}
