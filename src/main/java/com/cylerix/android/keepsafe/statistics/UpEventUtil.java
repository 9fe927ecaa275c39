/*
 * Static hooks for reporting analytics: a named event, an event with a context, or a duration
 * measured from a start time.
 */
package com.cylerix.android.keepsafe.statistics;

import android.content.Context;

public class UpEventUtil {
    public static void reportEventWithContext(String key, Context context) {
    }

    public static void reportEvent(String eventName) {
    }

    public static void reportDuration(long start) {
    }
}
