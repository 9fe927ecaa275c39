/*
 * Model carrying only an integer permissionType; data-class equality and hashing come from that
 * field alone.
 */
package com.cylerix.android.keepsafe.data

import com.pelrivik.android.base.BaseLocalModel

data class PermissionsApp(var permissionType: Int) : BaseLocalModel()
