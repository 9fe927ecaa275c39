/*
 * Mutable bean describing one APK file in a list. It holds file facts (path, file name, size, MIME
 * type, modification time), app facts (label, package, version, icon, installed flag) and a UI
 * selection flag. It has no logic beyond getters, setters and toString.
 */
package com.cylerix.android.keepsafe.data.model;

import android.graphics.drawable.Drawable;

public class ApkInfo {
    private String mimeType;
    private long size;
    private int imageId;
    private String title;
    private String path;
    private String appName;
    private String pkgName;
    private String appVersionName;
    /**
     * Holds the Drawable directly, so the icon lives as long as this object does.
     */
    private Drawable icon;
    /**
     * Both flags start false until a setter changes them.
     */
    private boolean isInstalled = false;
    private boolean isSelected = false;
    private String fileName;
    /**
     * Stored as a raw long with no unit conversion; the getter returns whatever the setter
     * received.
     */
    private long lastModified;

    public ApkInfo() {
    }

    /**
     * Fills only imageId, title and path; every other field keeps its default of null, 0 or false.
     */
    public ApkInfo(int imageId, String title, String path) {
        this.imageId = imageId;
        this.title = title;
        this.path = path;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getFileName() {
        return fileName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getImageId() {
        return imageId;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Covers only mimeType, size, imageId, title and path, leaving out the app fields, flags
        // and icon. Size is printed in quotes even though it is a number, e.g. size='2048'.
        return "APK INFO {" +
                "mimeType='" + mimeType + '\'' +
                ", size='" + size + '\'' +
                ", imageId=" + imageId +
                ", title='" + title + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
