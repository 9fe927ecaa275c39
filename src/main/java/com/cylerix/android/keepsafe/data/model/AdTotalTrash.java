/*
 * Groups BaseAdModel entries into one trash category, passing file listing, size totals and path
 * removal to each entry in turn; cleanAll deletes the reported paths via BaseTrash, then drops the
 * entries.
 */
package com.cylerix.android.keepsafe.data.model;

import java.util.ArrayList;
import java.util.List;

public class AdTotalTrash extends BaseTrash {
    private List<BaseAdModel> adList;

    /**
     * Null entries are ignored; the list is created lazily on the first add.
     */
    public void addAdTrash(BaseAdModel adTrash) {
        if (adTrash == null) {
            return;
        }

        if (adList == null) {
            adList = new ArrayList<>();
        }
        adList.add(adTrash);
    }

    @Override
    public void cleanAll() {
        // Must run before clearing, since BaseTrash reads the paths through getFileList.
        super.cleanAll();
        if (adList != null) {
            adList.clear();
            adList = null;
        }
    }

    public List<BaseAdModel> getAdList() {
        return adList;
    }

    @Override
    public List<TrashFile> getFileList() {
        // Null, not an empty list, when there are no entries.
        if (adList == null || adList.isEmpty()) {
            return null;
        }

        List<TrashFile> list = new ArrayList<>();
        for (BaseAdModel item : adList) {
            if (item.getFileList() != null) {
                list.addAll(item.getFileList());
            }
        }

        return list;
    }

    @Override
    public long getTotalSize() {
        long total = 0;
        if (adList != null) {
            for (BaseAdModel item : adList) {
                total += item.getTotalSize();
            }
        }
        return total;
    }

    @Override
    public void remove(List<String> trashList) {
        if (adList == null || adList.isEmpty() || trashList == null || trashList.isEmpty()) {
            return;
        }

        // Each path goes to every entry, and each entry drops only its first matching file.
        for (String path : trashList) {
            for (BaseAdModel item : adList) {
                item.remove(path);
            }
        }
    }
}
