package com.pelrivik.android.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /**
     * Decodes the image bytes and scales them to width × height; null or undecodable bytes give
     * null.
     */
    public static Bitmap toBitmap(byte[] data, int width, int height) {
        if (data == null || data.length == 0) {
            return null;
        }
        // The image is decoded at full size first and scaled afterwards.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        // The aspect ratio is not kept. A width or height of 0 or less throws
        // IllegalArgumentException.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
