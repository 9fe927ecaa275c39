/*
 * Groups one app's special trash media with the app's name, its package and a selection flag.
 */
package com.cylerix.android.keepsafe.data.model;

import com.cylerix.android.keepsafe.bean.Media;

import java.util.List;

public class AppSpecialTrash {
    private String pkgName;
    private String appName;
    private boolean selected;
    private long size;
    private List<Media> trashList;

    public String getAppName() {
        return appName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public long getSize() {
        return size;
    }

    public List<Media> getTrashList() {
        return trashList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Size has no setter and is rebuilt here on every call as the sum of media.size, e.g. 10, 20
     * and 30 give 60; a null or empty list resets it to 0.
     */
    public void setTrashList(List<Media> trashList) {
        this.trashList = trashList;
        this.size = 0;
        if (trashList != null && !trashList.isEmpty()) {
            for (Media media : trashList) {
                this.size += media.size;
            }
        }
    }
}
