/*
 * Keeps one ad view per unit id for the whole process and decides when to reuse, reload, show or
 * discard it. Each load method looks up the unit in adLoadMap and reuses the entry if it is still
 * loading or already loaded. Otherwise one of the init methods builds a new view, starts its load,
 * and stores it with a start time in adLoadingTimeMap. Each show method and popNativeAd removes
 * the entry and then calls IGGAds.doPreload. Native ads that have been handed out are kept in
 * adRecycleMap until destroyUsedNativeAd or clearCacheByUnitid destroys them. The splash methods
 * work from the splash list that Contrl reads from stored preferences.
 */
package com.syvitia.android.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.syvitia.android.ad.common.MediaPreloadUtils;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.mode.SplashTheme;
import com.syvitia.android.ad.statistics.ADIGGAgent;
import com.syvitia.android.ad.statistics.TagException;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.AdSelfSplashView;
import com.syvitia.android.ad.view.BaseView;
import com.syvitia.android.ad.view.show.ShowAdView;
import com.syvitia.android.ad.view.show.ShowAdViewBanner;
import com.syvitia.android.ad.view.show.ShowAdViewInterstitial;
import com.syvitia.android.ad.view.show.ShowAdViewNative;
import com.syvitia.android.ad.view.show.ShowAdViewReward;
import com.syvitia.android.ad.view.show.ShowAdViewSplash;

import java.util.ArrayList;
import java.util.Iterator;

public class AdUtils {

    /**
     * Milliseconds a load may run before isLoading stops counting it, after which the unit is
     * treated as failed and may be reloaded.
     */
    private final long ExpirationTime = 20000;
    private static AdUtils instance;
    /**
     * Start time of the current load for each unit, written by the init methods and read by
     * isLoading.
     */
    private SparseArray<Long> adLoadingTimeMap = new SparseArray<>();
    private SparseArray<ShowAdView> adLoadMap = new SparseArray<>();
    /**
     * Native ads already handed out for each unit, kept only so they can be destroyed together
     * later.
     */
    private SparseArray<ArrayList<UnifiedNativeAd>> adRecycleMap = new SparseArray<>();

    /**
     * Keeps the shown native ad so that destroyUsedNativeAd can destroy it later.
     */
    private void cacheNativeAd(int adUnitId, ShowAdViewNative nativeAdViewNative) {
        UnifiedNativeAd unifiedNativeAd = nativeAdViewNative.unifiedNativeAd;
        if (unifiedNativeAd != null) {
            ArrayList<UnifiedNativeAd> listAd = adRecycleMap.get(adUnitId);
            // The first ad handed out for a unit creates that unit's list; later ads are appended
            // to it.
            if (listAd == null) {
                listAd = new ArrayList<>();
                adRecycleMap.put(adUnitId, listAd);
            }
            listAd.add(unifiedNativeAd);
        }
    }

    /**
     * Only native views hold an ad object that needs destroy(); views of any other type are
     * ignored.
     */
    private void destroyAd(ShowAdView adView) {
        if (adView instanceof ShowAdViewNative) {
            UnifiedNativeAd unifiedNativeAd = ((ShowAdViewNative) adView).unifiedNativeAd;
            if (unifiedNativeAd != null) {
                unifiedNativeAd.destroy();
            }
        }
    }

    /**
     * Destroys each non-null ad recorded for the unit and empties the list, keeping the empty list
     * in the map; a unit with no list does nothing.
     */
    public void destroyUsedNativeAd(int adUnitId) {
        ArrayList<UnifiedNativeAd> listAd = adRecycleMap.get(adUnitId);
        if (listAd != null) {
            Iterator<UnifiedNativeAd> iterable = listAd.iterator();
            while (iterable.hasNext()) {
                UnifiedNativeAd unifiedNativeAd = iterable.next();
                if (unifiedNativeAd != null) {
                    unifiedNativeAd.destroy();
                }
            }
            listAd.clear();
        }
    }

    /**
     * The instance is created on the first call; the second null check inside the lock stops a
     * thread that waited for the lock from creating a second instance.
     */
    public static AdUtils getInstance() {
        if (null == instance) {
            synchronized (AdUtils.class) {
                if (null == instance) {
                    instance = new AdUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The view is stored only after its load call returns without throwing. On AdInitException
     * nothing is cached and the listener, if any, gets initAdFail with TYPE_BANNER, so the next
     * loadBannerAd tries again from scratch.
     */
    private void initBannerAd(final Context context, final AdSize mAdSize, final int adUnitId, final IGoogleAdmob mIGoogleAdmob) {
        try {
            ShowAdViewBanner banner = new ShowAdViewBanner(context, adUnitId, mIGoogleAdmob);
            banner.loadBanner(mAdSize);
            adLoadMap.put(adUnitId, banner);
            adLoadingTimeMap.put(adUnitId, System.currentTimeMillis());
        } catch (AdInitException e) {
            e.printStackTrace();
            if (mIGoogleAdmob != null) {
                mIGoogleAdmob.initAdFail(Contrl.TYPE_BANNER, adUnitId);
            }
        }
    }

    /**
     * Same flow as initBannerAd with TYPE_INTER, and it also sends a TagException event carrying
     * the exception message.
     */
    private void initInterstitialAd(final Context context, final int adUnitId, final IGoogleAdmob mIGoogleAdmob) {
        try {
            ShowAdViewInterstitial interstitialAd = new ShowAdViewInterstitial(context, adUnitId, mIGoogleAdmob);
            interstitialAd.loadInterstitialAd();
            adLoadMap.put(adUnitId, interstitialAd);
            adLoadingTimeMap.put(adUnitId, System.currentTimeMillis());
        } catch (AdInitException e) {
            e.printStackTrace();
            if (mIGoogleAdmob != null) {
                mIGoogleAdmob.initAdFail(Contrl.TYPE_INTER, adUnitId);
            }
            TagException tagException = new TagException();
            tagException.requestBody = e.getMessage();
            ADIGGAgent.getIGGAgent().onEvent(tagException);
        }

    }

    /**
     * loadId keys both maps. On AdInitException the listener gets TYPE_NATIVE and a TagException
     * event is sent.
     */
    private void initNativeAd(final Context context, int loadId, final int size, final NativeAdOptions mNativeAdOptions, final IGoogleAdmob mIGoogleAdmob) {
        try {
            ShowAdViewNative nativeAdViewNative = new ShowAdViewNative(context, loadId, mIGoogleAdmob);
            nativeAdViewNative.loadNativeAd(size, mNativeAdOptions);
            adLoadMap.put(loadId, nativeAdViewNative);
            adLoadingTimeMap.put(loadId, System.currentTimeMillis());
        } catch (AdInitException e) {
            e.printStackTrace();
            if (mIGoogleAdmob != null) {
                mIGoogleAdmob.initAdFail(Contrl.TYPE_NATIVE, loadId);
            }
            TagException tagException = new TagException();
            tagException.requestBody = e.getMessage();
            ADIGGAgent.getIGGAgent().onEvent(tagException);
        }

    }

    /**
     * Same flow with TYPE_REWARD and a TagException event on failure.
     */
    private void initRewardAd(final Context context, final int adUnitId, final IGoogleAdmob mIGoogleAdmob) {
        try {
            ShowAdViewReward rewardAdView = new ShowAdViewReward(context, adUnitId, mIGoogleAdmob);
            rewardAdView.loadRewardedAd();
            adLoadMap.put(adUnitId, rewardAdView);
            adLoadingTimeMap.put(adUnitId, System.currentTimeMillis());
        } catch (AdInitException e) {
            e.printStackTrace();
            if (mIGoogleAdmob != null) {
                mIGoogleAdmob.initAdFail(Contrl.TYPE_REWARD, adUnitId);
            }
            TagException tagException = new TagException();
            tagException.requestBody = e.getMessage();
            ADIGGAgent.getIGGAgent().onEvent(tagException);
        }
    }

    /**
     * A unit counts as failed when it is neither loading within the time limit nor loaded. For
     * example, a load started 25000 ms ago that is still running is no longer loading, so if it
     * has not loaded the load methods replace it.
     */
    private boolean isLoadFail(ShowAdView adLoadView, int adUnitId) {
        return !isLoading(adLoadView, adUnitId) && !adLoadView.isLoaded();
    }


    /**
     * This needs a recorded start time for the unit, which each init method writes when it stores
     * a view. Example: 15000 ms elapsed gives 15000 > 20000 false, so the unit still counts as
     * loading.
     */
    private boolean isLoading(ShowAdView adLoadView, int adUnitId) {
        if (adLoadView.isAdLoading()) {
            boolean isOverTime = System.currentTimeMillis() - adLoadingTimeMap.get(adUnitId) > ExpirationTime;
            return !isOverTime;
        } else {
            return false;
        }
    }

    /**
     * Drops the cached view and destroys its native ad, nulling the field so the ad cannot be
     * shown. It then destroys ads already handed out for the unit, so it cleans up both pending
     * and used native ads.
     */
    public void clearCacheByUnitid(int adUnitId) {
        ShowAdView adView = adLoadMap.get(adUnitId);
        adLoadMap.remove(adUnitId);
        if (adView instanceof ShowAdViewNative) {
            destroyAd(adView);
            ((ShowAdViewNative) adView).unifiedNativeAd = null;
        }
        destroyUsedNativeAd(adUnitId);
    }

    /**
     * Returns the cached view without removing it, unlike the show methods.
     */
    public ShowAdView getShowAdView(int adUnitId) {
        return adLoadMap.get(adUnitId);
    }

    /**
     * A unit with no cached view counts as failed, so callers treat it as needing a load.
     */
    public boolean isAdLoadedFail(int adUnitId) {
        ShowAdView adView = adLoadMap.get(adUnitId);
        if (adView == null) {
            return true;
        }
        return isLoadFail(adView, adUnitId);
    }

    /**
     * Uses the view's own loading flag with no 20000 ms limit, so a stalled load can be loading
     * here while isAdLoadedFail already reports failure.
     */
    public boolean isAdLoading(int adUnitId) {
        ShowAdView adView = adLoadMap.get(adUnitId);
        if (adView == null) {
            return false;
        } else {
            return adView.isAdLoading();
        }
    }

    /**
     * True only when a view is cached and its loaded channel equals
     * ADSharedPrefConfig.THIRD_CHANNEL.
     */
    public boolean isAdmobChannel(int adUnitid) {
        ShowAdView adView = adLoadMap.get(adUnitid);
        if (adView == null) {
            return false;
        } else {
            return adView.getLoadedChannel() == ADSharedPrefConfig.THIRD_CHANNEL;
        }
    }

    public boolean isLoadedAd(int adUnitId) {
        ShowAdView adView = adLoadMap.get(adUnitId);
        if (adView != null) {
            return adView.isLoaded();
        } else {
            return false;
        }
    }

    /**
     * No splash item gives false. An item with a video URL counts only when that media is already
     * in the preload cache, and an item without a video counts as cached.
     */
    public boolean isSplashCache(Context context) {
        GetAdListItem getAdListItem = Contrl.getSplashCache(context);
        if (getAdListItem == null) {
            return false;
        }
        String url = getAdListItem.getVideoUrl();
        if (!TextUtils.isEmpty(url)){
            return MediaPreloadUtils.isCached(context,url);
        }else {
            return true;
        }
    }

    /**
     * Synchronized, so the check and the insert of one load call do not interleave with another
     * load call on this instance. For an existing banner entry the new listener replaces the old
     * one. If the entry has loaded, success is reported at once. If it is still loading, the
     * method returns without starting a second load. A failed entry, or an entry of another type,
     * is replaced by a new load.
     */
    public synchronized void loadBannerAd(Context context, AdSize bannerAdSize, int adUnitId, IGoogleAdmob mIGoogleAdmob) {
        ShowAdView mShowAdViewBanner = adLoadMap.get(adUnitId);
        if (mShowAdViewBanner instanceof ShowAdViewBanner) {
            mShowAdViewBanner.setiGoogleAdmob(mIGoogleAdmob);
            if (!isLoadFail(mShowAdViewBanner, adUnitId)) {
                if (isLoadedAd(adUnitId)) {
                    if (mIGoogleAdmob != null) {
                        mIGoogleAdmob.loadAdSuccess(Contrl.TYPE_BANNER, adUnitId);
                    }
                }
                return;
            }
        }
        initBannerAd(context, bannerAdSize, adUnitId, mIGoogleAdmob);
    }

    /**
     * Same reuse rules as loadBannerAd for interstitial entries, reporting success with
     * TYPE_INTER.
     */
    public synchronized void loadInterstitialAd(Context context, int adUnitId, IGoogleAdmob mIGoogleAdmob) {

        ShowAdView mShowAdViewInterstitial = adLoadMap.get(adUnitId);
        if (mShowAdViewInterstitial instanceof ShowAdViewInterstitial) {
            mShowAdViewInterstitial.setiGoogleAdmob(mIGoogleAdmob);
            if (!isLoadFail(mShowAdViewInterstitial, adUnitId)) {
                if (isLoadedAd(adUnitId)) {
                    if (mIGoogleAdmob != null) {
                        mIGoogleAdmob.loadAdSuccess(Contrl.TYPE_INTER, adUnitId);
                    }

                }
                return;
            }
        }
        initInterstitialAd(context, adUnitId, mIGoogleAdmob);
    }

    /**
     * loadId is the unit, which also keys the cache; size is ShowAdViewNative's TYPE_SMALL or
     * TYPE_MEDIUM.
     */
    public synchronized void loadNativeAd(Context context, int loadId, int size, NativeAdOptions mAdOptions, IGoogleAdmob mIGoogleAdmob) {
        // size and options are used only when a new load starts, so a reused entry keeps whatever
        // size it was first loaded with.
        ShowAdView mShowAdViewNative = adLoadMap.get(loadId);
        if (mShowAdViewNative instanceof ShowAdViewNative) {
            mShowAdViewNative.setiGoogleAdmob(mIGoogleAdmob);
            if (!isLoadFail(mShowAdViewNative, loadId)) {
                if (isLoadedAd(loadId)) {
                    if (mIGoogleAdmob != null) {
                        mIGoogleAdmob.loadAdSuccess(Contrl.TYPE_NATIVE, loadId);
                    }
                }
                return;
            }
        }
        initNativeAd(context, loadId, size, mAdOptions, mIGoogleAdmob);
    }

    /**
     * Overload that loads the unit adUnitId in ShowAdViewNative.TYPE_SMALL size with no ad options.
     */
    public synchronized void loadNativeAd(Context context, int adUnitId, IGoogleAdmob mIGoogleAdmob) {
        // The same reuse rules as the other load methods, with the failed and missing cases both
        // leading to a new small load.
        ShowAdView mShowAdViewNative = adLoadMap.get(adUnitId);
        if (mShowAdViewNative instanceof ShowAdViewNative) {
            mShowAdViewNative.setiGoogleAdmob(mIGoogleAdmob);
            if (isLoadFail(mShowAdViewNative, adUnitId)) {
                initNativeAd(context, adUnitId, ShowAdViewNative.TYPE_SMALL, null, mIGoogleAdmob);
            } else if (isLoadedAd(adUnitId)) {
                if (mIGoogleAdmob != null) {
                    mIGoogleAdmob.loadAdSuccess(Contrl.TYPE_NATIVE, adUnitId);
                }
            }
        } else {
            initNativeAd(context, adUnitId, ShowAdViewNative.TYPE_SMALL, null, mIGoogleAdmob);
        }
    }

    /**
     * Same reuse rules for rewarded entries, reporting success with TYPE_REWARD.
     */
    public synchronized void loadRewardAd(Context context, int adUnitId, IGoogleAdmob mIGoogleAdmob) {
        ShowAdView mShowAdViewReward = adLoadMap.get(adUnitId);
        if (mShowAdViewReward instanceof ShowAdViewReward) {
            mShowAdViewReward.setiGoogleAdmob(mIGoogleAdmob);
            if (!isLoadFail(mShowAdViewReward, adUnitId)) {
                if (isLoadedAd(adUnitId)) {
                    if (mIGoogleAdmob != null) {
                        mIGoogleAdmob.loadAdSuccess(Contrl.TYPE_REWARD, adUnitId);
                    }

                }
                return;
            }
        }
        initRewardAd(context, adUnitId, mIGoogleAdmob);
    }

    /**
     * Removes the unit from both maps whatever its type. A native view is recorded in
     * adRecycleMap, preloading is triggered, and the view is returned. Any other entry is
     * discarded and null is returned without preloading.
     */
    @Nullable
    public ShowAdViewNative popNativeAd(int adUnitId) {
        ShowAdView adView = adLoadMap.get(adUnitId);
        adLoadMap.remove(adUnitId);
        adLoadingTimeMap.remove(adUnitId);
        if (adView instanceof ShowAdViewNative) {
            ShowAdViewNative nativeAdViewNative = (ShowAdViewNative) adView;
            cacheNativeAd(adUnitId, nativeAdViewNative);
            IGGAds.doPreload(adView.getContext());
            return nativeAdViewNative;
        } else {
            return null;
        }
    }

    /**
     * The entry is removed before it is shown, so each cached view is shown at most once through
     * this path. A missing unit returns null.
     */
    public BaseView showAdByAdActivity(Activity activity, int adUnitid) {
        ShowAdView adView = adLoadMap.get(adUnitid);
        adLoadMap.remove(adUnitid);
        adLoadingTimeMap.remove(adUnitid);
        if (adView != null) {
            BaseView baseView = adView.showSelfAdActivity(activity);
            IGGAds.doPreload(adView.getContext());
            return baseView;
        } else {
            return null;
        }
    }

    /**
     * The entry is removed even when it is not a banner, so a mismatched entry is discarded and
     * false is returned.
     */
    public boolean showBannerAd(ViewGroup adViewContainer, int adUnitId) {
        ShowAdView mShowAdViewBanner = adLoadMap.get(adUnitId);
        adLoadMap.remove(adUnitId);
        adLoadingTimeMap.remove(adUnitId);
        if (mShowAdViewBanner instanceof ShowAdViewBanner) {
            ShowAdViewBanner mShowAdViewBannerCus = (ShowAdViewBanner) mShowAdViewBanner;
            mShowAdViewBannerCus.showBanner(adViewContainer);
            IGGAds.doPreload(adViewContainer.getContext());
            return true;
        }
        return false;
    }

    /**
     * Unlike the other show methods, the entry is removed only when showInterstitialAd() reports
     * it was shown. The method still returns true for any interstitial entry, so an entry that was
     * not shown stays cached for a later call.
     */
    public boolean showInterstitialAd(int adUnitId) {
        ShowAdView mShowAdViewInterstitial = adLoadMap.get(adUnitId);
        if (mShowAdViewInterstitial instanceof ShowAdViewInterstitial) {
            ShowAdViewInterstitial mShowAdViewInterstitialCus = (ShowAdViewInterstitial) mShowAdViewInterstitial;
            if (mShowAdViewInterstitialCus.showInterstitialAd()) {
                adLoadMap.remove(adUnitId);
                adLoadingTimeMap.remove(adUnitId);
                IGGAds.doPreload(mShowAdViewInterstitial.getContext());
            }
            return true;
        }
        return false;
    }

    /**
     * After showing, the ad is recorded for later destroy, because the caller's container now
     * displays it.
     */
    public boolean showNativeAd(ViewGroup adViewContainer, int adUnitId, int adSize, int colorPrimary, int textColorPrimary) {
        ShowAdView mShowAdViewNative = adLoadMap.get(adUnitId);
        adLoadMap.remove(adUnitId);
        adLoadingTimeMap.remove(adUnitId);
        if (mShowAdViewNative instanceof ShowAdViewNative) {
            ShowAdViewNative mShowAdViewNativeCus = (ShowAdViewNative) mShowAdViewNative;
            mShowAdViewNativeCus.showNativeAd(adViewContainer, adSize, colorPrimary, textColorPrimary);
            cacheNativeAd(adUnitId, mShowAdViewNativeCus);
            IGGAds.doPreload(mShowAdViewNative.getContext());
            return true;
        }
        return false;
    }

    /**
     * The layout ids and the icon corner size go straight to the view's custom template method;
     * cleanup and preloading follow the same order as showNativeAd.
     */
    public boolean showNativeAdCustomLayout(ViewGroup adViewContainer, int adUnitId, int adSize, int templateAdLayout, int selfAdLayout, int
            iconRoundSize) {
        ShowAdView mShowAdViewNative = adLoadMap.get(adUnitId);
        adLoadMap.remove(adUnitId);
        adLoadingTimeMap.remove(adUnitId);
        if (mShowAdViewNative instanceof ShowAdViewNative) {
            ShowAdViewNative mShowAdViewNativeCus = (ShowAdViewNative) mShowAdViewNative;
            mShowAdViewNativeCus.showNativeAdCustomTemplateView(adViewContainer, adSize, templateAdLayout, selfAdLayout, iconRoundSize);
            cacheNativeAd(adUnitId, mShowAdViewNativeCus);
            IGGAds.doPreload(mShowAdViewNative.getContext());
            return true;
        }
        return false;
    }

    /**
     * The entry is removed before showing, so a rewarded ad cannot be shown twice from the cache.
     */
    public boolean showRewardAd(Activity activity, ViewGroup adViewContainer, int adUnitId) {
        ShowAdView mShowAdViewReward = adLoadMap.get(adUnitId);
        adLoadMap.remove(adUnitId);
        adLoadingTimeMap.remove(adUnitId);
        if (mShowAdViewReward instanceof ShowAdViewReward) {
            ShowAdViewReward rewardAdViewCus = (ShowAdViewReward) mShowAdViewReward;
            rewardAdViewCus.showRewardedAd(activity, adViewContainer);
            IGGAds.doPreload(mShowAdViewReward.getContext());
            return true;
        }
        return false;
    }

    /**
     * 开屏广告
     */
    public boolean showSplash(Activity activity, int adUnitid, SplashTheme mSplashTheme, IGoogleAdmob mIGoogleAdmob) {
        // The splash list refresh and the start report are requested first, and the cached list is
        // read right after, so the item shown comes from data stored earlier. With no valid item
        // the listener gets initAdFail with type code 3. On success the splash view is stored in
        // adLoadMap without a start time.
        ServerApi.getSplashlistRespones(activity.getApplicationContext(), adUnitid);
        ServerApi.adActivityStartReport(activity.getApplicationContext(), adUnitid);
        GetAdListItem splashItem = Contrl.getSplashCache(activity.getApplicationContext());
        if (splashItem == null) {
            if (mIGoogleAdmob != null) {
                mIGoogleAdmob.initAdFail(3, adUnitid);
            }
            return false;
        }
        ShowAdViewSplash splashView = new ShowAdViewSplash(activity, adUnitid, mIGoogleAdmob);
        splashItem.setSplashTheme(mSplashTheme);
        splashView.loadHandleSelf(splashItem);
        adLoadMap.put(adUnitid, splashView);
        splashView.showAdActivity();
        return true;
    }

    /**
     * Uses the same refresh, report and cache lookup as showSplash. The self-drawn splash view is
     * not stored in adLoadMap, and onShowAd with type code 3 is reported as soon as it is set up.
     */
    public boolean showSplashView(Activity activity, int unitid, SplashTheme mSplashTheme, IGoogleAdmob mIGoogleAdmob) {
        ServerApi.getSplashlistRespones(activity.getApplicationContext(), unitid);
        ServerApi.adActivityStartReport(activity.getApplicationContext(), unitid);
        GetAdListItem splashItem = Contrl.getSplashCache(activity.getApplicationContext());
        if (splashItem == null) {
            if (mIGoogleAdmob != null) {
                mIGoogleAdmob.initAdFail(3, unitid);
            }
            return false;
        }
        splashItem.setSplashTheme(mSplashTheme);
        AdSelfSplashView mAdSelfSplashView = new AdSelfSplashView(activity, splashItem, mIGoogleAdmob);
        mAdSelfSplashView.unitid = unitid;
        mAdSelfSplashView.initAdSelfSplash(unitid, activity);
        if (mIGoogleAdmob != null) {
            mIGoogleAdmob.onShowAd(3, unitid);
        }
        return true;
    }

}
