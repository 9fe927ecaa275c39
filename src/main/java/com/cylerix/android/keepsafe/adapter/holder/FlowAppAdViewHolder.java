/*
 * Cell meant to host a native ad. The constructor tells the UnifiedNativeAdView which child views
 * hold the headline, icon, body and call to action, then hides the ad layout. bindData does
 * nothing, so the cell stays hidden unless other code shows layoutAd.
 */
package com.cylerix.android.keepsafe.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cylerix.android.keepsafe.data.FlowAppInfo;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.keep.android.antiviruslite.R;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;

public class FlowAppAdViewHolder extends BaseHolder<FlowAppInfo> {

    @BindView(R.id.ly_ad)
    RelativeLayout layoutAd;
    @BindView(R.id.ad_view)
    UnifiedNativeAdView unifiedNativeAdView;

    public FlowAppAdViewHolder(Context context) {
        super(context);
        // Runs after super(context) and uses the bound fields, so it depends on the base
        // constructor having inflated the layout and bound the views first.
        initAdViews();
    }

    private void initAdViews() {
        // Registering each child view lets the native ad view know which view shows which asset.
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_icon));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        // The download_icon view serves as the call-to-action view.
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.download_icon));
        layoutAd.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_security_ad;
    }

    @Override
    public void bindData(FlowAppInfo t) {
    }
}
