package com.cylerix.android.keepsafe.command;

/**
 * 应用清理 Native广告 的Command类
 */
public class AppCleanNAdCommand {
}
