package com.cylerix.android.keepsafe.data

/**
 * The holder branches on iconResId to choose the row background.
 */
data class FlowType(var nameResId: Int, var iconResId: Int, var extraResId: Int) {

    // Keeps the field labels name / resId / resId1 in the text form
    override fun toString(): String {
        return "FlowType(name=" + nameResId + ", resId=" + iconResId + ", resId1=" + extraResId + ")"
    }
}
