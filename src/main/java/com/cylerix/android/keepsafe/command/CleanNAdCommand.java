package com.cylerix.android.keepsafe.command;

/**
 * 清理 Native广告 的Command类
 */
public class CleanNAdCommand {
}
