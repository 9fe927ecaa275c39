/*
 * Helpers for file sizes, preparing files and directories, writing and reading text, and deleting
 * paths, with every failure caught and printed rather than thrown. Writes go writeText →
 * writeTextAppend → ensureFile → prepareFile, which calls createDirs for the parent and
 * clearDirectory when a directory sits at the target path. clearDirectory and deleteChildren
 * recurse into each other to empty a tree bottom-up, and deleteFile does each single removal. The
 * rename flag is passed down this whole chain unchanged, so deletions in one call either all try
 * rename-first or none do.
 */
package com.syvitia.common;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class IOUtil {

    /**
     * A null or nonexistent file counts as size 0, so callers such as size-limit checks need no
     * existence test first.
     */
    public static long fileSize(File file) {
        if (file != null && file.exists()) {
            return file.length();
        }
        return 0;
    }

    /**
     * Returns the file if it already exists as a file; a directory in its place is removed.
     * @param file
     *   the file; missing parent dirs are created
     * @param create
     *    create the file
     * @param rename
     *    rename before deleting anything in the way
     */
    public static File prepareFile(File file, boolean create, boolean rename) {
        // A null file falls through and is returned as null, which ensureFile reports as failure.
        if (file != null) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    if(BuildCfg.isDev) {
                        MLog.logError("prepareFile: has Dir: " + file.getAbsolutePath());
                    }
                    // The directory and everything under it is removed so a regular file can be
                    // created at the same path.
                    clearDirectory(file, rename);
                } else {
                    return file;
                }
            }
            // Reached for a missing path or a removed directory; the parent chain is built before
            // createNewFile, which would fail without it.
            createDirs(file.getParentFile(), rename);
            if (create) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning null here is what tells ensureFile that creation failed.
                    file = null;
                }
            }
        }
        return file;
    }

    public static final void closeQuietly(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeText(File f, String content) {
        // Always appends; use writeTextAppend with false to overwrite.
        writeTextAppend(f, content, true);
    }

    public static void writeTextAppend(File f, String content, boolean append) {
        // Null or empty content does nothing, so the file is not even created.
        if (f == null || TextUtils.isEmpty(content)) {
            return;
        }
        FileOutputStream ous = null;
        try {
            // Creates parent dirs and the file, without rename, before opening; if that fails
            // nothing is written.
            if (!ensureFile(f)) return;
            ous = new FileOutputStream(f, append);
            ous.write(content.getBytes());
            ous.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeQuietly(ous);
        }
    }

    /**
     * @param dir
     *   the dir path
     * @param rename
     *    if a file is in the way it is deleted; `true` renames it before deleting
     */
    public static void createDirs(File dir, boolean rename) {
        if (dir != null) {
            if (dir.exists() && !dir.isDirectory()) {
                if(BuildCfg.isDev) {
                    MLog.logError("createDirs: has file: " + dir.getAbsolutePath());
                }
                deleteFile(dir, rename);
            }
            dir.mkdirs();
        }
    }

    /**
     * Unlike writeText, this neither creates parent directories nor skips empty data; true is
     * returned only when open, write and flush all succeed, and a null data string ends in the
     * catch with false.
     */
    public static boolean writeStringToFile(String data, File fpath, boolean append) {
        FileOutputStream fout = null;
        boolean isWriteOk = false;
        try {
            fout = new FileOutputStream(fpath, append);
            fout.write(data.getBytes());
            fout.flush();
            isWriteOk = true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fout);
        }
        return isWriteOk;
    }

    /**
     * make Dirs and create the file
     */
    public static boolean ensureFile(File f) {
        return prepareFile(f, true, false) != null;
    }

    /**
     * The result of deleteChildren is ignored; success is decided only by deleting the directory
     * itself, which fails if any child remained.
     */
    private static boolean clearDirectory(File file, boolean rename) {
        try {
            deleteChildren(file, rename);
            return deleteFile(file, rename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String readText(File f) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        String result = "";
        try {
            fis = new FileInputStream(f);
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // Bytes are decoded with the platform default charset; any failure, such as a missing
            // file, leaves the result as "".
            result = bos.toString();
        } catch (Throwable e) {
        } finally {
            closeQuietly(fis);
            closeQuietly(bos);
        }
        return result;
    }

    /**
     * clear this dir's Children
     */
    private static boolean deleteChildren(File dir, boolean rename) {
        // The returned flag reflects only the last child handled, and false for an empty
        // directory; clearDirectory does not use it.
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            boolean rst = false;
            for (File f : files) {
                if (f.isFile()) {
                    rst = deleteFile(f, rename);
                } else if (f.isDirectory()) {
                    rst = clearDirectory(f, rename);
                }
            }
            return rst;
        }
        return false;
    }

    private static boolean deleteFile(File f, boolean rename) {
        if (f != null && f.exists()) {
            if (rename) {
                // rename first
                try {
                    // The renamed path is the original plus "-" and the current milliseconds, e.g.
                    // "log" becomes "log-<millis>".
                    File renameto = new File(f.getAbsolutePath() + "-" + System.currentTimeMillis());
                    if (f.renameTo(renameto)) {
                        //true 才去执行删除
                        if (renameto.delete()) {
                            return true;
                        }
                    }
                } catch (Throwable e) {
                }
            }
            // Reached without rename, or when the rename or the delete of the renamed file fails;
            // after a successful rename the original path is gone, so this returns false.
            return f.delete();
        }
        return false;
    }

}
