package com.cylerix.android.keepsafe.util

import android.content.Context
import android.provider.Settings

class SecurityScanUtils {
    companion object {

        fun getZeroCount(): Int {
            return 0
        }

        /**
         * Counts the enabled accessibility entries whose package is not internal. Entries are
         * counted per service, so one package with two services counts twice.
         */
        fun countUnsafeAccessibilityServices(context: Context): Int {
            val seturl: String? = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            )
            var res = 0
            if (seturl.isNullOrEmpty()) return res
            val opensevicelist = seturl.split(":")
                    .map { cpn -> cpn.split("/").first() }
            if (opensevicelist.isNotEmpty())
                opensevicelist.forEach {
                    if (!CheckOutAppsUtils.isInternalPackage(it))
                        res++
                }
            return res
        }
    }
}
