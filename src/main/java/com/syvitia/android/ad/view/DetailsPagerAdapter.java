/*
 * ViewPager adapter that shows an ad's media_list as stretched images. Each page is a new
 * ImageView loaded by Glide from the ad domain plus the item's url. Tapping a page opens the ad's
 * and_url. The domain is read once, at construction.
 */
package com.syvitia.android.ad.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;

import java.util.List;

/**
 * Pages one image per media_list entry.
 */
public class DetailsPagerAdapter extends PagerAdapter {
    private GetAdListItem adListItem;
    private int unitid;
    String domain;
    Context context;
    public DetailsPagerAdapter(GetAdListItem adListItem, Context context,int unitid) {
        this.adListItem = adListItem;
        this.context = context;
        this.unitid = unitid;
        domain = Contrl.getAdDomain(context);
    }

    @Override
    public int getCount() {
        // Page positions map one-to-one onto media_list indices.
        return adListItem.getMedia_list().size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page's key object is the ImageView itself, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);

        // FIT_XY stretches the image to the view and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        List<GetAdListItemImageItem> media_list = adListItem.getMedia_list();
        if (media_list!=null && !media_list.isEmpty()){
            GetAdListItemImageItem getAdListItemImageItem = media_list.get(position);
            int type = getAdListItemImageItem.getType();
            // Only type 1 items are loaded and added to the container; for any other type the
            // returned view is never added, so that page stays empty.
            if (type==1){
                // No separator is inserted, so domain "d/" and url "x.jpg" give "d/x.jpg".
                String url = domain + getAdListItemImageItem.getUrl();
                Glide.with(context)
                        .load(url)
                        .into(imageView);
                container.addView(imageView);
                imageView.setOnClickListener(v -> {
                    // As in clickAd, an ad without a link ignores the tap; no click is reported.
                    if (TextUtils.isEmpty(adListItem.getAnd_url()))return;
                    Uri uri=Uri.parse(adListItem.getAnd_url());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(context.getPackageManager())!=null){
                        context.startActivity(intent);
                    }
                });
            }
        }
        return imageView;
    }
}
