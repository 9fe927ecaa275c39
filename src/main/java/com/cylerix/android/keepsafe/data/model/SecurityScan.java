/*
 * Record of one app scan: package name, app name and a time string, plus a nullable Long id.
 */
package com.cylerix.android.keepsafe.data.model;

public class SecurityScan {
    private Long id;
    private String appName;
    private String packageName;
    private String time;

    public SecurityScan() {
    }

    /**
     * Leaves id null, so use the four-argument form or setId when the id is known. Note the
     * argument order: package name comes before app name.
     */
    public SecurityScan(String packageName, String appName, String time) {
        this.packageName = packageName;
        this.appName = appName;
        this.time = time;
    }

    public SecurityScan(Long id, String packageName, String appName, String time) {
        this.id = id;
        this.packageName = packageName;
        this.appName = appName;
        this.time = time;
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

    /**
     * The time is kept as the text given; nothing here parses or checks its format.
     */
    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
