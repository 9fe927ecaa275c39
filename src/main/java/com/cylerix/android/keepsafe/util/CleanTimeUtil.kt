/*
 * Reports the device time zone's standard offset from UTC as a signed string of whole hours.
 */
package com.cylerix.android.keepsafe.util

import java.util.Calendar
import java.util.Locale

class CleanTimeUtil {
    companion object {
        fun getTimeZoneOffset(): String {
            // get the current timezone with location using objects
            val calendar = Calendar.getInstance(Locale.getDefault())
            // This ignores daylight saving and truncates, so UTC+5:30 gives "+5", UTC-3 gives
            // "-3", and UTC gives "0".
            val hourDiff = calendar.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000)
            return if (hourDiff > 0) {
                "+$hourDiff"
            } else {
                "$hourDiff"
            }
        }
    }
}
