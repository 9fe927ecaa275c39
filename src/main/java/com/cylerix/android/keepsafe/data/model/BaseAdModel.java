/*
 * Base for one ad-style trash group: a type code, a name, and a file list with a running totalSize
 * that add and remove keep in step.
 */
package com.cylerix.android.keepsafe.data.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseAdModel {
    protected int type;
    protected String name;
    private List<TrashFile> fileList;
    private long totalSize;

    public void add(TrashFile file) {
        if (file == null) {
            return;
        }

        // Created lazily; getFileList also creates it, so that getter never returns null.
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        fileList.add(file);
        totalSize += file.size;

    }

    /**
     * Adds to the total without adding a file, so afterwards totalSize can exceed the sum of the
     * listed files.
     */
    public void countTotalSize(long size) {
        this.totalSize += size;
    }

    public List<TrashFile> getFileList() {
        if (fileList == null) {
            fileList = new ArrayList<>();
        }
        return fileList;
    }

    public String getName() {
        return name;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getType() {
        return type;
    }

    /**
     * Drops only the first file whose path matches and subtracts its size; e.g. with files of 100
     * and 50 bytes, removing the first leaves 50.
     */
    public void remove(String path) {
        if (fileList == null) {
            return;
        }
        Iterator<TrashFile> iterator = fileList.iterator();
        while (iterator.hasNext()) {
            TrashFile file = iterator.next();
            if (TextUtils.equals(path, file.path)) {
                totalSize -= file.size;
                iterator.remove();
                return;
            }
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
