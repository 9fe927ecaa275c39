/*
 * Frame layout that only inflates the native banner ad layout into itself at construction and adds
 * no behaviour of its own.
 */
package com.cylerix.android.keepsafe.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.keep.android.antiviruslite.R

class CommonNativeBannerAdView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {


    init {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_native_banner_ad, this)
    }


}
