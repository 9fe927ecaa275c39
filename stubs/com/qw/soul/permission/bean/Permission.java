package com.qw.soul.permission.bean;

import android.content.pm.PackageManager;

/**
 * Stand-in for SoulPermission's Permission (not served): one permission's answer.
 */
public class Permission {
    public final String permissionName;
    public final int grantResult;
    private final boolean shouldRationale;

    public Permission(String permissionName, int grantResult, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
        this.shouldRationale = shouldRationale;
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the system would still show its request dialog, i.e. not denied for good.
     */
    public boolean shouldRationale() {
        return shouldRationale;
    }
}
