package com.qw.soul.permission.request;

import com.qw.soul.permission.callbcak.GoAppDetailCallBack;
import com.qw.soul.permission.callbcak.RequestPermissionListener;

/**
 * Stand-in for SoulPermission's IPermissionActions (not served): what the request fragments do.
 */
public interface IPermissionActions {
    void request(String[] permissions, RequestPermissionListener listener);

    void goAppDetail(GoAppDetailCallBack goAppDetailCallBack);
}
