package com.cylerix.android.keepsafe.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.cylerix.android.keepsafe.R;
import com.cylerix.android.keepsafe.adapter.holder.AppSpecialMediaSelectorViewHolder;
import com.cylerix.android.keepsafe.bean.Media;
import com.cylerix.android.keepsafe.util.CleanUtils;
import com.pelrivik.android.base.BaseApp;
import com.pelrivik.android.base.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class TrashModelsTest {

    private static TrashFile file(String path, long size) {
        TrashFile file = new TrashFile();
        file.path = path;
        file.size = size;
        return file;
    }

    private static Media media(String path, long size, int type) {
        Media media = new Media();
        media.path = path;
        media.size = size;
        media.type = type;
        // A fixed date, so two media differ only by path, size, type and sort order.
        media.dateAdded = 1600000000L;
        return media;
    }

    @Test
    public void globalTotalSumsEveryCategoryAndFallsAsPathsAreRemoved() {
        BaseAdModel ads = new BaseAdModel();
        ads.add(file("/ad/1", 100));
        ads.add(file("/ad/2", 50));
        // The files sum to 150; this makes the category 157, which the totals below use.
        ads.countTotalSize(7);
        GlobalTrash trash = new GlobalTrash();
        trash.adTotalTrash = new AdTotalTrash();
        trash.adTotalTrash.addAdTrash(ads);
        trash.uninstallResidual = new UninstallResidual();
        trash.uninstallResidual.setFileList(new ArrayList<>(Arrays.asList(file("/left/1", 30))));
        AppInfo app = new AppInfo();
        trash.appCache = new AppCache();
        trash.appCache.add(app, new ArrayList<>(Arrays.asList(file("/cache/1", 100), file("/cache/2", 250))));
        ApkInfo apk = new ApkInfo();
        apk.setPath("/apk/1");
        apk.setSize(400);
        trash.uselessApk = new UselessApk();
        trash.uselessApk.add(apk);
        trash.dcimThumbnails = new DCIMThumbnails();
        trash.dcimThumbnails.setFile(file("/dcim/1", 5));
        trash.ramSize = 1000;

        // 157 ads + 30 residual + 350 cache + 400 apk + 5 thumbnail + 1000 RAM = 1942.
        assertEquals(157 + 30 + 350 + 400 + 5 + 1000, trash.getTotalSize());
        assertEquals(Arrays.asList("/ad/1", "/ad/2", "/left/1", "/cache/1", "/cache/2", "/apk/1", "/dcim/1"),
                trash.getTrashList());

        trash.remove(Arrays.asList("/ad/1", "/cache/1", "/left/1", "/dcim/1"), true);
        // 157 - 100 = 57 and 350 - 100 = 250. Residual and thumbnail drop to 0, and the 1000 of
        // RAM is gone from the total too.
        assertEquals(57 + 250 + 400, trash.getTotalSize());
        // The app's own cache size follows the removal.
        assertEquals(250, app.getCacheSize());
        assertNull(trash.dcimThumbnails.getFile());
    }

    @Test
    public void cleanAllDeletesTheFilesAndEmptiesTheModel() throws Exception {
        BaseApp.getInstance().init(RuntimeEnvironment.getApplication());
        File junk = File.createTempFile("junk", ".tmp");
        UninstallResidual residual = new UninstallResidual();
        // A fresh temp file has length 0; the test checks the deletion, not the size.
        residual.setFileList(new ArrayList<>(Collections.singletonList(file(junk.getPath(), junk.length()))));

        residual.cleanAll();

        assertFalse(junk.exists());
        // cleanAll leaves the list null, not empty.
        assertNull(residual.getFileList());
    }

    @Test
    public void deletingADirectoryFreesTheSizeOfItsFiles() throws Exception {
        BaseApp.getInstance().init(RuntimeEnvironment.getApplication());
        File dir = Files.createTempDirectory("cache").toFile();
        Files.write(new File(dir, "a.tmp").toPath(), new byte[100]);
        File sub = new File(dir, "sub");
        sub.mkdir();
        Files.write(new File(sub, "b.tmp").toPath(), new byte[50]);

        // 100 + 50: files in nested directories count toward the freed size.
        assertEquals(150, CleanUtils.getInstance().deletePath(dir.getPath()));
        assertFalse(dir.exists());
    }

    @Test
    public void anAppsTrashMediaAddUpTheirSizesAndOnePathIsOneMedia() {
        Media photo = media("/dcim/1.jpg", 300, 1);
        AppSpecialTrash trash = new AppSpecialTrash();
        trash.setTrashList(Arrays.asList(photo, media("/dcim/2.mp4", 700, 2)));
        assertEquals(1000, trash.getSize());

        Media sorted = media("/dcim/1.jpg", 300, 1);
        sorted.sortOrder = 3;
        // Same path and differing sortOrder still make one set entry, so equality ignores
        // sortOrder.
        assertEquals(1, new HashSet<>(Arrays.asList(photo, sorted)).size());
    }

    @Test
    public void theMediaCellMasksAVideoAndNotAPhoto() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppSpecialMediaSelectorViewHolder cell = new AppSpecialMediaSelectorViewHolder(host);

        cell.bindData(media("/dcim/2.mp4", 700, 2));
        // Type 2, the video, shows the mask; type 1 hides it.
        assertEquals(View.VISIBLE, cell.findViewById(R.id.item_video_mask).getVisibility());
        cell.bindData(media("/dcim/1.jpg", 300, 1));
        assertEquals(View.GONE, cell.findViewById(R.id.item_video_mask).getVisibility());
    }
}
