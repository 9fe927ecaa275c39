package com.cylerix.android.keepsafe.command;

/**
 * 应用清理 Interstitial广告 关闭事件
 */
public class AppCleanIAdCloseCommand {
}
