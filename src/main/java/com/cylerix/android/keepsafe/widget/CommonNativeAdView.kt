/*
 * Hosts a native ad layout whose ad section waits in a ViewStub until it is asked for. The
 * constructor inflates the base layout. inflateAdView then expands the stub once, binds its child
 * views to the ad view's asset slots and caches the result for later calls.
 */
package com.cylerix.android.keepsafe.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.keep.android.antiviruslite.R
import kotlinx.android.synthetic.main.layout_native_ad.view.*

class CommonNativeAdView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var adView: UnifiedNativeAdView? = null
    private var inflated = false

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.layout_native_ad, this)
    }

    fun inflateAdView(): UnifiedNativeAdView? {
        // A ViewStub can be inflated only once, so every later call returns the cached view.
        if (inflated) {
            return adView
        }
        inflated = true

        findViewById<ViewStub>(com.cylerix.android.keepsafe.R.id.ly_ad)
                .inflate()
        ad_media.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        // Registering each child tells the ad view which view shows the media, headline, body,
        // icon and call-to-action.
        ad_view.mediaView = ad_media
        ad_view.headlineView = ad_headline
        ad_view.bodyView = ad_body
        ad_view.iconView = ad_icon
        ad_view.callToActionView = download_icon
        adView = ad_view
        return adView
    }


}
