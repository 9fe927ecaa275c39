package com.qw.soul.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for SoulPermission's PermissionTools (not served): the members the request fragments
 * call.
 */
public class PermissionTools {

    public static boolean isActivityAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The intent of the system's details screen of this app, or null without a context.
     */
    public static Intent getAppManageIntent(Context context) {
        if (context == null) {
            return null;
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }
}
