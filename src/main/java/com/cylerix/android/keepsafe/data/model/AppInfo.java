/*
 * Mutable bean for one row of an app list. It implements MultiItemEntity, so a multi-type list
 * adapter can ask getItemType whether a row is an app or a label. App rows carry package, name,
 * icon, size, usage and install times, and source fields. Label rows carry only an item type and
 * text.
 */
package com.cylerix.android.keepsafe.data.model;

import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.ref.WeakReference;

public class AppInfo implements MultiItemEntity {
    /**
     * Row-kind codes returned by getItemType; new rows default to ITEM_TYPE_APP.
     */
    public static final int ITEM_TYPE_APP = 0;
    public static final int ITEM_TYPE_LABEL1 = 1;
    public static final int ITEM_TYPE_LABEL2 = 2;
    public static final int ITEM_TYPE_SOCIAL = 3;
    public static final int ITEM_TYPE_SYSTEM = 4;
    public static final int ITEM_TYPE_OTHER = 5;
    private String packageName;
    private String appName;
    private String virusName;
    /**
     * Weakly held, so the Drawable can be reclaimed when nothing else references it. In that case
     * getIcon().get() returns null, and getIcon() itself is null until it is set.
     */
    private WeakReference<Drawable> icon;
    /**
     * No unit is applied here; size, lastTimeUsed and firstInstallTime come back exactly as they
     * were set.
     */
    private long size;
    private int index;
    private long lastTimeUsed;
    private long firstInstallTime;
    /**
     * These two fields are package-private, so other classes in this package can read and write
     * them without the accessors.
     */
    boolean isNotified;
    boolean isSys = false;
    private String from;
    private String fromName;
    private int itemType = ITEM_TYPE_APP;
    private boolean isSelected = false;
    private String label;

    public AppInfo() {
    }

    /**
     * Builds a label row: only itemType and label are set, so packageName, appName and icon stay
     * null.
     */
    public AppInfo(int itemType, String label) {
        this.itemType = itemType;
        this.label = label;
    }

    /**
     * Builds an app row; itemType stays ITEM_TYPE_APP.
     */
    public AppInfo(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public String getFrom() {
        return from;
    }

    public String getFromName() {
        return fromName;
    }

    public WeakReference<Drawable> getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLabel() {
        return label;
    }

    public long getLastTimeUsed() {
        return lastTimeUsed;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }

    public String getVirusName() {
        return virusName;
    }

    public boolean isNotified() {
        return isNotified;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSys() {
        return isSys;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setFrom(String from) {
        // Also sets fromName from AppUtils.getAppName(from). A later setFromName call overwrites it.
        this.from = from;
        setFromName(AppUtils.getAppName(from));
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setIcon(WeakReference<Drawable> icon) {
        this.icon = icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLastTimeUsed(long lastTimeUsed) {
        this.lastTimeUsed = lastTimeUsed;
    }

    public void setNotified(boolean notified) {
        isNotified = notified;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSys(boolean sys) {
        isSys = sys;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }
}
