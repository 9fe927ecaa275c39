/*
 * Aggregates a scan's results: five trash categories plus a RAM figure. Each category may be null
 * and is then skipped. The same path list is used both to collect paths for deletion and to remove
 * them from every category.
 */
package com.cylerix.android.keepsafe.data.model;

import java.util.ArrayList;
import java.util.List;

public class GlobalTrash {

    public long ramSize;
    public AdTotalTrash adTotalTrash;
    public AppCache appCache;
    public UninstallResidual uninstallResidual;
    public UselessApk uselessApk;
    public DCIMThumbnails dcimThumbnails;

    private void getTrashList(BaseTrash trash, List<String> trashList) {
        if (trash == null) {
            return;
        }
        List<TrashFile> fileList = trash.getFileList();
        if (fileList == null || fileList.isEmpty()) {
            return;
        }

        for (TrashFile file : fileList) {
            // Appends paths as they are, including null or duplicate ones, so a path reported by
            // two categories appears twice.
            trashList.add(file.path);
        }
    }

    private void remove(BaseTrash trash, List<String> trashList) {
        if (trash == null) {
            return;
        }

        trash.remove(trashList);
    }


    /**
     * Adds ramSize to the file-based totals, so the result can exceed the size of the paths that
     * getTrashList returns.
     */
    public long getTotalSize() {
        long total = 0;

        total += adTotalTrash != null ? adTotalTrash.getTotalSize() : 0;
        total += appCache != null ? appCache.getTotalSize() : 0;
        total += uninstallResidual != null ? uninstallResidual.getTotalSize() : 0;
        total += uselessApk != null ? uselessApk.getTotalSize() : 0;

        total += ramSize;
        total += dcimThumbnails != null ? dcimThumbnails.getTotalSize() : 0;


        return total;
    }

    public ArrayList<String> getTrashList() {
        ArrayList<String> trashList = new ArrayList<>();

        getTrashList(adTotalTrash, trashList);
        getTrashList(uninstallResidual, trashList);
        getTrashList(appCache, trashList);
        getTrashList(uselessApk, trashList);
        getTrashList(dcimThumbnails, trashList);

        return trashList;
    }

    public void remove(List<String> trashList, boolean isRam) {
        remove(adTotalTrash, trashList);
        remove(uninstallResidual, trashList);
        remove(appCache, trashList);
        remove(uselessApk, trashList);
        remove(dcimThumbnails, trashList);

        // ramSize is zeroed only on request; the file categories drop just the paths that are
        // listed.
        if (isRam) {
            ramSize = 0;
        }
    }
}
