package com.pelrivik.android.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    public static void loadImage(Context context, Bitmap bitmap, ImageView imageView) {
        // Glide.with throws when context is an activity that has been destroyed.
        Glide.with(context).load(bitmap).into(imageView);
    }

    /**
     * Loads the image file at path.
     */
    public static void loadImage(String path, ImageView imageView) {
        // The view's context ties the load to the lifecycle of its screen.
        Glide.with(imageView.getContext()).load(path).into(imageView);
    }

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        // asBitmap makes Glide deliver a Bitmap rather than a Drawable.
        Glide.with(context).asBitmap().load(bitmap).into(imageView);
    }
}
