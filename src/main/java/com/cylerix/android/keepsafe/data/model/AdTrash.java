/*
 * A BaseAdModel preset with this category's display name and type code.
 */
package com.cylerix.android.keepsafe.data.model;

/**
 * 广告垃圾
 */
public class AdTrash extends BaseAdModel {
    public AdTrash() {
        name = "广告垃圾";
        type = 3;
    }
}
