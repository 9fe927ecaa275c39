/*
 * Tells whether a package name starts with one of four fixed prefixes, so com.cylerix.androidx
 * matches too, because the test is a plain prefix test.
 */
package com.cylerix.android.keepsafe.util

object CheckOutAppsUtils {

    fun isInternalPackage(packageName: String): Boolean {
        if (packageName.startsWith("com.cylerix.android")) return true
        if (packageName.startsWith("com.pelrivik.android")) return true
        if (packageName.startsWith("com.syvitia.android")) return true
        if (packageName.startsWith("com.vpnova.android")) return true
        return false
    }
}
