package com.syvitia.android.ad.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.libs.base.common.SharedPref;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad SDK's stored values, under the keys of ADSharedPrefConfig, over SharedPref.
 */
public class SharedprefApi {

    public static String getAdConfig(Context context) {
        return SharedPref.getString(context, ADSharedPrefConfig.ADCONFIG);
    }

    public static void setAdConfig(Context context, String json) {
        SharedPref.putString(context, ADSharedPrefConfig.ADCONFIG, json);
    }

    public static void removeAdConfig(Context context) {
        SharedPref.remove(context, ADSharedPrefConfig.ADCONFIG);
    }

    public static String getAdDomain(Context context) {
        return SharedPref.getString(context, ADSharedPrefConfig.ADDOMAIN);
    }

    public static void setAdDomain(Context context, String domain) {
        SharedPref.putString(context, ADSharedPrefConfig.ADDOMAIN, domain);
    }

    public static String getAdSplashList(Context context) {
        return SharedPref.getString(context, ADSharedPrefConfig.ADSPLASHLIST);
    }

    public static void setAdSplashList(Context context, String json) {
        SharedPref.putString(context, ADSharedPrefConfig.ADSPLASHLIST, json);
    }

    public static long getAdSplashReqtime(Context context) {
        // 0 when no splash request time has been stored.
        return SharedPref.getLong(context, ADSharedPrefConfig.ADSPLASHREQTIME, 0L);
    }

    public static void setAdSplashReqtime(Context context, long time) {
        // Overwrites the previous time; only the latest is kept.
        SharedPref.putLong(context, ADSharedPrefConfig.ADSPLASHREQTIME, time);
    }

    /**
     * Each backup list is kept under its own key, e.g. the ad type "2".
     */
    public static String getBackupListConfig(Context context, String key) {
        // The key is ADCONFIGBUCKUP with the given key appended, e.g. ADCONFIGBUCKUP + "2", so
        // each type has its own entry.
        return SharedPref.getString(context, ADSharedPrefConfig.ADCONFIGBUCKUP + key);
    }

    public static void setBackupListConfig(Context context, String json, String key) {
        // Argument order differs from the getter: the JSON comes before the key.
        SharedPref.putString(context, ADSharedPrefConfig.ADCONFIGBUCKUP + key, json);
    }

    public static int getIs_report(Context context) {
        // Reporting stays off until a value is stored.
        return SharedPref.getInt(context, ADSharedPrefConfig.IS_REPORT, ADSharedPrefConfig.IS_REPORT_OFF);
    }

    public static void setIs_report(Context context, int isReport) {
        SharedPref.putInt(context, ADSharedPrefConfig.IS_REPORT, isReport);
    }

    public static long getLastConfigTime(Context context) {
        // 0 when the config has never been fetched.
        return SharedPref.getLong(context, ADSharedPrefConfig.ADCONFIGTIME, 0L);
    }

    public static void setLastConfigTime(Context context, long time) {
        SharedPref.putLong(context, ADSharedPrefConfig.ADCONFIGTIME, time);
    }

    /**
     * The delays (ms) after which a shown ad is reported again; empty when none are stored.
     */
    public static List<Integer> getReportShowadRule(Context context) {
        // Gson returns null for a missing value; that becomes an empty list so callers can loop
        // without a check.
        List<Integer> rule = new Gson().fromJson(SharedPref.getString(context, ADSharedPrefConfig.REPORT_SHOWAD_RULE),
                new TypeToken<List<Integer>>() {
                }.getType());
        return rule == null ? new ArrayList<>() : rule;
    }

    public static void setReportShowadRule(Context context, ArrayList<Integer> rule) {
        // Stored as a JSON array, e.g. [3000,10000], which the getter reads back.
        SharedPref.putString(context, ADSharedPrefConfig.REPORT_SHOWAD_RULE, new Gson().toJson(rule));
    }

    public static void setLastReportInstallTime(Context context, long time) {
        SharedPref.putLong(context, ADSharedPrefConfig.REPORTINSTALLTIME, time);
    }
}
