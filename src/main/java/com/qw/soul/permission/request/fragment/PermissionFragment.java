/*
 * Platform Fragment that carries out permission work for an activity and reports the results
 * through callbacks held in fields. request stores the listener and asks for the permissions with
 * code 1024, and goAppDetail stores its callback and opens the app management screen with code
 * 4096. Results with code 2048 are checked against a Special. onRequestPermissionsResult and
 * onActivityResult send the answers back by those codes.
 */
package com.qw.soul.permission.request.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
 * 核心申请fragment
 */
public class PermissionFragment extends Fragment implements IPermissionActions {

    private static final String TAG = "PermissionFragment";

    /**
     * requestListener and goAppDetailCallBack hold only the latest value passed in, so a new
     * request or goAppDetail replaces the earlier callback.
     */
    private RequestPermissionListener requestListener;
    private SpecialPermissionListener specialListener;
    private GoAppDetailCallBack goAppDetailCallBack;
    private Special special;

    /**
     * 跳转到应用设置详情
     */
    @Override
    public void goAppDetail(@Nullable GoAppDetailCallBack goAppDetailCallBack) {
        this.goAppDetailCallBack = goAppDetailCallBack;
        Intent intent = PermissionTools.getAppManageIntent(getActivity());
        // When PermissionTools cannot build an intent, a warning is logged and the callback stays
        // stored but is not called.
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
        requestListener = requestPermissionListener;
        // Targets API 23, where Fragment.requestPermissions exists; the answer comes back later
        // through onRequestPermissionsResult with code 1024.
        requestPermissions(permissions, 1024);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Results are dropped when PermissionTools.isActivityAvailable rejects the activity, so no listener runs
        // then.
        if (!PermissionTools.isActivityAvailable(activity)) {
            return;
        }

        // 2048: 特殊权限返回，4096: 从应用设置详情返回
        if (requestCode == 2048 && special != null &&
                specialListener != null) {
            // Code 2048 is handled only when both special and specialListener are set. The grant
            // state is checked again on return, so the listener gets onGranted or onDenied from the actual state.
            SpecialChecker checker = new SpecialChecker(activity, special);
            if (checker.check()) {
                specialListener.onGranted(special);
            } else {
                specialListener.onDenied(special);
            }
        } else if (requestCode == 4096) {
            // The 4096 path ignores resultCode and hands the returned Intent, which may be null,
            // to the callback.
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
        // The array is sized to permissions before any check, so for a code other than 1024 the
        // listener still gets an array of that length holding only nulls. For code 1024 with two
        // permissions it gets two Permission objects, each with its grant result and rationale
        // flag.
        Permission[] results = new Permission[permissions.length];
        if (grantResults == null) {
            return;
        }
        if (requestCode == 1024) {
            for (int i = 0; i < permissions.length; i++) {
                results[i] = new Permission(permissions[i], grantResults[i], shouldShowRequestPermissionRationale
                        (permissions[i]));
            }
        }
        // The listener is skipped when the activity no longer passes PermissionTools.isActivityAvailable.
        if (requestListener != null && PermissionTools.isActivityAvailable(getActivity())) {
            requestListener.onPermissionResult(results);
        }
    }

}
