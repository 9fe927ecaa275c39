/*
 * Links FlowAppAdViewHolder to its layout. The constructor finds the ad container and the native
 * ad view in source and stores them in the holder, and unbind clears both.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.keep.android.antiviruslite.R;

public class FlowAppAdViewHolder_ViewBinding implements Unbinder {
    private FlowAppAdViewHolder target;

    @UiThread
    public FlowAppAdViewHolder_ViewBinding(FlowAppAdViewHolder target, View source) {
        this.target = target;
        target.layoutAd = Utils.findRequiredViewAsType(source, R.id.ly_ad, "field 'layoutAd'", RelativeLayout.class);
        // Throws if ad_view is absent or is not a UnifiedNativeAdView. The holder's constructor
        // calls this view's setters right after binding.
        target.unifiedNativeAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'unifiedNativeAdView'", UnifiedNativeAdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlowAppAdViewHolder target = this.target;
        // Unbind is one-shot: target becomes null below, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.layoutAd = null;
        target.unifiedNativeAdView = null;
    }
}
