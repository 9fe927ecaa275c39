/*
 * Counts the days since first install, with the install day counted as day one.
 */
package com.cylerix.android.keepsafe.util

import com.pelrivik.android.base.utils.SPHelper
import java.util.Calendar
import java.util.Date

class DateUtil {
    companion object {
        fun getInstallDays(): Int {
            // If no install time is stored, it defaults to now, so the result is 1.
            val installTime = SPHelper.getInstance().getLong("first_install_time_key", System.currentTimeMillis())
            val endTime = Calendar.getInstance()
            endTime.time = Date()
            endTime.set(Calendar.HOUR_OF_DAY, 23)
            endTime.set(Calendar.MINUTE, 59)
            endTime.set(Calendar.SECOND, 59)
            // The span runs to 23:59:59 today, so an install earlier today gives 0, which is
            // returned as 1, and an install yesterday gives 1, which is returned as 2.
            val days = (endTime.timeInMillis - installTime) / (1000 * 60 * 60 * 24)
            return days.toInt() + 1
        }
    }
}
