/*
 * Pairs a list of ApkInfo with a size; the size is set on its own and never derived from the list,
 * so callers must keep the two in step.
 */
package com.cylerix.android.keepsafe.data.model;

import java.util.List;

public class ApkTrash {
    private List<ApkInfo> fileList;
    private long size;

    public List<ApkInfo> getFileList() {
        return fileList;
    }

    public long getSize() {
        return size;
    }

    public void setFileList(List<ApkInfo> fileList) {
        this.fileList = fileList;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
