/*
 * Reads facts about the running app from PackageManager and ActivityManager: the build channel
 * from manifest meta-data, the version name and code, the own package name, whether an intent or
 * package has a matching activity, and whether the app's main process is in the foreground. Most
 * version and package lookups catch failures and return a fixed default instead.
 */
package com.pelrivik.android.base.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.pelrivik.android.base.BaseApp;

import java.util.List;

public class ApkUtil {
    public static String getChannelName() {
        // Fallback channel when the manifest meta-data has no non-empty CHANNEL_KEY entry or the
        // package lookup fails.
        String channelName = "ggps";
        try {
            PackageManager packageManager = BaseApp.getInstance().getApplication().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(BaseApp.getInstance().getApplication().getPackageName(), PackageManager.GET_META_DATA);
            // Read as an Object because a meta-data value can be stored as a non-string type, and
            // toString turns it into text.
            Object name = applicationInfo.metaData.get("CHANNEL_KEY");
            if (!ObjectUtils.isEmpty(name) && !TextUtils.isEmpty(name.toString())) {
                channelName = name.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        L.log("当前渠道号：" + channelName);
        return channelName;
    }

    public static String getVersionName(Context context) {
        // Stays empty when the package info cannot be read.
        String version = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);
                version = pi.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            version = "";
        }
        return version;
    }

    /**
     * 检测指定的Intent是否可以被系统处理.
     *
     * @param intent
     * @return true if it can be handled successfully
     */
    @SuppressLint("WrongConstant")
    public static boolean isIntentResolvable(Context context, Intent intent) {
        final PackageManager pm = context.getPackageManager();
        // True when at least one activity matches the intent; an empty list means no installed app
        // could open it.
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        return activities.size() > 0;
    }

    public static boolean hasLaunchableActivity(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();

        // The intent carries only the target package, so the result is true when the query returns
        // any activity in that package.
        Intent intent = new Intent().setPackage(pkg);
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        return null != list && list.size() >= 1;
    }


    public static int getVersionCode(Context context) {
        // Stays 0 when the package info cannot be read.
        int version = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);
                version = pi.versionCode;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            version = 0;
        }
        return version;
    }

    /**
     * 判断一个应用程序是否在前台运行
     */
    public static boolean isAppInForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo ai : list) {
                if (ai == null) {
                    continue;
                }

                // Only a process whose name equals the package name exactly counts, so a secondary
                // process named with the package plus a suffix such as ":remote" is ignored even
                // when it is in the foreground.
                if (ai.processName.equals(context.getPackageName())
                        && ai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getPackageName(Context context) {
        // Returns null when PackageManager cannot find the app's own package.
        String pkName = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            pkName = info.packageName;
        } catch (PackageManager.NameNotFoundException e1) {
            return null;
        }
        return pkName;
    }
}
