/*
 * Helpers for a rating prompt. They read the device brand and a build channel from manifest
 * meta-data, and openAppStore combines the two to pick a vendor market or else Google Play. When
 * Google Play is used, it falls back from the store app to a web page. isAppInstalled decides
 * between the market link and the web link. isRapidClick keeps one static timestamp shared by
 * every caller in the process, so all callers share a single 500 ms window.
 */
package com.syvitia.libs.grade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

class GradeUtil {
    /**
     * Window in milliseconds used by isRapidClick.
     */
    private static final long TIME_PER_CLICK = 500;

    public static String getBrand() {
        // Build.BRAND with all whitespace removed, e.g. " Ab Cd " becomes "AbCd"; a null brand
        // gives an empty string, so the brand checks below never see null.
        String text = Build.BRAND;
        if (text != null) {
            return text.trim().replaceAll("\\s*", "");
        }
        return "";
    }
    public static String getChannel(Context context) {
        // Returned unchanged when the meta-data entry is absent or empty, or when the package
        // lookup fails.
        String value = "ggps";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data; the default channel is kept.
            Object channel = applicationInfo.metaData == null ? null : applicationInfo.metaData.get("CHANNEL_KEY");
            // Both the object and its string form must be non-empty, so a value whose toString is
            // empty also keeps the default.
            if (!ObjectUtils.isEmpty(channel) && !TextUtils.isEmpty(channel.toString())) {
                value = channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
    // Uses the vendor market when brand and channel match, otherwise Google Play
    public static void openAppStore(Context context, String packageName) {
        try {
            // An empty or null package name opens nothing.
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            // Each vendor branch needs both the device brand and the build channel to match; a
            // device of that brand built for another channel falls through to the Google Play
            // path. getChannel reads the manifest again for each check.
            if (isHuawei() && "huawei".equals(getChannel(context))) {
                AppMarketUtils.openAppMarket(context);
                return;
            }
            if (isOppo() && "oppo".equals(getChannel(context))) {
                AppMarketUtils.openAppMarket(context);
                return;
            }
            if (isXiaomi() && "xiaomi".equals(getChannel(context))) {
                AppMarketUtils.openAppMarket(context);
                return;
            }
            if (isSamsung() && "samsung".equals(getChannel(context))) {
                AppMarketUtils.openAppMarket(context);
                return;
            }
            if (isAppInstalled(context, "com.android.vending")) {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // On any failure above, the web listing is tried first in the browser activity named
            // here, then with no target; an exception from that last attempt is not caught and
            // reaches the caller.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                context.startActivity(intent);
            } catch (Exception ex) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Time of the last accepted call; it starts at 0, so the first call is accepted.
     */
    private static long lastClickTime;

    // Returns true when called again within TIME_PER_CLICK ms of the last accepted call
    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long diff = time - lastClickTime;
        // Example: after a call accepted at 1000 ms, a call at 1300 gives diff 300 and is rejected
        // without moving lastClickTime; a call at 1600 gives 600 and is accepted. A zero or
        // negative diff, as after a clock change, is also accepted.
        if (diff > 0 && diff < TIME_PER_CLICK) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isAppInstalled(Context context, String filter) {
        // Uses the application context's PackageManager and scans the full list of installed
        // packages.
        final PackageManager packageManager = context.getApplicationContext().getPackageManager();
        if(packageManager==null){
            return false;
        }
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            PackageInfo pi = packageInfoList.get(i);
            // Package names are lower-cased before comparing, so filter matches only when it is
            // given in lower case.
            if (filter.equals(pi.packageName.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each brand check lower-cases the brand and tests for a substring, so any brand containing
     * the word matches.
     */
    public static boolean isXiaomi() {
        return getBrand().trim().toLowerCase().contains("xiaomi");
    }
    public static boolean isHuawei() {
        // This check matches either of two brand substrings.
        return getBrand().trim().toLowerCase().contains("huawei")|| getBrand().trim().toLowerCase().contains("honor");
    }
    public static boolean isOppo() {
        return getBrand().trim().toLowerCase().contains("oppo");
    }
    public static boolean isSamsung() {
        return getBrand().trim().toLowerCase().contains("samsung");
    }

}
