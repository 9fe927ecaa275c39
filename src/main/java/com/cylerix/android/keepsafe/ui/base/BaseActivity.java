/*
 * Base for the app's activities. attachBaseContext wraps the context through LocalManageUtil, and
 * onCreate sets the screen-on window flag, then reads whether background pop-ups are allowed. When
 * AndPermission reports a failure, onFailed may build a CommonDialog that leads to the app's
 * settings page. onSucceed forwards granted permissions to the onPermissionsGranted hook.
 * initBundle runs a fixed chain of empty start-up hooks for subclasses to override. onDestroy
 * dismisses the loading dialog and unregisters from EventBus.
 */
package com.cylerix.android.keepsafe.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.cylerix.android.keepsafe.statistics.UpEventUtil;
import com.cylerix.android.keepsafe.ui.dialog.LoadingDialog;
import com.cylerix.android.keepsafe.util.LocalManageUtil;
import com.cylerix.android.keepsafe.util.LogUtil;
import com.cylerix.android.keepsafe.util.PermissionUtilKt;
import com.blankj.utilcode.util.PermissionUtils;
import com.pelrivik.android.base.BaseApp;
import com.pelrivik.android.base.R;
import com.pelrivik.android.base.RxBaseActivity;
import com.pelrivik.android.base.common.UserModel;
import com.pelrivik.android.base.common.dialog.CommonDialog;
import com.pelrivik.android.base.utils.ApkUtil;
import com.pelrivik.android.base.utils.CommonUtil;
import com.pelrivik.android.base.utils.L;
import com.pelrivik.android.base.utils.ObjectUtils;
import com.pelrivik.android.base.utils.SPHelper;
import com.pelrivik.android.base.utils.Utils;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends RxBaseActivity {
    /**
     * Comes from the runtime class, so a subclass logs under its own name.
     */
    public final String className = getClass().getName();
    private LoadingDialog loadingDialog2;
    private CommonDialog permissionDialog;
    /**
     * Set once in onCreate, after super.onCreate; nothing in this class updates it later.
     */
    protected boolean permissionGranted;

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onFailed(int requestCode, List<String> deniedPermissionList) {
        L.log("onFailed requestCode " + requestCode);
        // Returns with no dialog when CommonUtil.isFastTap returns true, which drops a failure
        // that comes in right after another one.
        if (CommonUtil.isFastTap()) {
            return;
        }
        if (ObjectUtils.isEmpty(deniedPermissionList)) {
            return;
        }
        // A dialog is shown only when AndPermission.hasAlwaysDeniedPermission reports true for the denied list; otherwise
        // the failure passes silently.
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissionList)) {
            if (deniedPermissionList.size() > 0) {
                L.log("deniedPermissions.get(0)  == " + deniedPermissionList.get(0));
                // Only the first denied permission picks the message. For example, the list
                // [WRITE_EXTERNAL_STORAGE, CAMERA] gets the storage text, not the camera text.
                if ("android.permission.CAMERA".equals(deniedPermissionList.get(0))) {
                    // The camera and fallback dialogs get only a settings action, while the
                    // storage dialog also gets a second action.
                    permissionDialog = new CommonDialog(getString(R.string.please_open_camera_permission, Utils.getAppName(this)), getString(R
                            .string.permission_setting), getString(R
                            .string.permission_cancel), BaseActivity::goToCameraPermissionSettings);

                } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(deniedPermissionList.get(0)) || "android.permission.WRITE_EXTERNAL_STORAGE".equals(deniedPermissionList.get(0))) {
                    permissionDialog = new CommonDialog(getString(R.string.please_open_storage_permission, Utils.getAppName(this)), getString(R
                            .string.permission_setting), getString(R
                            .string.permission_cancel), view -> goToStoragePermissionSettings(view),  view -> dismissPermissionDialog(view));

                } else {
                    permissionDialog = new CommonDialog(getString(R.string.dialog_permisson_faile_desc), getString(R.string
                            .permission_setting), getString(R.string.permission_cancel),  view -> goToPermissionSettings(view));

                }
            }
            // permissionDialog holds the most recently built dialog. The isFinishing check keeps
            // it off an activity that is already closing.
            if (permissionDialog != null && !isFinishing()) {
                permissionDialog.show(getSupportFragmentManager(), "");
            }
        }
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantPermissions) {
        // The base class handles the result first, then subclasses get it through the hook.
        super.onSucceed(requestCode, grantPermissions);
        onPermissionsGranted(requestCode, grantPermissions);
    }

    /** Called with the permissions that a request through AndPermission was granted. */
    protected void onPermissionsGranted(int requestCode, List<String> grantPermissions) {
    }

    /**
     * Each of the three settings actions opens this app's details screen through PermissionUtils.
     * They take the clicked View only to match the click callback's signature.
     */
    private static void goToPermissionSettings(View v) {
        PermissionUtils.launchAppDetailsSettings();
    }

    private static void dismissPermissionDialog(View v) {

    }

    private static void goToStoragePermissionSettings(View v) {
        PermissionUtils.launchAppDetailsSettings();
    }

    private static void goToCameraPermissionSettings(View v) {
        PermissionUtils.launchAppDetailsSettings();
    }

    public void reportEvent(String des) {
        // Passes this activity as the context for the event report.
        UpEventUtil.reportEventWithContext(des, this);
    }

    @Override
    public void onBackClick() {
        // A failure in either back step is printed and swallowed, so a bad back handler does not
        // crash the screen.
        try {
            super.onBackClick();
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapping happens before super, so every resource lookup in this activity goes
        // through the wrapped context.
        super.attachBaseContext(LocalManageUtil.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These three steps run before super.onCreate, so the field, the orientation hook and the
        // window flag are already in place when the base class's onCreate runs.
        isArouterEnabled = false;
        fixOrientationOnOreo();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        permissionGranted = PermissionUtilKt.isBackgroundPopAllowed(this);
        LogUtil.Companion.logInfo(className, "后台弹出权限为:" + permissionGranted);
    }

    @Override
    public void onDestroy() {
        // The isRegistered check lets subclasses that never registered with EventBus skip the
        // unregister call.
        super.onDestroy();
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        L.log(getClass().getName() + "  onrestart");
        // Reads the saved user stored under "user_bean_key". A launch is tracked only when that
        // user exists and has a non-empty user_id.
        UserModel model = SPHelper.getInstance().getObject("user_bean_key", UserModel.class);
        if (model != null && !TextUtils.isEmpty(model.user_id)) {
            CommonUtil.trackLaunch(model.user_id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set to true on every resume of any subclass.
        BaseApp.isInitialized = true;
        L.log("Upload Screen: ----- " + this.getClass().getSimpleName() + " -----");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApkUtil.isAppInForeground(getApplicationContext());
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The title and back icon come from the antiviruslite module's resources, not from this
        // package's R.
        titleBar.setSubPageTitle(getString(com.keep.android.antiviruslite.R.string.keep_safe_app_name));
        titleBar.setPageLeftBackDrawable(getApplicationContext(), com.keep.android.antiviruslite.R.drawable.ic_return);
    }

    @Override
    protected int getContentLayoutId() {
        // Sends the base class's layout request to getLayoutId, which returns 0 unless a subclass
        // overrides it.
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    /**
     * Runs the screens' own start-up hooks: after the views are bound and the title bar is set up,
     * and before initListener and initData, which use what these hooks create.
     */
    @Override
    protected void initBundle(Bundle bundle) {
        // The order is fixed: activity setup, the view hooks, screen, data, listeners, then the
        // splash hook. A subclass that moves work between hooks changes when that work runs.
        initActivity(bundle);
        initView(bundle);
        initViews(bundle);
        initViews();
        initScreen(bundle);
        initData(bundle);
        initListeners();
        loadSplash();
    }

    protected void initActivity(Bundle bundle) {
    }

    protected void initView(Bundle bundle) {
    }

    protected void initViews(Bundle bundle) {
    }

    protected void initViews() {
    }

    protected void initScreen(Bundle bundle) {
    }

    protected void initData(Bundle bundle) {
    }

    protected void initListeners() {
    }

    protected void loadSplash() {
    }

    /**
     * Empty hook, called from onCreate before super.onCreate.
     */
    protected void fixOrientationOnOreo() {
    }
}
