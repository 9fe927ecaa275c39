package com.cylerix.android.keepsafe.command;

/**
 * 加速 Native广告 的Command类
 */
public class AccelerateNAdCommand {
}
