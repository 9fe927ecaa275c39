/*
 * Holds one security-check item: a type code, a level and an optional list of involved apps.
 */
package com.cylerix.android.keepsafe.data

import com.pelrivik.android.base.BaseLocalModel
import com.pelrivik.android.base.model.AppInfo

data class Security(
        var type: Int,
        var level: Int = 0,
        var list: List<AppInfo>? = null
) : BaseLocalModel()
