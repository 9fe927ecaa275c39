/*
 * Loads and shows a full-screen interstitial ad for one unit, either through Google AdMob or
 * through the library's own ad item (the self channel). loadInterstitialAd calls loadAd.
 * loadHandleAdmob builds the AdMob ad with a paid-event listener and a lifecycle listener, while
 * loadHandleSelf only stores the self item. showInterstitialAd checks the loaded channel and
 * either shows the AdMob ad or starts AdActivity for the unit. Reports for request, click, show,
 * close and paid value go through ServerApi, and repeated show reports stop once isClose is set.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.android.ad.mode.AdPaid;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.AdSelfInterstitial;

import java.util.List;

public class ShowAdViewInterstitial extends ShowAdView {
    String TAG = ShowAdViewInterstitial.class.getSimpleName();
    public InterstitialAd mInterstitialAd;
    /**
     * Self-channel item stored by loadHandleSelf; when it is null, the self path of
     * showInterstitialAd starts nothing and showSelfAdActivity returns null.
     */
    private GetAdListItem adListItem;
    /**
     * Set once the ad closes and cleared when it opens again. Pending delayed show reports check
     * it and stop after close.
     */
    boolean isClose = false;

    public ShowAdViewInterstitial(Context context, int unitid, IGoogleAdmob iGoogleAdmob) throws AdInitException {
        super(context, unitid, iGoogleAdmob, Contrl.TYPE_INTER);
    }

    public InterstitialAd getInterstitialAd() {
        // Null until loadHandleAdmob has run; each AdMob load replaces it with a new instance.
        return mInterstitialAd;
    }

    @Override
    protected void loadHandleAdmob() {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue value) {
                // Precision type 0 (unknown) is skipped, so only values with a known precision are
                // reported; the micro amount goes out as a string, for example 1500 micros becomes
                // "1500".
                if (value.getPrecisionType() != 0) {
                    AdPaid adPaid = new AdPaid();
                    adPaid.setPaid_value(String.valueOf(value.getValueMicros()));
                    adPaid.setCurrency(value.getCurrencyCode());
                    adPaid.setPrecision(String.valueOf(value.getPrecisionType()));
                    // Reads the response of the current mInterstitialAd field; the adapter class
                    // name is sent as the network only when response info exists.
                    ResponseInfo responseInfo = mInterstitialAd.getResponseInfo();
                    if (responseInfo != null)
                        adPaid.setAd_network(responseInfo.getMediationAdapterClassName());
                    GetAdListItem adListItem = new GetAdListItem();
                    if (currentUnit != null)
                        adListItem.setPoster_id(currentUnit.getCode());
                    ServerApi.adPaidEvent(context, unitid, ServerApi.GOOGLESOURCE, adListItem, null, adPaid);
                }
            }
        });
        // currentUnit is dereferenced here without the null check the listeners use, so it must be
        // set before this handler runs.
        Log.e(TAG, "InterstitialAd UnitId: " + currentUnit.getCode());
        mInterstitialAd.setAdUnitId(currentUnit.getCode());
        AdRequest.Builder builder = new AdRequest.Builder();
        if (IGGAds.IsTestDevice)
            builder.addTestDevice(getTestDeviceId(context));
        final AdRequest adRequest = builder.build();
        mInterstitialAd.loadAd(adRequest);
        //上报请求
        ServerApi.adReq(context, unitid, ServerApi.GOOGLESOURCE, null);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                if (iGoogleAdmob != null) {
                    //广告点击回调
                    iGoogleAdmob.onClickedAd(Contrl.TYPE_INTER, unitid);
                }
                GetAdListItem adListItem = new GetAdListItem();
                if (currentUnit != null)
                    adListItem.setPoster_id(currentUnit.getCode());
                //上报广告点击事件
                ServerApi.adClick(context, unitid, ServerApi.GOOGLESOURCE, adListItem, uuid);
            }

            @Override
            public void onAdClosed() {
                isClose = true;
                if (iGoogleAdmob != null) {
                    //广告关闭回调
                    iGoogleAdmob.close(Contrl.TYPE_INTER, unitid);
                }
                //上报关闭事件
                ServerApi.adClose(context, unitid, ServerApi.GOOGLESOURCE, null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "InterstitialAd onAdFailedToLoad errorCode = " + errorCode);
                loadAdFail(errorCode);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdLoaded() {
                Log.e(TAG, "InterstitialAd onAdLoaded success");
                // Marks AdMob as the loaded channel, which showInterstitialAd uses to pick its
                // branch.
                setAdLoaded(ADSharedPrefConfig.THIRD_CHANNEL);
                if (iGoogleAdmob != null) {
                    //广告加载成功回调
                    iGoogleAdmob.loadAdSuccess(Contrl.TYPE_INTER, unitid);
                    if (currentUnit != null)
                        iGoogleAdmob.onAdmobPreLoaded(Contrl.TYPE_INTER, currentUnit.getCode(), level);
                }
            }

            @Override
            public void onAdOpened() {
                if (iGoogleAdmob != null) {
                    //广告展示回调
                    iGoogleAdmob.onShowAd(Contrl.TYPE_INTER, unitid);
                }
                // Local item holding only the unit code as poster id; the delayed lambdas below
                // capture it, not the self-channel field.
                GetAdListItem adListItem = new GetAdListItem();
                if (currentUnit != null)
                    adListItem.setPoster_id(currentUnit.getCode());
                //上报广告展示事件
                ServerApi.adShow(context, unitid, ServerApi.GOOGLESOURCE, 0, adListItem, uuid);
                // Cleared after the immediate report so that the delayed reports below run for
                // this showing.
                isClose = false;
                // Each rule is both a delay in milliseconds and the report value: rules [3000,
                // 10000] send show reports carrying 3000 and 10000 after 3 s and 10 s, each
                // skipped if the ad has closed by then.
                List<Integer> rules = SharedprefApi.getReportShowadRule(context);
                for (Integer rule : rules) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        if (!isClose)
                            ServerApi.adShow(getContext(), unitid, ServerApi.GOOGLESOURCE, rule, adListItem, uuid);
                    }, rule);
                }
            }
        });
    }

    @Override
    protected void loadHandleSelf(GetAdListItem adListItem) {
        this.adListItem = adListItem;
    }

    public void loadInterstitialAd() throws AdInitException {
        loadAd();
    }

    public boolean showInterstitialAd() {
        // Returns false without showing when the SDK is not initialised or nothing is loaded.
        if (!IGGAds.getIGGAds().isInited() || !isLoaded())
            return false;
        if (getLoadedChannel() == ADSharedPrefConfig.THIRD_CHANNEL) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show();
            } else {
                Log.d(TAG, "The interstitial wasn't loaded yet.");
            }
            // True is returned on the AdMob channel even when mInterstitialAd is null and only a
            // log line is written.
            return true;
        } else {
            if (adListItem != null) {
                // The self path starts AdActivity for this unit and still returns false below;
                // with no stored item, it starts nothing.
                AdActivity.startAdActivity(context, unitid);
            }
        }
        return false;
    }

    @Override
    public AdSelfInterstitial showSelfAdActivity(Activity activity) {
        if (adListItem != null) {
            AdSelfInterstitial adSelfInterstitial = new AdSelfInterstitial(activity, adListItem, iGoogleAdmob);
            // initAdInterstitial receives the unit id and the same activity passed in, and the
            // onShowAd callback follows it.
            adSelfInterstitial.initAdInterstitial(unitid, activity);
            if (iGoogleAdmob != null) {
                //广告展示回调
                iGoogleAdmob.onShowAd(Contrl.TYPE_INTER, unitid);
            }

            return adSelfInterstitial;
        }
        return null;
    }
}
