package com.syvitia.android.ad.mode;

import com.syvitia.android.ad.view.AdSelfRewarded;

/**
 * IGoogleAdmob with every callback empty, so that a listener overrides only those it needs.
 */
public abstract class SimpleGoogleAdmob implements IGoogleAdmob {
    /**
     * Abstract although every method has a body, so it cannot be created directly; a listener
     * subclasses it, often anonymously.
     */
    @Override
    public void initAdFail(int type, int unitId) {
    }

    @Override
    public void onAdmobPreLoaded(int type, String id, int adRewardlevel) {
    }

    @Override
    public void loadAdFail(int type, int unitId) {
    }

    @Override
    public void onShowAd(int type, int unitId) {
    }

    @Override
    public void loadAdSuccess(int type, int unitId) {
    }

    @Override
    public void onClickedAd(int type, int unitId) {
    }

    @Override
    public void close(int type, int unitId) {
    }

    @Override
    public void onNativeAdOpen(int type) {
    }

    @Override
    public void closeRewarded(AdSelfRewarded mAdSelfRewarded, boolean isRewarded) {
    }
}
