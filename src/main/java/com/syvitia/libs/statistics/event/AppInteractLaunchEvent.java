package com.syvitia.libs.statistics.event;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.android.ad.statistics.ADBaseEvent;
import com.syvitia.libs.base.common.SharedPref;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The user came into the app through its floating view; counted at most once a day.
 */
public class AppInteractLaunchEvent extends ADBaseEvent {

    /**
     * A new event, or null when one was already delivered today.
     */
    public static AppInteractLaunchEvent createIfDue(Context context) {
        // The date is written only in success. After a failed delivery, the next call today builds
        // another event.
        if (today().equals(SharedPref.getString(context, ADSharedPrefConfig.KEY_COLLECT_EVENT_DATE))) {
            return null;
        }
        return new AppInteractLaunchEvent();
    }

    private static String today() {
        // Uses the default time zone, so the day turns at local midnight; Locale.US keeps the
        // digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    @Override
    protected JsonArray getBody(Context context) {
        return record("appInteractLaunch", new JsonObject());
    }

    @Override
    protected void success(Context context) {
        SharedPref.putString(context, ADSharedPrefConfig.KEY_COLLECT_EVENT_DATE, today());
    }
}
