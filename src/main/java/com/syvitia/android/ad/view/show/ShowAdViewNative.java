/*
 * Loads and shows a native ad for one unit, either as a Google AdMob UnifiedNativeAd fetched
 * through an AdLoader or as the library's own ad item (the self channel). loadNativeAd records the
 * size type and optional NativeAdOptions, then calls loadAd. loadHandleAdmob builds the loader,
 * adds Facebook native-banner extras for the small type when enabled, and stores the delivered ad
 * in unifiedNativeAd. The three show methods share one pattern: on the AdMob channel they render
 * unifiedNativeAd through AdNative, and otherwise they render the stored item through
 * AdSelfNative. They differ only in their layout and styling inputs. Callbacks go to an optional
 * IGoogleAdmob, and reports go to ServerApi.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.android.ad.mode.AdPaid;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.AdNative;
import com.syvitia.android.ad.view.AdSelfNative;
import com.syvitia.android.ad.view.nativetemplates.NativeTemplateStyle;
import com.syvitia.android.lib.R;

public class ShowAdViewNative extends ShowAdView {
    /**
     * Size types held in size; loadHandleAdmob compares only against TYPE_SMALL, and the
     * no-argument loadNativeAd uses it.
     */
    public static int TYPE_SMALL = 1; //banner广告
    public static int TYPE_MEDIUM = 2;

    private String TAG = ShowAdViewNative.class.getSimpleName();
    private GetAdListItem adListItem;
    /**
     * Null means default options: loadHandleAdmob then builds a default NativeAdOptions and keeps
     * it in this field until loadNativeAd replaces it.
     */
    private NativeAdOptions options;
    /**
     * 0 until loadNativeAd sets it; it is also the size showSelfAdActivity applies to the self
     * view.
     */
    private int size = 0;
    public UnifiedNativeAd unifiedNativeAd;
    /**
     * Set to the current time in milliseconds each time an AdMob native ad is rendered.
     */
    private long showTimeNativeAd;

    public ShowAdViewNative(Context context, int unitid, IGoogleAdmob iGoogleAdmob) throws AdInitException {
        super(context, unitid, iGoogleAdmob, Contrl.TYPE_NATIVE);
    }

    @Override
    protected void loadHandleAdmob() {
        if (options == null)
            options = new NativeAdOptions.Builder().build();
        AdLoader adLoader = new AdLoader.Builder(context, currentUnit.getCode())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.d(TAG, "NativeAd UnifiedNativeAd loaded success");
                        // The outer field is named explicitly because the parameter shares its
                        // name; the show methods and the paid listener read this field.
                        ShowAdViewNative.this.unifiedNativeAd = unifiedNativeAd;
                        setAdLoaded(ADSharedPrefConfig.THIRD_CHANNEL);
                        if (iGoogleAdmob != null) {
                            //广告加载成功回调
                            iGoogleAdmob.loadAdSuccess(Contrl.TYPE_NATIVE, unitid);
                            if (currentUnit != null)
                                iGoogleAdmob.onAdmobPreLoaded(Contrl.TYPE_NATIVE, currentUnit.getCode(), level);
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (iGoogleAdmob != null) {
                            //广告点击回调
                            iGoogleAdmob.onClickedAd(Contrl.TYPE_NATIVE, unitid);
                        }
                        GetAdListItem adListItem = new GetAdListItem();
                        if (currentUnit != null)
                            adListItem.setPoster_id(currentUnit.getCode());
                        //上报广告点击事件
                        ServerApi.adClick(context, unitid, ServerApi.GOOGLESOURCE, adListItem, uuid);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (iGoogleAdmob != null) {
                            //广告关闭回调
                            iGoogleAdmob.close(Contrl.TYPE_NATIVE, unitid);
                        }
                        //上报关闭事件
                        ServerApi.adClose(context, unitid, ServerApi.GOOGLESOURCE, null);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(TAG, "NativeAd onAdFailedToLoad errorCode = " + errorCode);
                        loadAdFail(errorCode);
                    }

                    @Override
                    public void onAdImpression() {
                        // Here the show callback fires on impression, not on open as for banners
                        // and interstitials; opening goes to onNativeAdOpen instead.
                        super.onAdImpression();
                        if (iGoogleAdmob != null) {
                            //广告展示成功回调
                            iGoogleAdmob.onShowAd(Contrl.TYPE_NATIVE, unitid);
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Works on the unifiedNativeAd field, not an argument, so the listener
                        // goes on whichever ad is stored at this moment, and none is attached
                        // while the field is null.
                        if (unifiedNativeAd!=null){
                            unifiedNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue value) {
                                    // Precision type 0 (unknown) is dropped; otherwise the value
                                    // in micros, the currency, the precision and, when response
                                    // info exists, the mediation adapter class name are reported.
                                    if (value.getPrecisionType()!=0){
                                        AdPaid adPaid = new AdPaid();
                                        adPaid.setPaid_value(String.valueOf(value.getValueMicros()));
                                        adPaid.setCurrency(value.getCurrencyCode());
                                        adPaid.setPrecision(String.valueOf(value.getPrecisionType()));
                                        ResponseInfo responseInfo = unifiedNativeAd.getResponseInfo();
                                        if (responseInfo!=null)
                                            adPaid.setAd_network(responseInfo.getMediationAdapterClassName());
                                        GetAdListItem adListItem = new GetAdListItem();
                                        if (currentUnit!=null)
                                            adListItem.setPoster_id(currentUnit.getCode());
                                        ServerApi.adPaidEvent(context,unitid,ServerApi.GOOGLESOURCE,adListItem,null,adPaid);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if (iGoogleAdmob != null) {
                            //原生视频广告被用户打开时回调
                            iGoogleAdmob.onNativeAdOpen(unitid);
                        }
                    }
                }).withNativeAdOptions(options).build();

        AdRequest.Builder builder = new AdRequest.Builder();
        // Facebook's native-banner format is requested only for TYPE_SMALL and only while
        // IGGAds.enableFacebookAd is on; TYPE_MEDIUM or size 0 get a plain request.
        if (IGGAds.enableFacebookAd && this.size == ShowAdViewNative.TYPE_SMALL) {
            Bundle facebookExtras = new FacebookExtras().setNativeBanner(true).build();
            builder.addNetworkExtrasBundle(FacebookAdapter.class, facebookExtras);
        }
        if (IGGAds.IsTestDevice)
            builder.addTestDevice(getTestDeviceId(context));
        // Starts the load; results arrive through the listeners registered on adLoader above.
        adLoader.loadAd(builder.build());
        //上报请求
        ServerApi.adReq(context, unitid, ServerApi.GOOGLESOURCE, null);
    }

    @Override
    protected void loadHandleSelf(GetAdListItem adListItem) {
        this.adListItem = adListItem;
    }

    public void loadNativeAd() throws AdInitException {
        // Defaults to the small type and null options, which loadHandleAdmob turns into default
        // NativeAdOptions.
        loadNativeAd(ShowAdViewNative.TYPE_SMALL, null);
    }

    public void loadNativeAd(int size, NativeAdOptions options) throws AdInitException {
        // Both are stored before loadAd so the load handler reads the new size and options;
        // passing null options resets them to defaults.
        this.size = size;
        this.options = options;
        loadAd();
    }

    @Override
    protected void loadSelf() {
        super.loadSelf();
    }

    public void showNativeAd(ViewGroup viewGroup, int adSize, int colorPrimary, int textColorPrimary) {
        // Unlike the banner and interstitial show methods, this does not check SDK init or loaded
        // state; the loaded channel alone picks the path.
        if (getLoadedChannel() == ADSharedPrefConfig.THIRD_CHANNEL) {
            // Returns silently when no AdMob ad, container or container context is available, so
            // nothing is drawn and no show time is recorded.
            if (unifiedNativeAd == null)
                return;
            if (viewGroup == null) {
                return;
            }
            if (viewGroup.getContext() == null)
                return;
            AdNative adNative = new AdNative(adSize, viewGroup, unifiedNativeAd);
            adNative.setColorPrimaryId(colorPrimary);
            adNative.setTextColorPrimaryId(textColorPrimary);
            // Renders into the library's view_native layout with the caller's colors; the stored
            // self item is passed along too and may be null on this path.
            adNative.showNative(R.layout.view_native, uuid, unitid, currentUnit.getCode(), adListItem);
            showTimeNativeAd = System.currentTimeMillis();
        } else {
            // The show callback fires before the item check, so it is sent even when adListItem is
            // null and nothing is drawn.
            if (iGoogleAdmob != null) {
                //广告展示回调
                iGoogleAdmob.onShowAd(Contrl.TYPE_NATIVE, unitid);
            }
            if (adListItem != null) {
                AdSelfNative view = new AdSelfNative(context, adListItem,iGoogleAdmob);
                view.setAdSize(adSize);
                view.setColorPrimaryId(colorPrimary);
                view.setTextColorPrimaryId(textColorPrimary);
                view.setParentLayout(viewGroup);
                view.showSelfNativeAd(unitid);
            }
        }
    }

    public void showNativeAdCustomTemplateView(ViewGroup viewGroup, int adSize, int templateAdLayout, int selfAdLayout, int iconRoundSize) {
        // Same branching as showNativeAd, but the caller supplies the layouts for both channels
        // and the icon corner size, and no colors are applied.
        if (getLoadedChannel() == ADSharedPrefConfig.THIRD_CHANNEL) {
            if (unifiedNativeAd == null)
                return;
            if (viewGroup == null) {
                return;
            }
            if (viewGroup.getContext() == null)
                return;
            AdNative adNative = new AdNative(adSize, viewGroup, unifiedNativeAd);
            adNative.showNative(templateAdLayout, iconRoundSize, uuid, unitid, currentUnit.getCode(), adListItem);
            showTimeNativeAd = System.currentTimeMillis();
        } else {
            if (iGoogleAdmob != null) {
                //广告展示回调
                iGoogleAdmob.onShowAd(Contrl.TYPE_NATIVE, unitid);
            }
            if (adListItem != null) {
                AdSelfNative view = new AdSelfNative(context, adListItem,iGoogleAdmob);
                view.setAdSize(adSize);
                view.setParentLayout(viewGroup);
                // The self path uses selfAdLayout, while the AdMob path above uses
                // templateAdLayout.
                view.showSelfNativeAd(unitid, selfAdLayout, iconRoundSize);
            }
        }
    }

    public void showNativeAdCustomStyle(ViewGroup viewGroup, int adSize, NativeTemplateStyle templateStyle) {
        if (getLoadedChannel() == ADSharedPrefConfig.THIRD_CHANNEL) {
            if (unifiedNativeAd == null)
                return;
            if (viewGroup == null) {
                return;
            }
            if (viewGroup.getContext() == null)
                return;
            AdNative adNative = new AdNative(adSize, viewGroup, unifiedNativeAd);
            adNative.showNative(R.layout.view_native, uuid, unitid, currentUnit.getCode(), adListItem);
            // The style is stored only after showNative has styled the view, so it does not reach
            // this ad.
            adNative.setNativeTemplateStyle(templateStyle);
            showTimeNativeAd = System.currentTimeMillis();
        } else {
            if (iGoogleAdmob != null) {
                //广告展示回调
                iGoogleAdmob.onShowAd(Contrl.TYPE_NATIVE, unitid);
            }
            if (adListItem != null) {
                AdSelfNative view = new AdSelfNative(context, adListItem,iGoogleAdmob);
                view.setAdSize(adSize);
                view.setParentLayout(viewGroup);
                // Here the style is set before showSelfNativeAd, so the self view is drawn with
                // it.
                view.setNativeTemplateStyle(templateStyle);
                view.showSelfNativeAd(unitid);
            }
        }
    }

    @Override
    public AdSelfNative showSelfAdActivity(Activity activity) {
        // The show callback fires before the item check, so it is sent even when this method
        // returns null.
        if (iGoogleAdmob != null) {
            //广告展示回调
            iGoogleAdmob.onShowAd(Contrl.TYPE_NATIVE, unitid);
        }
        if (adListItem != null) {
            // Built with the stored context rather than the activity; the activity is used only to
            // find the layout_reward container.
            AdSelfNative view = new AdSelfNative(context, adListItem,iGoogleAdmob);
            // The size stored by loadNativeAd is used here, whereas the other show methods take
            // the size as an argument.
            view.setAdSize(size);
            view.setParentLayout(activity.findViewById(R.id.layout_reward));
            view.showSelfNativeAd(unitid);
            return view;
        }
        return null;
    }

}
