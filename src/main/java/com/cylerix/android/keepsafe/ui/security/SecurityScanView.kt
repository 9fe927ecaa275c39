/*
 * Runs a staged device security check behind an animated scan screen and hands the findings to a
 * callback. startScan creates the findings list and calls scanApps, which checks installed app
 * packages on an io thread. When that finishes, it starts the 25-to-100 progress animation and a
 * chain of posted checks (auto-start, root, adb, clipboard, background pop-up), each posting the
 * next after a fixed delay. Findings go through addSecurity into securityList and raise the stage
 * counters error1 to error3, which the progress animation and scanPrivacy read to show each
 * stage's result. After the last check the list is sorted and delivered, and the scan panel slides
 * away only if the view is attached.
 */
package com.cylerix.android.keepsafe.ui.security

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.cylerix.android.keepsafe.constants.Constants
import com.cylerix.android.keepsafe.data.Security
import com.cylerix.android.keepsafe.data.local.helper.SecurityScanDaoHelper
import com.cylerix.android.keepsafe.data.model.SecurityScan
import com.cylerix.android.keepsafe.data.net.model.Config
import com.cylerix.android.keepsafe.statistics.UpEventUtil
import com.cylerix.android.keepsafe.util.AchievementHelper
import com.cylerix.android.keepsafe.util.CleanPermissionHelper
import com.cylerix.android.keepsafe.util.DateUtil
import com.cylerix.android.keepsafe.util.RootUtil
import com.cylerix.android.keepsafe.util.VirusWhiteAndBlackUtils
import com.cylerix.android.keepsafe.util.isBackgroundPopAllowed
import com.syvitia.android.antivirus.ScanEngine
import com.syvitia.common.DisplayUtil
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.model.AppInfo
import com.pelrivik.android.base.utils.ClipBoardUtil
import com.pelrivik.android.base.utils.DeviceUtils
import com.pelrivik.android.base.utils.L
import com.pelrivik.android.base.utils.SPHelper

import java.io.File

import kotlinx.android.synthetic.main.layout_security_scan2.view.*

import rx.Observable
import rx.Observer
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The JvmOverloads constructor lets the view be inflated from XML with attrs or created in code
 * with only a context.
 */
class SecurityScanView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Kept so onDetachedFromWindow can cancel a running exit animation.
     */
    private var exitAnimator: ObjectAnimator? = null
    /**
     * Set by tryStartExitAnimation so the exit animation starts at most once per view.
     */
    private var exitStarted = false
    private var attachedToWindow = false

    /**
     * Stays null until startScan, so findings added before a scan starts are dropped by
     * addSecurity.
     */
    private var securityList: ArrayList<Security>? = null
    private var callBack: OnScanCallBack? = null

    var temp: File? = null
    var scanEngine: ScanEngine? = null
    /**
     * Per-stage finding counters: error1 is raised only by the virus result, error2 by the
     * auto-start, root and adb checks, and error3 by the clipboard and background checks.
     * startScan does not reset them.
     */
    var error1 = 0
    var error2 = 0
    var error3 = 0
    /**
     * Spinners for the three stage icons; each is cancelled when its stage's result is revealed.
     */
    var smallRoundAnimator1: ObjectAnimator? = null
    var smallRoundAnimator2: ObjectAnimator? = null
    var smallRoundAnimator3: ObjectAnimator? = null
    /**
     * Number of apk files left after the config limit, used as the denominator of the first-phase
     * percentage.
     */
    var scanCount = 0

    /**
     * Lazy, so the DAO helper is built on first use inside the io-thread scan loop.
     */
    private val securityHelper by lazy { SecurityScanDaoHelper() }

    init {
        initView()
    }

    /**
     * Each added finding also overwrites the stored "security_count" with the list's current size;
     * for example, a third finding stores 3.
     */
    private fun addSecurity(security: Security) {
        securityList?.let {
            it.add(security)
            SPHelper.getInstance().putInt("security_count", it.size)
        }
    }

    /**
     * Inflating must come first, because the synthetic view properties used below resolve against
     * the inflated layout.
     */
    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_security_scan2, this)

        startIconAnimations()

        // The scan engine is set up once per view with the app cache directory; scanApps depends
        // on it, and its completion handler releases it.
        temp = File(context.cacheDir.absolutePath)
        scanEngine = ScanEngine()
        scanEngine?.init(context, temp)
        scanEngine?.setSkipRules(true)

        // The first-run hint stays visible until a completed scan clears the
        // "FIRST_SecurityScanView" flag.
        tv_first.visibility = View.GONE
        if (SPHelper.getInstance().getBoolean("FIRST_SecurityScanView", true)) {
            tv_first.visibility = View.VISIBLE
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startIconAnimations() {
        // img_scale pulses between 0.9 and 1 every 1300 ms while img_rotation spins every 2500 ms;
        // all three repeat forever.
        val scaleX = ObjectAnimator.ofFloat(img_scale, "scaleX", 0.9f, 1f, 0.9f)
        val scaleY = ObjectAnimator.ofFloat(img_scale, "scaleY", 0.9f, 1f, 0.9f)
        val rotation = ObjectAnimator.ofFloat(img_rotation, "rotation", 0f, 360f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY, rotation)

        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleX.duration = 1300

        scaleY.repeatCount = ValueAnimator.INFINITE
        scaleY.duration = 1300

        rotation.repeatCount = ValueAnimator.INFINITE
        rotation.interpolator = AccelerateInterpolator()
        rotation.duration = 2500

        animatorSet.interpolator = LinearInterpolator()
        animatorSet.start()
    }

    /**
     * Together with the delay inside checkAutoStart, the first check body runs about 1600 ms after
     * this call.
     */
    private fun scheduleAutoStartCheck() {
        postDelayed({ checkAutoStart() }, defaultDelay)
    }

    /**
     * The check body runs at about 1600 ms, checkRoot's at 2400 ms and checkAdb's at 3200 ms. Each
     * step posts the next only after its own body has run, so the order is fixed.
     */
    private fun checkAutoStart() {
        postDelayed({
            val backgroundPopAllowed = SPHelper.getInstance().getBoolean("background_auto_start_is_allowed", false)
            // A finding is added only when the auto-start permission helper returns true, the
            // stored background flag is false, and no positive "time_ignore_time" is stored.
            if (CleanPermissionHelper.hasAutoStartPermission() && !backgroundPopAllowed) {
                val autostartTime = SPHelper.getInstance().getLong("time_ignore_time", 0L)
                if (!isValidTime(autostartTime)) {
                    addSecurity(Security(-1, 1))
                    UpEventUtil.reportEventWithContext("Safety_Mainpage_RTprotect_Show", context)
                    error2++
                }
            }
            checkRoot()
        }, defaultDelay)
    }

    /**
     * Reports a rooted device unless "root_ignore_time" holds a positive value, then continues
     * with the adb check.
     */
    private fun checkRoot() {
        postDelayed({
            if (RootUtil.isRooted()) {
                val rootTime = SPHelper.getInstance().getLong("root_ignore_time", 0L)
                if (!isValidTime(rootTime)) {
                    addSecurity(Security(0, 2))
                    UpEventUtil.reportEventWithContext("Safety_Mainpage_Rootprotect_Show", context)
                    error2++
                }
            }
            checkAdb()
        }, defaultDelay)
    }

    /**
     * Its result lands in error2 at about 3200 ms, before the progress animation reveals stage two
     * at about 5.2 s.
     */
    private fun checkAdb() {
        postDelayed({
            if (DeviceUtils.isAdbEnabled()) {
                val adbTime = SPHelper.getInstance().getLong("adb_ignore_time", 0L)
                if (!isValidTime(adbTime)) {
                    addSecurity(Security(1, 3))
                    UpEventUtil.reportEventWithContext("Safety_Mainpage_USBprotect_Show", context)
                    error2++
                }
            }
            scheduleClipboardCheck()
        }, defaultDelay)
    }

    private fun scheduleClipboardCheck() {
        postDelayed({ checkClipboard() }, defaultDelay)
    }

    /**
     * Any non-empty clipboard text counts as a finding; this body runs at about 4800 ms.
     */
    private fun checkClipboard() {
        postDelayed({
            if (!TextUtils.isEmpty(ClipBoardUtil.getClipText(context))) {
                addSecurity(Security(11, 6))
                error3++
                UpEventUtil.reportEventWithContext("Safety_ Mainpage_Clipboard_Show", context)
            }
            scanPrivacy()
        }, defaultDelay)
    }

    /**
     * Runs privacyDelay (1200 ms) after the clipboard check, about 6000 ms into the chain, when
     * the progress animation is near 95%.
     */
    private fun scanPrivacy() {
        postDelayed({
            // The background pop-up finding needs all of these: at least two install days, no
            // positive "BACKGROUND_ignore_time", a Xiaomi or Vivo device, and background pop-ups
            // not allowed.
            if (DateUtil.getInstallDays() >= 2) {
                val backgroundTime = SPHelper.getInstance().getLong("BACKGROUND_ignore_time", 0L)
                if (!isValidTime(backgroundTime) && (DeviceUtils.isXiaomi() || DeviceUtils.isVivo())) {
                    if (!isBackgroundPopAllowed(context)) {
                        addSecurity(Security(10003, 4))
                        error3++
                        UpEventUtil.reportEventWithContext("Safety_Mainpage_backgroundpopup_Show", context)
                    }
                }
            }

            // Closes stage three, the only stage not closed by startProgressAnimation; the
            // stage-three spinner must already exist, or the cancel call does nothing.
            smallRoundAnimator3?.cancel()
            imageView3.visibility = View.GONE
            if (error3 > 0) {
                txv_count_3.visibility = View.VISIBLE
                txv_count_3.text = error3.toString()
                revealView(imageView2, txv_count_3)
            } else {
                imageView33.visibility = View.VISIBLE
                revealView(imageView2, imageView33)
            }

            // Sorting by level orders the delivered list; a single finding or an empty list is
            // left as is.
            securityList?.let { securities ->
                if (securities.size > 1) {
                    securities.sortBy { it.level }
                }
            }

            // The callback receives null if startScan was never called, because securityList is
            // still null then.
            callBack?.onScanResult(securityList)

            // The exit animation is requested one defaultDelay (800 ms) after the results are
            // delivered.
            postDelayed({ tryStartExitAnimation() }, getDefaultDelay())
        }, privacyDelay)
    }

    /**
     * Moves rl_scan up by one full screen height while fading it from opaque to transparent over
     * 2000 ms.
     */
    private fun startExitAnimation() {
        val translationY = PropertyValuesHolder.ofFloat("translationY", 0f, -DisplayUtil.getScreenHeight().toFloat())
        val alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        val animator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(rl_scan, translationY, alpha)
        exitAnimator = animator
        // Android also calls onAnimationEnd after a cancel, so a cancel on detach still reports
        // both events and hides the view.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {

                // 统计
                UpEventUtil.reportEventWithContext("Largefile_ScanningResult_Show", context)
                UpEventUtil.reportEventWithContext("Safety_Mainpage_Show", context)

                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.interpolator = LinearInterpolator()
        animator.duration = 2000L
        animator.start()
    }

    private fun cancelExitAnimation() {
        exitAnimator?.cancel()
    }

    /**
     * The caller must start the returned animator and cancel it later, because it spins forever at
     * one turn per 3000 ms.
     */
    fun createRotationAnimator(view: View): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f)
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.duration = 3000
        animator.interpolator = LinearInterpolator()
        return animator
    }

    /**
     * Dropping the reference makes later engine calls in scanApps see null.
     */
    fun releaseScanEngine() {
        scanEngine?.release()
        scanEngine = null
    }

    /**
     * Only the show view is animated: it grows from nothing to full size with a bounce over 800
     * ms.
     */
    fun revealView(hide: View, show: View) {
        val scaleX = ObjectAnimator.ofFloat(show, "scaleX", 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(show, "scaleY", 0f, 1f)
        val set = AnimatorSet()
        set.interpolator = BounceInterpolator()
        set.playTogether(scaleX, scaleY)
        set.duration = 800
        set.start()
    }

    /**
     * The callback and a fresh list are set before scanApps runs, so findings from this scan go
     * into the new list.
     */
    fun startScan(onScanCallBack: OnScanCallBack) {
        this.callBack = onScanCallBack
        securityList = ArrayList()
        scanApps()
    }

    /**
     * One-based index of the next onNext event; it selects the path shown and the first-phase
     * percentage.
     */
    var hasScan = 1
    /**
     * This second phase takes over from the 0–25% app scan. It counts from 25 to 100 over
     * defaultDelay × 8 = 6400 ms, about 85 ms per step.
     */
    fun startProgressAnimation() {
        val progressAnimator = ValueAnimator.ofInt(25, 100)

        var startImg = false
        var startImg2 = false
        progressAnimator.repeatCount = 0
        progressAnimator.interpolator = LinearInterpolator()
        progressAnimator.duration = defaultDelay * 8
        progressAnimator.start()


        progressAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            // Values 31–85 are stage two and 86–100 are stage three. Each stage-change block runs
            // once, guarded by startImg and startImg2. Value 31 arrives at about 512 ms, which
            // reveals error1; value 86 arrives at about 5.2 s, which reveals error2.
            if (value > 30) {
                if (value in 31..85) {
                    img_scanning.setImageResource(R.drawable.icon_virus_scanning2)
                    if (!startImg) {
                        smallRoundAnimator1?.cancel()
                        imageView1.visibility = View.GONE
                        if (error1 > 0) {
                            txv_count_1.visibility = View.VISIBLE
                            txv_count_1.text = error1.toString()
                            revealView(imageView1, txv_count_1)
                        } else {
                            imageView11.visibility = View.VISIBLE
                            revealView(imageView1, imageView11)
                        }

                        imageView2.setImageResource(R.drawable.icon_inexamination)
                        smallRoundAnimator2 = createRotationAnimator(imageView2)
                        smallRoundAnimator2?.start()
                    }
                    startImg = true
                } else {
                    img_scanning.setImageResource(R.drawable.icon_virus_scanning3)
                    if (!startImg2) {
                        smallRoundAnimator2?.cancel()
                        imageView2.visibility = View.GONE
                        if (error2 > 0) {
                            txv_count_2.visibility = View.VISIBLE
                            txv_count_2.text = error2.toString()
                            revealView(imageView2, txv_count_2)
                        } else {
                            imageView22.visibility = View.VISIBLE
                            revealView(imageView2, imageView22)
                        }

                        imageView3.setImageResource(R.drawable.icon_inexamination)
                        smallRoundAnimator3 = createRotationAnimator(imageView3)
                        smallRoundAnimator3?.start()
                    }
                    startImg2 = true
                }
            }
            txv_percentage.text = it.animatedValue.toString() + "%"
            // The decade of the value picks the status text. For example, 47 gives 4, which
            // selects antivirus05, and 100 gives 10, which falls to antivirus09.
            val statusTextRes =
                when (value / 10) {
                    0 -> R.string.safety_txt_antivirus01
                    1 -> R.string.safety_txt_antivirus02
                    2, 3 -> R.string.safety_txt_antivirus04
                    4 -> R.string.safety_txt_antivirus05
                    5 -> R.string.safety_txt_antivirus06
                    6 -> R.string.safety_txt_antivirus07
                    7 -> R.string.safety_txt_antivirus08
                    else -> R.string.safety_txt_antivirus09
                }
            txv_path.text =context.getString(statusTextRes)
        }
    }

    @SuppressLint("SetTextI18n")
    fun scanApps() {

        img_scanning.setImageResource(R.drawable.icon_virus_scanning1)
        imageView1.setImageResource(R.drawable.icon_inexamination)
        smallRoundAnimator1 = createRotationAnimator(imageView1)
        smallRoundAnimator1?.start()

        val virusList = ArrayList<AppInfo>()
        val allApps = DeviceUtils.getUserApps(context)
        val appFiles = ArrayList<File>()
        // An exception here ends the loop, so only the files gathered before the failing package
        // are scanned.
        try {
            for (appInfo in allApps) {
                val sourceDir = context.packageManager.getApplicationInfo(appInfo.packageName, 0).sourceDir
                appFiles.add(File(sourceDir))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val config = SPHelper.getInstance().getObject<Config>("config", Config::class.java)
        if (config != null) {
            try {
                val limit = config.virus_scanning_app_limit
                // Walks down from the end and keeps the first limit entries. For example, 50 files
                // with a limit of 30 removes indices 49 to 30. A limit at or above the size
                // removes nothing.
                for (k in appFiles.indices.reversed()) {
                    if (k < limit.toInt()) {
                        break
                    }
                    appFiles.removeAt(k)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        scanCount = appFiles.size
        println("需要扫描" + appFiles.size + "个app")

        val currentTime = System.currentTimeMillis()
        // Most files produce one onNext event, null or the flagged AppInfo, so progress advances
        // per file. Files that do not exist, and flagged packages with no matching AppInfo,
        // produce none.
        Observable.create(object : Observable.OnSubscribe<AppInfo> {
            override fun call(subscriber: Subscriber<in AppInfo>) {
                appFiles.forEach { file ->
                    if (file.exists()) {
                        // Package name comes from the install directory's name, or from the apk file name when that is too short
                        var from = file.parentFile.name.split("-")[0]
                        // Example: a parent directory named "abc.def-1" gives "abc.def". A result
                        // of three characters or fewer falls back to the apk's own name, cut at
                        // its first "-".
                        val fileName = File(from).name
                        if (fileName.length <= 3) {
                            from = file.name.split("-")[0]
                        } else {
                            from = fileName
                        }
                        // Trusted packages are never scanned; they only emit null after the 20 ms
                        // pause.
                        if (!VirusWhiteAndBlackUtils.isTrustedPackage(from)) {
                            val info = allApps.find { it.packageName == from }
                            if (VirusWhiteAndBlackUtils.isTestPackage(from)) {
                                info?.let {
                                    it.virusName = "suspicious app"
                                    Thread.sleep(20L)
                                    subscriber.onNext(it)
                                }

                            } else {
                                // A stored record with the same package and last-modified time
                                // means the file was already scanned clean, so it is skipped.
                                // Reinstalling changes the time and forces a rescan.
                                val query = securityHelper.query(from, file.lastModified().toString())
                                if (query != null) {
                                    L.log("=====扫过了", from)
                                    Thread.sleep(20L)
                                    subscriber.onNext(null)
                                    return@forEach
                                }
                                val before = System.currentTimeMillis()
                                // If the engine is null, the !! on the next line throws, and the
                                // stream ends through onError without reaching onCompleted.
                                val scanFile = scanEngine?.scanFile(file)
                                println("==================$from :" + (System.currentTimeMillis() - before))
                                // A positive engine result marks the app as infected. An exception
                                // while reading the name leaves that file without an event.
                                if (scanFile!! > 0) {
                                    try {
                                        val virusName = scanEngine?.getVirusName(scanFile)!!
                                        info?.let {
                                            it.virusName = virusName
                                            subscriber.onNext(it)
                                        }

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } else {
                                    L.log("=====添加了", from)
                                    // Only clean results are cached, so infected apps are scanned
                                    // again on every run.
                                    securityHelper.insertScanApp(SecurityScan(from, from, file.lastModified().toString()))
                                    Thread.sleep(20L)
                                    subscriber.onNext(null)
                                }
                            }
                        } else {
                            Thread.sleep(20L)
                            subscriber.onNext(null)
                        }
                    }

                }
                L.log("=====")
                subscriber.onCompleted()
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<AppInfo> {
                    override fun onCompleted() {
                        L.log("=======onCompleted")
                        // error1 can rise only here, once per completion, and only when no
                        // positive "VIRUS_ignore_time" is stored.
                        if (virusList.size > 0) {
                            UpEventUtil.reportEvent("Safety_ Mainpage_Virus_Show")
                            Constants.virusAppList = virusList
                            val virusTime = SPHelper.getInstance().getLong("VIRUS_ignore_time", 0L)
                            if (!isValidTime(virusTime)) {
                                error1++
                                addSecurity(Security(10001, 5, virusList))
                            }
                        }
                        // The duration is measured from just before the stream was built, and it
                        // is reported only on the first completed scan.
                        if (SPHelper.getInstance().getBoolean("FIRST_SecurityScanView", true)) {
                            val scanDuration = System.currentTimeMillis() - currentTime
                            UpEventUtil.reportDuration(scanDuration)
                            SPHelper.getInstance().putBoolean("FIRST_SecurityScanView", false)
                            println("==================$scanDuration")
                        }
                        // Starting the progress animation and the check chain together keeps their
                        // timings aligned: the chain's error2 results arrive before the animation
                        // reveals stage two.
                        startProgressAnimation()
                        scheduleAutoStartCheck()
                        scanEngine?.release()
                    }

                    override fun onError(e: Throwable) {
                        L.log("=======onError")
                        e.printStackTrace()
                    }

                    // Runs on the main thread. For example, with scanCount 40, the tenth event
                    // shows 10 / 40 × 25 = 6.25, shown as 6%. An index past the list end is caught
                    // and leaves the path text unchanged.
                    override fun onNext(appInfo: AppInfo?) {
                        try {
                            txv_path.text = appFiles[hasScan - 1].absolutePath
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // 更新进度
                        txv_percentage.text = ((hasScan.toFloat() / scanCount * 25).toInt()).toString() + "%"
                        hasScan++
                        appInfo?.let { virusList.add(it) }
                    }
                })

    }

    /**
     * A stored time counts as set only when it is positive, so the default 0 lets each finding
     * through.
     */
    private fun isValidTime(time: Long): Boolean {
        return time > 0
    }

    /**
     * Receives the sorted findings once, from scanPrivacy, on the main thread.
     */
    interface OnScanCallBack {
        fun onScanResult(securities: ArrayList<Security>?)
    }


    companion object {
        /**
         * These companion values are shared by every instance and set the pace of the check chain
         * and the progress animation.
         */
        private var privacyDelay = 1200L
        private var defaultDelay = 800L

        fun getDefaultDelay(): Long {
            return defaultDelay
        }
    }

    /**
     * A call made while the view is detached returns without setting exitStarted, so a later call
     * while attached can still start the exit animation.
     */
    fun tryStartExitAnimation() {
        if (exitStarted) return
        if (!attachedToWindow) return
        exitStarted = true
        startExitAnimation()
        AchievementHelper.addUseTimes()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachedToWindow = true
    }

    /**
     * Clearing the attached flag blocks new exit animations, and cancelling stops a running one
     * while the view is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attachedToWindow = false
        cancelExitAnimation()
    }
}
