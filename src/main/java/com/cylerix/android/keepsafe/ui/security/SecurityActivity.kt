/*
 * Runs a device security scan, lists the risks it finds, and lets the user repair or ignore each
 * one until none of the known risk types remain, then shows a result page with ads. initListener
 * starts scan_view with this activity as callback, and onScanResult hands the list to
 * showScanResult, which either fills the RecyclerView or goes straight to the end flow. Each
 * repair, ignore, resume or bus event removes entries from adapter data and the parallel
 * securities list, then calls updateRiskCount and checkAllHandled. checkAllHandled leads to
 * showInterstitialOrOkPage, which is gated by adAllowed so the end flow starts once. One-key mode
 * walks the first list entry repeatedly through SafeCheckEvent and SafeCheckDialog.
 */
package com.cylerix.android.keepsafe.ui.security

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerix.android.keepsafe.R
import com.cylerix.android.keepsafe.adapter.SecurityAdapter
import com.cylerix.android.keepsafe.adapter.holder.SecurityViewHolder
import com.cylerix.android.keepsafe.command.AppInstallCommand
import com.cylerix.android.keepsafe.command.BackgroundCommand
import com.cylerix.android.keepsafe.command.NativeBannerADCommand
import com.cylerix.android.keepsafe.command.SecurityAdCloseCommand
import com.cylerix.android.keepsafe.constants.Constants
import com.cylerix.android.keepsafe.data.AnimatorIgnoreEvent
import com.cylerix.android.keepsafe.data.SafeCheckEvent
import com.cylerix.android.keepsafe.data.SafeCheckIgnoreData
import com.cylerix.android.keepsafe.data.Security
import com.cylerix.android.keepsafe.ui.base.BaseActivity
import com.cylerix.android.keepsafe.ui.dialog.SafeCheckDialog
import com.cylerix.android.keepsafe.util.ADFrom
import com.cylerix.android.keepsafe.util.AdManager
import com.cylerix.android.keepsafe.util.AnimatorIgnore
import com.cylerix.android.keepsafe.util.CleanPermissionHelper
import com.cylerix.android.keepsafe.util.EventBusUtils
import com.cylerix.android.keepsafe.util.HomeGuideUtils
import com.cylerix.android.keepsafe.util.SafeBackgroundUtils
import com.cylerix.android.keepsafe.util.SecurityScanUtils
import com.cylerix.android.keepsafe.util.isBackgroundPopAllowed
import com.cylerix.android.keepsafe.util.openPermissionSettings
import com.pelrivik.android.base.BaseApp
import com.pelrivik.android.base.RxBus
import com.pelrivik.android.base.utils.ClipBoardUtil
import com.pelrivik.android.base.utils.DeviceUtils
import com.pelrivik.android.base.utils.L
import com.pelrivik.android.base.utils.ObjectUtils
import com.pelrivik.android.base.utils.PermissionsHelper
import com.pelrivik.android.base.utils.SPHelper
import com.yanzhenjie.permission.RationaleListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_security.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SecurityActivity : BaseActivity(), SecurityViewHolder.OnTwoClickListener, SecurityScanView.OnScanCallBack {
    /**
     * Added into the addressed total that checkAllHandled writes to tvResult, together with
     * handledCount and flyCount.
     */
    private var preHandledCount = 0
    /**
     * Holds the y position of vg recorded by the list's touch listener on ACTION_UP.
     */
    private var touchEndY = 0f
    /**
     * Null until setupScanResultList runs, so the many adapter?.… calls do nothing while the scan
     * is still running or when the scan found nothing.
     */
    private var adapter: SecurityAdapter? = null
    /**
     * Incremented when an entry is removed as repaired: clipboard, background popup on vivo,
     * removeRiskByType matches, and empty lists dropped in one-key mode.
     */
    private var handledCount = 0
    /**
     * Incremented on every onIgnore call, whether it came from a list row or from the one-key
     * dialog.
     */
    private var flyCount = 0
    /**
     * Set once one-key mode has opened the realtime-protection settings, so later SafeCheckEvents
     * stop while a type -1 entry has been seen.
     */
    private var autoHandled = false
    private var safeCheckDialog: SafeCheckDialog? = null
    /**
     * Set by onOneKeyHandle; while true, onIgnore and onResume post SafeCheckEvent to move on to
     * the next entry.
     */
    private var oneKeyMode = false
    /**
     * Becomes true when one-key mode finds a type -1 entry at the head of the list; it is not
     * reset afterwards.
     */
    private var onTimeRisk = false
    private var adReady = false
    private var unifiedAdBound = false
    /**
     * Set when the result-page native ad is attempted; if still false in onDestroy, an interrupt
     * is reported for that ad slot instead.
     */
    private var commonAdShown = false
    /**
     * Kept in the same order as adapter data; removals by index (removeRiskByType, one-key mode)
     * depend on that.
     */
    private var securities: ArrayList<Security>? = null
    /**
     * One-shot gate: the first showInterstitialOrOkPage call clears it, and onDestroy reports an
     * interrupt only if it is still true.
     */
    private var adAllowed = true
    /**
     * Main-looper handler for the delayed result animation and ignore count; its callbacks are
     * cleared in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Appended to many event names so the same event can be split by entry point.
     */
    private var eventSuffix: String? = Constants.defaultSuffix

    override fun getLayoutId(): Int = R.layout.activity_security

    override fun initView() {

    }

    /**
     * Subscribes to three RxBus commands, each bound to this activity's lifecycle, and registers
     * for EventBus so onAnimatorEvent and onSafeCheckEvent receive events.
     */
    override fun initData() {
        RxBus.getInstance().toFlowable(NativeBannerADCommand::class.java)
                .compose(this.bindToLifecycle<Any>())
                .subscribe({ nativeBannerADCommand ->
                    L.log("NativeBannerADCommand")
                    // Acts only after bindAdViews has set unifiedAdBound and while adReady is
                    // false.
                    if (!adReady && unifiedAdBound) {
                        hideAdPlaceholder()
                    }
                }) { throwable -> L.log("NativeBannerADCommand error >>> " + throwable?.message) }
        // After the interstitial closes, the result page is shown from here; errors are dropped.
        RxBus
                .getInstance().toFlowable(SecurityAdCloseCommand::class.java)
                .compose(this.bindToLifecycle<Any>())
                .subscribe(
                        Consumer { securityAdCloseCommand -> showOkPage() },
                        Consumer { }
                )
        // Tracks app uninstalls so the virus entry disappears once every flagged app is gone.
        RxBus.getInstance().toFlowable(AppInstallCommand::class.java)
                .compose(this.bindToLifecycle<AppInstallCommand>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ command ->
                    runOnUiThread {
                        if (!command!!.installed) {
                            // Removes every virus entry whose package matches the uninstalled one;
                            // if the shared list is null, nothing is removed.
                            Constants.virusAppList?.removeAll { appInfo ->
                                TextUtils.equals(appInfo.packageName, command.packageName)
                            }
                            val remainingApps = Constants.virusAppList
                            // Only an existing, now empty list drops the type 10001 entry.
                            // Example: two flagged apps, one uninstalled leaves size 1 and the
                            // entry stays; the second uninstall gives size 0 and
                            // removeRiskByType(10001) runs.
                            if (remainingApps != null && remainingApps.size <= 0) {
                                removeRiskByType(10001)
                            }
                        }
                        // Refreshes rows so counts that depend on the virus list redraw even when
                        // the entry remains.
                        if (null != adapter) {
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }) { throwable -> }
        EventBusUtils.register(this)
    }

    override fun initData(bundle: Bundle?) {
        // Starts the result group invisible, matching the 0 to 1 fade that showOkPage runs later.
        this.vgResult.setAlpha(0f)
        // Ads are preloaded here so they may be ready by the time the scan ends.
        AdManager.loadNativeAd()
        AdManager.loadInterstitialAd()
        AdManager.reportAdActivityStart(100710070)
        AdManager.reportAdActivityStart(100710071)
        SPHelper.getInstance().putBoolean("is_first_to_security", false)
        reportEvent("Safety_Scanning_Show")
        reportEvent("Safety_Scanning_Show$eventSuffix")
        setStatusBarColorDefault()
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.c3))
        titleBar.setBackgroundColorResource(R.color.c3)

        titleBar.setSubPageTitle(R.string.Noticebar_Safety_Detection)
        println("=================3")
    }

    /**
     * 扫描结束
     */
    override fun onScanResult(result: ArrayList<Security>?) {
        // A null or empty result leads showScanResult straight to the end flow without building
        // the list.
        securities = result
        showScanResult()
        Constants.fromPage = "Safety"
        Constants.toPage = "Safety"
    }

    override fun onPermissionsGranted(requestCode: Int, grantPermissions: List<String>) {
        // Acts only when the first granted permission is coarse location; the permission is then
        // held, so requestLocationIfMissing does not ask again.
        if (grantPermissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION) {
            checkLocationPermission()
            requestLocationIfMissing()
        }
    }

    /**
     * show ok page
     */
    private fun showOkPage() {
        // End-of-flow page: reports events, stamps the scan time, recolors the bars, then runs
        // three delayed steps at 500, 1000 and 1800 ms.
        tv_ignore_list2?.visibility = View.GONE
        reportEvent("Safety_Overpage_Show")
        reportEvent("Safety_ScanningResult_Good$eventSuffix")
        if (eventSuffix.isNullOrEmpty()) {
            reportEvent("Safety_Overpage_Show$eventSuffix")
        }
        // Marks the scan as finished and resets the stored risk count to zero.
        saveScanTime()

        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.gradient_blue_start))
        titleBar.setBackgroundColorResource(R.color.gradient_blue_start)
        sc_security_ok?.visibility = View.VISIBLE

        // Reset before the delayed animation so the view never flashes at full opacity.
        vgResult.alpha = 0f
        handler.postDelayed({
            this@SecurityActivity.runOnUiThread {
                val fadeIn = ObjectAnimator.ofFloat(vgResult, "alpha", 0f, 1f)
                // Slides up from half the screen height; on a 2000 px tall screen the view starts
                // 1000 px low and reaches 0 over the 1000 ms set duration.
                val slideUp = ObjectAnimator.ofFloat(vgResult, "translationY", DeviceUtils.getScreenHeight(this).toFloat() / 2, 0f)
                val set = AnimatorSet()
                set.playTogether(fadeIn, slideUp)
                set.duration = 1000
                set.start()
            }
        }, 500)

        // Posted through BaseApp rather than the local handler, so onDestroy does not cancel it;
        // the isFinishing check keeps it from showing the ad on a closing screen.
        BaseApp.postDelayed({
            if (isFinishing) {
                return@postDelayed
            }
            showCommonAd()
        }, 1000)

        scheduleIgnoreCheck()
    }

    /**
     * Saves last task 1, the current time as last scan time, and a zero risk count; used both by
     * showOkPage and by onDestroy when only a background-popup entry is left.
     */
    private fun saveScanTime() {
        HomeGuideUtils.saveLastTask(1)
        SPHelper.getInstance().putLong("last_scan_security_time", System.currentTimeMillis())
        SPHelper.getInstance().putInt("security_count", 0)
    }

    private fun bindAdViews() {
        // Lets the NativeBannerADCommand subscriber act from now on.
        unifiedAdBound = true
        ad_view.iconView = ad_icon
        ad_view.headlineView = ad_headline
        ad_view.bodyView = ad_body
        ad_view.callToActionView = download_icon
    }

    private fun hideAdPlaceholder() {

    }

    private fun showCommonAd() {
        // Set before the show attempt, so onDestroy will not report an interrupt even if
        // showNativeAd returns false.
        commonAdShown = true
        AdManager.reportAndCheckAd(100710071, ADFrom.PLACE_SECURITY_RESULT_N)
        // The ad view is made visible and faded in over 500 ms only when showNativeAd reports
        // success.
        if (AdManager.showNativeAd(ADFrom.PLACE_SECURITY_RESULT_N, common_native_ad)) {
            common_native_ad.visibility = View.VISIBLE
            val anim: ObjectAnimator = ObjectAnimator.ofFloat(common_native_ad, View.ALPHA, 0f, 1f)
            anim.duration = 500
            anim.start()
        }
    }

    private fun scheduleIgnoreCheck() {
        // Counts ignored items 1.8 s after the result page starts, after the fade-in and ad steps
        // have begun.
        handler.postDelayed({
            this@SecurityActivity.runOnUiThread {
                SafeCheckIgnoreData.countIgnored(this@SecurityActivity)
            }
        }, 1800)
    }

    /**
     * 检查授予定位基本权限
     */
    private fun checkLocationPermission() {
        if (hasLocationPermission()) {
            return
        }
    }

    /**
     * 检测应用是否已经拥有定位权限
     *
     * @return true 已经拥有定位权限；false 没有定位权限
     */
    private fun hasLocationPermission(): Boolean {
        // Checks coarse location only; fine location is not asked for or checked here.
        return PermissionsHelper.hasPermissions(this, *arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    /**
     * 请求授予定位权限
     */
    private fun requestLocationIfMissing() {
        // 如果没有权限，请求定位权限
        if (!hasLocationPermission()) requestLocationPermission(rationaleListener)
    }

    private fun requestLocationPermission(listener: RationaleListener) {
        PermissionsHelper.requestPermissions(this, listener, Manifest.permission.ACCESS_COARSE_LOCATION)
    }


    /**
     * Stores the value as given; nothing else in this class reads it.
     */
    fun setTouchEndY(touchEndY: Float) {
        this.touchEndY = touchEndY
    }

    /**
     * Handles a repair tap by risk type. Types 10001, 10 and 9 open screens and keep the entry,
     * which onResume or AppInstallCommand remove later once the condition is gone. Types 11 and,
     * on vivo, 10003 are removed from both lists at once and counted. Every type then recalculates
     * the count and checks for the end flow.
     */
    override fun onRepair(security: Security?) {
        when (security?.type) {
            10001 -> {
                startActivity(Intent(this, SecurityVirusListActivity::class.java))
                reportEvent("Safety_ Safety_ Mainpage_Virus_Check")
            }
            10 -> {
                reportEvent("Safety_ Mainpage_apprisk_Check_Click")
                val intent = Intent(this, SecurityRiskListActivity::class.java)
                startActivity(intent)
            }
            1 -> {
                reportEvent("Safety_USB_Restore_Click$eventSuffix")
                reportEvent("Safety_Mainpage_USBprotect_Click")
                // The entry stays until onResume sees ADB disabled and removes type 1.
                PermissionsHelper.openDeveloperSettings(this)
            }
            2 -> {
                reportEvent("Safety_Protect_Restore_Click$eventSuffix")
                reportEvent("Safety_Mainpage_WIFIprotect_Click" + eventSuffix)
                // Marks later events as coming from this screen; the entry itself is only removed
                // by ignoring it.
                Constants.fromSuffix = "_FromSafety"
                requestLocationIfMissing()
            }
            -1 -> {
                startRealtimeProtect(security)
            }
            9 -> {
                reportEvent("Safety_ Mainpage_Privacyrisk_Check_Click")
                val intent = Intent("android.settings.ACCESSIBILITY_SETTINGS")
                startActivity(intent)
            }
            11 -> {
                // Clearing the clipboard fully repairs this risk, so the entry is removed from
                // both lists right away.
                ClipBoardUtil.clearClipboard(this)
                adapter?.remove(security)
                securities?.remove(security)
                handledCount++
                reportEvent("Safety_ Mainpage_Clipboard_Click")
            }
            10003 -> {
                // On vivo the choice cannot be checked on return, so a stored flag marks it done
                // and the entry is removed here; on Xiaomi onResume removes it by checking
                // isBackgroundPopAllowed.
                openPermissionSettings(this)
                SafeBackgroundUtils.showPermissionConfirm(this)
                if (DeviceUtils.isVivo()) {
                    SPHelper.getInstance().putBoolean("open_background_pop_permission", true)
                    adapter?.remove(security)
                    securities?.remove(security)
                    handledCount++
                    reportEvent("Safety_Mainpage_backgroundpopup_enable")
                }
            }
            else -> {

            }
        }

        updateRiskCount()
        checkAllHandled()
    }

    private fun startRealtimeProtect(security: Security?) {
        reportEvent("Safety_Mainpage_RTprotect_Click")
        // The security argument is not used; the call only reports the click and opens auto-start
        // settings with an empty callback.
        CleanPermissionHelper.openAutoStartSettings(this@SecurityActivity, object : CleanPermissionHelper.OnUserCheckCallback {})
    }

    /**
     * Handles ignoring an entry. From a list row (view non-null) it fills viewFly with the entry's
     * icon, title and text and animates it from 500 px above the row; from the one-key dialog view
     * and location are null and no card flies. The entry is then removed from both lists, an
     * ignore time is stored under a per-type key, and the count and end check run.
     */
    override fun onIgnore(security: Security?, view: View?, location: IntArray?) {

        flyCount++
        view?.let {
            viewFly.x = 0f
            viewFly.y = (location!![1] - 500).toFloat()

            // Defaults used for types without a branch below, such as 2, 3, 4 and 8.
            var title = R.string.Safety_USBstarted
            var descRes = R.string.Safety_USBOpened
            var count = 0
            var resId = R.drawable.ic_securityscan_1
            when (security?.type) {
                -1 -> {
                    descRes = R.string.safety_txt_protection_none2
                    title = R.string.safety_txt_protection_none
                    resId = R.drawable.ic_securityscan_7
                    count = 0
                }
                1 -> {
                    descRes = R.string.Safety_USBOpened
                    title = R.string.Safety_USBstarted
                    resId = R.drawable.ic_securityscan_1
                    count = 0
                }
                9 -> {
                    descRes = R.string.safety_txt_Authorityrisk2
                    title = R.string.safety_txt_Authorityrisk1
                    resId = R.drawable.ic_securityscan_8
                    // The count is passed as the format argument of the title, e.g. two unsafe
                    // services produce the title with 2 in it.
                    count = SecurityScanUtils.countUnsafeAccessibilityServices(this)
                }
                0 -> {
                    descRes = R.string.Safety_Rooted
                    title = R.string.Safety_Content1
                    resId = R.drawable.ic_securityscan_6
                    count = 0
                }
                10 -> {
                    descRes = R.string.safety_txt_Authorityrisk4
                    title = R.string.safety_txt_gpinstall
                    resId = R.drawable.ic_securityscan_9
                    count = SecurityScanUtils.getZeroCount()
                }
                11 -> {
                    descRes = R.string.safety_txt_Authorityrisk6
                    title = R.string.safety_txt_Authorityrisk5
                    resId = R.drawable.ic_securityscan_10
                }
                10001 -> {
                    descRes = R.string.safety_txt_Threatsfiles
                    title = R.string.safety_txt_Authorityrisk3
                    resId = R.drawable.ic_securityscan_11
                    count = security?.list?.size!!
                }
                10003 -> {
                    descRes = R.string.safety_txt_appautoscan_des2
                    title = R.string.safety_title_appautoscan
                    resId = R.drawable.ic_securityscan_12
                }
            }
            viewFly.findViewById<ImageView>(R.id.iv_pic)
                    .setImageDrawable(ContextCompat.getDrawable(this, resId))
            // getString formats title with count; titles without a placeholder ignore it.
            viewFly.findViewById<TextView>(R.id.tv_title).text = getString(title, count)
            viewFly.findViewById<TextView>(R.id.tv_bom).text = getString(descRes)
            viewFly.visibility = View.VISIBLE
            // When the animation ends, onAnimatorEvent hides viewFly again.
            AnimatorIgnore.action(viewFly, security!!)


        }

        adapter?.remove(security)
        securities?.remove(security)
        // Posting from the main thread makes EventBus call the MAIN subscriber onSafeCheckEvent at
        // once, so the next entry is handled before the ignore time below is stored.
        if (oneKeyMode) {
            EventBusUtils.post(SafeCheckEvent())
        }
        // Each type stores its own ignore timestamp.
        when (security?.type) {
            10001 -> SPHelper.getInstance().putLong("VIRUS_ignore_time", System.currentTimeMillis())
            1 -> {
                reportEvent("Safety_USB_Ignore_Click$eventSuffix")
                SPHelper.getInstance().putLong("adb_ignore_time", System.currentTimeMillis())
            }
            2 -> {
                reportEvent("Safety_Mainpage_WIFIprotect_ClickBack" + eventSuffix)
                reportEvent("Safety_Protect_Ignore_Click$eventSuffix")
                SPHelper.getInstance().putLong("wifi_safe_ignore_time", System.currentTimeMillis())

            }
            3 -> {
                reportEvent("Safety_WiFi_Ignore_Click$eventSuffix")
                SPHelper.getInstance().putLong("wifi_pwd_ignore_time", System.currentTimeMillis())
            }
            4 -> {
                reportEvent("Safety_Battry_Ignore_Click$eventSuffix")
                reportEvent("Safety_Mainpage_Batteryprotect_Ignore$eventSuffix")
                SPHelper.getInstance().putLong("battery_ignore_time", System.currentTimeMillis())
            }
            0 -> {
                reportEvent("Safety_Root_Ignore_Click$eventSuffix")
                reportEvent("Safety_Mainpage_Rootprotect_Ignore")
                SPHelper.getInstance().putLong("root_ignore_time", System.currentTimeMillis())

            }
            10 -> {
                reportEvent("Safety_ Mainpage_apprisk_Ignore")
                SPHelper.getInstance().putLong("APP_IGNORE_TIME", System.currentTimeMillis())

            }
            9 -> {
                reportEvent("Safety_ Mainpage_Privacyrisk_Ignore")
                SPHelper.getInstance().putLong("ACCESS_IGNORE_TIME", System.currentTimeMillis())

            }
            -1 -> {
                reportEvent("Safety_On_Time_Ignore_Click$eventSuffix")
                SPHelper.getInstance().putLong("time_ignore_time", System.currentTimeMillis())

            }
            8 -> {
                reportEvent("Safety_Privacy_Ignore_Click$eventSuffix")
                SPHelper.getInstance().putLong("Privacy_ignore_time", System.currentTimeMillis())

            }
            10003 -> SPHelper.getInstance().putLong("BACKGROUND_ignore_time", System.currentTimeMillis())

            else -> {
                updateRiskCount()
                checkAllHandled()
                return
            }
        }

        // Running the count and the all-handled check a second time has no further effect, because
        // showInterstitialOrOkPage is guarded by adAllowed.
        updateRiskCount()
        checkAllHandled()
        updateRiskCount()
        checkAllHandled()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnimatorEvent(data: AnimatorIgnoreEvent) {
        // Hides the flying card once its animation reports completion.
        viewFly.visibility = View.GONE
    }

    /**
     * 删除处理过的条目
     */
    private fun removeRiskByType(type: Int): Boolean {
        // Removes the first entry of the given type and returns whether the end flow began;
        // returns false when the list is empty or no entry matches.
        if (ObjectUtils.isNotEmpty(adapter?.data)) {
            var idx = -1
            // Only the first match is kept. Example: types [1, 9, 10] with type 9 gives idx 1.
            adapter?.data!!.forEachIndexed { index, security ->
                if (idx == -1 && type == security.type) {
                    idx = index
                }
            }
            if (-1 != idx) {
                if (adapter?.isEmpty == false) {
                    adapter?.remove(idx)
                    // Uses the same index on securities, relying on both lists holding the same
                    // entries in the same order.
                    securities?.removeAt(idx)
                    handledCount++
                }
            } else {
                return false
            }
            updateRiskCount()
            return checkAllHandled()
        } else {
            return false
        }

    }

    /**
     * 没有风险项时直接进入结束流程，否则显示结果列表
     */
    private fun showScanResult() {
        // No risks means going straight to the interstitial or the result page; otherwise the list
        // is built.
        if (ObjectUtils.isEmpty(securities)) {
            showInterstitialOrOkPage()
        } else {
            setupScanResultList()
        }
    }

    /**
     * 显示扫描结果列表
     */
    private fun setupScanResultList() {
        // Builds the list: binds ad views, hides the ok page, attaches the adapter with this
        // activity as row listener, fills it, and shows the risk count.
        reportEvent("Safety_ScanningResult$eventSuffix")
        bindAdViews()
        hideAdPlaceholder()
        sc_security_ok?.visibility = View.GONE
        val manager = LinearLayoutManager(this)
        recyclerview.layoutManager = manager
        adapter = SecurityAdapter()
        recyclerview.adapter = adapter
        adapter?.let {
            it.setOnTwoClickListener(this)
        }
        securities?.let {
            // Stores how many risks were found; checkAllHandled updates this value as entries go.
            SPHelper.getInstance().putInt("security_count", it.size)
            adapter?.addAll(it)
        }

        updateRiskCount()

        // Returning false leaves the touch to vg's children; on ACTION_UP the view's own y, not
        // the touch y, is recorded.
        vg.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                }
                MotionEvent.ACTION_MOVE -> {
                }
                MotionEvent.ACTION_UP -> {
                    println("结束位置：(" + event.x + "," + event.y)
                    setTouchEndY(v.y)
                }
            }
            false
        }
    }

    /**
     * Counts entries whose type is in the known set. Example: types [1, 10, 7] give 2, since 7 is
     * not in the set. An empty list leaves tv_count unchanged.
     */
    private fun updateRiskCount() {
        val list: MutableList<Security>? = adapter?.data
        if (list != null && ObjectUtils.isNotEmpty(list)) {
            var riskCount = 0
            for (security in list) {
                when (security.type) {
                    0, 1, 2, 3, 4, -1, 8, 9, 10, 11, 10001, 10003 -> riskCount++
                }
            }
            tv_count?.let {
                it.text = getString(R.string.safety_txt_somerisk, riskCount.toString())
            }
        }
    }

    /**
     * 检查风险项是否都已处理，都处理完则进入结束流程
     */
    private fun checkAllHandled(): Boolean {
        // isAllOk turns false once any entry has a type from the known set; return@forEachIndexed
        // only skips to the next entry.
        var isAllOk = true
        adapter?.data!!.forEachIndexed { _, security ->
            if (security.type == 0 || security.type == 1 || security.type == 2 || security.type == 3
                    || security.type == 4 || security.type == -1 || security.type == 8
                    || security.type == 9 || security.type == 10 || security.type == 11
                    || security.type == 10001 || security.type == 10003) {
                isAllOk = false
                return@forEachIndexed
            }
        }
        securities?.let {
            SPHelper.getInstance().putInt("security_count", it.size)
        }

        // When no known risk remains, the first leftover entry (if any) is reported by type and
        // removed, the addressed total is shown, and the end flow starts.
        if (isAllOk) {
            adapter?.let {
                if (!it.isEmpty) {
                    val type = it.get(0)?.type
                    if (type != null) {
                        trackRiskAction(type)
                    } else {
                        throw NullPointerException()
                    }
                    adapter?.remove(0)
                }
            }
            // Sums repaired, ignored and pre-handled counts; e.g. handledCount 2, flyCount 3,
            // preHandledCount 0 show 5.
            val addressedCount = "" + (handledCount + flyCount + preHandledCount)
            this.tvResult.text = getString(R.string.safety_txt_addressed, addressedCount)
            showInterstitialOrOkPage()
            return true
        }
        return false
    }

    /**
     * 判断需不需要展示插页广告  showOkPage
     */
    private fun showInterstitialOrOkPage() {
        // Only the first caller passes; later calls, including the second pair in onIgnore, return
        // here.
        if (!adAllowed) {
            return
        }
        adAllowed = false

        // When the ad check fails or the interstitial cannot be shown, the result page appears
        // now; otherwise it appears when SecurityAdCloseCommand arrives.
        if (!AdManager
                        .reportAndCheckAd(100710070, ADFrom.PLACE_SECURITY_I)) {
            showOkPage()
            return
        }

        if (!AdManager.showInterstitialAd(ADFrom.PLACE_SECURITY_I)) {
            showOkPage()
            return
        }
    }

    /**
     * 按风险类型上报埋点
     */
    fun trackRiskAction(riskType: Int) {
        // Reports only types 1, 2, 3, 4, -1 and 8; other types send nothing.
        if (riskType == 1) {
            reportEvent("Safety_Mainpage_USBprotect_Finish")
        } else if (riskType == 2 || riskType == 3) {
            reportEvent("Safety_Mainpage_WIFIprotect_ClickBack")
        } else if (riskType == 4) {
            reportEvent("Safety_Battry_Ignore_Click")
        } else if (riskType == -1) {
            reportEvent("Safety_On_Time_Ignore_Click")
        } else if (riskType == 8) {
            reportEvent("Safety_Privacy_Ignore_Click")
        }

    }

    /**
     * Stores ignore times for leftover background-popup entries, finalizes the scan when only that
     * entry remains, releases shared state and the scan engine, reports unreached ads as
     * interrupted, and cancels pending callbacks.
     */
    override fun onDestroy() {
        safeCheckDialog = null
        // 列表中仍有后台弹窗项时，记录忽略时间
        adapter?.let {
            for (security in it) {
                if (security.type == 10003) {
                    SPHelper.getInstance().putLong("BACKGROUND_ignore_time", System.currentTimeMillis())
                }
            }
        }
        if (null != adapter) {
            // 只剩后台弹窗项时，更新扫描时间并通知
            adapter?.let {
                // A single remaining type 10003 entry counts as a finished scan and notifies
                // listeners through BackgroundCommand.
                if (it.size() == 1) {
                    if (adapter!!.get(0).type == 10003) {
                        saveScanTime()
                        RxBus.getInstance().post(BackgroundCommand())
                    }
                }
            }
        }

        // The virus app list is shared static state, so it is cleared and released when this
        // screen ends.
        Constants.virusAppList?.clear()
        Constants.virusAppList = null

        scan_view?.releaseScanEngine()
        EventBusUtils.unregister(this)
        // Each ad that was never reached is reported as interrupted once.
        if (!commonAdShown) {
            commonAdShown = true
            AdManager.reportAdInterrupt(100710071, ADFrom.PLACE_CPU_RESULT_N)
        }
        if (adAllowed) {
            adAllowed = false
            AdManager.reportAdInterrupt(100710070, ADFrom.PLACE_SECURITY_I)
        }
        AdManager.destroyNativeAd(100710071)
        super.onDestroy()
        println("=================2")
        try {
            // Drops the delayed result animation and ignore count so they do not run after
            // destroy.
            handler.removeCallbacksAndMessages(null)
        } catch (ignore: Exception) {
        }

    }

    /**
     * Does nothing when the scan found no risks; otherwise starts the one-key loop by handling the
     * first entry directly.
     */
    fun onOneKeyHandle(view: View) {
        if (securities == null || securities!!.isEmpty()) {
            return
        }
        oneKeyMode = true
        onSafeCheckEvent(SafeCheckEvent())
        reportEvent("Safety_Mainpage_OneCilckButton_Click")
    }

    /**
     * Re-checks conditions the user may have changed in system settings and removes entries that
     * no longer apply. Example: after turning ADB off in developer settings, returning here
     * removes type 1. Each removal can start the end flow; in one-key mode the next entry is then
     * handled.
     */
    override fun onResume() {
        if (!DeviceUtils.isAdbEnabled()) {
            removeRiskByType(1)
        }
        if (SecurityScanUtils.countUnsafeAccessibilityServices(this) <= 0) {
            removeRiskByType(9)
        }
        if (SecurityScanUtils.getZeroCount() <= 0) {
            removeRiskByType(10)
        }
        if (DeviceUtils.isXiaomi() && isBackgroundPopAllowed(this)) {
            reportEvent("Safety_Mainpage_backgroundpopup_enable")
            removeRiskByType(10003)
        }
        super.onResume()
        if (oneKeyMode) {
            EventBusUtils.post(SafeCheckEvent())
        }
    }

    override fun onStop() {
        super.onStop()
        isFinishing
    }

    /**
     * Only logs positions; handling is left to the superclass.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> println("起始位置：(" + event!!.x + "," + event.y)
            MotionEvent.ACTION_MOVE -> println("实时位置：(" + event!!.x + "," + event.y)
            MotionEvent.ACTION_UP -> println("结束位置：(" + event!!.x + "," + event.y)
        }
        return super.onTouchEvent(event)
    }


    /**
     * Reports which ignore-list button was tapped, then opens the ignore list for any view.
     */
    fun onStartListActivity(view: View) {
        when (view.id) {
            R.id.tv_ignore_list ->
                reportEvent("Safety_Mainpage_RiskIgnored_Click")
            R.id.tv_ignore_list2 -> {
                reportEvent("Safety_Overpage_RiskIgnored_Click" + eventSuffix)
            }
        }

        openActivity(SecurityIgnoreListActivity::class.java)
    }


    /**
     * Handles the head of the list in one-key mode. A type -1 head opens auto-start settings once
     * and halts further steps. Types 9, 10 and 10001 with an empty sub-list are dropped and
     * counted, then the next head is handled. Type 11 is repaired directly and the loop continues.
     * Other types open SafeCheckDialog, whose buttons route to onRepair and onIgnore with no view.
     * Example: types [11, 1] clear the clipboard, then show the dialog for type 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSafeCheckEvent(event: SafeCheckEvent?) {
        adapter?.let{
            if (it.size() > 0) {
                if (it.get(0)!!.type == -1) {
                    onTimeRisk = true
                }
                if (onTimeRisk && autoHandled) {
                    return
                }
                if (adapter!!.get(0).type == -1) {
                    startRealtimeProtect(adapter!!.get(0))
                    autoHandled = true
                    return
                }
                if (adapter!!.get(0).type == 9
                        || adapter!!.get(0).type == 10 || adapter!!.get(0).type == 10001) {
                    val list = adapter!!.get(0).list
                    if (list?.size!! <= 0) {
                        adapter?.remove(adapter!!.get(0))
                        // Removes securities[0], which matches the adapter head only while both
                        // lists keep the same order.
                        securities?.let { it.remove(securities!![0]) }
                        onSafeCheckEvent(null)
                        handledCount++
                        return
                    }
                }
                safeCheckDialog = SafeCheckDialog()
                safeCheckDialog?.setListener(object : SafeCheckDialog.OnTwoClickListener {
                    override fun onRepair(security: Security?) {
                        reportEvent("Safety_Mainpage_OneCilckButton_Pop_Check")
                        this@SecurityActivity.onRepair(security)
                    }

                    override fun onIgnore(security: Security?) {
                        reportEvent("Safety_Mainpage_OneCilckButton_Pop_Ignore")
                        this@SecurityActivity.onIgnore(security, null, null)
                    }
                })
                // The clipboard entry needs no dialog, so it is repaired and the loop moves on.
                if (adapter!!.get(0)!!.type == 11) {
                    onRepair(adapter!!.get(0))
                    onSafeCheckEvent(null)
                    return
                }
                safeCheckDialog?.setSecurity(adapter!!.get(0)!!)
                safeCheckDialog?.show(supportFragmentManager, SafeCheckDialog::class.java.name)

            }
        }
    }

    override fun initListener() {
        // Results arrive in onScanResult through the OnScanCallBack this activity implements.
        scan_view?.startScan(this)
    }

}
