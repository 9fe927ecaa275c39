/*
 * Gathers app-wide helpers: sizing a drawable, sending the user to an app store page, reporting
 * analytics events, throttling repeated taps and checking for a running service. The analytics
 * path starts at trackLaunch, which uses SPHelper flags and a stored day-of-year to send sign-up
 * events until a flag is cleared, and launch events once per day. The two tap checks keep separate
 * static timestamps, so they throttle independently.
 */
package com.pelrivik.android.base.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.syvitia.common.AppUtil;
import com.syvitia.libs.grade.AppMarketUtils;
import com.pelrivik.android.base.BaseApp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CommonUtil {


    /**
     * Sets the bounds to the drawable's minimum width and height, since a Drawable with empty
     * bounds draws nothing; returns null only when a NoSuchMethodError is caught.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable getDrawableWithBounds(Context context, int drawableId) {
        try {
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            return drawable;
        } catch (NoSuchMethodError e) {
            return null;
        }
    }


    public static void openAppStore(Context context, String packageName) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            // A vendor's own store opens only when both the device brand and the build channel
            // name that vendor; the same device on any other channel falls through to Google Play.
            if (DeviceUtils.isHuawei() && "huawei".equals(ApkUtil.getChannelName())) {
                AppMarketUtils.openAppMarket(context);
                return;
            }

            if (DeviceUtils.isOppo() && "oppo".equals(ApkUtil.getChannelName())) {
                AppMarketUtils.openAppMarket(context);
                return;
            }

            if (DeviceUtils.isXiaomi() && "xiaomi".equals(ApkUtil.getChannelName())) {
                AppMarketUtils.openAppMarket(context);
                return;
            }

            if (DeviceUtils.isSamsung() && "samsung".equals(ApkUtil.getChannelName())){
                AppMarketUtils.openAppMarket(context);
                return;
            }

            // Opens the Play Store app directly when it is installed, otherwise the same details
            // page as a web URL in whatever app handles it.
            if (DeviceUtils.isPackageInstalled("com.android.vending")) {
                L.log("调用google play 已安装 ");
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                L.log("调用google play 未安装 调用浏览器");
                String url = "https://play.google.com/store/apps/details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            L.log("调用google play 错误 ： " + e.getMessage());
            // The first fallback targets the stock browser activity by class name; if that fails,
            // the nested catch retries with a plain view intent, and an exception from that last
            // attempt reaches the caller.
            try {
                String url = "https://play.google.com/store/apps/details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                L.log("parse url ： " + url);
                //用浏览器打开
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                context.startActivity(intent);

            } catch (Exception ee) {
                L.log("调用浏览器错误 ： " + ee.getMessage());
                String url = "https://play.google.com/store/apps/details?id=" + packageName;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    //上报IGG_LAUNCH事件
    public static void trackLaunch(String snid) {
        if (TextUtils.isEmpty(snid)) return;

        // Defaults to true, so the sign-up block runs until reportSignUp stores false.
        boolean af_first_sign_up = SPHelper.getInstance().getBoolean("af_first_sign_up", true);
        if (af_first_sign_up) {
            // With no scheduler given, reportSignUp runs on this thread as soon as subscribe is
            // called; delay only holds back the emitted true by three seconds, and the value and
            // any error are discarded. Because reportSignUp stores today's day first, the daily
            // check below finds a match and skips its own IGG_LAUNCH on that first run.
            Observable.create((ObservableOnSubscribe<Object>) emitter ->
                    reportSignUp(snid, emitter))
                    .delay(3, TimeUnit.SECONDS)
                    .subscribe(result -> ignoreResult((Boolean)result),
                    error -> ignoreError(error));
        }


        // Only the day-of-year number is compared, and a missing record reads as -1 so it never
        // matches; with 40 stored and today 41, IGG_LAUNCH is sent and 41 is stored, so later
        // launches that day send nothing.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int recordTime = SPHelper.getInstance().getInt("record_day_time", -1);
        if (currentDay != recordTime) {
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("userid", snid);
            eventValues.put("deviceid", DeviceUtils.getDeviceId());
            //上报launch事件
            AppsFlyerLib.getInstance().trackEvent(BaseApp.getInstance().getApplication(), "IGG_LAUNCH", eventValues);
            L.log("AF event: IGG_LAUNCH ----- snid: " + snid+" day: "+ currentDay);

            //上报第二天启动事件
            boolean af_day2_retention = SPHelper.getInstance().getBoolean("af_day2_retention", true);
            // DAY2_RETENTION goes out on the first day change while the flag is true, and the flag
            // is then set to false so it is not sent again.
            if (af_day2_retention) {
                AppsFlyerLib.getInstance().trackEvent(BaseApp.getInstance().getApplication(), "DAY2_RETENTION", eventValues);
                L.log("AF event: DAY2_RETENTION ----- snid: " + snid);

                SPHelper.getInstance().putBoolean("af_day2_retention", false);
            }

            SPHelper.getInstance().putInt("record_day_time", currentDay);
        }

    }

    /**
     * Sends SIGN_UP and IGG_LAUNCH with the user and device ids, then on API 23 and above
     * ANDROID_6_AND_ABOVE with the app version added to the same map; it records today's day and
     * clears af_first_sign_up before emitting true.
     */
    private static void reportSignUp(String snid, ObservableEmitter emitter) {

        Crashlytics.setUserIdentifier(snid);

        //初始化AF事件
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("userid", snid);
        eventValues.put("deviceid", DeviceUtils.getDeviceId());
        //上报首次注册事件
        AppsFlyerLib.getInstance().trackEvent(BaseApp.getInstance().getApplication(), "SIGN_UP", eventValues);
        L.log("AF event: SIGN_UP  ----- snid: " + snid);

        //上报玩家首次打开游戏事件
        AppsFlyerLib.getInstance().trackEvent(BaseApp.getInstance().getApplication(), "IGG_LAUNCH", eventValues);
        L.log("AF event: IGG_LAUNCH ----- (install) ----- snid: " + snid);


        //Android 6.0 及以上系统上报事件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            eventValues.put("version", AppUtil.getVersionName(BaseApp.getInstance().getApplication()));
            AppsFlyerLib.getInstance().trackEvent(BaseApp.getInstance().getApplication(), "ANDROID_6_AND_ABOVE", eventValues);
            L.log("AF event: ANDROID_6_AND_ABOVE ----- snid: " + snid);
        }

        //记录首日记录，用来做第二天启动事件
        int recordTime = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        SPHelper.getInstance().putInt("record_day_time", recordTime);

        SPHelper.getInstance().putBoolean("af_first_sign_up", false);

        emitter.onNext(true);
    }

    private static void ignoreResult(Boolean result) {
        // ignore
    }

    private static void ignoreError(Throwable error) {
        // ignore
    }

    private static long lastTapTime;
    private static long lastSecondTapTime;

    /**
     * True when called less than 500 ms after the last call that returned false; a true result
     * leaves the timestamp alone, so taps at t, t+300 and t+600 give false, true, false. A zero or
     * negative gap counts as a new tap.
     */
    public static boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        long timeD = (curTime - lastTapTime);
        if (timeD > 0 && timeD < 500) {
            return true;
        }
        lastTapTime = curTime;
        return false;
    }

    /**
     * Same rule as isFastClick but with its own timestamp, so one check never throttles the other.
     */
    public static boolean isFastTap() {
        long curTime = System.currentTimeMillis();
        long timeD = (curTime - lastSecondTapTime);
        if (timeD > 0 && timeD < 500) {
            return true;
        }
        lastSecondTapTime = curTime;
        return false;
    }

    public static boolean isServiceRunning(Context context, String clsName) {
        if (TextUtils.isEmpty(clsName) || context == null) {
            return false;
        } else {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE lifts the cap on how many running services are returned; the match
            // is on the service's class name, so clsName must be the fully qualified name.
            ArrayList<ActivityManager.RunningServiceInfo> services = (ArrayList) am.getRunningServices(Integer.MAX_VALUE);
            if (services != null && !services.isEmpty()) {
                for (int i = 0; i < services.size(); i++) {
                    ActivityManager.RunningServiceInfo info = services.get(i);
                    if (clsName.equals(info.service.getClassName())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
