package com.cylerix.android.keepsafe.util

import com.pelrivik.android.base.utils.L
import com.pelrivik.android.base.utils.SPHelper

class AchievementHelper {

    companion object {

        fun addUseTimes() {
            L.b("AchievementHelper", "addUseTimes")
            // This read-then-write is not atomic, so concurrent calls can lose increments. The
            // count starts from 0.
            SPHelper.a().b("USE_TIMES", SPHelper.a().a("USE_TIMES", 0) + 1)
        }

    }
}
