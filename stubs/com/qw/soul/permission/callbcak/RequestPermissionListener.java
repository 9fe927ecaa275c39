package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Permission;

/**
 * Stand-in for SoulPermission's listener of the same name (not served).
 */
public interface RequestPermissionListener {
    void onPermissionResult(Permission[] permissions);
}
