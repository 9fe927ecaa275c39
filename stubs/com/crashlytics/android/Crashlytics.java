package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android:crashlytics, not served): a crash
 * reporting service is not rebuilt; the user id the app hands it is only logged.
 */
public class Crashlytics {
    public static void setUserIdentifier(String identifier) {
        Log.i("Crashlytics", "user " + identifier);
    }
}
