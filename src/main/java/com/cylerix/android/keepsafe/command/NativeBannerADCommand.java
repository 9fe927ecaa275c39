package com.cylerix.android.keepsafe.command;

/**
 * baner 广告 的Command类
 */

public class NativeBannerADCommand {
}
