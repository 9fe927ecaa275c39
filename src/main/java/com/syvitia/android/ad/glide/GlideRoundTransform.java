/*
 * A Glide transformation that center-crops the incoming bitmap to the requested output size and
 * then redraws it into an ARGB_8888 bitmap with rounded corners. The corner radius is fixed at
 * construction. equals, hashCode and updateDiskCacheKey all derive from that radius, so Glide
 * treats two instances with the same radius as the same transformation for caching.
 */
package com.syvitia.android.ad.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.bumptech.glide.load.resource.bitmap.GlideRoundTransform";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private float radius = 0f;

    public GlideRoundTransform(Context context, int dp){
        // Converts dp to pixels with the system display density, not the passed Context. For
        // example, 8 dp at density 2.0 gives a radius of 16 px.
        radius = dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * 生成圆角
     */
    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        Bitmap result;
        // A null input yields a null result without touching the pool.
        if (source == null) return null;
        //生成图片
        try {
            // Takes a pooled bitmap of the source's size when one is available, and allocates a
            // new one only if the pool returns null.
            result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The CLAMP shader maps source pixels straight onto the canvas. Drawing a rounded rect
            // with it copies the image only inside the rounded shape, and anti-aliasing smooths
            // the curved edges.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            //利用画布去画我们的 roundRect
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        //判断逻辑
        return o instanceof GlideRoundTransform && radius == ((GlideRoundTransform) o).radius;
    }

    public String getId() {
        return getClass().getName() + Math.round(radius);
    }

    @Override
    public int hashCode() {
        // Combines the ID string's hash with the radius hash, so instances that are equal by
        // radius produce the same hash.
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }

    @Override
    //这里是获取被转换过的Bitmap
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The crop happens first so the corners are rounded on the final output size. Rounding
        // before cropping would let the crop cut the corners away.
        Bitmap transform = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, transform);
    }
    //这里是把这个对象转换成字节，就是一个唯一的标志
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as 4 bytes after the ID bytes, in ByteBuffer's default big-endian
        // order. Different radii therefore give different disk cache keys.
        byte[] radiusData = ByteBuffer.allocate(4).putFloat(radius).array();
        messageDigest.update(radiusData);
    }
}
