/*
 * Shows a house banner image from the ad item, using this view as the banner placed into a given
 * container. showSelfBanner inflates view_banner into this view, keeps the image hidden until a
 * banner entry is found, replaces the container's children with this view, loads the image from
 * the ad domain plus the entry's path, and wires clicks to clickAd. The show is reported whenever
 * the ad item is non-null, even with no banner entry. close hides the view, reports the close and
 * marks it closed.
 */
package com.syvitia.android.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.lib.R;

public class AdSelfBanner extends BaseView {

    private static String TAG = "AdBanner";


    public AdSelfBanner(Context context, GetAdListItem adListItem, IGoogleAdmob iGoogleAdmob) {
        super(context, adListItem, iGoogleAdmob);
    }

    public AdSelfBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void close() {
        this.setVisibility(View.GONE);
        closeAdReport();
        isClose = true;
    }

    @Override
    public LifeListener getLifeListener() {
        // The banner has no lifecycle handling, so it returns null.
        return null;
    }

    public void showSelfBanner(ViewGroup bannerLayout) {
        inflate(getContext(), R.layout.view_banner, this);
        mainView = findViewById(R.id.av_img);
        mainView.setVisibility(GONE);
        bannerLayout.removeAllViews();
        bannerLayout.addView(this);
        bannerLayout.setVisibility(VISIBLE);
        if(adListItem!=null) {
            GetAdListItemImageItem imageItem = adListItem.getBannerItem();
            if(imageItem!=null) {
                String path = imageItem.getUrl();
                // The entry holds a path, which is appended to the ad domain to form the full URL.
                String url = Contrl.getAdDomain(getContext()) + path;
                Glide.with(getContext()).load(url).into((ImageView) mainView);
                mainView.setVisibility(VISIBLE);
                mainView.setOnClickListener(view -> clickAd());
            }
            // Sent even when there is no banner entry and nothing is visible.
            reportShowEvent();
        }
    }

}
