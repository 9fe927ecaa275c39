/*
 * Holds one app's package name, display name and a notified flag, plus an optional Long id. The id
 * stays null unless the four-argument constructor or setId supplies it. The constructors differ
 * only in which fields they fill, and isNotified defaults to false.
 */
package com.cylerix.android.keepsafe.data.model;

public class NotificationCleanApp {
    private Long id;
    private String appName;
    private String packageName;
    private boolean isNotified;

    public NotificationCleanApp() {
    }

    public NotificationCleanApp(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public NotificationCleanApp(String packageName, String appName, boolean isNotified) {
        this.packageName = packageName;
        this.appName = appName;
        this.isNotified = isNotified;
    }

    public NotificationCleanApp(Long id, String packageName, String appName, boolean isNotified) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
        this.isNotified = isNotified;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isNotified() {
        return this.isNotified;
    }

    public void setNotified(boolean isNotified) {
        this.isNotified = isNotified;
    }

    /**
     * This is a second accessor pair for the same field as isNotified and setNotified. Both pairs
     * read and write one boolean, so a change made through either is seen by the other.
     */
    public boolean getIsNotified() {
        return this.isNotified;
    }

    public void setIsNotified(boolean isNotified) {
        this.isNotified = isNotified;
    }

}
