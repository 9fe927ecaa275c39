package com.cylerix.android.keepsafe.data.model;

/**
 * A stored notification of an app; icon is the path of its saved icon file, isOld marks it read.
 */
public class NotificationInfo {
    /**
     * Same fields as InformationProtectionNotification. A null id means the notification is not
     * stored yet.
     */
    private Long id;
    private String packageName;
    private String icon;
    /**
     * A primitive, so a notification made with the empty constructor starts as false, unread.
     */
    private boolean isOld;
    private long time;

    public NotificationInfo() {
    }

    public NotificationInfo(Long id, String packageName, String icon, boolean isOld, long time) {
        this.id = id;
        this.packageName = packageName;
        this.icon = icon;
        this.isOld = isOld;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Named getIsOld after the field rather than isOld().
     */
    public boolean getIsOld() {
        return isOld;
    }

    public void setIsOld(boolean isOld) {
        this.isOld = isOld;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
