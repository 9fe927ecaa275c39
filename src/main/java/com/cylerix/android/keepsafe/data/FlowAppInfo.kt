/*
 * Describes one app entry: a name, an icon drawable, a Long flow value, a package name, a
 * dayOrMonth string and an integer type.
 */
package com.cylerix.android.keepsafe.data

import android.graphics.drawable.Drawable
import com.pelrivik.android.base.BaseLocalModel

data class FlowAppInfo(var name: String,
                       var icon: Drawable,
                       var flow: Long,
                       var packageName: String,
                       var dayOrMonth: String,
                       var type: Int) : BaseLocalModel()
