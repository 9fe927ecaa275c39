/*
 * Holds the leftover files found for uninstalled apps, with a cached byte total that setFileList
 * computes and remove keeps in step.
 */
package com.cylerix.android.keepsafe.data.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 卸载残留处理
 */
public class UninstallResidual extends BaseTrash {
    private List<TrashFile> fileList;
    private long totalSize;

    /**
     * Replaces the list and recomputes the total from scratch; passing null leaves the total at 0.
     */
    public void setFileList(List<TrashFile> fileList) {
        this.fileList = fileList;
        totalSize = 0;
        if (fileList != null) {
            for (TrashFile file : fileList) {
                totalSize += file.size;
            }
        }
    }

    @Override
    public List<TrashFile> getFileList() {
        return fileList;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public void remove(List<String> paths) {
        if (fileList == null || fileList.isEmpty() || paths == null || paths.isEmpty()) {
            return;
        }
        // For each path, only the first matching file is removed and its size subtracted. Example:
        // with files of 100 and 50 bytes the total is 150, and removing the 50-byte file's path
        // leaves 100.
        for (String path : paths) {
            Iterator<TrashFile> it = fileList.iterator();
            while (it.hasNext()) {
                TrashFile file = it.next();
                if (TextUtils.equals(path, file.path)) {
                    totalSize -= file.size;
                    it.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void cleanAll() {
        super.cleanAll();
        if (fileList != null) {
            fileList.clear();
            fileList = null;
        }
    }
}
