/*
 * Version check result with a latest flag, an update type, a force type, a version string and a
 * comment.
 */
package com.cylerix.android.keepsafe.data.net.model;

public class VersionModel {

    /**
     * Values for update_type: 0 means none, 1 means an in-app update and 2 means opening the store
     * page.
     */
    public static final int UPDATE_TYPE_NONE = 0;
    public static final int UPDATE_TYPE_APP = 1;
    public static final int UPDATE_TYPE_GP = 2;

    /**
     * Values for force_type: 0 means none, 1 means a full update and 2 means a half update.
     */
    public static final int FORCE_TYPE_NONE = 0;
    public static final int FORCE_TYPE_FULL = 1;
    public static final int FORCE_TYPE_HALF = 2;

    public boolean is_lastest;
    public int update_type; // 1 代表应用内 2 代表跳转到商店页面
    public int force_type; // 1 全量更新  2 半量更新  0 None
    public String version;
    public String comment;

}
