package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.GetAdListItem;

import java.util.List;

/**
 * Relays AdMob rewarded show events to the ad listener and to the server reports for the owning
 * view.
 */
class ShowAdViewRewardCallback extends RewardedAdCallback {
    final ShowAdViewReward reward;
    final Activity activity;

    ShowAdViewRewardCallback(ShowAdViewReward showAdView,Activity activity){
        this.reward = showAdView;
        this.activity = activity;
    }

    @Override
    public void onRewardedAdClosed() {
        if(reward.iGoogleAdmob != null){
            reward.iGoogleAdmob.close(Contrl.TYPE_REWARD,reward.unitid);
        }
        if(reward.iGoogleAdmob != null){
            // Passes whether the reward was earned during this show, so the listener can decide
            // whether to grant it.
            reward.iGoogleAdmob.closeRewarded(null,reward.gotReward);
        }
        ServerApi.adClose(activity,reward.unitid,ServerApi.GOOGLESOURCE,null);
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem reward) {
        this.reward.gotReward = true;
        GetAdListItem getAdListItem = new GetAdListItem();
        if(this.reward.currentUnit != null)
            getAdListItem.setPoster_id(this.reward.currentUnit.getCode());
        // Earning the reward is reported to the server as a click for the AdMob source.
        ServerApi.adClick(activity,this.reward.unitid,ServerApi.GOOGLESOURCE,getAdListItem,this.reward.uuid);
        // currentUnit is dereferenced here without a null check, unlike the lines above.
        ServerApi.excitationEvent(this.reward.getContext(), this.reward.adListItem, this.reward.unitid, ServerApi.SELFSOURCE, this.reward.currentUnit.getCode(), 1);
    }

    @Override
    public void onRewardedAdOpened() {
        if(reward.iGoogleAdmob != null){
            reward.iGoogleAdmob.onShowAd(Contrl.TYPE_REWARD, reward.unitid);
        }
        GetAdListItem getAdListItem = new GetAdListItem();
        if(reward.currentUnit != null)
            getAdListItem.setPoster_id(reward.currentUnit.getCode());
        ServerApi.adShow(activity,reward.unitid,ServerApi.GOOGLESOURCE,0L,getAdListItem,reward.uuid);
        // Each rule value is a delay in milliseconds; an extra show report is posted on the main
        // thread after each one, carrying that delay. For example, values 1000 and 5000 give
        // reports at 1 s and 5 s after opening.
        List<Integer> times = SharedprefApi.getReportShowadRule(activity);
        for(int delayMillis : times){
            new Handler(Looper.getMainLooper()).postDelayed(() -> ServerApi.adShow(reward.getContext(), reward.unitid, ServerApi.GOOGLESOURCE, delayMillis,getAdListItem,reward.uuid),delayMillis);
        }
    }

    @Override
    public void onRewardedAdFailedToShow(int i) {
    }
}
