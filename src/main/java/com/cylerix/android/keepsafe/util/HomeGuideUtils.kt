/*
 * Records the last task type in preferences; while taskList is empty, last_task is reset to 0 and
 * the type goes to last_best_status_from instead.
 */
package com.cylerix.android.keepsafe.util

import com.pelrivik.android.base.utils.SPHelper
import java.util.ArrayList

class HomeGuideUtils {

    companion object {

        private val taskList = ArrayList<Int>()

        fun saveLastTask(type: Int) {
            SPHelper.getInstance().putInt("last_task", type)
            if (taskList.isEmpty()) {
                SPHelper.getInstance().putInt("last_task", 0)
                SPHelper.getInstance().putInt("last_best_status_from", type)
            }
        }
    }
}
