/*
 * Counts enabled accessibility services whose package CheckOutAppsUtils does not treat as
 * internal, reading the colon-separated secure setting and keeping the package part of each entry.
 */
package com.cylerix.android.keepsafe.util

import android.content.Context
import android.provider.Settings

class SecurityScanUtils {
    companion object {

        fun getZeroCount(): Int {
            return 0
        }

        fun countUnsafeAccessibilityServices(context: Context): Int {
            val enabledServices: String? = Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            )
            var res = 0
            if (enabledServices.isNullOrEmpty()) return res
            val enabledPackages = enabledServices.split(":")
                    .map { service -> service.split("/").first() }
            if (enabledPackages.isNotEmpty())
                enabledPackages.forEach {
                    // Counts entries rather than distinct packages, so two services from the same
                    // external package add 2.
                    if (!CheckOutAppsUtils.isInternalPackage(it))
                        res++
                }
            return res
        }
    }
}
