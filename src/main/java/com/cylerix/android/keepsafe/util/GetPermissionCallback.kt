package com.cylerix.android.keepsafe.util

interface GetPermissionCallback {
    /**
     * @param respone 权限 请使用 Const 定义的常量
     */
    fun onResult(requestLiat: List<Int>?, respone: Int)
}
