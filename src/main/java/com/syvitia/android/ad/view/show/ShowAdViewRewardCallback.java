/*
 * Relays a Google rewarded ad's show events to the owning ShowAdViewReward's listener and to the
 * server. When the ad opens, one show is reported at once, and then one more after each delay in
 * the stored report rule, posted on the main looper. When the reward is earned, the owner's
 * gotReward flag is set and a click and an excitation event are reported. On close, that flag is
 * passed to closeRewarded, so the reward counts only if it was earned before the close.
 */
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

class ShowAdViewRewardCallback extends RewardedAdCallback {
    final ShowAdViewReward showAdView;
    final Activity activity;

    ShowAdViewRewardCallback(ShowAdViewReward showAdView,Activity activity){
        this.showAdView = showAdView;
        this.activity = activity;
    }

    @Override
    public void onRewardedAdClosed() {
        if(showAdView.iGoogleAdmob != null){
            showAdView.iGoogleAdmob.close(Contrl.TYPE_REWARD,showAdView.unitid);
        }
        if(showAdView.iGoogleAdmob != null){
            // gotReward is true only if onUserEarnedReward ran during this show, because
            // showRewardedAd clears it just before each show.
            showAdView.iGoogleAdmob.closeRewarded(null,showAdView.gotReward);
        }
        ServerApi.adClose(activity,showAdView.unitid,ServerApi.GOOGLESOURCE,null);
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem reward) {
        showAdView.gotReward = true;
        GetAdListItem getAdListItem = new GetAdListItem();
        if(showAdView.currentUnit != null)
            getAdListItem.setPoster_id(showAdView.currentUnit.getCode());
        ServerApi.adClick(activity,showAdView.unitid,ServerApi.GOOGLESOURCE,getAdListItem,showAdView.uuid);
        // Passes the owner's self-served item, the unit code and a count of 1, tagged with
        // SELFSOURCE rather than the Google source used for the click.
        ServerApi.excitationEvent(showAdView.getContext(), showAdView.adListItem, showAdView.unitid, ServerApi.SELFSOURCE, showAdView.currentUnit.getCode(), 1);
    }

    @Override
    public void onRewardedAdOpened() {
        if(showAdView.iGoogleAdmob != null){
            showAdView.iGoogleAdmob.onShowAd(Contrl.TYPE_REWARD, showAdView.unitid);
        }
        GetAdListItem getAdListItem = new GetAdListItem();
        if(showAdView.currentUnit != null)
            getAdListItem.setPoster_id(showAdView.currentUnit.getCode());
        ServerApi.adShow(activity,showAdView.unitid,ServerApi.GOOGLESOURCE,0L,getAdListItem,showAdView.uuid);
        // Each entry is a delay in milliseconds: a rule of [1000, 5000] sends extra show reports
        // at 1 s and 5 s after opening, each carrying its own delay, while the first report above
        // carries 0.
        List<Integer> times = SharedprefApi.getReportShowadRule(activity);
        for(int delayMillis : times){
            new Handler(Looper.getMainLooper()).postDelayed(() -> ServerApi.adShow(showAdView.getContext(), showAdView.unitid, ServerApi.GOOGLESOURCE, delayMillis,getAdListItem,showAdView.uuid),delayMillis);
        }
    }

    /**
     * Failures to show are ignored: the listener is not told, and gotReward stays false.
     */
    @Override
    public void onRewardedAdFailedToShow(int errorCode) {
    }
}
