package com.cylerix.android.keepsafe.util

interface GetPermissionCallback {
    /**
     * @param otherPermissionCount 权限 请使用 Const 定义的常量
     */
    fun onResult(permissionGroups: List<Int>?, otherPermissionCount: Int)
}
