/*
 * Common base for trash categories: subclasses report their files, total size and path-based
 * removal, and cleanAll deletes every reported file through CleanUtils.
 */
package com.cylerix.android.keepsafe.data.model;

import android.text.TextUtils;

import com.cylerix.android.keepsafe.util.CleanUtils;
import com.pelrivik.android.base.BaseModel;

import java.util.List;

public abstract class BaseTrash extends BaseModel {
    public void cleanAll() {
        List<TrashFile> fileList = getFileList();
        if (fileList == null || fileList.isEmpty()) {
            return;
        }

        for (TrashFile file : fileList) {
            // Null or empty paths are skipped rather than passed to deletePath.
            if (TextUtils.isEmpty(file.path)) {
                continue;
            }

            CleanUtils.getInstance().deletePath(file.path);
        }
    }

    public abstract List<TrashFile> getFileList();

    public abstract long getTotalSize();

    public abstract void remove(List<String> trashList);
}
