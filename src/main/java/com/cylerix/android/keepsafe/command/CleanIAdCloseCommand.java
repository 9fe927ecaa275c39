package com.cylerix.android.keepsafe.command;

/**
 * 清理 Interstitial广告 关闭事件
 */
public class CleanIAdCloseCommand {
}
