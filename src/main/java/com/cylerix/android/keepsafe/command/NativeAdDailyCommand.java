package com.cylerix.android.keepsafe.command;

/**
 * Native广告 每日的Command类
 */
public class NativeAdDailyCommand {
}
