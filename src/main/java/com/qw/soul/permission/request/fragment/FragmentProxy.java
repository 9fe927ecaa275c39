/*
 * Wraps another IPermissionActions and forwards both calls to it unchanged, writing a debug line
 * after each that names the wrapped class and this proxy's hash code.
 */
package com.qw.soul.permission.request.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qw.soul.permission.callbcak.GoAppDetailCallBack;
import com.qw.soul.permission.callbcak.RequestPermissionListener;
import com.qw.soul.permission.debug.PermissionDebug;
import com.qw.soul.permission.request.IPermissionActions;

public class FragmentProxy implements IPermissionActions {

    private static final String TAG = "FragmentProxy";

    // 实际执行权限行为的对象
    private IPermissionActions permissionActions;

    /**
     * The wrapped object is required, because both methods call it without a null check.
     */
    public FragmentProxy(IPermissionActions permissionActions) {
        this.permissionActions = permissionActions;
    }

    /**
     * 跳转到应用设置详情
     */
    @Override
    public void goAppDetail(@Nullable GoAppDetailCallBack goAppDetailCallBack) {
        permissionActions.goAppDetail(goAppDetailCallBack);
        // Logged after forwarding, so the line appears only when the wrapped call returned without
        // throwing.
        PermissionDebug.d(TAG, permissionActions.getClass().getSimpleName() +" goAppDetail:" + hashCode());
    }

    /**
     * 申请权限
     */
    @Override
    public void request(@NonNull String[] permissions, RequestPermissionListener requestPermissionListener) {
        permissionActions.request(permissions, requestPermissionListener);
        PermissionDebug.d(TAG, permissionActions.getClass().getSimpleName() +" request:" + hashCode());
    }

}
