package com.cylerix.android.keepsafe.command;

/**
 * 通知列表广告关闭事件
 */
public class NotificationListAdCloseCommand {
}
