/*
 * Sets up process-wide services for the app. attachBaseContext turns logging off, initialises the
 * preferences helper and stores the system locale. It then hands the superclass a locale-wrapped
 * context and installs MultiDex. onCreate runs in every process: it fixes one RxJava error
 * handler, initialises BaseApp and starts BlockCanary. The database, the file observer and the ad
 * SDK start only when isMainProcess finds the main process. A configuration change re-runs the
 * locale setup on the application context.
 */
package com.cylerix.android.keepsafe;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.cylerix.android.keepsafe.data.local.helper.DaoManager;
import com.cylerix.android.keepsafe.service.FileObsService;
import com.cylerix.android.keepsafe.util.LocalManageUtil;
import com.github.moduth.blockcanary.BlockCanary;
import com.github.moduth.blockcanary.BlockCanaryContext;
import com.keep.android.antiviruslite.R;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.config.ADSharedPrefConfig;
import com.syvitia.common.BuildCfg;
import com.syvitia.libs.base.utils.IGGLangUtil;
import com.syvitia.common.MLog;
import com.pelrivik.android.base.BaseApp;
import com.pelrivik.android.base.BaseApplication;
import com.pelrivik.android.base.utils.L;
import com.pelrivik.android.base.utils.SPHelper;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

public class SafeApplication extends BaseApplication {

    private static boolean initialized;
    private final String logTag = SafeApplication.class.getSimpleName();

    /**
     * 1000 * 60 = 60,000 milliseconds, one minute.
     */
    final int timeoutMillis = 1000 * 60;

    /**
     * Overrides nothing, so BlockCanary runs with the default settings of BlockCanaryContext.
     */
    private class AppContext extends BlockCanaryContext {

    }

    /**
     * The handler is set only while RxJavaPlugins is unlocked. Locking it afterwards makes any
     * later setter call throw, so this handler stays for the life of the process.
     */
    private void initRxErrorHandler() {
        if (!RxJavaPlugins.isLockdown()) {
            RxJavaPlugins.setErrorHandler(SafeApplication::logRxError);
            RxJavaPlugins.lockdown();
        }
    }

    /**
     * Logs only the throwable's message, without its stack trace.
     */
    private static void logRxError(Throwable throwable) {
        MLog.logErrorWithTag("RxJavaPlugins", "catch a unCatch error:" + throwable.getMessage());
    }

    /**
     * Returns true only if the running-process list has an entry with this pid whose name equals
     * the package name. The default process carries that name, so a process declared with its own
     * name gives false. A null list also gives false.
     */
    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        Context mAppContext = getApplicationContext();
        ActivityManager manager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();

        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.pid == pid && !TextUtils.isEmpty(processInfo.processName)
                        && processInfo.processName.equals(getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        L.log("attachBaseContext");
        // 设置日志开关
        L.setLogEnabled(false);
        // The preferences helper is set up on the raw base context, before LocalManageUtil reads
        // or wraps it.
        SPHelper.getInstance().init(base);
        LocalManageUtil.saveSystemLocale(base);
        // The wrapped context becomes the base, so resources resolved through this Application
        // follow LocalManageUtil's locale rather than the raw one.
        super.attachBaseContext(LocalManageUtil.wrapContext(base));
        onAppInitHook();
        // Runs after super.attachBaseContext, because it needs the base context attached.
        MultiDex.install(this);
    }

    private void onAppInitHook() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the locale setup after the system configuration changes, for example when the
        // system language is switched.
        LocalManageUtil.init(getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initRxErrorHandler();
        BaseApp.getInstance().init(this);
        // Started before the main-process check, so it also runs in secondary processes.
        BlockCanary.install(this, new AppContext()).start();
        // The database and the ad SDK start only in the main process; other processes of the app
        // skip them.
        if (isMainProcess()) {
            DaoManager.getInstance().init(getApplicationContext());
            FileObsService.INSTANCE.start();
            IGGAds.getIGGAds().init(this, getString(R.string.ad_server_url), getString(R.string.ad_app_id),
                    getString(R.string.ad_app_key), IGGLangUtil.getCurrentLanguage(),
                    BuildCfg.isDebug ? ADSharedPrefConfig.BuildConfigAd.DEBUG : ADSharedPrefConfig.BuildConfigAd.RELEASE, null);
        }
    }
}
