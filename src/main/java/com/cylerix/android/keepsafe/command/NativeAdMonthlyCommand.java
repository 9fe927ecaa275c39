package com.cylerix.android.keepsafe.command;

/**
 * Native广告 每月的Command类
 */
public class NativeAdMonthlyCommand {
}
