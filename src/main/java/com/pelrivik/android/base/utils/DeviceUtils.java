/*
 * Reads device and app facts: unit conversion, system properties read through the getprop command,
 * installed user apps, package presence, screen height, brand and model strings, overlay
 * permission and a device id delegated to DeviceUtil. The brand checks all build on getBrand,
 * which strips whitespace, and compare case-insensitively by substring. Several methods that take
 * no Context reach the application through BaseApp or Utils.
 */
package com.pelrivik.android.base.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.RequiresApi;

import com.syvitia.common.DeviceUtil;
import com.pelrivik.android.base.BaseApp;
import com.pelrivik.android.base.common.Constants;
import com.pelrivik.android.base.model.AppInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 获取设备相关信息的工具类
 */
public final class DeviceUtils {

    /**
     * Converts with the system display density and adds 0.5 before truncating, which rounds
     * positive values to the nearest pixel; at density 2.625, 10 dp is 26.25 + 0.5 = 26.75, giving
     * 26.
     */
    public static int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static Long getMiuiVersionTime() {
        String version = "";
        String manufacturer = Build.MANUFACTURER;
        // Only a manufacturer string exactly equal to Xiaomi reads the property; other
        // manufacturers, and values that Long.valueOf rejects, return 0.
        if(!TextUtils.isEmpty(manufacturer)&&manufacturer.equals("Xiaomi")){
            version = getSystemProperty("ro.miui.version.code_time");
        }
        if(!ObjectUtils.isEmpty(version)){
            try {
                return Long.valueOf(version);
            }catch (NumberFormatException e){
                return 0L;
            }
        }
        return 0L;
    }

    public static String getSystemProperty(String key) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop shell command and keeps only its first output line, which is null
            // when the command prints nothing; an IOException returns null.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + key);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    /**
     * 获取所有非系统App
     *
     * @return 非系统App列表
     */
    public static List<AppInfo> getUserApps(Context context) {
        List<AppInfo> appList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager(); // 获得PackageManager对象
        // 获取系统中安装的所有软件信息
        try {
            // An exception anywhere in the scan is printed and ends it early, and the apps
            // gathered so far are still returned.
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            // Keeps packages without FLAG_SYSTEM and drops this app itself; the stored data paths
            // are the Constants prefixes with the package name appended.
            for (PackageInfo packageInfo : packages) {
                // 判断非系统App
                if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
                        && !packageInfo.packageName.equals(BaseApp.getInstance().getApplication().getPackageName())) {
                    AppInfo tempInfo = new AppInfo();
                    tempInfo.setPackageName(packageInfo.packageName);
                    tempInfo.setApplicationInfo(packageInfo.applicationInfo);
                    tempInfo.setExternalPath(Constants.EXTERNAL_DATA_PATH+packageInfo.packageName);
                    tempInfo.setInternalPath(Constants.INTERNAL_DATA_PATH+packageInfo.packageName);
                    tempInfo.setSystemProcess(false);
                    tempInfo.setName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                    appList.add(tempInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appList;
    }

    public static String getDeviceIdWithFallback(Context context) {
        // A null context falls back to the application from BaseApp.
        if(context == null) {
            return getDeviceId();
        }
        return DeviceUtil.getDeviceId(context);
    }

    /**
     * 判断是否开启了USB调试
     */
    @RequiresApi
    public static boolean isAdbEnabled(){
        // Reads the global ADB setting, treating a missing value as 0 and any positive value as
        // enabled.
        return Settings.Secure.getInt(Utils.getApp().getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = null;
        List<PackageInfo> pinfo = null;

        packageManager = BaseApp.getInstance().getApplication().getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }
        pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            // Installed names are lowercased with an English locale before comparing, so the
            // argument must be lowercase: com.example.app matches an installed com.Example.App,
            // but com.Example.App never matches anything.
            if (packageName.equals(pinfo.get(i).packageName.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    public static int getScreenHeight(Context context) {
        // A null context falls back to the system resources.
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 得到设备的系统版本号
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 得到设备的品牌和型号
     */
    public static String getBrandModel() {
        // Joins brand and model with a slash after both lose all whitespace; for example Brand X
        // and Model 3 Pro give BrandX/Model3Pro.
        return getBrand() + "/" + getModel();
    }


    /**
     * 判断应用是否获得显示悬浮窗权限
     * 以下是代码适配情况
     * for < 19
     * go to granted
     * for < 23
     * 通过反射检查 op 24 的权限模式
     * others
     * go to granted judge
     *
     * @param context 上下文对象
     * @return 是否有显示悬浮窗权限，true或者其他，false没有
     */
    public static boolean canDrawOverlays(Context context) {
        L.log("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            L.log("Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT");
            return true;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                L.log("Build.VERSION.SDK_INT < Build.VERSION_CODES.M");

                // Any reflective step can fail when a member is missing on the device, and any
                // exception in this block returns false rather than propagating.
                Class clazz = Class.forName("android.content.Context");
                Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
                field.setAccessible(true);
                // The field is static, so the object passed to get is ignored; a result that is
                // not a String ends the check with false.
                Object manager = field.get(clazz);
                if (!(manager instanceof String)) return false;
                String value = (String) manager;
                Method method = clazz.getMethod("getSystemService", String.class);
                Object object = method.invoke(context, value);
                clazz = Class.forName("android.app.AppOpsManager");
                field = clazz.getDeclaredField("MODE_ALLOWED");
                field.setAccessible(true);
                method = clazz.getMethod("checkOp", int.class, int.class, String.class);
                int result = (int) method.invoke(object, 24, Binder.getCallingUid(), context.getPackageName());
                // Permission counts as granted only when checkOp returns exactly the MODE_ALLOWED
                // value read by reflection.
                return result == field.getInt(clazz);
            } catch (Exception e) {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (null == appOps) {
                return false;
            } else {
                // From API 23 the non-throwing check uses this process's uid, and only
                // MODE_ALLOWED counts; MODE_DEFAULT or any other mode gives false.
                int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), context.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED;
            }
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * 得到设备的ID
     */
    public static String getDeviceId() {
        return DeviceUtil.getDeviceId(BaseApp.getInstance().getApplication());
    }

    public static String getBrand() {
        String str = Build.BRAND;
        if (str != null) {
            // Trims and then removes every whitespace character, so inner spaces go too; a null
            // field gives an empty string.
            return str.trim().replaceAll("\\s*", "");
        } else {
            return "";
        }
    }

    public static String getModel() {
        String str = Build.MODEL;
        if (str != null) {
            return str.trim().replaceAll("\\s*", "");
        } else {
            return "";
        }
    }

    public static boolean isXiaomi() {
        return getBrand().trim().toLowerCase().contains("xiaomi");
    }

    public static boolean isHuawei() {
        // Treats honor brands as Huawei as well.
        return getBrand().trim().toLowerCase().contains("huawei") || getBrand().trim().toLowerCase().contains("honor");
    }

    public static boolean isOppo() {
        return getBrand().trim().toLowerCase().contains("oppo");
    }

    public static boolean isSamsung() {
        // Logs the normalized brand on each call.
        L.log("isSamSungDevice  :" + getBrand().trim().toLowerCase());
        return getBrand().trim().toLowerCase().contains("samsung");
    }

    public static boolean isVivo() {
        L.log("isVivoDevice  :" + getBrand().trim().toLowerCase());
        return getBrand().trim().toLowerCase().contains("vivo");
    }

}
