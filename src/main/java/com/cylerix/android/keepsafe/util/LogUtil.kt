/*
 * Forwards info-level messages to Android's Log under the given tag.
 */
package com.cylerix.android.keepsafe.util

import android.util.Log

class LogUtil {

    companion object {
        fun logInfo(tag: String, msg: String) {
            Log.i(tag, msg)
        }
    }
}
