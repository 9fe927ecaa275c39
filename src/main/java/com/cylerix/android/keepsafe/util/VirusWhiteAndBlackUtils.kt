/*
 * Keeps a fixed allowlist of package names and a separate list of test package names, exposed
 * through a companion object so callers need no instance. Lookups are exact string matches, except
 * that the trusted check also accepts any name under one fixed prefix.
 */
package com.cylerix.android.keepsafe.util

class VirusWhiteAndBlackUtils {
    companion object {
        /**
         * The getter returns this list itself, not a copy, so anything a caller adds to it changes
         * later isTrustedPackage results.
         */
        private val trustedPackages =
                arrayListOf(
                        "com.whatsapp",
                        "com.facebook.orca",
                        "com.zhiliaoapp.musically",
                        "com.facebook.lite",
                        "com.instagram.android",
                        "com.facebook.katana",
                        "com.google.android.youtube",
                        "us.zoom.videomeetings",
                        "com.lenovo.anyshare.gps",
                        "com.android.chrome",
                        "com.twitter.android",
                        "com.netflix.mediaclient",
                        "nic.goi.aarogyasetu",
                        "com.snapchat.android",
                        "com.facebook.mlite",
                        "com.whatsapp.w4b",
                        "com.mxtech.videoplayer.ad",
                        "com.spotify.music",
                        "org.telegram.messenger",
                        "com.android.vending",
                        "com.google.android.gsf.login"
                )

        private val testPackages =
                arrayListOf(
                        "com.android.linx.test"
                )
        fun getTrustedPackages():  ArrayList<String>{
            return  trustedPackages}

        fun getTestPackages():  ArrayList<String>{
            return  testPackages}

        /**
         * True on an exact match or when the name starts with "com.google.android." including the
         * trailing dot, so "com.google.android.x" passes through the prefix while
         * "com.google.android" alone does not.
         */
        fun isTrustedPackage(pkgName: String) =
            getTrustedPackages().contains(pkgName) || pkgName.startsWith("com.google.android.")

        /**
         * Exact, case-sensitive match only; unlike the trusted check, no prefix rule applies.
         */
        fun isTestPackage(pkgName: String) = getTestPackages().contains(pkgName)
    }
}
