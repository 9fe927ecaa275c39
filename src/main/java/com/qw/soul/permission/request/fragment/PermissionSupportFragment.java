/*
 * AndroidX Fragment counterpart of PermissionFragment, with the same request codes and result
 * routing: 1024 for permission requests, 2048 for special permission checks and 4096 for the
 * return from app details. It keeps its callbacks in fields and retains its instance across
 * configuration changes, so the stored listeners survive an activity recreation and the pending
 * result reaches the same object.
 */
package com.qw.soul.permission.request.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qw.soul.permission.PermissionTools;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Special;
import com.qw.soul.permission.callbcak.GoAppDetailCallBack;
import com.qw.soul.permission.callbcak.RequestPermissionListener;
import com.qw.soul.permission.callbcak.SpecialPermissionListener;
import com.qw.soul.permission.checker.SpecialChecker;
import com.qw.soul.permission.debug.PermissionDebug;
import com.qw.soul.permission.request.IPermissionActions;

/**
 * androidx 支持包下的fragment类
 */
public class PermissionSupportFragment extends Fragment implements IPermissionActions {

    private static final String TAG = "PermissionSupportFragment";

    private RequestPermissionListener requestListener;
    private SpecialPermissionListener specialListener;
    private GoAppDetailCallBack goAppDetailCallBack;
    private Special special;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = getActivity();
        // As in PermissionFragment, nothing is delivered unless PermissionTools.isActivityAvailable accepts the host
        // activity.
        if (!PermissionTools.isActivityAvailable(activity)) {
            return;
        }

        // 2048: 特殊权限返回，4096: 从应用设置详情返回
        if (requestCode == 2048 && special != null &&
                specialListener != null) {
            SpecialChecker checker = new SpecialChecker(activity, special);
            if (checker.check()) {
                specialListener.onGranted(special);
            } else {
                specialListener.onDenied(special);
            }
        } else if (requestCode == 4096) {
            // Passes the returned Intent, which may be null, and ignores resultCode.
            if (goAppDetailCallBack != null) {
                goAppDetailCallBack.onBackFromAppDetail(data);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sized before any check: a request code other than 1024 yields an array of nulls of the
        // same length, and for the loop grantResults must have at least as many entries as
        // permissions.
        Permission[] results = new Permission[permissions.length];
        if (grantResults == null) {
            return;
        }
        if (requestCode == 1024) {
            for (int i = 0; i < permissions.length; i++) {
                results[i] = new Permission(permissions[i], grantResults[i],
                        shouldShowRequestPermissionRationale
                                (permissions[i]));
            }
        }
        // Delivered only while PermissionTools.isActivityAvailable accepts the current host
        // activity; otherwise the result is dropped.
        if (requestListener != null && PermissionTools.isActivityAvailable(getActivity())) {
            requestListener.onPermissionResult(results);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the fields set by request and goAppDetail stay
        // on this instance.
        setRetainInstance(true);

    }

    /**
     * 跳转到应用设置详情
     */
    @Override
    public void goAppDetail(@Nullable GoAppDetailCallBack goAppDetailCallBack) {
        this.goAppDetailCallBack = goAppDetailCallBack;
        Intent intent = PermissionTools.getAppManageIntent(getActivity());
        // Without an intent only a warning is logged, and the stored callback is not called for
        // this attempt.
        if (intent == null) {
            PermissionDebug.w(TAG, "create intent failed");
        } else {
            startActivityForResult(intent, 4096);
        }
    }

    /**
     * 申请权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void request(String[] permissions, RequestPermissionListener requestPermissionListener) {
        requestPermissions(permissions, 1024);
        // The listener is stored after the request is made; the result callback runs later, after
        // this method has returned, so the field is set by then.
        requestListener = requestPermissionListener;
    }
}
