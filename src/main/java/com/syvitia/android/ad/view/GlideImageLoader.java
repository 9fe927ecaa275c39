/*
 * Banner image loader that expects each path to be a GetAdListItemImageItem. It loads the ad
 * domain plus its url with Glide, and prints and skips any failure, such as a path of another
 * type.
 */
package com.syvitia.android.ad.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        try {
            GetAdListItemImageItem getAdListItemImageItem = (GetAdListItemImageItem) path;
            String url = Contrl.getAdDomain(context)+ getAdListItemImageItem.getUrl();
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
