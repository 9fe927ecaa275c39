/*
 * Three-way result of a background-permission check, including an undeterminable case.
 */
package com.cylerix.android.keepsafe.util

enum class BackgroundPermission {
    /**
     * 无法判断
     */
    CANNOT_JUDGE,

    /**
     * 有后台权限
     */
    YES,

    /**
     * 没有后台权限
     */
    NO
}
