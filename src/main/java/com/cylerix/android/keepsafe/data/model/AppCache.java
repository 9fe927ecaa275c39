/*
 * Collects per-app cache files as one trash category, recording for each app its AppInfo, its
 * files and their summed size. For each path, remove walks every app, prunes the app's cache path
 * list, drops the first matching file and writes the lowered size back through setCacheSize.
 */
package com.cylerix.android.keepsafe.data.model;

import android.text.TextUtils;

import com.pelrivik.android.base.model.AppInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppCache extends BaseTrash {
    private List<TmpAppInfo> appList = new ArrayList<>();

    /**
     * Removes the first element of pathList equal to pkg and stops; a null or empty list is left
     * alone.
     */
    private void remove(String pkg, List<String> pathList) {
        if (pathList == null || pathList.isEmpty()) {
            return;
        }

        Iterator<String> items = pathList.iterator();
        while (items.hasNext()) {
            String path = items.next();
            if (TextUtils.equals(pkg, path)) {
                items.remove();
                return;
            }
        }
    }

    public void add(AppInfo appInfo, List<TrashFile> fileList) {
        // Apps with no files are not recorded at all.
        if (appInfo == null || fileList == null || fileList.isEmpty()) {
            return;
        }

        // Sums the file sizes once at add time, e.g. files of 4096 and 1024 bytes give 5120.
        long size = 0;
        for (TrashFile item : fileList) {
            size += item.size;
        }

        TmpAppInfo info = new TmpAppInfo();
        info.appInfo = appInfo;
        info.size = size;
        info.fileList = fileList;
        appList.add(info);
    }

    @Override
    public void cleanAll() {
        // Deletion runs first because BaseTrash gets its paths from getFileList, which returns
        // null once appList is gone.
        super.cleanAll();

        if (appList != null) {
            appList.clear();
            appList = null;
        }
    }

    /**
     * Unlike getFileList, this returns an empty list rather than null when nothing is held.
     */
    public List<AppInfo> getCacheApps() {
        if (appList == null || appList.isEmpty()) {
            return new ArrayList<>();
        }

        List<AppInfo> list = new ArrayList<>();
        for (TmpAppInfo item : appList) {
            list.add(item.appInfo);
        }

        return list;
    }


    @Override
    public List<TrashFile> getFileList() {
        if (appList == null || appList.isEmpty()) {
            return null;
        }
        List<TrashFile> list = new ArrayList<>();
        for (TmpAppInfo item : appList) {
            if (item.fileList == null) {
                continue;
            }

            list.addAll(item.fileList);
        }

        return list;
    }

    @Override
    public long getTotalSize() {
        long total = 0;
        if (appList != null) {
            for (TmpAppInfo item : appList) {
                total += item.size;
            }
        }

        return total;
    }

    @Override
    public void remove(List<String> trashList) {
        if (appList == null || appList.isEmpty() || trashList == null || trashList.isEmpty()) {
            return;
        }

        for (String path : trashList) {
            for (TmpAppInfo item : appList) {
                this.remove(path, item.appInfo.getCachePathList());
                if (item.fileList == null) {
                    continue;
                }
                Iterator<TrashFile> files = item.fileList.iterator();
                while (files.hasNext()) {
                    TrashFile file = files.next();
                    if (TextUtils.equals(path, file.path)) {
                        // Keeps item.size equal to the sum of the remaining files and mirrors it
                        // into the AppInfo; e.g. 5120 minus a 1024-byte file leaves 4096.
                        item.size -= file.size;
                        item.appInfo.setCacheSize(item.size);
                        files.remove();
                        break;
                    }
                }
            }
        }
    }

    private class TmpAppInfo {
        AppInfo appInfo;
        long size;
        List<TrashFile> fileList;
    }
}
