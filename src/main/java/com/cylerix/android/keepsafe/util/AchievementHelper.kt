/*
 * Counts app uses: each addUseTimes call logs, then stores the USE_TIMES preference plus one,
 * starting from zero when it is absent.
 */
package com.cylerix.android.keepsafe.util

import com.pelrivik.android.base.utils.L
import com.pelrivik.android.base.utils.SPHelper

class AchievementHelper {

    companion object {

        fun addUseTimes() {
            L.log("AchievementHelper", "addUseTimes")
            SPHelper.getInstance().putInt("USE_TIMES", SPHelper.getInstance().getInt("USE_TIMES", 0) + 1)
        }

    }
}
