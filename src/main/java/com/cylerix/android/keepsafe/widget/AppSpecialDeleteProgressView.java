/*
 * Draws a ring progress arc: a rounded, anti-aliased stroke painted with a sweep gradient,
 * starting at the bottom of the view and running clockwise in proportion to a progress fraction.
 * The stroke width comes from layout attributes at construction. The view is measured as a square
 * whose side fits both specs, and that square, inset by half the stroke, becomes the arc bounds.
 * setProgressNum turns the fraction into degrees and requests a redraw from any thread, and onDraw
 * rebuilds the gradient around the view center on every pass.
 */
package com.cylerix.android.keepsafe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.cylerix.android.keepsafe.R;

/**
 * Desc 圆环进度
 */
public class AppSpecialDeleteProgressView extends View {

    /**
     * Android measures arc angles clockwise from the 3 o'clock direction, so 90 puts the start of
     * the arc at 6 o'clock.
     */
    private float startAngle = 90;
    private float initialAngle = -270;
    /**
     * Degrees drawn; this stays 0, drawing nothing, until setProgressNum sets it.
     */
    private float sweepAngle = 0f;

    private Paint paint;
    private RectF bounds;

    private int startColor;
    private int endColor;
    private double progressNum = 0.5;

    /**
     * Field initializers run after the View constructor has stored the context, so getContext()
     * works here; arcSize is the side used when a measure spec doesn't fix the size.
     */
    private int arcSize = dpToPx(100);
    private float strokeWidth = dpToPx(8);


    public AppSpecialDeleteProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    /**
     * Rounds half away from zero: 8 dp at density 2.75 is 22.0 px, giving 22, and 100 dp gives
     * 275.
     */
    private int dpToPx(float dp) {
        float px = dp * getContext().getResources().getDisplayMetrics().density;
        return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
    }

    /**
     * Picks the side for one axis: AT_MOST caps the default (default 275, limit 200 gives 200),
     * EXACTLY takes the spec size, and UNSPECIFIED falls through to the default.
     */
    private int resolveMeasure(int defaultSize, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST:
                return Math.min(defaultSize, size);
            case MeasureSpec.EXACTLY:
                return size;
        }
        return defaultSize;
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attrArray = context.obtainStyledAttributes(attributeSet, R.styleable.ProgressBar);

        startColor = attrArray.getColor(R.styleable.ProgressBar_arc_start_color, 0xFFFFFF00);
        endColor = attrArray.getColor(R.styleable.ProgressBar_arc_end_color, 0xFF000000);
        // The default here is 8 raw pixels, not 8 dp, and this value replaces the dp value set in
        // the field initializer.
        strokeWidth = attrArray.getDimension(R.styleable.ProgressBar_arc_stroke_width, 8);
        bounds = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        attrArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The gradient is centered on the view, so its colors run around the ring rather than
        // across it.
        SweepGradient sweepGradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, new int[]{Color.parseColor("#0069d5"), Color.parseColor("#0069d5"), Color.parseColor("#2beeff")}, null);
        Matrix matrix = new Matrix();
        // Rotating the shader's local matrix about the center moves where the gradient's start
        // seam falls relative to the arc.
        matrix.setRotate(86, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        sweepGradient.setLocalMatrix(matrix);
        paint.setShader(sweepGradient);
        canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = resolveMeasure(arcSize, heightMeasureSpec);
        int width = resolveMeasure(arcSize, widthMeasureSpec);
        int min = Math.min(height, width);
        setMeasuredDimension(min, min);
        // Insetting by half the stroke keeps the stroke inside the view: a 300 px square with an 8
        // px stroke gets bounds from 4 to 296.
        bounds.set(strokeWidth / 2, strokeWidth / 2, min - strokeWidth / 2, min - strokeWidth / 2);
    }

    public void setProgressNum(double progressNum) {
        this.progressNum = progressNum;
        // The fraction maps linearly to degrees, so 0.25 gives 90 and 1.0 gives a full 360 ring;
        // postInvalidate lets this be called off the UI thread.
        this.sweepAngle = (float) (progressNum * 360);
        postInvalidate();
    }
}
