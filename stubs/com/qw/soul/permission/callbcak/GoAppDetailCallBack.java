package com.qw.soul.permission.callbcak;

import android.content.Intent;

/**
 * Stand-in for SoulPermission's callback of the same name (not served).
 */
public interface GoAppDetailCallBack {
    void onBackFromAppDetail(Intent data);
}
