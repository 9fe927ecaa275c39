/*
 * Coordinates three ad slots (interstitial 100710070, native 100710071 and native banner
 * 100710072) on top of AdUtils, and gates every load, show and report on the member flag and the
 * remote ad switch. Callers load a slot ahead of time and later call showInterstitialAd or
 * showNativeAd with their ADFrom. The show call stores that ADFrom in currentFrom, and later SDK
 * callbacks read it to pick analytics event names and RxBus commands. The shared callback turns a
 * finished load into a per-screen ready command, a close into a per-screen close command, and a
 * show or click into an UpEventUtil event. It also chains banner loads after native loads.
 * currentFrom changes only through updateFrom, so a load that finishes later is credited to
 * whichever screen passed through updateFrom last.
 */
package com.cylerix.android.keepsafe.util

import android.app.Application
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.cylerix.android.keepsafe.command.AccelerateIAdCloseCommand
import com.cylerix.android.keepsafe.command.AccelerateNAdCommand
import com.cylerix.android.keepsafe.command.AppCleanIAdCloseCommand
import com.cylerix.android.keepsafe.command.AppCleanNAdCommand
import com.cylerix.android.keepsafe.command.BatteryIAdCloseCommand
import com.cylerix.android.keepsafe.command.BatteryNAdCommand
import com.cylerix.android.keepsafe.command.CleanIAdCloseCommand
import com.cylerix.android.keepsafe.command.CleanNAdCommand
import com.cylerix.android.keepsafe.command.CleanNativeBannerADCommand
import com.cylerix.android.keepsafe.command.CpuIAdCloseCommand
import com.cylerix.android.keepsafe.command.CpuNAdCommand
import com.cylerix.android.keepsafe.command.NativeAdDailyCommand
import com.cylerix.android.keepsafe.command.NativeAdMonthlyCommand
import com.cylerix.android.keepsafe.command.NotificationListAdCloseCommand
import com.cylerix.android.keepsafe.command.SecurityAdCloseCommand
import com.cylerix.android.keepsafe.data.net.model.AdSwtichModel
import com.cylerix.android.keepsafe.statistics.UpEventUtil
import com.cylerix.android.keepsafe.widget.CommonNativeAdView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.syvitia.android.ad.AdUtils
import com.syvitia.android.ad.ServerApi
import com.syvitia.android.ad.mode.SimpleGoogleAdmob
import com.syvitia.android.ad.view.show.ShowAdViewNative
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.BaseApp
import com.pelrivik.android.base.RxBus

class AdManager {

    /**
     * All state lives in the companion, so every caller in the process shares one currentFrom, one
     * switch and one SDK callback.
     */
    companion object {

        /**
         * The screen that last went through updateFrom. It stays null until the first show call,
         * and while it is null every report and command lookup falls to its else branch, so
         * nothing is posted or reported.
         */
        private var currentFrom: ADFrom? = null
        /**
         * Read once, when the companion is first used, so BaseApp must already hold its
         * application at that point.
         */
        private val application: Application = BaseApp.getInstance().application
        /**
         * A null value counts as switched on, because isAdSwitchClosed returns false when no
         * switch is present.
         */
        private var adSwitch: AdSwtichModel.AdSwtich? = null
        // 广告位: 100710070 插屏, 100710071 原生, 100710072 原生横幅
        private val callback = object : SimpleGoogleAdmob() {
            // For any slot, this asks postNativeAdCommand for the current screen's ready command.
            // Only after the native slot loads does it go on to start the banner load.
            override fun loadAdSuccess(eventScene: Int, placeId: Int) {
                super.loadAdSuccess(eventScene, placeId)
                postNativeAdCommand(placeId)
                // The banner request is chained here and in loadAdFail. Banner loading therefore
                // starts as soon as the native request settles, whichever way it ends, and a
                // failed native load is not retried here.
                if (placeId == 100710071) {
                    loadNativeBannerAd()
                }
            }
            override fun loadAdFail(eventScene: Int, placeId: Int) {
                super.loadAdFail(eventScene, placeId)
                if (placeId == 100710071) {
                    loadNativeBannerAd()
                }
            }
            // This fires the show event for the current screen. For the banner it also asks for
            // the next banner at once; canLoadAd makes that a no-op while the SDK still reports a
            // banner as loading or loaded.
            override fun onShowAd(eventScene: Int, placeId: Int) {
                super.onShowAd(eventScene, placeId)
                reportAdShow(placeId)
                if (placeId == 100710072) {
                    loadNativeBannerAd()
                }
            }
            // Only the interstitial id maps to a close command in postAdCloseCommand, so closing
            // any other slot posts nothing.
            override fun close(eventScene: Int, placeId: Int) {
                super.close(eventScene, placeId)
                postAdCloseCommand(placeId)
            }
            override fun onClickedAd(eventScene: Int, placeId: Int) {
                super.onClickedAd(eventScene, placeId)
                reportAdClick(placeId)
            }
        }

        /**
         * A true value blocks loading, readiness, showing and all server reports in the functions
         * below.
         */
        private var isVip: Boolean = false //是否是会员

        fun isVip(): Boolean {
            return isVip
        }

        /**
         * Copies the AdMob native ad's fields into whichever child views the inflated layout
         * provides, and skips any view the layout lacks. A missing headline or icon is hidden with
         * GONE, which frees its space. A missing body or advertiser uses INVISIBLE, which keeps
         * the layout's size.
         */
        private fun populateNativeAdView(nativeAd: UnifiedNativeAd?, adView: UnifiedNativeAdView?) {
            if (nativeAd == null || adView == null) return
            try {
                if (adView.headlineView != null) {
                    if (nativeAd.headline != null) {
                        (adView.headlineView as TextView).text = nativeAd.headline
                        adView.headlineView.visibility = View.VISIBLE
                    } else {
                        adView.headlineView.visibility = View.GONE
                    }
                }

                // An empty call to action leaves the button's existing text as it is and does not
                // hide the button.
                if (adView.callToActionView != null) {
                    if (!TextUtils.isEmpty(nativeAd.callToAction)) {
                        (adView.callToActionView as Button).text = nativeAd.callToAction
                    }
                }
                val icon = nativeAd.icon
                if (adView.iconView != null) {
                    if (icon == null) {
                        adView.iconView.visibility = View.GONE
                    } else {
                        (adView.iconView as ImageView).setImageDrawable(icon.drawable)
                        adView.iconView.visibility = View.VISIBLE
                    }
                }
                if (adView.bodyView != null) {
                    if (nativeAd.body == null) {
                        adView.bodyView.visibility = View.INVISIBLE
                    } else {
                        (adView.bodyView as TextView).text = nativeAd.body
                        adView.bodyView.visibility = View.VISIBLE
                    }
                }
                if (adView.advertiserView != null) {
                    if (nativeAd.advertiser != null) {
                        (adView.advertiserView as TextView).text = nativeAd.advertiser
                        adView.advertiserView.visibility = View.VISIBLE
                    } else {
                        adView.advertiserView.visibility = View.INVISIBLE
                    }
                }
                // setNativeAd comes last, after the child views are filled. If an earlier cast
                // throws, the catch below skips it and the view is left partly filled.
                adView.setNativeAd(nativeAd)
            } catch (e: Exception) {
                // A cast failure ends up here, for example when a layout's headline view is not a
                // TextView. It is only printed, and showNativeAd still returns true.
                e.printStackTrace()
            }

        }

        /**
         * Always sends "<name>_Check". A load failure then takes precedence over an ongoing load:
         * for "Clean_Overpage_AdInset" with isLoading true and isLoadFail false, the result is
         * "Clean_Overpage_AdInset_Check" plus "Clean_Overpage_AdInset_err_toolate". If both flags
         * are true, only "_err_nomatch" follows the check event.
         */
        private fun reportAdCheck(basePointName: String, isLoading: Boolean, isLoadFail: Boolean) {
            UpEventUtil.reportEvent(basePointName + "_Check")
            if (isLoadFail) {
                UpEventUtil.reportEvent("${basePointName}_err_nomatch")
            } else if (isLoading) {
                UpEventUtil.reportEvent("${basePointName}_err_toolate")
            }
        }

        /**
         * A null argument keeps the previous screen, so once currentFrom is set it never goes back
         * to null.
         */
        fun updateFrom(from: ADFrom?) {
            if (from != null) {
                currentFrom = from
            }
        }

        /**
         * A new request starts only when the switch is open, the user is not a member, and the SDK
         * reports the slot as neither loading nor loaded. This keeps at most one pending or held
         * ad per slot.
         */
        private fun canLoadAd(placeId: Int): Boolean {
            return !(isAdSwitchClosed() || AdUtils.getInstance().isAdLoading(placeId) || AdUtils.getInstance().isLoadedAd(placeId) || isVip())
        }

        /**
         * The outer match picks a feature group and the inner match picks the slot. The slot
         * decides the event name, not the ADFrom variant: with currentFrom PLACE_CPU_RESULT_N and
         * placeId 100710070, the event is "CPU_Overpage_AdInset_Click". The banner id is named
         * only in the clean group. App clean, daily, monthly and null yield "".
         */
        private fun reportAdClick(placeId: Int) {
            val basePoint = when (currentFrom) {
                ADFrom.PLACE_CLEAN_I, ADFrom.PLACE_CLEAN_RESULT_N, ADFrom.PLACE_CLEAN_LIST_NB -> {
                    when (placeId) {
                        100710070 -> {
                            "Clean_Overpage_AdInset_Click"
                        }
                        100710071 -> {
                            "Clean_Overpage_AdNative_Click"
                        }
                        100710072 -> {
                            "Clean_Mainpage_AdBanner_Click"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_ACCELERATE_I, ADFrom.PLACE_ACCELERATE_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "SpeedUp_Overpage_AdInset_Click"
                        }
                        100710071 -> {
                            "SpeedUp_Overpage_AdNative_Click"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_BATTERY_I, ADFrom.PLACE_BATTERY_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "Battery_Overpage_AdInset_Click"
                        }
                        100710071 -> {
                            "Battery_Overpage_AdNative_Click"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_CPU_I, ADFrom.PLACE_CPU_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "CPU_Overpage_AdInset_Click"
                        }
                        100710071 -> {
                            "CPU_Overpage_AdNative_Click"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_NOTE_I, ADFrom.PLACE_NOTE_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "Notification_Overpage_AdInset_Click"
                        }
                        100710071 -> {
                            "Notification_Overpage_AdNative_Click"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_SECURITY_I, ADFrom.PLACE_SECURITY_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "Safety_Overpage_AdInset_Click"
                        }
                        100710071 -> {
                            "Safety_Overpage_AdNative_Click"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_NOTE_PROTECT_I, ADFrom.PLACE_NOTE_PROTECT_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "Protection_Overpage_AdInset_Click"
                        }
                        100710071 -> {
                            "Protection_Overpage_AdNative_Click"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                else -> {
                    ""
                }
            }
            // An empty name means the screen and slot pair has no mapping, so no event is sent.
            if (!TextUtils.isEmpty(basePoint))
                UpEventUtil.reportEvent(basePoint)
        }

        /**
         * Only a present switch whose open flag is false counts as closed.
         */
        private fun isAdSwitchClosed(): Boolean {
            val currentSwitch = adSwitch ?: return false
            return !currentSwitch.open
        }

        /**
         * Uses the same screen-group and slot mapping as reportAdClick, with a "_Show" suffix, so
         * the same pairs go unreported.
         */
        private fun reportAdShow(placeId: Int) {
            val basePoint = when (currentFrom) {
                ADFrom.PLACE_CLEAN_I, ADFrom.PLACE_CLEAN_RESULT_N, ADFrom.PLACE_CLEAN_LIST_NB -> {
                    when (placeId) {
                        100710070 -> {
                            "Clean_Overpage_AdInset_Show"
                        }
                        100710071 -> {
                            "Clean_Overpage_AdNative_Show"
                        }
                        100710072 -> {
                            "Clean_Mainpage_AdBanner_Show"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_ACCELERATE_I, ADFrom.PLACE_ACCELERATE_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "SpeedUp_Overpage_AdInset_Show"
                        }
                        100710071 -> {
                            "SpeedUp_Overpage_AdNative_Show"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_BATTERY_I, ADFrom.PLACE_BATTERY_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "Battery_Overpage_AdInset_Show"
                        }
                        100710071 -> {
                            "Battery_Overpage_AdNative_Show"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_CPU_I, ADFrom.PLACE_CPU_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "CPU_Overpage_AdInset_Show"
                        }
                        100710071 -> {
                            "CPU_Overpage_AdNative_Show"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_NOTE_I, ADFrom.PLACE_NOTE_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "Notification_Overpage_AdInset_Show"
                        }
                        100710071 -> {
                            "Notification_Overpage_AdNative_Show"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_SECURITY_I, ADFrom.PLACE_SECURITY_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "Safety_Overpage_AdInset_Show"
                        }
                        100710071 -> {
                            "Safety_Overpage_AdNative_Show"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                ADFrom.PLACE_NOTE_PROTECT_I, ADFrom.PLACE_NOTE_PROTECT_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            "Protection_Overpage_AdInset_Show"
                        }
                        100710071 -> {
                            "Protection_Overpage_AdNative_Show"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                else -> {
                    ""
                }
            }
            if (!TextUtils.isEmpty(basePoint))
                UpEventUtil.reportEvent(basePoint)
        }

        /**
         * Only the interstitial slot produces a command. Unlike the event maps, this one covers
         * the app clean group, but it has no notification-protect or clean-list entry. Example:
         * currentFrom PLACE_BATTERY_RESULT_N with placeId 100710070 posts BatteryIAdCloseCommand.
         */
        private fun postAdCloseCommand(placeId: Int) {
            val cmd = when (currentFrom) {
                ADFrom.PLACE_CLEAN_I, ADFrom.PLACE_CLEAN_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            CleanIAdCloseCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                ADFrom.PLACE_ACCELERATE_I, ADFrom.PLACE_ACCELERATE_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            AccelerateIAdCloseCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                ADFrom.PLACE_APP_CLEAN_I, ADFrom.PLACE_APP_CLEAN_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            AppCleanIAdCloseCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                ADFrom.PLACE_BATTERY_I, ADFrom.PLACE_BATTERY_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            BatteryIAdCloseCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                ADFrom.PLACE_CPU_I, ADFrom.PLACE_CPU_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            CpuIAdCloseCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                ADFrom.PLACE_NOTE_I, ADFrom.PLACE_NOTE_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            NotificationListAdCloseCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                ADFrom.PLACE_SECURITY_I, ADFrom.PLACE_SECURITY_RESULT_N -> {
                    when (placeId) {
                        100710070 -> {
                            SecurityAdCloseCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                else -> {
                    null
                }
            }
            if (cmd != null) {
                RxBus.getInstance().post(cmd)
            }
        }

        /**
         * In each group the native slot maps to a ready command, and the banner slot has one only
         * in the clean group. The security and notification groups post nothing here.
         */
        private fun postNativeAdCommand(placeId: Int) {
            val cmd = when (currentFrom) {
                ADFrom.PLACE_CLEAN_I, ADFrom.PLACE_CLEAN_RESULT_N, ADFrom.PLACE_CLEAN_LIST_NB -> {
                    when (placeId) {
                        100710071 -> {
                            CleanNAdCommand()
                        }
                        100710072 -> {
                            CleanNativeBannerADCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                ADFrom.PLACE_ACCELERATE_I, ADFrom.PLACE_ACCELERATE_RESULT_N -> {
                    when (placeId) {
                        100710071 -> {
                            AccelerateNAdCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                ADFrom.PLACE_APP_CLEAN_I, ADFrom.PLACE_APP_CLEAN_RESULT_N -> {
                    when (placeId) {
                        100710071 -> {
                            AppCleanNAdCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                ADFrom.PLACE_BATTERY_I, ADFrom.PLACE_BATTERY_RESULT_N -> {
                    when (placeId) {
                        100710071 -> {
                            BatteryNAdCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                ADFrom.PLACE_CPU_I, ADFrom.PLACE_CPU_RESULT_N -> {
                    when (placeId) {
                        100710071 -> {
                            CpuNAdCommand()
                        }
                        else -> {
                            null
                        }
                    }
                }
                // The daily and monthly entries ignore placeId, so while currentFrom is one of
                // them, a finished load of any slot posts their command, the interstitial
                // included.
                ADFrom.PLACE_DAILY_NB -> {
                    NativeAdDailyCommand()
                }
                ADFrom.PLACE_MONTHLY_NB -> {
                    NativeAdMonthlyCommand()
                }
                else -> {
                    null
                }
            }
            if (cmd != null) {
                RxBus.getInstance().post(cmd)
            }
        }

        /**
         * 检测Ad是否已经加载
         */
        fun isAdReady(placeId: Int): Boolean {
            // The checks short-circuit: for a member, the SDK is not queried.
            return !isVip()
                    && AdUtils.getInstance().isLoadedAd(placeId)
                    && !isAdSwitchClosed()
        }


        /**
         * 上报和检测请求广告的时机
         * @return 是否加载成功
         */
        fun reportAndCheckAd(adServerId: Int, adFrom: ADFrom): Boolean {
            // For a member, or when the switch is closed, this returns false before the server
            // report, so no check is recorded.
            if (isVip() || isAdSwitchClosed()) return false
            // This server report goes out on every check, whether or not an ad is loaded.
            ServerApi.adShowReport(BaseApp.getInstance().application, adServerId)
            // The daily, monthly and app clean screens map to null. For them no local event is
            // sent, but the loaded state is still returned.
            val basePointName = when (adFrom) {
                ADFrom.PLACE_SECURITY_I -> "Safety_Overpage_AdInset"
                ADFrom.PLACE_SECURITY_RESULT_N -> "Safety_Overpage_AdNative"
                ADFrom.PLACE_CLEAN_I -> "Clean_Overpage_AdInset"
                ADFrom.PLACE_CLEAN_RESULT_N -> "Clean_Overpage_AdNative"
                ADFrom.PLACE_CLEAN_LIST_NB -> "Clean_Mainpage_AdBanner"
                ADFrom.PLACE_CPU_I -> "CPU_Overpage_AdInset"
                ADFrom.PLACE_CPU_RESULT_N -> "CPU_Overpage_AdNative"
                ADFrom.PLACE_ACCELERATE_I -> "SpeedUp_Overpage_AdInset"
                ADFrom.PLACE_ACCELERATE_RESULT_N -> "SpeedUp_Overpage_AdNative"
                ADFrom.PLACE_BATTERY_I -> "Battery_Overpage_AdInset"
                ADFrom.PLACE_BATTERY_RESULT_N -> "Battery_Overpage_AdNative"
                ADFrom.PLACE_NOTE_I -> "Notification_Overpage_AdInset"
                ADFrom.PLACE_NOTE_RESULT_N -> "Notification_Overpage_AdNative"
                ADFrom.PLACE_NOTE_PROTECT_I -> "Protection_Overpage_AdInset"
                ADFrom.PLACE_NOTE_PROTECT_RESULT_N -> "Protection_Overpage_AdNative"
                else -> {
                    null
                }
            }
            if (!TextUtils.isEmpty(basePointName)) {
                val isLoading = AdUtils.getInstance().isAdLoading(adServerId)
                val isLoadFail = AdUtils.getInstance().isAdLoadedFail(adServerId)
                // TextUtils.isEmpty already treats null as empty; this check only lets the
                // compiler narrow the String? type.
                if (basePointName != null) {
                    reportAdCheck(basePointName, isLoading, isLoadFail)
                }
            }
            // The result is the SDK's loaded flag alone and does not depend on whether an event
            // name was found.
            return AdUtils.getInstance().isLoadedAd(adServerId)
        }

        /**
         * 显示插屏Ad
         */
        fun showInterstitialAd(from: ADFrom): Boolean {
            // When the slot is not ready, currentFrom is left unchanged, so an ad that is not
            // shown does not change which screen later callbacks report.
            if (!isAdReady(100710070)) return false
            // This must come before the SDK show call, because the show, click and close callbacks
            // read currentFrom to name the screen.
            updateFrom(from)
            // The SDK preloads its ads with no listener: AdManager's goes to the ad about to show,
            // so that its close posts the place's close command.
            AdUtils.getInstance().getShowAdView(100710070)?.setiGoogleAdmob(callback)
            // The returned value is whatever the SDK reports for the show attempt.
            return AdUtils.getInstance().showInterstitialAd(100710070)
        }

        /**
         * 显示原生Ad
         */
        fun showNativeAd(from: ADFrom, commonNativeAdView: CommonNativeAdView): Boolean {
            // Same gate and ordering as showInterstitialAd: readiness first, then updateFrom
            // before the ad reaches the view.
            if (!isAdReady(100710071)) return false
            updateFrom(from)
            // Even after isAdReady passes, this can return null, and then the method reports
            // false.
            val savn = AdUtils.getInstance().popNativeAd(100710071)
            if (savn != null) {
                // AdMob ads go into a view inflated by the container and are filled field by
                // field. Any other ad is drawn by the SDK's own template into the container, with
                // layout_self_ad passed for both layout arguments.
                if (savn.isAdmob) {
                    val view = commonNativeAdView.inflateAdView()
                    populateNativeAdView(savn.unifiedNativeAd, view)
                } else {
                    savn.showNativeAdCustomTemplateView(commonNativeAdView, ShowAdViewNative.TYPE_MEDIUM, R.layout.layout_self_ad, R.layout.layout_self_ad, 0)
                }
                // True means an ad was taken and handed to a view, not that every field was
                // filled.
                return true
            } else {
                return false
            }
        }

        /**
         * 加载Ad为显示原生Ad做准备
         */
        fun loadNativeAd() {
            // Passing the shared callback means a finished load posts the screen's ready command
            // and then starts the banner chain.
            if (!canLoadAd(100710071)) return
            AdUtils.getInstance().loadNativeAd(application, 100710071, ShowAdViewNative.TYPE_MEDIUM, null, callback)
        }

        /**
         * 使用完原生Ad后销毁
         */
        fun destroyNativeAd(placeId: Int) {
            // The placeId is passed straight to the SDK; this class keeps no record of which
            // native ads were used.
            AdUtils.getInstance().destroyUsedNativeAd(placeId)
        }

        /**
         * 上报中断请求时机
         */
        fun reportAdInterrupt(serverId: Int, adFrom: ADFrom) {
            // For a member, or when the switch is closed, neither the local event nor the server
            // interrupt request is sent.
            if (isVip() || isAdSwitchClosed()) return
            val report = when (adFrom) {
                ADFrom.PLACE_SECURITY_I -> "Safety_Overpage_AdInset_err_notopen"
                ADFrom.PLACE_SECURITY_RESULT_N -> "Safety_Overpage_AdNative_err_notopen"
                ADFrom.PLACE_CLEAN_I -> "Clean_Overpage_AdInset_err_notopen"
                ADFrom.PLACE_CLEAN_RESULT_N -> "Clean_Overpage_AdNative_err_notopen"
                ADFrom.PLACE_CLEAN_LIST_NB -> "Clean_Mainpage_AdBanner_err_notopen"
                ADFrom.PLACE_CPU_I -> "CPU_Overpage_AdInset_err_notopen"
                ADFrom.PLACE_CPU_RESULT_N -> "CPU_Overpage_AdNative_err_notopen"
                ADFrom.PLACE_ACCELERATE_I -> "SpeedUp_Overpage_AdInset_err_notopen"
                ADFrom.PLACE_ACCELERATE_RESULT_N -> "SpeedUp_Overpage_AdNative_err_notopen"
                ADFrom.PLACE_BATTERY_I -> "Battery_Overpage_AdInset_err_notopen"
                ADFrom.PLACE_BATTERY_RESULT_N -> "Battery_Overpage_AdNative_err_notopen"
                ADFrom.PLACE_NOTE_I -> "Notification_Overpage_AdInset_err_notopen"
                ADFrom.PLACE_NOTE_RESULT_N -> "Notification_Overpage_AdNative_err_notopen"
                ADFrom.PLACE_NOTE_PROTECT_I -> "Protection_Overpage_AdInset_err_notopen"
                ADFrom.PLACE_NOTE_PROTECT_RESULT_N -> "Protection_Overpage_AdNative_err_notopen"
                else -> {
                    null
                }
            }
            // Screens without a name (daily, monthly, app clean) skip only the local event, and
            // the server interrupt request below still goes out.
            if (report != null)
                UpEventUtil.reportEvent(report)
            ServerApi.adInterruptReq(BaseApp.getInstance().application, serverId)
        }

        /**
         * This does not touch currentFrom, so load callbacks use the screen from the last
         * updateFrom.
         */
        fun loadInterstitialAd() {
            if (!canLoadAd(100710070)) return
            AdUtils.getInstance().loadInterstitialAd(application, 100710070, callback)
        }

        /**
         * 上报广告Activity启动
         */
        fun reportAdActivityStart(serverId: Int) {
            // Uses the same member and switch gate as the other reports; without it the server
            // call is made with the given id.
            if (isVip() || isAdSwitchClosed()) return
            ServerApi.adActivityStartReport(BaseApp.getInstance().application, serverId)
        }

        fun loadNativeBannerAd() {
            // Called by callers and from the callback chain. This guard is what keeps repeated
            // chain calls from starting overlapping banner requests.
            if (!canLoadAd(100710072)) return
            // Unlike loadNativeAd, this call passes no view type.
            AdUtils.getInstance().loadNativeAd(application, 100710072, callback)
        }
    }

}
