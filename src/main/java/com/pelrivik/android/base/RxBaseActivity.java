/*
 * Base activity that builds every screen inside one shared base layout with a title bar, status
 * bar handling and a fragment list kept by hand. onCreate runs onPreCreate, the framework
 * onCreate, setContentView with the subclass layout, registration with ActivityManager, optional
 * ARouter injection and then initComponents, whose hooks run in a fixed order. Back presses go
 * first to currentFragment, then to the fragment back stack, then to the activity. The activity is
 * also its own title bar, permission result and rationale listener, and it releases the dialog,
 * bindings and fragment list in onStop once it is finishing.
 */
package com.pelrivik.android.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelrivik.android.base.common.dialog.CommonDialog;
import com.pelrivik.android.base.coustom.view.ITitleBar;
import com.pelrivik.android.base.coustom.view.PTitleBarView;
import com.pelrivik.android.base.utils.CommonUtil;
import com.pelrivik.android.base.utils.L;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class RxBaseActivity extends RxAppCompatActivity implements BackHandledInterface, ITitleBar, PermissionListener, RationaleListener {

    protected View statusBarView;
    protected int statusBarHeight;
    protected Unbinder unbinder;
    private ViewGroup titleBarContainer;
    protected View contentView;
    protected RelativeLayout rootLayout;
    public PTitleBarView titleBar;
    protected RxBaseFragment currentFragment;
    RelativeLayout windowLayout;
    private WindowManager windowManager = null;
    private View placeholderView = null;
    /**
     * Fragments tracked by the activity itself; onBackHandled removes currentFragment from it and
     * makes the last remaining one current. releaseResources sets it to null, which the null
     * checks allow for.
     */
    private List<RxBaseFragment> fragmentStack = new ArrayList<>();
    /**
     * onCreate checks this after onPreCreate, so a subclass can set it false there or in a field
     * initializer to skip ARouter injection.
     */
    protected boolean isArouterEnabled = true;

    protected CommonDialog loadingDialog = null;
    /**
     * When true, setContentView clears the window background drawable.
     */
    protected boolean hasWindowBackground = true;

    /**
     * The order matters: initTitleBar uses the titleBar that setContentView already found, and
     * initData runs after initBundle and initListener.
     */
    protected void initComponents(final Bundle savedInstanceState) {
        onPreInit();
        initView();
        setTranslucentStatus();
        initTitleBar();
        initBundle(savedInstanceState);
        initListener();
        initData();
    }

    /**
     * Reads the internal Window styleable array by reflection and asks
     * ActivityInfo.isTranslucentOrFloating about the theme; any reflection failure is printed and
     * the answer is false.
     */
    private boolean isTranslucent() {
        boolean result = false;
        try {
            final TypedArray array = obtainStyledAttributes((int[])Class.forName
                    ("com.android.internal.R$styleable").getField("Window").get(null));
            Method isTranslucentMethod = ActivityInfo.class.getMethod
                    ("isTranslucentOrFloating", TypedArray.class);
            isTranslucentMethod.setAccessible(true);
            result = (boolean)isTranslucentMethod.invoke(null, array);
            isTranslucentMethod.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Called from onStop only when finishing; dismisses a loading dialog that is showing, unbinds
     * views and drops the fragment list and the current fragment.
     */
    private void releaseResources() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismissAllowingStateLoss();
            }
            loadingDialog = null;
        }

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        if (fragmentStack != null) {
            fragmentStack.clear();
            fragmentStack = null;
        }

        if (currentFragment != null) currentFragment = null;
    }

    /**
     * Reads the back stack count once and requests that many pops; popBackStack is asynchronous,
     * so the entries are gone only after the queued transactions run. An exception from any pop is
     * ignored.
     */
    public void popAllFragments() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; ++i) {
            try {
                getSupportFragmentManager().popBackStack();
            } catch (Exception e) {
            }
        }
    }

    protected void setStatusBarColorDefault() {
        addStatusBarColor(R.color.c3);
    }

    /**
     * On KitKat the status bar is made translucent; on Lollipop and later that flag is cleared
     * again and the layout is drawn behind a transparent status bar instead, using the stable and
     * fullscreen layout flags.
     */
    protected void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    public RationaleListener getRationaleListener() {
        return this;
    }

    @Override
    public void onBackClick() {
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void setVisible(boolean show) {
    }

    /**
     * If currentFragment is not in the list, remove changes nothing, but the last entry still
     * becomes current; with an empty list currentFragment keeps its value.
     */
    @Override
    public void onBackHandled() {
        if (fragmentStack != null) {
            fragmentStack.remove(currentFragment);
            if (fragmentStack.size() > 0) {
                currentFragment = fragmentStack.get(fragmentStack.size() - 1);
            }
        }
    }

    @Override
    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        L.log("申请  showRequestPermissionRationale");
        // For a rationale within 500 ms of the last click (CommonUtil.isFastClick), the rationale is
        // neither continued nor cancelled.
        if (CommonUtil.isFastClick()) {
            return;
        }
        rationale.resume();
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        L.log("onSucceed" + "   requestCode" + requestCode + "   >>>   " + grantPermissions.get(0)  + "权限" +
            "已开启");
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        L.log("onFailed " + "requestCode " + requestCode);
    }

    protected abstract void initBundle(Bundle bundle);

    public void openActivity(Class<?> pClass) {
        Intent intent = new Intent(this, pClass);
        startActivity(intent);
    }

    /**
     * Reuses one status bar view, taking it out of the title bar container before adding it back
     * at index 0 so it sits first. With full false it is 200 pixels wider than the screen: on a
     * display 1080 pixels wide the width is 1280.
     */
    protected void addStatusBar(boolean full) {
        if (statusBarView == null) {
            statusBarView = new View(this);
        } else if (titleBarContainer != null) {
            titleBarContainer.removeView(statusBarView);
        }

        int width = this.getResources().getDisplayMetrics().widthPixels + (full ? 0 : 200);
        statusBarHeight = ViewColor.getStatusBarHeight(this);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(width, statusBarHeight);
        statusBarView.setLayoutParams(param);
        statusBarView.requestLayout();
        statusBarView.setBackgroundResource((R.color.c3));
        if (titleBarContainer != null) titleBarContainer.addView(statusBarView, 0);
    }

    /**
     * Only the first call has any effect: once statusBarView exists, from here or from
     * addStatusBar, later calls leave its color and size alone.
     */
    protected void addStatusBarColor(int backgroundColor) {
        if (statusBarView == null) {
            statusBarView = new View(this);

            int width = this.getResources().getDisplayMetrics().widthPixels;
            statusBarHeight = ViewColor.getStatusBarHeight(this);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(width, statusBarHeight);
            statusBarView.setLayoutParams(param);
            statusBarView.requestLayout();
            statusBarView.setBackgroundResource((backgroundColor));
            if (titleBarContainer != null) titleBarContainer.addView(statusBarView, 0);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Each call applies a default Configuration to the resources, so font scale and the other
     * configuration fields go back to their defaults whatever the system has set; the display
     * metrics are kept.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults(); //设置默认参数即为APP默认大小
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    protected abstract void initView();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        L.log(getClass().getName() + " onActivityResult" + "resultCode : " + resultCode);
        // Results are forwarded to every fragment only when the back stack has at least one entry;
        // with an empty back stack nothing is forwarded here.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A true return from currentFragment.onBackPressed means the fragment handled back.
        // Otherwise a non-empty back stack is popped, and only when it is empty is currentFragment
        // cleared and the activity's own back handling run.
        if (currentFragment == null || (currentFragment != null && !currentFragment.onBackPressed())) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                L.log("getBackStackEntryCount() == 0");
                currentFragment = null;
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        L.log("this activity name : " + getClass().getName());
        onPreCreate();
        super.onCreate(savedInstanceState);
        // getContentLayoutId is passed through this class's setContentView, which wraps it in the base
        // layout.
        setContentView(getContentLayoutId());
        // Pushed after the content view is set; onDestroy removes it again.
        ActivityManager.getInstance().push(this);

        if (isArouterEnabled) {
            ARouter.getInstance().inject(this);
        }

        initComponents(savedInstanceState);
    }

    protected void onPreCreate() {
    }

    @Override
    public void onDestroy() {
        ActivityManager.getInstance().remove(this);

        super.onDestroy();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Resources are released only when the activity is finishing, not when it is just stopped
        // behind another screen.
        if (isFinishing()) releaseResources();
    }

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 在 API 26 上，半透明或浮动的 activity 跳过设置方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucent()) {
                L.log("avoid calling setRequestedOrientation when Oreo.");
                return;
            }
        }
        // Reached on every API level except 26, and on 26 when the theme is neither translucent
        // nor floating.
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Every layout goes inside R.layout.activity_base_layout: the subclass layout is inflated and
     * added to the window layout at full width and height, then its views are bound and the title
     * bar is found. With layoutResID 0 only the base layout is set, so contentView, unbinder and
     * the title bar container are not assigned.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_layout);
        if (hasWindowBackground) getWindow().setBackgroundDrawable(null);

        rootLayout = (RelativeLayout) findViewById(R.id.root);
        windowLayout = (RelativeLayout) findViewById(R.id.window_layout);
        if (layoutResID == 0) return;

        contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        windowLayout.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        titleBarContainer = (ViewGroup)findViewById(R.id.title_bar);

        unbinder = ButterKnife.bind(this, contentView);

        // A titleBar that a subclass has already assigned is kept; otherwise the base layout's
        // title bar view is used.
        if (titleBar == null) titleBar = (PTitleBarView)findViewById(R.id.base_title_bar);

        titleBar.setTitleBar(this);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Relies on setContentView having set titleBar; shows it with the app name as the title.
     */
    protected void initTitleBar() {
        titleBar.setTitleBar(this);
        titleBar.setVisibility(View.VISIBLE);

        titleBar.setSubPageTitle(getString(R.string.app_name));
        titleBar.setPageLeftBackDrawable(getApplicationContext(), -1);
    }

    protected abstract int getContentLayoutId();

    protected void onPreInit() {
    }

    /**
     * Not part of initComponents; subclasses call it to get the translucent status bar plus a
     * full-width status bar view.
     */
    protected void initStatusBar() {
        setTranslucentStatus();
        addStatusBar(true);
    }

    protected Context getDialogContext() {
        return this;
    }
}
