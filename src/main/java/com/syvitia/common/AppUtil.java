package com.syvitia.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {
    /**
     * The installed version name of this app, or "" when the package manager cannot tell it.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none; callers always get a string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
