/*
 * Collects unneeded APK records with a running byte total that add, setApkList, remove and clean
 * keep in step. getFileList exposes them as freshly built TrashFile copies, and clean also deletes
 * the matching file from storage.
 */
package com.cylerix.android.keepsafe.data.model;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UselessApk extends BaseTrash {
    private List<ApkInfo> apkList;
    private long totalSize;

    /**
     * Creates the list on first use, so adding works even before setApkList is ever called.
     */
    public void add(ApkInfo bean) {
        if (apkList == null) {
            apkList = new ArrayList<>();
        }
        apkList.add(bean);
        totalSize += bean.getSize();
    }

    public void setApkList(List<ApkInfo> apkList) {
        this.apkList = apkList;
        totalSize = 0;
        if (apkList != null) {
            for (ApkInfo apk : apkList) {
                totalSize += apk.getSize();
            }
        }
    }

    /**
     * Never returns null: a missing list is replaced by a new empty one, which is kept.
     */
    public List<ApkInfo> getApkList() {
        if (apkList == null) {
            apkList = new ArrayList<>();
        }
        return apkList;
    }

    @Override
    public List<TrashFile> getFileList() {
        // Returns null, not an empty list, when there are no APKs, so callers must check for null.
        if (apkList == null || apkList.isEmpty()) {
            return null;
        }

        // Each call builds new TrashFile objects, so editing the returned list changes neither
        // apkList nor the total.
        List<TrashFile> list = new ArrayList<>();
        TrashFile file;
        for (ApkInfo apk : apkList) {
            file = new TrashFile();
            file.path = apk.getPath();
            file.size = apk.getSize();
            list.add(file);
        }
        return list;
    }

    @Override
    public long getTotalSize() {
        return this.totalSize;
    }

    @Override
    public void remove(List<String> paths) {
        if (apkList == null || apkList.isEmpty() || paths == null || paths.isEmpty()) {
            return;
        }

        // Removes at most one entry per path, subtracting its size.
        for (String path : paths) {
            Iterator<ApkInfo> it = apkList.iterator();
            while (it.hasNext()) {
                ApkInfo apk = it.next();
                if (TextUtils.equals(path, apk.getPath())) {
                    totalSize -= apk.getSize();
                    it.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void cleanAll() {
        super.cleanAll();
        if (apkList != null) {
            apkList.clear();
            apkList = null;
        }
    }

    /**
     * Unlike remove, this also deletes the file on disk. An empty path or a missing list does
     * nothing.
     */
    public void clean(String path) {
        if (TextUtils.isEmpty(path) || apkList == null) {
            return;
        }

        Iterator<ApkInfo> it = apkList.iterator();
        while (it.hasNext()) {
            ApkInfo apk = it.next();
            if (TextUtils.equals(path, apk.getPath())) {
                cleanApk(apk);
                it.remove();
                break;
            }
        }
    }

    private void cleanApk(ApkInfo apkInfo) {
        totalSize -= apkInfo.getSize();
        File file = new File(apkInfo.getPath());
        file.delete();
    }

}
