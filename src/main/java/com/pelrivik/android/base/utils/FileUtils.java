package com.pelrivik.android.base.utils;

import java.io.File;
import java.util.Locale;

public class FileUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static boolean deleteFile(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        // listFiles is null for a plain file or an unreadable folder, which is then deleted
        // directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Results for children are ignored, but the folder's own delete fails if any child
                // remains.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * The size in the unit getSizeUnit names, with the pattern: 1536 bytes and "%.2f" give
     * "1.50".
     */
    public static String formatSize(long size, String pattern) {
        // 1536 bytes give index 1, so the value is 1536 / 1024 = 1.5. Negative sizes stay in
        // bytes.
        return String.format(Locale.US, pattern, size / Math.pow(1024, unitIndex(size)));
    }

    public static String getSizeUnit(long size) {
        return UNITS[unitIndex(size)];
    }

    private static int unitIndex(long size) {
        int index = 0;
        double value = size;
        // The index stops at TB, so 2^50 bytes show as 1024 TB.
        while (value >= 1024 && index < UNITS.length - 1) {
            value /= 1024;
            index++;
        }
        return index;
    }
}
