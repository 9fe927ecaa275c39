package com.cylerix.android.keepsafe.command;

/**
 * CPU Interstitial广告 关闭事件
 */
public class CpuIAdCloseCommand {
}
