/*
 * Loads and shows a banner ad for one unit from one of two sources: a Google AdMob AdView, or the
 * library's own ad item (the self channel), whose image is prefetched. loadBanner stores the size
 * and calls loadAd. The AdMob listener marks the load done with setAdLoaded(THIRD_CHANNEL).
 * showBanner then checks the loaded channel and either attaches the AdView or draws an
 * AdSelfBanner. On the AdMob path it also sends one show report to ServerApi, plus one delayed
 * repeat per configured rule while the view stays attached.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.MediaPreloadUtils;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.AdSelfBanner;
import com.syvitia.android.ad.view.BaseView;
import com.syvitia.android.lib.R;

import java.util.List;

public class ShowAdViewBanner extends ShowAdView {
    private String TAG = ShowAdViewBanner.class.getSimpleName();
    public AdView mAdView;
    /**
     * Self-channel item stored by loadHandleSelf; while it is null, showBanner and
     * showSelfAdActivity draw nothing for that channel.
     */
    private GetAdListItem adListItem;
    /**
     * Defaults to the standard banner size; loadBanner overwrites it, and both load handlers read
     * it, so the AdMob view and the self item share one size.
     */
    private AdSize adSize = AdSize.BANNER;

    public ShowAdViewBanner(Context context, int unitid, IGoogleAdmob iGoogleAdmob) throws AdInitException {
        super(context, unitid, iGoogleAdmob, Contrl.TYPE_BANNER);
    }

    public void loadBanner(AdSize adSize) throws AdInitException {
        this.adSize = adSize;
        loadAd();
    }

    @Override
    protected void loadHandleAdmob() {
        // Each AdMob load builds a fresh AdView, replacing the reference to any earlier one.
        mAdView = new AdView(context);

        mAdView.setAdSize(adSize);
        mAdView.setAdUnitId(currentUnit.getCode());
        AdRequest.Builder builder = new AdRequest.Builder();
        if (IGGAds.IsTestDevice)
            builder.addTestDevice(getTestDeviceId(context));
        final AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);
        //上报请求
        ServerApi.adReq(context, unitid, ServerApi.GOOGLESOURCE, null);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Log.e(TAG, "BannerAd onAdClicked ");
            }

            @Override
            public void onAdClosed() {
                if (iGoogleAdmob != null) {
                    //广告关闭回调
                    iGoogleAdmob.close(Contrl.TYPE_BANNER, unitid);
                }
                //上报关闭事件
                ServerApi.adClose(context, unitid, ServerApi.GOOGLESOURCE, null);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(TAG, "BannerAd onAdFailedToLoad errorCode = " + errorCode);
                loadAdFail(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                Log.e(TAG, "BannerAd onAdLeftApplication ");
            }

            @Override
            public void onAdLoaded() {
                // Records AdMob as the loaded channel; showBanner branches on this value.
                setAdLoaded(ADSharedPrefConfig.THIRD_CHANNEL);
                if (iGoogleAdmob != null) {
                    //广告加载成功回调
                    iGoogleAdmob.loadAdSuccess(Contrl.TYPE_BANNER, unitid);
                    if (currentUnit != null)
                        iGoogleAdmob.onAdmobPreLoaded(Contrl.TYPE_BANNER, currentUnit.getCode(), level);
                }
            }

            @Override
            public void onAdOpened() {
                if (iGoogleAdmob != null) {
                    //广告展示回调
                    iGoogleAdmob.onShowAd(Contrl.TYPE_BANNER, unitid);
                }
                // This local item shadows the field and carries only the unit code as poster id,
                // which is all the report needs.
                GetAdListItem adListItem = new GetAdListItem();
                if (currentUnit != null)
                    adListItem.setPoster_id(currentUnit.getCode());
                //上报广告点击事件
                ServerApi.adClick(context, unitid, ServerApi.GOOGLESOURCE, adListItem, uuid);
            }
        });
    }

    @Override
    protected void loadHandleSelf(GetAdListItem adListItem) {
        this.adListItem = adListItem;

        // Prepares the banner image for the current adSize before getBannerItem reads it, so the
        // size chosen in loadBanner reaches the self channel too.
        adListItem.initBannerAdListItem(adSize);

        //自身渠道预加载
        GetAdListItemImageItem imageItem = adListItem.getBannerItem();
        if (imageItem != null) {
            String imgUrl = imageItem.getUrl();
            // The domain from Contrl.getAdDomain is prefixed to the item's URL, and the combined
            // string is what gets prefetched.
            imgUrl = Contrl.getAdDomain(context) + imgUrl;
            MediaPreloadUtils.preloadImage(context, imgUrl);
        }
    }

    public void showBanner(ViewGroup viewGroup) {
        // Does nothing unless the SDK is initialised and a load has finished, so an early call
        // leaves viewGroup unchanged.
        if (!IGGAds.getIGGAds().isInited() || !isLoaded())
            return;
        if (getLoadedChannel() == ADSharedPrefConfig.THIRD_CHANNEL) {
            if (mAdView != null) {
                viewGroup.removeAllViews();
                viewGroup.addView(mAdView);
                GetAdListItem adListItem = new GetAdListItem();
                if (currentUnit != null)
                    adListItem.setPoster_id(currentUnit.getCode());
                //上报广告展示事件
                ServerApi.adShow(context, unitid, ServerApi.GOOGLESOURCE, 0, adListItem, uuid);

                // Each rule is both a delay in milliseconds and the value sent with the report:
                // with rules [1000, 5000], two more show reports go out after 1 s and 5 s,
                // carrying 1000 and 5000. They follow the immediate report, which is sent with 0.
                List<Integer> rules = SharedprefApi.getReportShowadRule(context);
                for (Integer rule : rules) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(() -> {
                        // isAttachedToWindow exists only from API 19 (KITKAT), so older devices
                        // skip the delayed reports; a banner removed from the window before its
                        // delay ends is not reported again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (mAdView.isAttachedToWindow())
                                ServerApi.adShow(getContext(), unitid, ServerApi.GOOGLESOURCE, rule, adListItem, uuid);
                        }
                    }, rule);
                }
            }
        } else {
            // Self channel: drawn only when loadHandleSelf has stored an item; otherwise nothing
            // is shown and no callback fires.
            if (adListItem != null) {
                AdSelfBanner adSelfBanner = new AdSelfBanner(context, adListItem, iGoogleAdmob);
                adSelfBanner.unitid = unitid;
                //显示自身渠道广告
                adSelfBanner.showSelfBanner(viewGroup);
                if (iGoogleAdmob != null) {
                    //广告展示回调
                    iGoogleAdmob.onShowAd(Contrl.TYPE_BANNER, unitid);
                }
            }
        }
    }

    @Override
    public BaseView showSelfAdActivity(Activity activity) {
        // Shows the self banner inside the activity's layout_reward container and returns it, or
        // returns null when no self item is loaded; unlike showBanner, it does not check the init
        // or loaded state.
        if (adListItem != null) {
            AdSelfBanner adSelfBanner = new AdSelfBanner(activity, adListItem, iGoogleAdmob);
            adSelfBanner.unitid = unitid;
            //显示自身渠道广告
            ViewGroup viewGroup = activity.findViewById(R.id.layout_reward);
            adSelfBanner.showSelfBanner(viewGroup);
            if (iGoogleAdmob != null) {
                //广告展示回调
                iGoogleAdmob.onShowAd(Contrl.TYPE_BANNER, unitid);
            }
            return adSelfBanner;
        }
        return null;
    }
}
