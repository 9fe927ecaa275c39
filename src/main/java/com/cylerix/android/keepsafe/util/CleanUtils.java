/*
 * Lazily created singleton holding the application context, ActivityManager and PackageManager,
 * together with fixed arrays of file suffixes and folder names. deletePath removes a single file
 * or a whole directory tree, handing folders to deleteRecursively, and reports the bytes freed.
 * getApkInfo is static: it reads a package archive on disk into an ApkInfo without installing it.
 */
package com.cylerix.android.keepsafe.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import com.blankj.utilcode.util.FileUtils;
import com.cylerix.android.keepsafe.data.model.ApkInfo;
import com.pelrivik.android.base.BaseApp;

import java.io.File;

public class CleanUtils {
    public static final String TAG = "com.cylerix.android.keepsafe.util.CleanUtils";
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * built object.
     */
    private static volatile CleanUtils instance;
    // 原apk的后缀
    public final static String[] APK_SUFFIXES = {".apk"};
    // log的后缀
    public final static String[] LOG_SUFFIXES = {".log", ".logs", ".xlog", ".livelog"};
    // 本的src的目录
    public static final String[] KEEPSAFE_DIRS = {
            "/storage/emulated/0/keepsafe",
            "/storage/emulated/0/keepsafe_favorite",
            "/storage/emulated/0/keepsafecollectfile"
    };
    // 缓存
    public final static String[] TEMP_SUFFIXES = {".log", ".tmp", ".temp", ".bak", ".dat", ".tmp"};
    public static final String[] TEMP_DIR_NAMES = {"temp", "tmp", "cache", ".cache", "msflogs", "tempdata"};

    /*==垃圾相关==========================================================================================================*/
    public final static String[] JUNK_SUFFIXES = {".apk", ".log", ".tmp", ".temp", ".bak", ".dat", ".db", ".zip", ".libbaiducuid.so",
            ".nomedia", ".tmp"};
    public final static String[] JUNK_DIR_NAMES = {"msflogs", "tempdata", "hdstatis", ".hiidosdk", ".thumbanails", "tempdata", "catfish",
            ".catifish", "tbslog", ".face", ".tbs", ".UTSystemConfig", ".bd_sapi_cache", ".datastorage", "debug",
            "temp", "tmp", "cache", ".cache"};

    public static final String[] CACHE_DIR_NAMES = {"cache", ".cache"};

    private Context context;
    private ActivityManager activityManager;
    private PackageManager packageManager;

    float totalSize;
    float cleanedSize;
    public final int maxDepth = 1;
    private float progress = -1;
    private boolean scanning = false;
    private boolean cancelled = false;
    boolean hasError = false;

    final String[] mediaProjection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.TITLE};
    /**
     * The same array object as mediaProjection, not a copy.
     */
    final String[] mediaColumns = mediaProjection;

    /**
     * Needs BaseApp to be initialized already, since the context comes from its application.
     */
    public CleanUtils() {
        this.context = BaseApp.getInstance().getApplication();
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.packageManager = context.getPackageManager();
    }

    public static CleanUtils getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (CleanUtils.class) {
                if (instance == null) {
                    instance = new CleanUtils();
                }
            }
        }
        return instance;
    }
    /**
     * 删除文件或文件夹，并返回删除文件或者文件夹的大小
     */
    public long deletePath(String path) {
        long fileSize = 0;
        File file = new File(path);
        if (file.exists()) {
            // A directory's size is the total of the files under it.
            long curFileSize = FileUtils.getLength(file);
            boolean isOk = false;
            if (file.isDirectory()) {
                isOk = deleteRecursively(file);
            } else {
                isOk = file.delete();
            }
            // The size was measured before deleting, since nothing is left to measure afterwards,
            // and it counts only on success. A missing path or a failed delete returns 0. For a
            // folder, success means the top folder itself is gone: a folder holding two 1000-byte
            // files that deletes fully returns 2000.
            if (isOk) {
                fileSize += curFileSize;
            }
        }
        return fileSize;
    }

    public boolean deleteRecursively(File dir) {
        if (dir.exists()) {
            // listFiles returns null when the directory can't be read; this is reported as failure,
            // as the directory is left in place.
            File[] files = dir.listFiles();
            if (files == null) {
                return false;
            }
            // Children go first because File.delete removes a directory only when it is empty.
            // Failures on single children are not tracked, but any child left behind makes the
            // final delete fail, and then false is returned.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        // Also reached when dir does not exist, and then delete returns false.
        return dir.delete();
    }

    public static ApkInfo getApkInfo(PackageManager pm, File apkFile) {
        String path = apkFile.getAbsolutePath();
        // Parses the archive file without installing it; null comes back for a file that is not a
        // readable package.
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_META_DATA);
        if (info == null || info.applicationInfo == null) {
            return null;
        }

        ApkInfo apkInfo = new ApkInfo();
        ApplicationInfo appInfo = info.applicationInfo;
        // The archive's ApplicationInfo has no source paths of its own. loadLabel and loadIcon
        // find the label and icon resources through these paths, so they must point to the file
        // before either call.
        appInfo.sourceDir = path;
        appInfo.publicSourceDir = path;
        String appName = appInfo.loadLabel(pm).toString();
        apkInfo.setPkgName(info.packageName);
        apkInfo.setAppName(appName);
        apkInfo.setAppVersionName(info.versionName);
        // If loading the icon fails, the error is printed and the ApkInfo is still returned with
        // no icon set.
        try {
            apkInfo.setIcon(appInfo.loadIcon(pm));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Built from archive data only: installed stays false whether or not the same package is
        // on the device, and size and time come from the file itself.
        apkInfo.setInstalled(false);
        apkInfo.setFileName(apkFile.getName());
        apkInfo.setPath(path);
        apkInfo.setSize(apkFile.length());
        apkInfo.setLastModified(apkFile.lastModified());

        return apkInfo;
    }
}
