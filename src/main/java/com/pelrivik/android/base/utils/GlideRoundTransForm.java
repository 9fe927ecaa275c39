/*
 * Acts as a Glide bitmap transformation that redraws each image with rounded corners, keeping the
 * source's size and ignoring the requested output size.
 */
package com.pelrivik.android.base.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransForm extends BitmapTransformation {

    private float cornerRadius = 0.0f;

    public GlideRoundTransForm(int cornerRadius) {
        super();
        // The radius is given in dp and stored in pixels using the system density; 8 dp at density
        // 3 becomes 24 px.
        this.cornerRadius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
    }


    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {

        if (source == null) return null;

        // Reuses a pooled ARGB_8888 bitmap of the same size when one is available, and creates one
        // otherwise.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The CLAMP shader paints the source's pixels inside the rounded rectangle, which covers
        // the whole bitmap, so only the corner areas outside the curve are left unpainted.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rect = new RectF(0.0f, 0.0f, source.getWidth(), source.getHeight());

        // 通过指定的 rect 画一个圆角矩形
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        return bitmap;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
