/*
 * Describes an app by display name and package, with an optional icon as raw bytes and a count
 * that defaults to zero.
 */
package com.cylerix.android.keepsafe.data

import com.pelrivik.android.base.BaseLocalModel

data class DangerousPermissionsApp(var name: String, var packageName: String,
                                   var icon: ByteArray?, var count: Int = 0) : BaseLocalModel()
