/*
 * A BaseAdModel preset with the empty-file category's display name and type code.
 */
package com.cylerix.android.keepsafe.data.model;

public class EmptyFileTrash extends BaseAdModel {

    public EmptyFileTrash() {
        name = "空文件垃圾";
        type = 32;
    }
}
