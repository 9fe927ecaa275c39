/*
 * Runs a full device security scan behind a looping scan-line and icon animation, and reports the
 * risks it finds through OnScanCallBack. startScan starts three background tasks at once: an
 * RxJava pass over the APK files of installed user apps, an IO coroutine that walks external
 * storage and queues file paths in pathQueue, and a second IO coroutine that takes those paths and
 * checks them with ScanEngine.scanByMagic. Both scans add to riskFiles, scanCount and riskCount
 * under the view's lock, and they refresh the counters on the main thread. Each scan sets its
 * completion flag at its end and calls finishIfDone, which reports only once both flags are set.
 * stopScan sets both flags to end the scan early.
 */
package com.cylerix.android.keepsafe.ui.security

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cylerix.android.keepsafe.R
import com.cylerix.android.keepsafe.data.local.helper.SecurityScanDaoHelper
import com.cylerix.android.keepsafe.data.model.SecurityScan
import com.cylerix.android.keepsafe.service.RiskFile
import com.cylerix.android.keepsafe.util.VirusWhiteAndBlackUtils
import com.syvitia.android.antivirus.ScanEngine
import com.pelrivik.android.base.model.AppInfo
import com.pelrivik.android.base.utils.DeviceUtils
import com.pelrivik.android.base.utils.L
import com.pelrivik.android.base.utils.SPHelper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator

import java.io.File
import java.util.concurrent.LinkedBlockingQueue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SecurityFullScanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var animator: Animator? = null
    private var callBack: OnScanCallBack? = null
    private var maxTranslation = 0
    private var scanAnimator: ObjectAnimator? = null
    private var attached = false
    /**
     * Set once the result has been reported; finishIfDone checks it, so the saved count and the
     * callback happen at most once per view.
     */
    @Volatile
    var animateComplete = false
    /**
     * Holds packages found clean, keyed by package name and APK modification time, so an unchanged
     * app skips the engine on later scans.
     */
    private val securityHelper by lazy {
        SecurityScanDaoHelper()
    }
    // 设置安全检测的结果回调
    fun setCallBack(callBack: OnScanCallBack?) {
        this.callBack = callBack
    }

    // 扫描引擎使用的临时目录
    var temp: File? = null

    /**
     * releaseScanEngine sets this to null, and the app scan's pause loop watches for that null to
     * stop waiting.
     */
    var scanEngine: ScanEngine? = null

    /**
     * Counts every file and app checked; finishIfDone adds it to the saved total under
     * scan_file_count.
     */
    @Volatile
    var scanCount = 0
    /**
     * Filled from the file coroutine and from the main thread, always inside synchronized(this),
     * then passed as it is to onScanFinished.
     */
    private val riskFiles = mutableListOf<RiskFile>()
    var scannedLabel = ""

    /**
     * Joins collectFiles, which adds paths, to the file scan loop, which takes them; no capacity
     * is given.
     */
    private val pathQueue = LinkedBlockingQueue<String>()

    private fun enqueuePath(path: String) {
        // With no capacity set, put does not wait here; the queue grows with the number of files
        // found.
        pathQueue.put(path) // 阻塞直到有空间
    }

    private fun takePath(): String {
        return pathQueue.take() // 阻塞直到有元素
    }

    private fun queueSize() = pathQueue.size

    /**
     * scanFileCountedCompleter means the storage walk is done, scanFileCompleter means the file
     * loop has drained the queue after that, and scanApkCompleter means the app scan has
     * completed; only the last two gate finishIfDone.
     */
    var scanFileCountedCompleter = false
    var scanFileCompleter = false
    var scanApkCompleter = false

    init {
        LayoutInflater.from(context).inflate(com.keep.android.antiviruslite.R.layout.layout_security_full_scan, this)
        // The engine gets the app cache directory as its working directory.
        temp = File(context.cacheDir.absolutePath)
        scanEngine = ScanEngine()
        scanEngine?.init(context, temp)
        scanEngine?.setSkipRules(true)
        scanEngine?.setSkipNested(true)
        // The animations start as soon as the view is built, before startScan is called.
        startScanLineAnimation()
        scannedLabel = context.getString(com.keep.android.antiviruslite.R.string.discscan_txt_scanned)
    }

    /**
     * The app scan and the storage walk return at once, so all three tasks run together; the file
     * loop may start with an empty queue and keeps polling until the walk finishes.
     */
    fun startScan() {
        // 扫描已安装软件
        scanInstalledApps()
        // 收集待扫描的文件
        collectStorageFiles()
        // 启动文件扫描协程
        startFileScan()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startIconAnimation() {
        // Scales from 0.9 to 1 and back every 1300 ms, in a loop.
        val scaleXObj = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_rotation), "scaleX", 0.9f, 1f, 0.9f)
        val scaleYObj = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_rotation), "scaleY", 0.9f, 1f, 0.9f)
        // Rotates the icon through a full turn every 2500 ms.
        val rotationObj = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_rotation), "rotation", 0f, 360f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleXObj, scaleYObj, rotationObj)
        scaleXObj.repeatCount = ValueAnimator.INFINITE
        scaleXObj.duration = 1300
        scaleYObj.repeatCount = ValueAnimator.INFINITE
        scaleYObj.duration = 1300
        rotationObj.repeatCount = ValueAnimator.INFINITE
        rotationObj.interpolator = AccelerateInterpolator()
        rotationObj.duration = 2500
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.start()
        animator = animatorSet

    }

    private fun cancelIconAnimation() {
        animator?.cancel()
    }

    /** 开启扫描线动画 */
    private fun startScanLineAnimation() {
        maxTranslation = DeviceUtils.dpToPx(230f)
        // 扫描线动画起始位置
        val translationY = DeviceUtils.dpToPx(10f).toFloat()
        // The line moves from 10 dp to 230 dp and back every 3000 ms, with no pause at either end.
        scanAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_scanning), "translationY",
            translationY, maxTranslation.toFloat(), translationY)
        scanAnimator?.interpolator = LinearInterpolator()
        scanAnimator?.repeatCount = ValueAnimator.INFINITE
        scanAnimator?.duration = 3000
        scanAnimator?.start()

        startIconAnimation()
    }

    @Volatile
    var canContinue = true

    // 文件扫描任务的协程作业（用于取消）
    var job: Job? = null
    /**
     * Starts at 1 and grows with each app-scan item, so the first item shows appFiles[0] in
     * onNext.
     */
    var hasScan: Int = 1
    // 在 IO 线程中逐个扫描队列里的文件
    fun startFileScan() {
        // 取消之前的扫描任务（如果存在）
        job?.cancel()

        // 启动协程
        job = GlobalScope.launch(Dispatchers.IO) {
            try {
                while (true) {
                    // Checked at the top of each pass: after stopScan, or after the branch below
                    // marks the queue drained, the loop tries to report and then ends.
                    if (!canContinue || scanFileCompleter) {
                        finishIfDone()
                        break
                    }
                    // Only this loop takes from the queue, so after a nonzero size the take
                    // returns at once.
                    if (queueSize() > 0) {
                        val filePath = takePath()
                        synchronized(this@SecurityFullScanView) { scanCount++ }
                        val tempFile = File(filePath)
                        val code = scanEngine?.scanByMagic(tempFile)!!
                        // A positive code means a match; zero or less counts as clean.
                        if (code > 0) {
                            val malwareName = scanEngine?.getVirusName(code)!!
                            synchronized(this@SecurityFullScanView) {
                                riskFiles.add(RiskFile(true, tempFile.absolutePath, tempFile.name, malwareName))
                                riskCount++
                            }
                        }
                        withContext(Dispatchers.Main) {
                            findViewById<TextView>(R.id.txv_path)?.text = filePath
                        }
                    } else if (scanFileCountedCompleter) {
                        scanFileCompleter = true
                    }
                    // Runs on every pass, empty ones included, so the counters also follow the app
                    // scan.
                    withContext(Dispatchers.Main) {
                        updateCountViews()
                    }
                }
            } catch (e: Exception) {
                // Cancelling job, as a new startFileScan call does, throws CancellationException
                // at the next withContext; it lands here and ends the loop.
                e.printStackTrace()
            }
        }
    }

    /** 返回扫描结果的接口 */
    interface OnScanCallBack {
        fun onScanFinished(files: List<RiskFile>)
    }

    /**
     * Counts the risk entries added by both scans and is shown in txv_count_2.
     */
    @Volatile
    var riskCount = 0

    fun releaseScanEngine() {
        // After this call scanEngine is null, which also lets the app scan's pause loop exit.
        scanEngine?.release()
        scanEngine = null
    }

    // 递归收集外部存储下的所有文件路径
    private fun collectStorageFiles() {
        val path = Environment.getExternalStorageDirectory()
        GlobalScope.launch(Dispatchers.IO) {
            // If the root can't be listed, nothing is queued and the flag below is still set, so
            // the file loop ends once its queue is empty.
            path.listFiles()?.let { collectFiles(it) }
            // Set only after every path has been queued, so an empty queue with this flag set
            // means no files remain.
            scanFileCountedCompleter = true
            println("scanFile   scanFileCountedCompleter:$scanFileCountedCompleter")
        }
    }

    /**
     * Walks depth-first: each file is queued when it is reached, and each directory is fully
     * walked before its next sibling; a directory whose listFiles returns null is skipped.
     */
    private fun collectFiles(files: Array<File>) {
        files.forEach { f ->
            if (f.isFile) {
                enqueuePath(f.absolutePath)
            } else if (f.isDirectory) {
                f.listFiles()?.let { collectFiles(it) }
            }
        }
    }

    /**
     * Called on the main thread by both scans; it reads the counters without the lock.
     */
    fun updateCountViews() {
        findViewById<TextView>(R.id.txv_count)?.text = scannedLabel + scanCount
        findViewById<TextView>(R.id.txv_count_2)?.text = riskCount.toString()
    }

    // 扫描已安装软件
    fun scanInstalledApps() {
        // APK paths are gathered first on the calling thread; the try wraps the whole loop, so a
        // getApplicationInfo call that throws stops the apps after it from being added.
        val allApps = DeviceUtils.getUserApps(context)
        val appFiles = mutableListOf<File>()
        try {
            val iterator: Iterator<AppInfo> = allApps.iterator()
            while (iterator.hasNext()) {
                val appInfo = iterator.next()
                val packageName = appInfo.packageName
                val packageManager = context.packageManager
                val applicationInfo = packageManager.getApplicationInfo(packageName, 0)
                val sourcePath = applicationInfo.sourceDir
                val file = File(sourcePath)
                appFiles.add(file)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // The body runs on an IO thread and emits one item per APK it checks: null when the APK is
        // clean or skipped, or an AppInfo with virusName set when it is a risk. doOnNext comes
        // before observeOn, so a pause blocks this producer and not the main thread.
        Observable.create(Observable.OnSubscribe<AppInfo> { subscriber ->
            val iterate = appFiles.iterator()
            while (iterate.hasNext()) {
                val file = iterate.next()
                if (!file.exists()) {
                    continue
                }
                // The package name comes from the parent directory's name up to its first "-". For
                // example, "/data/app/~~Ab-C==/com.foo-1/base.apk" gives "com.foo".
                var pkg = file.parentFile.name.split("-")[0]
                // A short parent name falls back to the file name; for example,
                // /data/app/com.bar-2.apk has parent "app" (3 chars) and gives com.bar.
                if (pkg.length <= 3) {
                    pkg = file.name.split("-")[0]
                }
                // Trusted packages skip the engine and drop through to the null item below.
                if (!VirusWhiteAndBlackUtils.isTrustedPackage(pkg)) {
                    // 应用信息
                    var app: AppInfo? = null
                    // app stays null if no user app has this package name; a risk in such a file
                    // then emits nothing.
                    val infoIterator: Iterator<AppInfo> = allApps.iterator()
                    while (infoIterator.hasNext()) {
                        val appInfo = infoIterator.next()
                        if (TextUtils.equals(appInfo.packageName, pkg)) {
                            app = appInfo
                            break
                        }
                    }
                    // 测试软件
                    if (VirusWhiteAndBlackUtils.isTestPackage(pkg)) {
                        if (app != null) {
                            app.virusName = "suspicious app"
                            Thread.sleep(20)
                            subscriber.onNext(app)
                        }
                        continue
                    }
                    // A stored record for this package and modification time means it was found
                    // clean before, so the engine is skipped.
                    val security = securityHelper.query(pkg, file.lastModified().toString())
                    if (security == null) {
                        val code = scanEngine?.scanFile(file)!!
                        if (code > 0) { // 返回恶意程序签名
                            try {
                                val malwareName = scanEngine?.getVirusName(code)!!
                                if (app != null) {
                                    app.virusName = malwareName
                                    subscriber.onNext(app)
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                            // The continue keeps a flagged APK out of the clean-records table, so
                            // it is scanned again next time.
                            continue
                        }
                        securityHelper.insertScanApp(SecurityScan(pkg, pkg, file.lastModified().toString()))
                    }
                }
                // Each clean or skipped APK emits null after a 20 ms pause, so the main thread
                // still counts it.
                Thread.sleep(20)
                subscriber.onNext(null)
            }
            subscriber.onCompleted()
        })
            .doOnNext {
                // 暂停扫描时阻塞扫描线程, until the engine is released: the scan was stopped or the
                // screen destroyed.
                while (!canContinue && scanEngine != null) {
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<AppInfo> {
                // Runs on the main thread after every APK has been handled.
                override fun onCompleted() {
                    scanApkCompleter = true
                    finishIfDone()
                }

                // An error ends the stream without onCompleted, so scanApkCompleter stays false
                // and only stopScan can then let finishIfDone report.
                override fun onError(e: Throwable) {
                    L.e("=======onError")
                    e.printStackTrace()
                }

                override fun onNext(value: AppInfo?) {
                    try {
                        findViewById<TextView>(R.id.txv_path).text = appFiles[hasScan - 1].absolutePath
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    hasScan++
                    // The file loop changes the same list and counters on its IO thread.
                    synchronized(this@SecurityFullScanView) {
                        // Every item counts as scanned, but only a non-null one adds a risk entry;
                        // that entry gets false as its first argument, where file entries get
                        // true, plus the package name in place of a path.
                        scanCount++
                        value?.let {
                            riskCount++
                            riskFiles.add(RiskFile(false, it.packageName, it.name, it.virusName, 1))
                        }
                    }
                    updateCountViews()
                }
            })
    }

    // 停止扫描
    fun stopScan() {
        // Setting both flags lets the finishIfDone below report at once with what was found so far
        // and release the engine; the file loop then ends on its next pass, and later finishIfDone
        // calls do nothing.
        canContinue = false
        scanFileCompleter = true
        scanApkCompleter = true
        finishIfDone()
    }

    /** The file loop and the app scan's end may both get here with both flags set; only the first reports. */
    @Synchronized
    fun finishIfDone() {
        if (scanFileCompleter && scanApkCompleter && !animateComplete) {
            // Adds this scan's count to the total kept across scans.
            SPHelper.getInstance().putLong("scan_file_count", SPHelper.getInstance().getLong("scan_file_count", 0L) + scanCount)
            animateComplete = true
            releaseScanEngine()
            // The callback runs on the caller's thread: the main thread when called from
            // onCompleted or stopScan, an IO thread when called from the file loop.
            callBack?.onScanFinished(riskFiles)
        }
    }

    fun hasRiskFiles(): Boolean {
        return riskFiles.size > 0
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        // Cancels the infinite animations started in init so they stop running once the view is
        // detached.
        cancelIconAnimation()
        scanAnimator?.cancel()
    }
}
