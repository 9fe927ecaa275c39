package com.cylerix.android.keepsafe.command;

/**
 * 电池 Interstitial广告 关闭事件
 */
public class BatteryIAdCloseCommand {
}
