package com.cylerix.android.keepsafe.command;

/**
 * CPU Native广告 的Command类
 */
public class CpuNAdCommand {
}
