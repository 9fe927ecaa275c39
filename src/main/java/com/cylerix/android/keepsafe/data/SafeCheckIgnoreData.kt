/*
 * Builds the list of security checks the user has chosen to ignore, one Security record per check,
 * from ignore timestamps kept in SPHelper preferences. A check counts as ignored when its stored
 * time is nonzero. Root, ADB and, on Xiaomi or Vivo devices, a blocked background-popup permission
 * are listed only while that condition still holds on the device. countIgnored returns the size of
 * that same list.
 */
package com.cylerix.android.keepsafe.data

import android.content.Context
import android.provider.Settings

import com.cylerix.android.keepsafe.constants.Constants
import com.cylerix.android.keepsafe.util.isBackgroundPopAllowed
import com.cylerix.android.keepsafe.util.RootUtil
import com.pelrivik.android.base.utils.DeviceUtils
import com.pelrivik.android.base.utils.SPHelper
import com.pelrivik.android.base.model.AppInfo

class SafeCheckIgnoreData {
    companion object {

        private var version = 1

        fun countIgnored(context: Context): Int {
            return getIgnoreList(context).size
        }

        /**
         * Each branch runs once, so every type appears at most once, in the order time, virus,
         * root, adb, background, accessibility; for example an ignored root check on a rooted
         * device adds Security(0, 2).
         */
        fun getIgnoreList(context: Context, pulsePopup: Int = 0): MutableList<Security> {
            val list = mutableListOf<Security>()
            // A stored time of 0, the default for a missing key, means not ignored; any other
            // value, even a negative one, marks the check as ignored.
            if (SPHelper.getInstance().getLong("time_ignore_time", 0L) != 0L) {
                list.add(Security(-1, 1))
            }

            if (SPHelper.getInstance().getLong("VIRUS_ignore_time", 0L) != 0L) {
                list.add(Security(10001, 5, Constants.virusAppList))
            }

            //root
            if (RootUtil.isRooted()) {
                // The root entry counts only while the device is still rooted, so un-rooting drops
                // it from the list even though the time stays stored.
                if (SPHelper.getInstance().getLong("root_ignore_time", 0L) != 0L) {
                    list.add(Security(0, 2))
                }
            }

            //adb
            if (DeviceUtils.isAdbEnabled()) {
                if (SPHelper.getInstance().getLong("adb_ignore_time", 0L) != 0L) {
                    list.add(Security(1, 3))
                }
            }

            // 后台弹窗
            if (DeviceUtils.isXiaomi() || DeviceUtils.isVivo()) {
                if (!isBackgroundPopAllowed(context)) {
                    if (SPHelper.getInstance().getLong("BACKGROUND_ignore_time", 0L) != 0L) {
                        list.add(Security(10003, 4))
                    }
                }
            }

            //App Accelerated
            if (SPHelper.getInstance().getLong("APP_IGNORE_TIME", 0L) < 0L) {
            }

            //accelerator
            if (SPHelper.getInstance().getLong("ACCESS_IGNORE_TIME", 0L) != 0L) {
                // This setting is a colon-separated list of component names such as pkg/.Service;
                // null or empty means no accessibility service is on.
                val enabledServices = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
                if (!enabledServices.isNullOrEmpty()) {
                    // Keeping the part before the slash turns each component name into its package
                    // name.
                    val packageNames = enabledServices.split(":").map {
                        it.split("/").first()
                    }
                    if (packageNames.isNotEmpty()) {
                        var appInfos = ArrayList<AppInfo>()

                        if (appInfos.size > 0) {
                            list.add(Security(9, 4, appInfos))
                        }
                    }
                }
            }
            return list
        }
    }
}
