/*
 * Collects which tracked permissions an app holds, decides whether background pop-ups are allowed,
 * and opens the matching permission settings screen on Xiaomi and Vivo ROMs. collectPermissions
 * turns requested permissions into indexes and adds indexes 6 and 7 from the accessibility and
 * device-admin checks. getPermissionLabelRes maps those indexes to string resources.
 * isBackgroundPopAllowed combines a stored flag with getBackgroundPermission, and
 * getMissingPermissions reports its result alongside usage-stats access. openPermissionSettings
 * picks a ROM branch, the Xiaomi branch chooses an editor screen from getMiuiVersionCode, each
 * opener starts an intent only if it resolves, and most functions replace a null context with the
 * application context.
 */
@file:JvmName("PermissionUtilKt")

package com.cylerix.android.keepsafe.util

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.cylerix.android.keepsafe.constants.getPermissionIndex
import com.cylerix.android.keepsafe.constants.permissions
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.BaseApp
import com.pelrivik.android.base.utils.DeviceUtils
import com.pelrivik.android.base.utils.L
import com.pelrivik.android.base.utils.PermissionsHelper
import com.pelrivik.android.base.utils.SPHelper

/**
 * Maps an index from collectPermissions to a string resource, where getLabel picks between the
 * label resource and its paired detail resource. Indexes 6 and 7 are the accessibility and
 * device-admin entries that collectPermissions adds itself, and any index outside 0 to 7, such as
 * 8 or -1, falls through to the calendar strings.
 */
fun getPermissionLabelRes(permissionIndex: Int, getLabel: Boolean): Int {
    return when (permissionIndex) {
        0 -> {
            if (getLabel) R.string.READ_CONTACTS else R.string.READ_CONTACTS1
        }
        1 -> {
            if (getLabel) R.string.ACCESS_FINE_LOCATION else R.string.ACCESS_FINE_LOCATION1
        }
        2 -> {
            if (getLabel) R.string.READ_PHONE_STATE else R.string.READ_PHONE_STATE1
        }
        3 -> {
            if (getLabel) R.string.SEND_SMS else R.string.SEND_SMS1
        }
        4 -> if (getLabel) R.string.Suspensionball_Permission2 else R.string.AppUsePermission_Detail
        5 -> if (getLabel) R.string.NotifyaccessPermission else R.string.NotifyaccessPermission_Detail
        6 -> if (getLabel) R.string.AccessibilityPermission else R.string.AccessibilityPermission_Detail
        7 -> if (getLabel) R.string.DevicemanagerPermissions else R.string.DevicemanagerPermissions_Detail
        else -> {
            if (getLabel) R.string.READ_CALENDAR else R.string.READ_CALENDAR1
        }
    }
}

/**
 * 某些权限不是以"android.permission"开头的，我们忽略对这些非标准权限的计数
 */
fun collectPermissions(context: Context?, packageName: String?, callback: GetPermissionCallback) {
    val context = context ?: BaseApp.getInstance().application
    val list = ArrayList<Int>()
    val pm = context.packageManager
    var nonApPermissionCnt = 0

    try {
        // A null packageName makes !! throw inside the try, and an uninstalled package makes
        // getPackageInfo throw. Both are swallowed and leave the list empty. For a null name the
        // two later checks also return false, so the callback gets an empty list and 0.
        val packInfo = pm.getPackageInfo(packageName!!, PackageManager.GET_PERMISSIONS)
        packInfo?.requestedPermissions?.forEach {
            // Requested names without the android.permission prefix are skipped entirely: they
            // neither add an index nor raise the count.
            if (it.startsWith("android.permission")) {
                // Only names in the shared permissions collection become indexes; any other
                // android.permission name is counted in nonApPermissionCnt instead.
                if (permissions.contains(it)) {
                    val index = getPermissionIndex(it)
                    // Keeps indexes unique, so two requested names that map to the same index add
                    // it once.
                    if (!list.contains(index)) {
                        list.add(index)
                    }
                } else {
                    nonApPermissionCnt++
                }
            }
        }
    } catch (e: Exception) {
    }

    // Indexes 6 and 7 come from live system state, not the manifest, so they are added even when
    // the permission scan threw.
    if (isAccessibilityServiceEnabled(context, packageName)) {
        if (!list.contains(6)) {
            list.add(6)
        }
    }

    if (isDeviceAdminActive(context, packageName)) {
        if (!list.contains(7)) {
            list.add(7)
        }
    }

    // The callback runs synchronously on the caller's thread after all three sources are merged,
    // and the list is in manifest order followed by 6, then 7.
    callback.onResult(list, nonApPermissionCnt)
}

/*************************************************************
 * 小米和vivo需要判断后台弹出权限是否开启，其他机型视为已开启
 */
fun isBackgroundPopAllowed(context: Context?): Boolean {
    val context = context ?: BaseApp.getInstance().application
    // showPermissionConfirm in SafeBackgroundUtils writes this flag as true when the user
    // confirms. It is the only answer on Vivo, and on Xiaomi it is the fallback when the state
    // cannot be judged.
    val success = SPHelper.getInstance().getBoolean("open_background_pop_permission", false)

    try {
        if (DeviceUtils.isXiaomi()) {
            // On Xiaomi, a definite YES or NO from getBackgroundPermission overrides the stored
            // flag, and CANNOT_JUDGE falls back to it.
            return when (getBackgroundPermission(context)) {
                BackgroundPermission.YES -> true
                BackgroundPermission.NO -> false
                else -> success
            }
        } else if (DeviceUtils.isVivo()) {
            return success
        }
    } catch (e: Exception) {
    }

    // Other brands count as allowed, as does any exception thrown by the checks above.
    return true
}

/*************************************************************
 * 可以解析时才启动该intent
 */
private fun startIfResolvable(context: Context?, intent: Intent): Boolean {
    val context = context ?: BaseApp.getInstance().application

    val activities = context.packageManager.queryIntentActivities(intent,
        PackageManager.MATCH_DEFAULT_ONLY)
    // Returns false without starting anything when no activity matches, so an unresolvable intent
    // never reaches startActivity.
    return if (activities.size > 0) {
        // This assignment replaces any flags already on the intent with just NEW_TASK, which
        // startActivity needs when context is the application rather than an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
        true
    } else
        false
}

/**
 * 是否为设备管理器
 */
fun isDeviceAdminActive(context: Context?, packageName: String?): Boolean {
    if (packageName.isNullOrEmpty()) return false
    val policyManager = context?.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    val infos = policyManager.activeAdmins
    if (infos.isNullOrEmpty()) return false
    var res = false
    // Scans every active admin instead of stopping at the first match, and the result is true if
    // any admin component belongs to packageName.
    infos.forEach {
        // The admin's package must be this one: "com.a" does not match an admin in "com.ab".
        if (it.packageName == packageName) {
            res = true
        }
    }

    return res
}

/**
 * 检测无障碍服务是否开启
 */
private fun isAccessibilityServiceEnabled(context: Context?, packageName: String?): Boolean {
    if (packageName.isNullOrEmpty()) return false
    // The setting is a colon-separated list of "package/service" entries. For example,
    // "a.b/a.b.Svc:c.d/.X" gives the packages a.b and c.d. Matching is by the whole package.
    val enabledServices: String? = Settings.Secure.getString(
        context?.contentResolver,
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
    )
    // An absent setting reads as null, which is treated the same as no enabled services.
    if (enabledServices.isNullOrEmpty()) return false
    var res = false
    val enabledPackages = enabledServices.split(":")
        .map { service -> service.split("/").first() }

    if (enabledPackages.isNotEmpty())
        enabledPackages.forEach {
            if (it == packageName) {
                res = true
            }
        }

    return res

}


/**
 * 获取MIUI版本号（如V8返回8），非小米或解析失败返回-1
 */
fun getMiuiVersionCode(): Int {
    val versionName: String? = DeviceUtils.getSystemProperty("ro.miui.ui.version.name")
    return if (versionName != null) {
        try {
            // Drops the first character and parses the rest. V10 gives 10, while V8.5, or a name
            // with no digits after its first character, throws and yields -1.
            val versionCodeString = versionName.substring(1)
            versionCodeString.toInt()
        } catch (e: Exception) {
            L.log("Permission", "get miui version code error, version : $versionName")
            L.log("Permission", Log.getStackTraceString(e))
            -1
        }

    } else {
        -1
    }
}

/**
 * 获取未开启的权限列表
 */
fun getMissingPermissions(context: Context?): ArrayList<String> {
    val context = context ?: BaseApp.getInstance().application
    // Entries are identifiers rather than all real permission names: BACKGROUND_POP marks the
    // background pop-up check, and usage access uses its manifest permission name.
    val missingPermissions = ArrayList<String>()

    //后台弹出
    if (!isBackgroundPopAllowed(context)) {
        missingPermissions.add("BACKGROUND_POP")
    }
    //使用情况访问权限
    if (Build.VERSION.SDK_INT >= 21) {
        // Usage access is reported missing only where the device supports it, so devices without
        // usage stats never list it.
        if (!PermissionsHelper.hasUsageStatsPermission(context) && PermissionsHelper.supportsUsageStats(context)) {
            missingPermissions.add("android.permission.PACKAGE_USAGE_STATS")
        }
    }

    return missingPermissions
}

/**
 * Does not check the brand itself; isBackgroundPopAllowed calls it only on Xiaomi.
 */
fun getBackgroundPermission(context: Context?): BackgroundPermission {
    val context = context ?: BaseApp.getInstance().application

    // Checks run in order and the first match decides. A MIUI version time below the first
    // threshold gives YES, then API below 21 gives CANNOT_JUDGE, then API 23 with a time at or
    // below the second threshold gives YES, and only after that is the live probe used.
    if (DeviceUtils.getMiuiVersionTime() < 1471449600L) {
        return BackgroundPermission.YES
    }
    // below android 5.0,cannot judge
    if (Build.VERSION.SDK_INT < 21) {
        return BackgroundPermission.CANNOT_JUDGE
    }

    if (Build.VERSION.SDK_INT == 23 && DeviceUtils.getMiuiVersionTime() <= 1516204800L) {
        return BackgroundPermission.YES
    }
    // The live probe yields only YES or NO, so CANNOT_JUDGE comes solely from the API-level branch
    // above.
    return if (PermissionsHelper.canStartActivityFromBackground(context)) {
        BackgroundPermission.YES
    } else {
        BackgroundPermission.NO
    }
}

/*************************************************************
 * 小米权限设置相关
 ***********************
 */
fun openAppDetailSettings(context: Context?) {
    val context = context ?: BaseApp.getInstance().application

    val packageName = context.packageName
    val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    localIntent.data = Uri.fromParts("package", packageName, null)
    // NEW_TASK lets a non-activity context start the screen, and EXCLUDE_FROM_RECENTS with
    // NO_HISTORY keep the settings page out of recents and drop it once the user leaves.
    localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_HISTORY
    if (canResolveIntent(localIntent, context)) {
        context.startActivity(localIntent)
    } else {
        L.log("Permission", "intent is not available!")
    }
}

/*************************************************************
 * 系统权限相关
 ***********************
 */
fun openMiuiPermissionEditor(context: Context?) {
    val context = context ?: BaseApp.getInstance().application
    // Targets AppPermissionsEditorActivity in the MIUI security center for this package, and if
    // that does not resolve, only a log line is written.
    val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
    intent.setClassName("com.miui.securitycenter",
        "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
    intent.putExtra("extra_pkgname", context.packageName)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_HISTORY
    if (canResolveIntent(intent, context)) {
        context.startActivity(intent)
    } else {
        L.log("Permission", "Intent is not available!")
    }
}

fun openMiuiAppPermissionEditor(context: Context?) {
    val context = context ?: BaseApp.getInstance().application
    // Builds the same intent as openMiuiPermissionEditor; openRomPermissionSettings sends MIUI 6
    // to that function and MIUI 7 to this one.
    val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
    intent.setClassName("com.miui.securitycenter",
        "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
    intent.putExtra("extra_pkgname", context.packageName)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_HISTORY
    if (canResolveIntent(intent, context)) {
        context.startActivity(intent)
    } else {
        L.log("Permission", "Intent is not available!")
    }
}

fun openMiuiPermissionsEditor(context: Context?) {
    val context = context ?: BaseApp.getInstance().application
    var intent = Intent("miui.intent.action.APP_PERM_EDITOR")
    intent.setClassName("com.miui.securitycenter",
        "com.miui.permcenter.permissions.PermissionsEditorActivity")
    intent.putExtra("extra_pkgname", context.packageName)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_HISTORY

    // If the explicit PermissionsEditorActivity is missing, this retries with only the package
    // set, so any security-center activity answering the action can open. If that also fails, it
    // returns without starting anything.
    if (!canResolveIntent(intent, context)) {
        intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        intent.setPackage("com.miui.securitycenter")
        intent.putExtra("extra_pkgname", context.packageName)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_HISTORY
        if (!canResolveIntent(intent, context)) {
            L.log("Permission", "Intent is not available!")
            return
        }
    }
    context.startActivity(intent)
}

private fun canResolveIntent(intent: Intent?, context: Context?): Boolean {
    val context = context ?: BaseApp.getInstance().application
    val receivers = if (intent != null) {
        context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    } else {
        null
    }
    // Elvis binds tighter than >, so this reads as (size or 0) > 0, and a null intent or no
    // matching activity gives false.
    return receivers?.size ?: 0 > 0
}

fun openVivoPermissionSettings(context: Context?) {
    val context = context ?: BaseApp.getInstance().application
    var pkg = ""
    var cls = ""
    val intent = Intent()
    intent.putExtra("packagename", context.packageName)
    intent.action = "com.vivo.permissionmanager"
    intent.setClassName("com.vivo.permissionmanager",
        "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
    // Candidates are tried in order: the permission manager detail screen, then the secure app's
    // detail screen, then its main screen. Each step rewrites the action and component of the same
    // intent and keeps the packagename extra.
    var componentName = intent.resolveActivity(context.packageManager)
    if (componentName != null) {
        L.log("applyVivoPermission  componentName1 ==> $componentName")
    } else {
        intent.action = "com.iqoo.secure"
        intent.setClassName("com.iqoo.secure",
            "com.iqoo.secure.safeguard.SoftPermissionDetailActivity")
        componentName = intent.resolveActivity(context.packageManager)
        if (componentName != null) {
            pkg = "com.iqoo.secure"
            cls = "com.iqoo.secure.safeguard.SoftPermissionDetailActivity"
            L.log("applyVivoPermission  pkg ==> $pkg;  componentName ==>> $cls")
        } else {
            intent.action = "com.iqoo.secure"
            intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity")
            if (intent.resolveActivity(context.packageManager) != null) {
                pkg = "com.iqoo.secure"
                cls = "com.iqoo.secure.MainActivity"
                L.log("applyVivoPermission  pkg ==> $pkg;  componentName ==>> $cls")
            } else {
                pkg = "com.vivo.permissionmanager"
                cls = "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
                L.log("applyVivoPermission  pkg ==> $pkg;  componentName ==>> $cls")
            }
        }
    }
    // startIfResolvable checks resolution again and sets NEW_TASK, so when no candidate resolved,
    // the intent still names the last one tried and nothing opens.
    startIfResolvable(context, intent)
}

fun openPermissionSettings(context: Context?) {
    val context = context ?: BaseApp.getInstance().application
    // Only Xiaomi and Vivo have a settings path here, and on other brands the call does nothing.
    if (DeviceUtils.isXiaomi()) {
        openRomPermissionSettings(context)
    } else if (DeviceUtils.isVivo()) {
        openVivoPermissionSettings(context)
    }
}

private fun openRomPermissionSettings(context: Context?) {
    val context = context ?: BaseApp.getInstance().application
    // Routes by MIUI major version: 5 opens the generic app details page, 6 and 7 open
    // AppPermissionsEditorActivity, and 8 and up, such as 12 from V12, open
    // PermissionsEditorActivity with its fallback. A result of -1, or any version below 5, opens
    // nothing.
    val miuiVersionCode = getMiuiVersionCode()
    if (miuiVersionCode == 5) {
        openAppDetailSettings(context)
    } else if (miuiVersionCode == 6) {
        openMiuiPermissionEditor(context)
    } else if (miuiVersionCode == 7) {
        openMiuiAppPermissionEditor(context)
    } else if (miuiVersionCode >= 8) {
        openMiuiPermissionsEditor(context)
    }
}
