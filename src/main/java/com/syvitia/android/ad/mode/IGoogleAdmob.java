/*
 * A callback contract for ad lifecycle events (init failure, preload, load result, show, click,
 * close, native open and rewarded close), each keyed by an ad type and usually a unit id.
 */
package com.syvitia.android.ad.mode;

import com.syvitia.android.ad.view.AdSelfRewarded;

public interface IGoogleAdmob {

    int Level_NULL = 0;
    int Level_High = 1;
    int Level_Medium = 2;
    int Level_Low = 3;


    void initAdFail(int type,int unitId);
    /**
     * Unlike the other callbacks, this one takes a String id. The adRewardlevel argument is one of
     * the Level constants above.
     */
    void onAdmobPreLoaded(int type,String id,int adRewardlevel);
    void loadAdFail(int type,int unitId);
    void onShowAd(int type,int unitId);
    void loadAdSuccess(int type,int unitId);
    void onClickedAd(int type,int unitId);
    void close(int type,int unitId);
    void onNativeAdOpen(int type);
    void closeRewarded(AdSelfRewarded mAdSelfRewarded, boolean isRewarded);

}
