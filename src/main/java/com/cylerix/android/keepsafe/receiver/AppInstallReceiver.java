/*
 * Keeps a static in-memory map of installed apps and listens for package broadcasts. register
 * attaches one shared receiver for added, replaced and removed packages, then starts a background
 * scan on the computation scheduler. The scan fills the map with each app's label, system flag and
 * installer. onReceive reads the package name from the broadcast data and, only for a real
 * removal, posts an AppInstallCommand with installed set to false on RxBus. unregister needs a
 * context the receiver was registered with, since Android throws otherwise.
 */
package com.cylerix.android.keepsafe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.cylerix.android.keepsafe.command.AppInstallCommand;
import com.cylerix.android.keepsafe.data.model.AppInfo;
import com.pelrivik.android.base.BaseApp;
import com.pelrivik.android.base.RxBus;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppInstallReceiver extends BroadcastReceiver {

    private static final String TAG = "AppInstallReceiver";

    /**
     * Keyed by package name; it is a concurrent map because the scan writes to it from a
     * computation thread.
     */
    private static Map<String, AppInfo> appInfoCache = new ConcurrentHashMap<>();
    private static int indexBase = 10000000;
    /**
     * Gives each newly created AppInfo the next index, starting at 0 and rising once per new
     * entry.
     */
    private static int index;

    /**
     * Looks up the package through the application's PackageManager and returns its icon, or null
     * when the package is not found or the lookup throws.
     */
    public static Drawable getAppIcon(String packageName) {
        PackageManager pm = BaseApp.getInstance().getApplication().getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.loadIcon(pm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When scaned is true, any cached entry is ignored and a fresh AppInfo with a new index
     * replaces it; otherwise an existing entry is reused and only its fields are updated. Example:
     * the first scan of package p gives index 0, and a second scan gives p index 1.
     */
    private static AppInfo cacheAppInfo(String packageName, String appName, boolean isSys, boolean
        scaned, String from) {
        if (appInfoCache == null) {
            appInfoCache = new ConcurrentHashMap<>();
        }
        AppInfo appInfo = null;
        if (!scaned) {
            appInfo = appInfoCache.get(packageName);
        }
        if (appInfo == null) {
            appInfo = new AppInfo();
            appInfo.setIndex(index++);
        }
        appInfo.setFrom(from);
        appInfo.setPackageName(packageName);
        appInfo.setAppName(appName);
        appInfo.setSys(isSys);

        appInfoCache.put(packageName, appInfo);
        return appInfo;

    }

    /**
     * Wraps the scan so it fits the map step of the Rx chain, returning 0 so that step emits a
     * value.
     */
    private static Object scanInstalledAppsTask(Context context, Integer value) {
        scanInstalledApps(context);
        return 0;
    }

    public static void register(final Context context) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        // Registers the shared static instance, so unregister later removes that same object.
        context.registerReceiver(instance, intentFilter);

        // The scan runs once per register call. Because an error handler is supplied, an exception
        // thrown by the scan goes to that handler, which does nothing, instead of reaching
        // RxJava's global error handler.
        Observable.just(1)
            .map(integer -> scanInstalledAppsTask(context, integer))
            .subscribeOn(Schedulers.computation())
            .subscribe(o -> onScanSuccess(o), e -> onScanError(e));
    }

    private static void onScanSuccess(Object result) {
    }

    private static void onScanError(Throwable throwable) {
    }

    /**
     * Single receiver object shared by register and unregister.
     */
    static AppInstallReceiver instance = new AppInstallReceiver();

    public static void unregister(Context context) {
        context.unregisterReceiver(instance);
    }

    private static void scanInstalledApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        // A null or empty package list ends the scan without touching the cache.
        if (packageInfoList == null || packageInfoList.isEmpty()){
            return;
        }
        for (PackageInfo info : packageInfoList) {
            if (TextUtils.isEmpty(info.packageName)){
                continue;
            }
            if (info.applicationInfo == null){
                continue;
            }
            // The app's own package is skipped, so it never enters the cache.
            if (context.getPackageName().equals(info.packageName)){
                continue;
            }
            // The system flag comes from the FLAG_SYSTEM bit of the application flags.
            boolean isSys = ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

            // Stays empty only if the lookup throws; the platform call itself can return null when
            // no installer is recorded.
            String from = "";
            try {
                from = packageManager.getInstallerPackageName(info.packageName);
            } catch (Exception e){
                e.printStackTrace();
            }
            // Passing true for scaned gives each scanned package a fresh AppInfo and index.
            cacheAppInfo(info.packageName, info.applicationInfo.loadLabel(packageManager).toString(), isSys, true, from);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String packageName = null;
        Uri uri = intent.getData();
        if (uri != null){
            // Package broadcasts carry a package: URI, so its scheme-specific part is the package
            // name.
            packageName = uri.getSchemeSpecificPart();
        }
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(packageName)){
            return;
        }

        // EXTRA_REPLACING is set on the removal and add broadcasts that surround an update, so
        // checking it keeps an upgrade from being handled as an uninstall or a new install.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (action.equals(Intent.ACTION_PACKAGE_ADDED) && !replacing) {
            // 安装新应用
        } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            // 替换已有应用
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED) && !replacing) {
            // 卸载应用
            AppInstallCommand command = new AppInstallCommand();
            // Only a full uninstall reaches here; the command is posted with the package name and
            // installed set to false, and the cache is left unchanged.
            command.installed = false;
            command.packageName = packageName;
            RxBus.getInstance().post(command);
        }
    }
}
