/*
 * Trash category model that presets its display name and type code 31.
 */
package com.cylerix.android.keepsafe.data.model;

public class LogTrashModel extends BaseAdModel {
    public LogTrashModel() {
        name = "日志垃圾";
        this.type = 31;
    }
}
