/*
 * A public-field record pairing an ad view with its AdMob AdSize, an int type, a loaded flag and
 * an int size.
 */
package com.syvitia.android.ad.mode;

import com.google.android.gms.ads.AdSize;
import com.syvitia.android.ad.view.show.ShowAdView;

public class AdModel {
    //广告视图
    public ShowAdView mShowAdView;
    //广告集合谷歌
    public AdSize mAdSize;
    //广告集合去识别配置中的
    public int type;

    public boolean loaded;
    public int size;
}
