package com.pelrivik.android.base.utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RationaleListener;

public class PermissionsHelper {
    /**
     * Every request uses this one code, so the callback cannot tell requests apart by code.
     */
    private static final int REQUEST_CODE = 100;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty list of permissions gives true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions through AndPermission; the answer goes to the activity when it is a
     * PermissionListener, and a rationale to the given listener.
     */
    public static void requestPermissions(Activity activity, RationaleListener listener, String... permissions) {
        AndPermission.with(activity)
                .requestCode(REQUEST_CODE)
                .permission(permissions)
                .rationale(listener)
                .callback(activity)
                .start();
    }

    public static void openDeveloperSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This throws ActivityNotFoundException where no activity handles the developer settings
        // intent.
        context.startActivity(intent);
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow reports the mode without throwing. MODE_DEFAULT counts as not granted
        // here.
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * True when the system has a screen for granting usage access.
     */
    public static boolean supportsUsageStats(Context context) {
        // resolveActivity is null when no activity handles the intent.
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Since Android 10 an app in the background may start an activity only with the overlay
     * permission.
     */
    public static boolean canStartActivityFromBackground(Context context) {
        // Settings.canDrawOverlays exists only from API 23, so this must not run on older systems.
        return Settings.canDrawOverlays(context);
    }
}
