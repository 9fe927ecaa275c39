/*
 * Splash ad whose close removes the view from its container, hides the container and finishes the
 * hosting activity; everything else comes from the splash view it extends.
 */
package com.syvitia.android.ad.view;

import android.content.Context;
import android.util.AttributeSet;

import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;

public class AdSelfSplash extends AdSelfSplashView {

    public AdSelfSplash(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSelfSplash(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdSelfSplash(Context context, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(context, adListItem, iGoogleAdmob);
    }

    @Override
    protected void onClose() {
        if (parent != null) {
            parent.removeView(this);
            parent.setVisibility(GONE);
        }
        if (activity != null) {
            activity.finish();
        }
    }
}
