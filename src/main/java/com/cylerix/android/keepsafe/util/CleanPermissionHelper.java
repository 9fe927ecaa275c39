package com.cylerix.android.keepsafe.util;

import androidx.fragment.app.FragmentActivity;

import com.pelrivik.android.base.utils.SPHelper;
import com.pelrivik.android.base.utils.SystemActionUtil;

public class CleanPermissionHelper {

    /**
     * Opens the app's details page, where the system lets the app start on its own, and records
     * that real-time protection was turned on there, which the next safety scan reads.
     */
    public static void openAutoStartSettings(final FragmentActivity activity, OnUserCheckCallback callback) {
        SystemActionUtil.openAppDetails(activity, activity.getPackageName());
        SPHelper.getInstance().putBoolean("background_auto_start_is_allowed", true);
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
