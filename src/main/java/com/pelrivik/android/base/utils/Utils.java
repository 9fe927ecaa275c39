package com.pelrivik.android.base.utils;

import android.app.Application;
import android.content.Context;

import com.pelrivik.android.base.BaseApp;

public class Utils {
    public static Application getApp() {
        return BaseApp.getInstance().getApplication();
    }

    public static String getAppName(Context context) {
        // With no label set, loadLabel falls back to the package name.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
