/*
 * Shows an animated scanning panel for one installed app and runs that app's APK through a
 * ScanEngine on an IO thread. Construction inflates the layout, starts endless icon animations and
 * initialises the engine with the app cache directory. startScan then resolves the APK path, skips
 * trusted or already-recorded packages, scans the rest and reports each result to the caller on
 * the main thread. When the stream completes, the engine is released and, 1.5 s later,
 * finishScanning slides the panel away once, provided the view is still attached. Clean results
 * are recorded through SecurityScanDaoHelper, and a package for which its query returns a record
 * is not scanned again.
 */
package com.cylerix.android.keepsafe.ui.security

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.cylerix.android.keepsafe.data.local.helper.SecurityScanDaoHelper
import com.cylerix.android.keepsafe.data.model.AppInfo
import com.cylerix.android.keepsafe.data.model.SecurityScan
import com.cylerix.android.keepsafe.util.AchievementHelper
import com.cylerix.android.keepsafe.util.VirusWhiteAndBlackUtils
import com.syvitia.android.antivirus.ScanEngine
import com.syvitia.common.DisplayUtil
import com.keep.android.antiviruslite.R
import com.pelrivik.android.base.utils.L

import java.io.File

import kotlinx.android.synthetic.main.layout_security_app_scan.view.*

import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @用于对app进行危险扫描
 */
class SecurityScanAppView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Set once the exit animation has been launched; finishScanning checks it so the slide-out
     * runs, and the use count is added, at most once per view.
     */
    private var animationStarted = false
    /**
     * Tracks window attachment between onAttachedToWindow and onDetachedFromWindow; the exit
     * animation is only started while this is true.
     */
    private var attached = false
    /**
     * Kept so onDetachedFromWindow can cancel a slide-out that is still in progress.
     */
    private var exitAnimator: ObjectAnimator? = null
    private var cacheDir: File? = null
    /**
     * Created and initialised in initView; released and set to null by release(), and released
     * again when a scan stream completes.
     */
    private var scanEngine: ScanEngine? = null
    private val securityHelper: SecurityScanDaoHelper by lazy {
        SecurityScanDaoHelper()
    }

    /**
     * Called on the main thread. The scan stream calls onVirusFound for each emitted item, with an
     * empty name for a clean or skipped app, while onScanComplete is only called from startScan
     * when the APK file is missing.
     */
    interface OnScanCallBack {

        fun onScanComplete()
        fun onVirusFound(virusName: String)
    }

    init {
        initView()
    }

    /**
     * 初始化扫描界面
     */
    private fun initView() {
        // Inflating into this view must come first, since the synthetic view references used by
        // the animations and by startScan resolve children of this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_security_app_scan, this)
        startIconAnimations()
        cacheDir = File(context.cacheDir.absolutePath)
        scanEngine = ScanEngine()
        scanEngine?.init(context, cacheDir)
        scanEngine?.setSkipRules(true)
    }

    /**
     * 设置扫描 图标动画
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun startIconAnimations() {
        // img_scale pulses from 90% to full size and back every 1300 ms on both axes, while
        // img_rotation turns a full circle every 2500 ms; all three repeat without end and nothing
        // in this class stops them.
        val scaleX = ObjectAnimator.ofFloat(
            img_scale, "scaleX",
            0.9f, 1f, 0.9f
        )
        val scaleY = ObjectAnimator.ofFloat(
            img_scale, "scaleY",
            0.9f, 1f, 0.9f
        )
        val rotation = ObjectAnimator.ofFloat(
            img_rotation, "rotation",
            0f, 360f
        )
        val animSet = AnimatorSet()
        animSet.playTogether(scaleX, scaleY, rotation)
        scaleX.repeatCount = Animation.INFINITE
        scaleX.duration = 1300
        scaleY.repeatCount = Animation.INFINITE
        scaleY.duration = 1300
        rotation.repeatCount = Animation.INFINITE
        rotation.interpolator = AccelerateInterpolator()
        rotation.duration = 2500
        animSet.interpolator = LinearInterpolator()
        animSet.start()
    }

    /**
     * 设置 动画
     */

    @SuppressLint("ObjectAnimatorBinding")
    private fun startExitAnimation() {
        // Moves rl_scan up by the full screen height while fading it from opaque to transparent,
        // so it leaves through the top of the screen over 1000 ms.
        val translationY = PropertyValuesHolder.ofFloat(
            "translationY",
            0f, -DisplayUtil.getScreenHeight().toFloat()
        )
        val alpha =
            PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        exitAnimator = ObjectAnimator.ofPropertyValuesHolder(
            rl_scan,
            translationY, alpha
        )
        exitAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            // Hides the whole view, not only rl_scan, once the slide-out ends.
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
        exitAnimator?.interpolator = AccelerateInterpolator()
        exitAnimator?.duration = 1000
        exitAnimator?.start()
    }

    private fun cancelExitAnimation() {
        exitAnimator?.cancel()
    }
    /**
     * Frees the engine for callers that leave before a scan completes; a second call does nothing
     * further because the field is cleared.
     */
    fun release() {
        scanEngine?.release()
        scanEngine = null
    }

    /**
     * 开始扫描
     */
    fun startScan(packageName: String, appName: String, callback: OnScanCallBack) {
        // The label is set before any lookup, so it shows the app name even if the package cannot
        // be resolved.
        txv_path.text = context.getString(R.string.safety_txt_scanning, appName)
        var file: File? = null
        try {
            val localPackageManager = context.packageManager
            // getApplicationInfo throws for a package that is not installed; the outer catch then
            // leaves file null, so the stream emits nothing and only completes, which still leads
            // to finishScanning.
            val info = localPackageManager.getApplicationInfo(packageName, 0)
            file = File(info.sourceDir)
            // A missing APK ends the scan at once through onScanComplete, without starting the
            // stream, releasing the engine or running the exit animation.
            if (!file.exists()) {
                callback.onScanComplete()
                return
            }
            // Icon loading has its own catch, so a failure there keeps the resolved file and the
            // scan still runs.
            try {
                val packageManager = getContext().packageManager
                val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
                val icon = applicationInfo.loadIcon(packageManager)
                img_scanning.setImageDrawable(icon)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
        // The body runs on an IO thread and its emissions are delivered on the main thread. Each
        // branch emits at most one item, and every path reaches onCompleted unless an exception
        // escapes the body.
        Observable.create(Observable.OnSubscribe<AppInfo> { subscriber ->
            if (file != null) {
                // Derives a package name from the name of the APK's parent directory, taking the
                // part before the first dash; if that is three characters or fewer, the file name
                // before its first dash is used instead.
                var packageName = file.parentFile.name.split("-")[0]
                // For example, a parent directory named com.example.app-2 gives com.example.app,
                // while a parent named app is too short, so a file named base.apk gives base.apk.
                if (packageName.length <= 3) {
                    packageName = file.name.split("-")[0]
                }
                if (VirusWhiteAndBlackUtils.isTrustedPackage(packageName)) {
                    // Trusted and already-scanned apps emit a clean result without an engine scan.
                    Thread.sleep(20)
                    subscriber.onNext(null)
                    subscriber.onCompleted()
                    return@OnSubscribe
                }
                // The key is the derived package name plus the APK's last-modified time as a
                // string, the same pair that insertScanApp stores below for clean apps.
                if (securityHelper.query(packageName, file.lastModified().toString()) != null) {
                    L.log("=====扫过了", packageName)
                    Thread.sleep(20)
                    subscriber.onNext(null)
                    subscriber.onCompleted()
                    return@OnSubscribe
                }
                val currentTimeMillis = System.currentTimeMillis()
                val result = scanEngine?.scanFile(file)
                println("==================$packageName :${System.currentTimeMillis() - currentTimeMillis}")
                // A positive engine result is a detection, emitted with the virus name.
                if (result!! > 0) {
                    try {
                        // getVirusName turns the positive engine code into the name sent to the
                        // callback; if that lookup fails, the exception is only logged and no item
                        // is emitted for this detection.
                        subscriber.onNext(AppInfo(packageName, appName).apply { virusName = scanEngine?.getVirusName(result)!! })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    L.log("=====添加了", packageName)
                    securityHelper.insertScanApp(
                        SecurityScan(
                            packageName,
                            packageName,
                            file.lastModified().toString()
                        )
                    )
                    Thread.sleep(20)
                    subscriber.onNext(null)
                }
            }
            L.log("=====")
            subscriber.onCompleted()
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AppInfo> {
                override fun onCompleted() {
                    // Releases the engine whatever the result, then schedules finishScanning 1500
                    // ms later through this view's post queue.
                    scanEngine?.release()
                    postDelayed({ finishScanning() }, 1500)
                }

                // Clean (null) and infected results both go to onVirusFound: a clean or skipped
                // app gets an empty string, an infected one gets its engine virus name.
                override fun onNext(appInfo: AppInfo?) {
                    if (appInfo == null) {
                        callback.onVirusFound("")
                    }
                    if (appInfo != null) {
                        callback.onVirusFound(appInfo.virusName)
                    }
                }

                // Errors are only logged; finishScanning is not scheduled on this path, so the
                // panel stays on screen.
                override fun onError(e: Throwable) {
                    L.log("=======onError")
                    e.printStackTrace()
                }

            })
    }

    /**
     * Runs the exit animation and adds one use through AchievementHelper only on the first call
     * made while attached; a call made while detached does nothing and leaves this available for a
     * later attached call.
     */
    fun finishScanning() {
        if (!animationStarted && attached) {
            animationStarted = true
            startExitAnimation()
            AchievementHelper.addUseTimes()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        // Cancelling the slide-out here still leaves the view hidden, since Android's cancel also
        // delivers onAnimationEnd to the listener.
        cancelExitAnimation()
    }


}
