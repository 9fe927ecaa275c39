/*
 * Loads and shows one rewarded ad slot from either of two sources: a Google Mobile Ads RewardedAd,
 * or a self-served item handed in through loadHandleSelf. loadHandleAdmob builds the RewardedAd
 * and attaches a paid-event reporter and a load callback. On success that callback marks the ad as
 * loaded under THIRD_CHANNEL. The method then starts the load and reports the request to the
 * server. showRewardedAd branches on the loaded channel. For THIRD_CHANNEL it shows the Google ad
 * with a ShowAdViewRewardCallback, which sets gotReward. Otherwise it renders the self-served item
 * in the given view group, or opens its URL. showSelfAdActivity does the same self-served work
 * inside an activity's reward layout.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.android.ad.mode.AdPaid;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.AdSelfRewarded;
import com.syvitia.android.lib.R;

public class ShowAdViewReward extends ShowAdView {
    private String TAG = "ShowAdViewReward";
    public RewardedAd rewardedAd;
    private long showTimeRewarded;
    /**
     * Self-served item stored by loadHandleSelf; while it is null, both self-served show paths do
     * nothing, and the reward callback also passes it along with its excitation report.
     */
    GetAdListItem adListItem;
    /**
     * Set when the user earns the reward, and read when the ad closes; each show starts it false.
     */
    boolean gotReward = false;

    public ShowAdViewReward(Context context, int unitid, IGoogleAdmob googleAdmob) throws AdInitException {
        super(context,unitid,googleAdmob, Contrl.TYPE_REWARD);
    }

    @Override
    protected void loadHandleAdmob() {
        // A new RewardedAd is built on every load for the current unit's code; currentUnit is read
        // here without a null check, so it must already be set.
        rewardedAd = new RewardedAd(context,
                currentUnit.getCode());
        rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // Paid events with precision type 0 are dropped; any other event sends the value
                // in micros as a string, the currency code and the precision type to the server.
                if(adValue.getPrecisionType() != 0) {
                    AdPaid adPaid = new AdPaid();
                    adPaid.setPaid_value(String.valueOf(adValue.getValueMicros()));
                    adPaid.setCurrency(adValue.getCurrencyCode());
                    adPaid.setPrecision(String.valueOf(adValue.getPrecisionType()));
                    ResponseInfo responseInfo = rewardedAd.getResponseInfo();
                    if(responseInfo!=null) {
                        // The mediation adapter class name is recorded as the ad network only when
                        // the ad has response info.
                        adPaid.setAd_network(responseInfo.getMediationAdapterClassName());
                    }
                    // A fresh item carries only the poster id, set to the unit code, so the server
                    // report can be tied to this ad unit.
                    GetAdListItem getAdListItem = new GetAdListItem();
                    if(currentUnit != null)
                        getAdListItem.setPoster_id(currentUnit.getCode());
                    ServerApi.adPaidEvent(context,unitid,ServerApi.GOOGLESOURCE,getAdListItem ,null,adPaid);
                }

            }
        });

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                Log.e(TAG,"RewardedAd onRewardedAdFailedToLoad errorCode = " + errorCode);
                // The SDK error code is handed to the base class's loadAdFail.
                loadAdFail(errorCode);
            }

            @Override
            public void onRewardedAdLoaded() {
                Log.e(TAG,"RewardedAd onRewardedAdLoaded ");
                // Recording THIRD_CHANNEL here is what later sends showRewardedAd down the Google
                // branch.
                setAdLoaded(ADSharedPrefConfig.THIRD_CHANNEL);
                if(iGoogleAdmob != null) {
                    iGoogleAdmob.loadAdSuccess(Contrl.TYPE_REWARD,unitid);
                    if (currentUnit != null) {
                        // The preload notice also passes the base class's level value, and only
                        // when a current unit exists.
                        iGoogleAdmob.onAdmobPreLoaded(Contrl.TYPE_REWARD, currentUnit.getCode(), level);
                    }
                }
            }
        };
        AdRequest.Builder request = new AdRequest.Builder();
        // With the test-device flag on, the id from getTestDeviceId is added so the request is
        // treated as coming from a test device.
        if(IGGAds.IsTestDevice){
            request.addTestDevice(getTestDeviceId(context));
        }
        rewardedAd.loadAd(request.build(), adLoadCallback);
        // The request is reported as soon as loading starts, before the load callback reports
        // success or failure.
        ServerApi.adReq(context,unitid,ServerApi.GOOGLESOURCE,null);
    }

    @Override
    protected void loadHandleSelf(GetAdListItem adListItem) {
        // Only stores the item; nothing is rendered until showRewardedAd or showSelfAdActivity is
        // called.
        this.adListItem = adListItem;
    }

    public void loadRewardedAd() throws AdInitException {
        loadAd();
    }

    @Override
    protected void loadSelf() {
        super.loadSelf();
    }

    public void showRewardedAd(final Activity activity, ViewGroup viewGroup) {
        if(getLoadedChannel() == ADSharedPrefConfig.THIRD_CHANNEL){
            if (rewardedAd != null && isLoaded()) {
                ShowAdViewRewardCallback callback = new ShowAdViewRewardCallback(this,activity);
                // Cleared before every show so that a reward earned in an earlier show cannot
                // reach this show's close callback.
                gotReward = false;
                rewardedAd.show(activity, callback);
                showTimeRewarded = System.currentTimeMillis();
            }
        }else {
            if(adListItem != null){
                // Sub type 1 is rendered inside the supplied view group; any other sub type is
                // treated as a link and opened in an external viewer.
                if(adListItem.getSub_type() == 1){
                        AdSelfRewarded adSelfRewarded =new AdSelfRewarded(activity, adListItem,iGoogleAdmob);
                        adSelfRewarded.initAdRewarded(unitid,viewGroup);

                    if(iGoogleAdmob != null){
                        iGoogleAdmob.onShowAd(Contrl.TYPE_REWARD, unitid);
                    }
                }else{
                    // The application context is used here, which is why FLAG_ACTIVITY_NEW_TASK is
                    // added: starting an activity from a non-activity context needs that flag.
                    Context appContext = activity.getApplication();
                    String url = adListItem.getAnd_url();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A click is reported only when some installed activity can handle the URL; an
                    // empty URL has already returned without any report.
                    if (intent.resolveActivity(appContext.getPackageManager()) != null) {
                        appContext.startActivity(intent);
                        ServerApi.adClick(appContext,unitid,ServerApi.SELFSOURCE,adListItem,uuid);
                    }
                }
            }
        }
    }
    /**
     * Self-served path only, with the view found by the id layout_reward. It returns the
     * AdSelfRewarded for sub type 1, and null in every other case, including after a link is
     * opened.
     */
    @Override
    public AdSelfRewarded showSelfAdActivity(Activity activity){
        if(adListItem != null){
            if(adListItem.getSub_type() == 1){
                AdSelfRewarded adSelfRewarded =new AdSelfRewarded(activity, adListItem,iGoogleAdmob);
                adSelfRewarded.initAdRewarded(unitid, activity.findViewById(R.id.layout_reward));
                if(iGoogleAdmob != null){
                    iGoogleAdmob.onShowAd(Contrl.TYPE_REWARD, unitid);
                }
                return adSelfRewarded;
            }else{
                String url = adListItem.getAnd_url();
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                    ServerApi.adClick(activity,unitid,ServerApi.SELFSOURCE,adListItem,uuid);
                }
            }
        }
        return null;
    }
}
