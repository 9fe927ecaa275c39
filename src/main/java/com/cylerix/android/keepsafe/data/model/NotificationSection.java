/*
 * Row for a sectioned list: either a header carrying a title, an old flag and a package name, or
 * an item wrapping one NotificationInfo.
 */
package com.cylerix.android.keepsafe.data.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class NotificationSection extends SectionEntity<NotificationInfo> {
    private boolean isOld;
    private String pkgName;

    public NotificationSection(boolean isHeader, String header, boolean isOld, String pkgName) {
        super(isHeader, header);
        this.isOld = isOld;
        this.pkgName = pkgName;
    }

    /**
     * Item rows leave pkgName null and isOld false.
     */
    public NotificationSection(NotificationInfo t) {
        super(t);
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public boolean isOld() {
        return this.isOld;
    }
}
