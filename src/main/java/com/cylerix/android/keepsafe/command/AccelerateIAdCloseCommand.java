package com.cylerix.android.keepsafe.command;

/**
 * 加速 Interstitial广告 关闭事件
 */
public class AccelerateIAdCloseCommand {
}
