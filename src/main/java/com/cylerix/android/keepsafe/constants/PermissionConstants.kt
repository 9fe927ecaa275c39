/*
 * Lists the permission strings the app checks and maps each one to a group number.
 * getPermissionIndex picks the group by comparing the name against positions in the permissions
 * array, so the two definitions must change together.
 */
package com.cylerix.android.keepsafe.constants

import android.Manifest
import com.pelrivik.android.base.utils.ObjectUtils

/**
 * Order matters: getPermissionIndex matches by array position, so inserting or moving an entry
 * shifts which permissions fall into which group.
 */
val permissions = arrayOf(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.ADD_VOICEMAIL,
        Manifest.permission.USE_SIP,
        Manifest.permission.PROCESS_OUTGOING_CALLS,
        Manifest.permission.SEND_SMS,
        Manifest.permission.RECEIVE_SMS,
        Manifest.permission.READ_SMS,
        Manifest.permission.RECEIVE_WAP_PUSH,
        Manifest.permission.RECEIVE_MMS,
        "android.permission.PACKAGE_USAGE_STATS",
        "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE",
        "android.permission.BIND_ACCESSIBILITY_SERVICE",
        "android.permission.BIND_DEVICE_ADMIN"
)

/**
 * Returns a group from 0 to 7, or -1 for an empty or unrecognised name; for example READ_CALL_LOG
 * sits at permissions[7] and returns 2.
 */
fun getPermissionIndex(permissionName: String): Int {
    if (ObjectUtils.isEmpty(permissionName)) {
        return -1
    }
    // Names are compared by string content, so a permission string not listed in the array falls
    // through to -1.
    when (permissionName) {
        permissions[0],
        permissions[1],
        permissions[2] -> {
            return 0
        }
        permissions[3],
        permissions[4] -> {
            return 1
        }
        permissions[5],
        permissions[6],
        permissions[7],
        permissions[8],
        permissions[9],
        permissions[10],
        permissions[11] -> {
            return 2
        }
        permissions[12],
        permissions[13],
        permissions[14],
        permissions[15],
        permissions[16] -> {
            return 3
        }
        // The last four entries each form a group of their own; PACKAGE_USAGE_STATS at
        // permissions[17] returns 4.
        permissions[17] -> {
            return 4
        }
        permissions[18] -> {
            return 5
        }
        permissions[19] -> {
            return 6
        }
        permissions[20] -> {
            return 7
        }
        else -> {
            return -1
        }
    }
}
