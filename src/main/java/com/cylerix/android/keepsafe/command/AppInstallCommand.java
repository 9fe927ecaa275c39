/*
 * Carries a package name and whether it was installed or removed.
 */
package com.cylerix.android.keepsafe.command;

/**
 * 应用安装卸载刷新的Command类
 */
public class AppInstallCommand {
    public String packageName;//更新的包名

    public boolean installed;//安装标志位
}
