/*
 * Home screen: while it exists, a ball image spins without end and a shared flag in Constants
 * marks the screen as open. The flag is cleared again in onDestroy. Tapping the button asks for
 * both storage permissions through SoulPermission and opens SecurityFullScanActivity only once
 * both are granted. A denial may send the user to the app settings instead.
 */
package com.cylerix.android.keepsafe.ui.home;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.cylerix.android.keepsafe.constants.Constants;
import com.cylerix.android.keepsafe.ui.base.BaseActivity;
import com.cylerix.android.keepsafe.ui.security.SecurityFullScanActivity;
import com.keep.android.antiviruslite.R;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

public class MainActivity extends BaseActivity {

    @BindView(R.id.btn_handle)
    Button btn_handle;
    @BindView(R.id.iv_ball)
    ImageView iv_ball;
    /**
     * Created and started in initView(Bundle), so it is null before that method runs.
     */
    ObjectAnimator ballAnimator;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_main;
    }

    private void requestStorageAndOpenScan(View view) {
        // Both permissions go in as one request, so onAllPermissionOk fires only when each of them
        // is granted.
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] permissions) {
                        openActivity(SecurityFullScanActivity.class);
                    }

                    // When the system may still show a rationale, nothing happens here and the
                    // user stays on this screen, free to tap again.
                    @Override
                    public void onPermissionDenied(Permission[] permissions) {
                        // Only the first denied permission is checked; when it may not be asked again,
                        // the app-details settings open instead of the scan screen.
                        if (!permissions[0].shouldRationale()) {
                            SoulPermission.getInstance().goApplicationSettings();
                        }
                    }
                });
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

    @Override
    protected void onRestart() {
        super.onRestart();
        popAllFragments();
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        titleBar.setGone();
        // Set here and cleared in onDestroy, so other code can read whether the home screen is
        // alive.
        Constants.mainActivityOpened = true;
        // One full turn, 0 to 360 degrees, every 4000 ms at constant speed; each repeat restarts
        // from 0, which matches 360, so the spin shows no jump.
        ballAnimator = ObjectAnimator.ofFloat(iv_ball, View.ROTATION, 0.0F, 360.0F);
        ballAnimator.setDuration(4000);
        ballAnimator.setInterpolator(new LinearInterpolator());
        ballAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        ballAnimator.start();


        btn_handle.setOnClickListener(view -> requestStorageAndOpenScan(view));
    }

    @Override
    public void onDestroy() {
        Constants.mainActivityOpened = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
