/*
 * Paints the whole view a solid color and then punches a transparent lower half-circle out of it,
 * so the color stays only outside a large circle whose lowest point touches the bottom edge at the
 * horizontal center. The color comes from a layout attribute, and the drawn size comes only from
 * exact measure specs.
 */
package com.cylerix.android.keepsafe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.cylerix.android.keepsafe.R;

public class ArcView extends View {
    private int arcWidth;
    private int arcHeight;
    private RectF arcRect = new RectF(0, 0, 0, 0);
    /**
     * SRC_OUT keeps the source only where the destination is empty; over the already-filled canvas
     * it leaves clear pixels wherever the arc is drawn.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    private int color;
    private Paint paint;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArcView);
        color = ta.getColor(R.styleable.ArcView_arc_color, Color.parseColor("#303F9F"));
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        ta.recycle();
        // A hardware layer gives the view its own buffer, so the cleared pixels become transparent
        // in this view instead of erasing whatever lies beneath it.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is the larger of (w²+h²)/(2h) and w/2: for a 400×100 view it is 170000/200 =
        // 850.
        float radius = Math.max((float) (Math.pow(arcWidth, 2) + Math.pow(arcHeight, 2)) / (arcHeight * 2), arcWidth / 2.0f);  //半径
        float left = arcWidth / 2.0f - radius;
        // A top of h − 2r places the bottom of the circle at y = h; for 400×100 the rect is (−650,
        // −1600, 1050, 100).
        float top = arcHeight - 2 * radius;
        arcRect.set(left, top, left + 2 * radius, top + 2 * radius);     //圆形
        canvas.drawPaint(paint);
        paint.setXfermode(xfermode);
        // Sweeping from 0 to 180 clockwise with useCenter true covers the lower half of the circle
        // as a filled wedge; the xfermode is reset afterwards so the next drawPaint fills
        // normally.
        canvas.drawArc(arcRect, 0, 180, true, paint);
        paint.setXfermode(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Non-exact specs leave the previous size in place, which is 0 at first.
        if (widthMode == MeasureSpec.EXACTLY) {
            arcWidth = width;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            arcHeight = height;
        }
        setMeasuredDimension(arcWidth, arcHeight);
    }
}
