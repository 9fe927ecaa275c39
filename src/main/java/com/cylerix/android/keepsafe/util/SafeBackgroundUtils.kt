/*
 * Asks the user to confirm that background pop-ups are allowed and stores a confirmation in the
 * flag that isBackgroundPopAllowed reads. The not-sure path opens the ROM permission settings
 * instead.
 */
package com.cylerix.android.keepsafe.util

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.cylerix.android.keepsafe.ui.dialog.PermissionUserConfirmDialog
import com.pelrivik.android.base.BaseApp
import com.pelrivik.android.base.utils.DeviceUtils
import com.pelrivik.android.base.utils.SPHelper

class SafeBackgroundUtils {
    companion object {

        fun toOpenSettingsAndShowGuideAccelerate(activity: AppCompatActivity) {
            openPermissionSettings(activity)
            BaseApp.postDelayed(Runnable {
            }, 500)
        }

        /** 提示开启背景弹出权限 */
        fun showPermissionConfirm(activity: AppCompatActivity) {
            // && binds tighter than ||, so this means Xiaomi below API 21, or any Vivo device. The
            // Xiaomi case is the API level at which getBackgroundPermission cannot probe.
            if (DeviceUtils.isXiaomi() && Build.VERSION.SDK_INT < 21 || DeviceUtils.isVivo()) {
                val permissionConfirmDialog = PermissionUserConfirmDialog()
                permissionConfirmDialog.highlightConfirmDesc()
                permissionConfirmDialog.setNotSureAction {
                    toOpenSettingsAndShowGuideAccelerate(activity)
                }
                permissionConfirmDialog.setConfirmAction {
                    permissionConfirmDialog.dismiss()
                    // Confirming stores true, and nothing here ever writes false.
                    SPHelper.getInstance().putBoolean("open_background_pop_permission", true)
                }
                if (!permissionConfirmDialog.isAdded) {
                    val mFragmentManager = activity.supportFragmentManager
                    if (!activity.isFinishing) {
                        permissionConfirmDialog.show(mFragmentManager, "123")
                    }
                }
            }
        }

    }
}
