/*
 * Maps a file path to an int type code by its extension. A fixed table sorts known extensions into
 * image, video or audio, which give 8, 9 and 10; any other path gives 6. One exception is checked
 * first: an mp4 under either Instagram music folder counts as audio and gets 10.
 */
package com.cylerix.android.keepsafe.util;

import android.text.TextUtils;

import com.cylerix.android.keepsafe.constants.Constants;

import java.util.HashMap;

public class FileTypeUtil {

    /**
     * Keys are lowercase extensions without the separator; getFileTypeCode lowercases the
     * extension before the lookup.
     */
    private static final HashMap<String, String> EXTENSION_TYPES = new HashMap();
    private static String[] INSTAGRAM_PATHS = {
            Constants.EXTERNAL_STORAGE_ROOT + "/Android/data/com.instagram.android/files/music",
            Constants.EXTERNAL_STORAGE_ROOT + "/Music/Instagram"};

    static {
        //------------------- IMAGE ----------------------------
        EXTENSION_TYPES.put("jpg", "image");
        EXTENSION_TYPES.put("jpeg", "image");
        EXTENSION_TYPES.put("png", "image");
        EXTENSION_TYPES.put("webp", "image");
        EXTENSION_TYPES.put("gif", "image");
        EXTENSION_TYPES.put("bmp", "image");
        //------------------- AUDIO ----------------------------
        EXTENSION_TYPES.put("mp3", "audio");
        EXTENSION_TYPES.put("m4a", "audio");
        EXTENSION_TYPES.put("wav", "audio");
        EXTENSION_TYPES.put("amr", "audio");
        EXTENSION_TYPES.put("awb", "audio");
        EXTENSION_TYPES.put("wma", "audio");
        EXTENSION_TYPES.put("ogg", "audio");
        EXTENSION_TYPES.put("flac", "audio");
        EXTENSION_TYPES.put("opus", "audio");
        EXTENSION_TYPES.put("slk", "audio");
        //------------------- VIDEO ----------------------------
        EXTENSION_TYPES.put("mp4", "video");
        EXTENSION_TYPES.put("m4v", "video");
        EXTENSION_TYPES.put("mov", "video");
        EXTENSION_TYPES.put("3gpp", "video");
        EXTENSION_TYPES.put("3gpp2", "video");
        EXTENSION_TYPES.put("wmv", "video");
        EXTENSION_TYPES.put("avi", "video");
        EXTENSION_TYPES.put("mkv", "video");
        EXTENSION_TYPES.put("flv", "video");
        EXTENSION_TYPES.put("rm", "video");
        EXTENSION_TYPES.put("rmvb", "video");
        EXTENSION_TYPES.put("asf", "video");
        EXTENSION_TYPES.put("asx", "video");
        EXTENSION_TYPES.put("vob", "video");
    }

    public static int getFileTypeCode(String filePath) {
        String type = null;
        // 扩展名转换类别
        String extension = getExtension(filePath);
        if (extension != null) {
            // instagram的音乐，符合instagram的路径下的mp4文件都是音乐
            if ("mp4".equals(extension) && isInstagramPath(filePath)) {
                return 10;
            }
            // Example: when getExtension yields JPG, it becomes jpg, maps to image, and the method
            // returns 8.
            type = EXTENSION_TYPES.get(extension.toLowerCase());
        }
        // No extension, or one missing from the table, leaves type null and falls through to 6.
        if (!TextUtils.isEmpty(type)) {
            // The tests run in the order video, image, audio; each table value is a single word,
            // so at most one of them can match.
            if (type.contains("video")) {
                return 9;
            }
            if (type.contains("image")) {
                return 8;
            }
            if (type.contains("audio")) {
                return 10;
            }
        }
        return 6;
    }

    private static boolean isInstagramPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        for (String startWithPath : INSTAGRAM_PATHS) {
            // A plain prefix test against paths built on Constants.EXTERNAL_STORAGE_ROOT, so files
            // in any subfolder below them match too.
            if (path.startsWith(startWithPath)) {
                return true;
            }
        }
        return false;
    }

    private static String getExtension(String src) {
        int index = -1;
        // Returns null for an empty path, for one without the searched character, or for one
        // ending in it, so a returned extension is never empty.
        if (TextUtils.isEmpty(src) || (index = src.lastIndexOf(46)) <= -1 || index >= src.length() - 1) {
            return null;
        }
        return src.substring(index + 1);
    }
}
