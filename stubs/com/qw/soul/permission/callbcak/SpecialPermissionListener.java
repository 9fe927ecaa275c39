package com.qw.soul.permission.callbcak;

import com.qw.soul.permission.bean.Special;

/**
 * Stand-in for SoulPermission's listener of the same name (not served).
 */
public interface SpecialPermissionListener {
    void onGranted(Special permission);

    void onDenied(Special permission);
}
