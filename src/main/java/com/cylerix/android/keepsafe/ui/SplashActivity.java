/*
 * Runs the launch screen. It fades in the app name and description, then either goes straight to
 * MainActivity or, while the privacy policy is not yet accepted, shows a policy view with
 * clickable policy and terms links. loadSplash starts startSplashFlow, which reads the stored
 * agreement flag on an io thread and hands control to the main thread only when the policy still
 * needs showing. Accepting stores the flag, asks for storage permissions and moves to MainActivity
 * once the result returns. initActivity also counts icon launches and picks a default temperature
 * unit, and on Android 8.0 translucent windows get their fixed orientation cleared by reflection.
 */
package com.cylerix.android.keepsafe.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.cylerix.android.keepsafe.R;
import com.cylerix.android.keepsafe.ui.base.BaseActivity;
import com.cylerix.android.keepsafe.ui.browser.BrowserWebActivity;
import com.cylerix.android.keepsafe.ui.home.MainActivity;
import com.cylerix.android.keepsafe.util.CleanPermissionHelper;
import com.pelrivik.android.base.BaseApp;
import com.pelrivik.android.base.utils.CommonUtil;
import com.pelrivik.android.base.utils.PermissionsHelper;
import com.pelrivik.android.base.utils.SPHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.view_privacy_policy)
    ViewStub mPrivacyPolicyViewStub;
    @BindView(R.id.tv_app_name)
    TextView mTvAppName;
    @BindView(R.id.tv_splash_desc)
    TextView mTvSplashDesc;

    final String tag = "SplashActivity";

    /**
     * Holds the last fade started by startAlphaAnimation so that releaseAnimation can cancel it
     * when the activity stops.
     */
    private Animation splashAnimation;

    /**
     * Set in loadSplash from the stored first-splash flag. It is true only on the first splash
     * this install ever showed, and agreePrivacyPolicy uses it to send first-launch events.
     */
    boolean isFirstReport = true;

    /**
     * Inflated from the ViewStub on first use and then kept, since a ViewStub can be inflated only
     * once. Later calls to showPrivacyPolicy reuse it.
     */
    View privacyPolicyView;

    /**
     * Guards against double taps on the start button. It is never reset, so agreement is handled
     * once per activity instance.
     */
    private boolean isAgreeing = false;

    /**
     * The filter runs on an io thread because of subscribeOn, so its sleeps do not block the UI.
     * On the agreed path it opens MainActivity itself and returns false, so the subscriber never
     * runs; only the not-agreed path reaches onPrivacyReady on the main thread. bindToLifecycle
     * ends the stream with the activity, and any error, such as an interrupted sleep, goes to
     * onError.
     */
    @SuppressLint("CheckResult")
    private void startSplashFlow() {
        // 开屏加载流程
        Observable.just(SPHelper.getInstance().getBoolean("is_agreed_privacy_policy", false))
                .compose(bindToLifecycle())
                .filter((Predicate<Boolean>) agreed -> {
                    if (agreed) {
                        // 启动加载
                        reportEvent("Start_SplashScreen_Show");
                        Thread.sleep(1800);
                        // 进入主页
                        goToMain();
                        // Dropping the value keeps the privacy view from appearing after the jump
                        // to MainActivity.
                        return false;
                    } else {
                        // 安装首次启动加载
                        reportEvent("Install_SplashScreen_Show");
                        CleanPermissionHelper.markAutoStartGranted();
                        // A shorter pause than the 1800 ms on the agreed path, before the privacy
                        // view appears.
                        Thread.sleep(500);
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(agreed -> {
                    onPrivacyReady(agreed);
                }, e -> {
                    onError(e);
                });
    }

    private void goToMain() {
        Intent i = new Intent();
        i.setClass(this, MainActivity.class);
        startActivity(i);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    private void showPrivacyPolicy() {
        if (privacyPolicyView == null) {
            // 动态加载隐私政策弹窗
            privacyPolicyView = mPrivacyPolicyViewStub.inflate();
        }
        FrameLayout startBtn = privacyPolicyView.findViewById(R.id.start_btn);
        TextView txtPrivacy = privacyPolicyView.findViewById(R.id.txt_privacy_policy);
        // Rebuilt on each show, so the text and links are set again when the flow reruns after
        // onRestart.
        setupPrivacyText(txtPrivacy);
        startBtn.setOnClickListener(this::agreePrivacyPolicy);
        // The policy view fades from transparent to opaque over 1500 ms.
        startAlphaAnimation(privacyPolicyView, 0f, 1f, 1500);
    }

    /**
     * 跳转申请权限
     */
    private void requestStoragePermissions() {
        // 申请存储权限
        boolean isAllGranted = PermissionsHelper.hasPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        // Reports the prompt only when at least one of the two permissions is missing; the request
        // below is made either way.
        if (!isAllGranted) {
            reportEvent("homepage_readwrite_show");
        }
        // Below API 23 permissions are granted at install, so the flow goes straight to
        // MainActivity. Otherwise onRequestPermissionsResult continues it, with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        } else {
            goToMain();
        }
    }

    /**
     * 动画
     */
    private void animateSplashDesc() {
        // Fades from the alpha of 0 set in initActivity to fully visible over 800 ms.
        Animator splashDescAlphaAnim = ObjectAnimator.ofFloat(mTvSplashDesc, "alpha", 0f, 1f);
        splashDescAlphaAnim.setDuration(800);
        try {
            splashDescAlphaAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void animateAppName() {
        Animator alphaAnim = ObjectAnimator.ofFloat(mTvAppName, "alpha", 0f, 1f);
        alphaAnim.setDuration(800);
        try {
            alphaAnim.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the agreement before asking for permissions, so any later startSplashFlow, for
     * example after onRestart, takes the agreed path straight to MainActivity.
     */
    private void agreePrivacyPolicy(View v) {
        if (isAgreeing) return;
        isAgreeing = true;
        reportEvent("Welcome_ExperienceNow_Click");
        SPHelper.getInstance().putBoolean("is_agreed_privacy_policy", true);
        if (isFirstReport) {
            reportEvent("First_loadingpage_continue_click");
            reportEvent("First_homepage_show");
        }
        requestStoragePermissions();
    }

    private void setupPrivacyText(TextView txtPrivacy) {
        String privacyPolicy = getString(com.keep.android.antiviruslite.R.string.PrivatePolicy);
        String termsOfService = getString(com.keep.android.antiviruslite.R.string.TermsOfService);
        // Both names are passed into the format string, then located in the result by text so that
        // the spans cover just them.
        String contentStr = getString(com.keep.android.antiviruslite.R.string.home_firstpage_confirm, privacyPolicy, termsOfService);
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                reportEvent("Welcome_TermsOfService_Click");
                BrowserWebActivity.start(BaseApp.getInstance().getApplication(),
                        getString(com.keep.android.antiviruslite.R.string.TermsOfService),
                        "http://vendor.example/antiviruslite/terms-service.html", true, false);
            }

            // 设置样式
            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look with colour t8 and no underline, matching the
                // ForegroundColorSpan set below.
                ds.setColor(getResources().getColor(com.keep.android.antiviruslite.R.color.t8));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                reportEvent("First_loadingpage_protocol_click");
                BrowserWebActivity.start(BaseApp.getInstance().getApplication(),
                        getString(com.keep.android.antiviruslite.R.string.PrivatePolicy),
                        "http://vendor.example/antiviruslite/privacy-policy.html", true, false);
            }

            // 设置样式
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(com.keep.android.antiviruslite.R.color.t8));
                ds.setUnderlineText(false);
            }
        };

        //拿到index
        int policyLeft = contentStr.indexOf(privacyPolicy);
        // Each span covers the first occurrence of its name. If a name is absent from contentStr,
        // indexOf yields -1 and setSpan rejects the range. For example, with contentStr "Agree to
        // Privacy Policy" and privacyPolicy "Privacy Policy", left is 9 and right is 23,
        // end-exclusive.
        int policyRight = policyLeft + privacyPolicy.length();
        int termsLeft = contentStr.indexOf(termsOfService);
        int termsRight = termsLeft + termsOfService.length();
        //创建一个 SpannableStringBuilder对象
        SpannableStringBuilder sp = new SpannableStringBuilder(contentStr);
        // EXCLUSIVE_INCLUSIVE would widen the span over text inserted at its end but not at its
        // start; the text is not edited after this.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(com.keep.android.antiviruslite.R.color.t8)), policyLeft, policyRight, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置超链接
        sp.setSpan(privacySpan, policyLeft, policyRight, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置服务条款字体颜色
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(com.keep.android.antiviruslite.R.color.t8)), termsLeft, termsRight, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(termsSpan, termsLeft, termsRight, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //需要这句代码才能点击
        txtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        //将SpannableStringBuilder 显示在TextView
        txtPrivacy.setText(sp);
    }

    /**
     * Only reached on the not-agreed path, so agreed is always false here, and the value is not
     * used.
     */
    private void onPrivacyReady(Boolean agreed) {
        showPrivacyPolicy();
    }

    private static void onError(Throwable e) {
    }

    private void onOffline() {
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Only launcher-category intents count, so opening from a notification or a link does not.
        // The stored count goes up by one, e.g. 4 becomes 5, and the loop stops at the first
        // match.
        if (getIntent() != null && getIntent().getCategories() != null) {
            for (String act : getIntent().getCategories()) {
                // 从程序图标点击进入才会统计
                if (Intent.CATEGORY_LAUNCHER.equals(act)) {
                    final long launchCount = SPHelper.getInstance().getLong("LAUNCH_COUNT", 0L) + 1;
                    SPHelper.getInstance().putLong("LAUNCH_COUNT", launchCount);
                    reportEvent("intoapp_fromicon");
                    break;
                }
            }
        }
        // titleBar comes from BaseActivity and is hidden on the splash.
        titleBar.setVisibility(View.GONE);

        // Alpha starts at 0 so the delayed animators can fade the texts in, the name at 600 ms and
        // the description at 900 ms.
        mTvAppName.setAlpha(0f);
        mTvSplashDesc.setAlpha(0f);
        BaseApp.postDelayed(this::animateAppName, 600);
        BaseApp.postDelayed(this::animateSplashDesc, 900);

        // Sets a default unit only when none is stored, so a saved unit is never overwritten. The
        // country code is lower-cased to match the cases: "US" becomes "us" and gives
        // Temperature_F, while "DE" falls through to Temperature_C.
        String unit = SPHelper.getInstance().getString("Temperature_setting", (String) null);
        if (unit == null) {
            Locale locale = getResources().getConfiguration().locale;
            String country = locale.getCountry();
            String lcCountry = country.toLowerCase();
            // 这些国家/地区默认使用华氏温度
            switch (lcCountry) {
                case "ky":
                case "cym":
                case "us":
                case "usa":
                case "bz":
                case "blz":
                case "bs":
                case "bhs":
                case "pw":
                case "plw":
                    SPHelper.getInstance().putString("Temperature_setting", "Temperature_F");
                    break;
                default:
                    SPHelper.getInstance().putString("Temperature_setting", "Temperature_C");
            }
        }
    }

    @Override
    protected void initViews() {

    }

    public void startAlphaAnimation(View btn, float fromAlpha, float toAlpha, long duration) {
        // Skipped while the activity is finishing. The newest animation is the one
        // releaseAnimation will cancel.
        if (isFinishing()) return;
        splashAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        splashAnimation.setDuration(duration);
        btn.startAnimation(splashAnimation);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the splash; MainActivity is not opened.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Goes to MainActivity whatever the request code or grant results, so a denial does not
        // hold the user on the splash.
        goToMain();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reruns the flow when the user comes back, such as from a policy page opened by a link.
        // Before agreement the privacy view shows again; after it, the app moves on to
        // MainActivity.
        startSplashFlow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onOffline runs only when isFastClick reports no recent call.
        if (!CommonUtil.isFastClick()) {
            onOffline();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the fade so it does not keep running while the activity is hidden.
        releaseAnimation();
    }

    // ------------------------------------ Fix Android 8.0 -----------------------------------------
    @Override
    protected int getLayoutId() {
        return com.keep.android.antiviruslite.R.layout.activity_splash;
    }

    @Override
    protected void fixOrientationOnOreo() {
        super.fixOrientationOnOreo();

        // Only API 26 exactly is handled; other versions are left as they are.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentActivity()) {
                /*
                If it's a translucent Activity and we can modify its ActivityInfo, clear its "mActivityInfo.screenOrientation" field.
                */
                clearFixedOrientation();
            }

        }
    }

    /**
     * If the Activity is translucent or floating.
     */
    private boolean isTranslucentActivity() {
        boolean result = false;
        // Reads the hidden Window attribute array and passes it to the hidden
        // ActivityInfo.isTranslucentOrFloating. If the class, field or method cannot be reached,
        // the exception is logged and false is returned, so no change is made.
        try {
            // Get "com.android.internal.R.styleable.Window" array
            int[] styleable = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            TypedArray typedArray = obtainStyledAttributes(styleable);
            // Call "ActivityInfo.isTranslucentOrFloating()" method
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Clear the Activity's "mActivityInfo.screenOrientation" field.
     */
    private boolean clearFixedOrientation() {
        // Sets the activity's private ActivityInfo orientation to unspecified through reflection.
        // It returns true on success and false on any failure, though the caller ignores the
        // result.
        try {
            // Get "mActivityInfo" field
            Field activityInfo = Activity.class.getDeclaredField("mActivityInfo");
            activityInfo.setAccessible(true);
            // Get "mActivityInfo" value
            ActivityInfo info = (ActivityInfo) activityInfo.get(this);
            // Clear the Activity's "mActivityInfo.screenOrientation" field
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfo.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void loadSplash() {
        // Reads and then clears the first-splash flag, so First_loadingpage_show is reported only
        // once per install's stored data.
        isFirstReport = SPHelper.getInstance().getBoolean("is_first_report_splash", true);
        if (isFirstReport) {
            SPHelper.getInstance().putBoolean("is_first_report_splash", false);
            reportEvent("First_loadingpage_show");
        }
        if (getIntent() != null) {
            getIntent().getBooleanExtra("is_from_fcm", false);
        }
        // Starts the agreement check after the first-splash bookkeeping.
        startSplashFlow();
    }

    /**
     * Cancels and drops the stored animation; a second call finds null and does nothing.
     */
    public void releaseAnimation() {
        if (splashAnimation != null) {
            splashAnimation.cancel();
            splashAnimation = null;
        }
    }
}
