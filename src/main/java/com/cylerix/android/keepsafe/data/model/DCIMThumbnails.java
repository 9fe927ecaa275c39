/*
 * Trash category holding at most one TrashFile, set through setFile.
 */
package com.cylerix.android.keepsafe.data.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DCIMThumbnails extends BaseTrash {
    private TrashFile trashFile;

    @Override
    public void cleanAll() {
        super.cleanAll();
        // Cleared only after BaseTrash has deleted the path, since that deletion reads the file
        // through getFileList.
        trashFile = null;
    }

    public TrashFile getFile() {
        return trashFile;
    }

    @Override
    public List<TrashFile> getFileList() {
        // Returns null when no file is set, and otherwise a new one-element list on each call.
        if (trashFile == null) {
            return null;
        }
        List<TrashFile> list = new ArrayList<>();
        list.add(trashFile);
        return list;
    }

    @Override
    public long getTotalSize() {
        return trashFile != null ? trashFile.size : 0;
    }

    @Override
    public void remove(List<String> trashList) {
        if (trashFile == null || trashList == null || trashList.isEmpty()) {
            return;
        }

        // The file is dropped if any of the given paths equals its path.
        for (String path : trashList) {
            if (TextUtils.equals(path, trashFile.path)) {
                trashFile = null;
                return;
            }
        }
    }

    public void setFile(TrashFile file) {
        this.trashFile = file;
    }
}
