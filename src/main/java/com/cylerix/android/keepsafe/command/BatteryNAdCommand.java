package com.cylerix.android.keepsafe.command;

/**
 * 电池 Native广告 的Command类
 */
public class BatteryNAdCommand {
}
