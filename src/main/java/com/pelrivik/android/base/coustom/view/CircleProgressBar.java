/*
 * A View that draws progress in one of three styles: a ring of tick lines, a filled pie or a
 * stroked arc, with the progress number in the center. The constructor reads styled attributes
 * into fields and then configures the paints from them. onSizeChanged derives the center, radius,
 * bounding rect and gradient shader, and onDraw rotates the canvas by the start degree, draws the
 * chosen style, then restores and draws the text upright. Setters update the fields and paints and
 * call invalidate, and only the progress value survives a saved-state round trip.
 */
package com.pelrivik.android.base.coustom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.pelrivik.android.base.R;
import com.pelrivik.android.base.utils.DeviceUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Custom View with circle progress.
 */
public class CircleProgressBar extends View {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProgressTextVisibility {
    }

    /**
     * 0 selects a linear gradient, 1 radial, 2 sweep; any other value leaves the progress paint
     * without a shader.
     */
    private int shaderType;
    private int startColor;
    private int endColor;
    private int textColor;
    private float textSize;
    private float lineWidth;
    private int lineCount;
    private float strokeWidth;
    /**
     * 0 or any unknown value draws tick lines, 1 draws a pie with fill paints, and 2 draws a
     * stroked arc.
     */
    private int style;
    /**
     * The value 8, which equals View.GONE, hides the center text; every other value shows it.
     */
    private int textVisibility;
    private int backgroundColor;
    private int startDegree;
    private Cap strokeCap;
    private String progressTextFormatPattern;

    /**
     * Divisor for every progress-to-angle and progress-to-line-count conversion.
     */
    private int max = 100;
    private int progress;

    /**
     * Square around the circle, inset by half the stroke width so that strokes drawn on it stay
     * inside the view.
     */
    private final RectF progressRect = new RectF();
    private final Rect textBounds = new Rect();
    float fontTop, fontBottom;
    /**
     * Cached text baseline, recomputed whenever the size or text size changes.
     */
    int textY;
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    Typeface typeface;

    /**
     * Stays 0 until the first onSizeChanged, and updateShader checks this to skip building a
     * gradient before the size is known.
     */
    private float radius;
    Paint.FontMetrics fontMetrics;

    private float centerX;
    private float centerY;

    /**
     * When true, the background is painted only over the part that progress does not cover,
     * instead of under the whole shape.
     */
    private boolean drawBackgroundOutsideProgress;

    /**
     * A null formatter suppresses the center text.
     */
    private ProgressFormatter formatter = new DefaultProgressFormatter();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * Attributes must be parsed before initPaints, because the paints are configured from the
     * parsed fields.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
        initPaints();
    }

    private void initPaints() {
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(typeface);
        textPaint.setColor(textColor);

        tipPaint.setTextSize(36);
        tipPaint.setColor(textColor);

        // Read after the text size and typeface are set, so the metrics match the text that will
        // be drawn.
        fontMetrics = textPaint.getFontMetrics();

        progressPaint.setStyle(style == 1 ? Style.FILL : Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(startColor);
        progressPaint.setStrokeCap(strokeCap);

        backgroundPaint.setStyle(style == 1 ? Style.FILL : Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeCap(strokeCap);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        lineCount = ta.getInt(R.styleable.CircleProgressBar_line_count, 45);

        style = ta.getInt(R.styleable.CircleProgressBar_style, 0);
        shaderType = ta.getInt(R.styleable.CircleProgressBar_progress_shader, 0);
        // The attribute integer indexes Cap.values(), in declaration order BUTT, ROUND, SQUARE;
        // without the attribute the cap is BUTT.
        strokeCap = ta.hasValue(R.styleable.CircleProgressBar_progress_stroke_cap) ? Cap.values()[ta.getInt(R.styleable.CircleProgressBar_progress_stroke_cap, 0)] : Cap.BUTT;

        progressTextFormatPattern = ta.hasValue(R.styleable.CircleProgressBar_progress_text_format_pattern) ? ta.getString(R.styleable.CircleProgressBar_progress_text_format_pattern) : "%d%";

        // Defaults are given in dp and converted to pixels through DeviceUtils.dpToPx.
        lineWidth = ta.getDimensionPixelSize(R.styleable.CircleProgressBar_line_width, DeviceUtils.dpToPx(4.0F));
        textSize = ta.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_text_size, DeviceUtils.dpToPx(11.0F));
        strokeWidth = ta.getDimensionPixelSize(R.styleable.CircleProgressBar_progress_stroke_width, DeviceUtils.dpToPx(1.0F));

        textVisibility = ta.getInt(R.styleable.CircleProgressBar_progress_text_visibility, 0);

        startColor = ta.getColor(R.styleable.CircleProgressBar_progress_start_color, Color.parseColor("#fff2a670"));
        endColor = ta.getColor(R.styleable.CircleProgressBar_progress_end_color, Color.parseColor("#fff2a670"));
        textColor = ta.getColor(R.styleable.CircleProgressBar_progress_text_color, Color.parseColor("#fff2a670"));
        backgroundColor = ta.getColor(R.styleable.CircleProgressBar_progress_background_color, Color.parseColor("#ffe3e3e5"));
        // Default of -90 turns the canvas so that angle 0 of the arcs points to the top of the
        // view.
        startDegree = ta.getInt(R.styleable.CircleProgressBar_progress_start_degree, -90);

        drawBackgroundOutsideProgress = ta.getBoolean(R.styleable.CircleProgressBar_drawBackgroundOutsideProgress, false);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/dinot-cond.ttf");
        ta.recycle();
    }

    private void drawCenterText(Canvas canvas) {
        if(formatter == null) {
            return;
        }
        if(textVisibility == 8) {
            return;
        }
        // The text is the raw progress number; with Align.CENTER it is centered horizontally on
        // centerX at baseline textY.
        final String text = String.valueOf(progress);
        if(TextUtils.isEmpty(text)) {
            return;
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, 0, text.length(), centerX, textY, textPaint);
    }

    /**
     * Call this method after established size of View or size of progressRect objects have changed.
     */
    private void updateShader() {
        // A gradient is used only when the two colors differ and the view has its size. Otherwise
        // the paint is a solid start color, until onSizeChanged calls this again.
        if (startColor != endColor && radius > 0) {
            Shader shader = null;
            switch (shaderType) {
                // Runs top to bottom across the rect and is then turned a quarter turn about the
                // center, so the color change runs across the view instead of down it.
                case 0:
                    shader = new LinearGradient(progressRect.left, progressRect.top, progressRect.left, progressRect.bottom, startColor, endColor, TileMode.CLAMP);

                    Matrix matrix = new Matrix();
                    matrix.setRotate(90, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
                case 1:
                    shader = new RadialGradient(centerX, centerY, radius, startColor, endColor, TileMode.CLAMP);
                    break;
                case 2:
                    // Angle in radians derived from the stroke width; for example, strokeWidth 10
                    // and radius 100 give 10/π·2/100 ≈ 0.064 rad, about 3.6 degrees.
                    float realStroke = (float) (strokeWidth / Math.PI * 2 / radius);

                    // The sweep is shifted back by that angle, except for butt-capped arcs where
                    // the sweep starts exactly at 0.
                    float degree = (float) -(strokeCap == Cap.BUTT && style == 2 ? 0 : Math.toDegrees(realStroke));

                    shader = new SweepGradient(centerX, centerY, new int[]{startColor, endColor}, new float[]{0, 1});
                    matrix = new Matrix();
                    matrix.setRotate(degree, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
            }
            progressPaint.setShader(shader);
        } else {
            progressPaint.setShader(null);
            progressPaint.setColor(startColor);
        }
    }

    private void drawProgress(Canvas canvas) {
        switch (style) {
            case 1:
                drawPie(canvas);
                break;
            case 2:
                drawArc(canvas);
                break;
            case 0:
            default:
                drawLines(canvas);
                break;
        }
    }

    /**
     * Line i sits at angle angleStep·i, measured counterclockwise on screen because y is
     * subtracted, and runs from radius-lineWidth out to radius. With 45 lines, progress 30 and max
     * 100, activeLines = (int)(0.3·45) = 13, and the step is 8 degrees.
     */
    private void drawLines(Canvas canvas) {
        final float angleStep = (float) ((2 * Math.PI) / lineCount);

        final float outerRadius = radius;
        final float innerRadius = radius - lineWidth;

        final int activeLines = (int) (((float) progress / max) * lineCount);

        for (int i = 0; i < lineCount; i++) {
            final float startX = centerX + innerRadius * (float) Math.cos(angleStep * i);
            final float startY = centerY - innerRadius * (float) Math.sin(angleStep * i);
            final float stopX = centerX + outerRadius * (float) Math.cos(angleStep * i);
            final float stopY = centerY - outerRadius * (float) Math.sin(angleStep * i);

            // With the flag off, every line gets a background stroke and active lines are painted
            // over it; with it on, only inactive lines get the background.
            if (!drawBackgroundOutsideProgress || i >= activeLines) {
                canvas.drawLine(startX, startY, stopX, stopY, backgroundPaint);
            }
            if (i < activeLines) {
                canvas.drawLine(startX, startY, stopX, stopY, progressPaint);
            }
        }
    }

    /**
     * Sweep = progress·360/max; for example, progress 25 of 100 gives 90 degrees, and with the
     * flag on the background covers the other 270 degrees starting at 90. useCenter true makes the
     * shapes wedges.
     */
    private void drawPie(Canvas canvas) {
        if (drawBackgroundOutsideProgress) {
            final float angle = progress * 360.0F / max;
            canvas.drawArc(progressRect, angle, 360 - angle, true, backgroundPaint);
        } else {
            canvas.drawArc(progressRect, 0, 360, true, backgroundPaint);
        }

        canvas.drawArc(progressRect, 0, progress * 360.0F / max, true, progressPaint);
    }

    /**
     * Same angles as drawPie, but useCenter false draws open arcs along the stroked rect.
     */
    private void drawArc(Canvas canvas) {
        if (drawBackgroundOutsideProgress) {
            final float angle = progress * 360.0F / max;
            canvas.drawArc(progressRect, angle, 360 - angle, false, backgroundPaint);
        } else {
            canvas.drawArc(progressRect, 0, 360, false, backgroundPaint);
        }

        canvas.drawArc(progressRect, 0, progress * 360.0F / max, false, progressPaint);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public String getProgressTextFormatPattern() {
        return progressTextFormatPattern;
    }

    public int getStartDegree() {
        return startDegree;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Only the progress shape is rotated; the text is drawn after restore so it stays upright.
        canvas.rotate(startDegree, centerX, centerY);
        drawProgress(canvas);
        canvas.restore();
        drawCenterText(canvas);
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        SavedState state = (SavedState) savedState;
        super.onRestoreInstanceState(state.getSuperState());
        // Goes through setProgress so the restored value also triggers a redraw.
        setProgress(state.progress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState state = new SavedState(superState);
        state.progress = progress;
        return state;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division: a width of 201 gives centerX 100.
        centerX = w / 2;
        centerY = h / 2;

        fontTop = fontMetrics.top;
        fontBottom = fontMetrics.bottom;
        // Puts the text's vertical middle on centerY; for example, centerY 100, top -30 and bottom
        // 8 give 100 + 15 - 4 = 111.
        textY = (int) (centerY - fontTop/2 - fontBottom/2);

        radius = Math.min(centerX, centerY);

        progressRect.top = centerY - radius;
        progressRect.bottom = centerY + radius;
        progressRect.left = centerX - radius;
        progressRect.right = centerX + radius;

        // Called before the inset, so gradients span the full square rather than the stroke's
        // center line.
        updateShader();

        // Resets the inset for the current stroke width, because the rect was just rebuilt from
        // the new size.
        progressRect.inset(strokeWidth / 2, strokeWidth / 2);
    }

    public void setCap(Cap cap) {
        this.strokeCap = cap;

        progressPaint.setStrokeCap(cap);
        backgroundPaint.setStrokeCap(cap);

        invalidate();
    }

    public void setDrawBackgroundOutsideProgress(boolean drawBackgroundOutsideProgress) {
        this.drawBackgroundOutsideProgress = drawBackgroundOutsideProgress;
        invalidate();
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(this.backgroundColor);
        invalidate();
    }

    public void setProgressEndColor(int endColor) {
        this.endColor = endColor;
        updateShader();
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setProgressStartColor(int startColor) {
        this.startColor = startColor;
        updateShader();
        invalidate();
    }

    public void setProgressStrokeWidth(float width) {
        // Insets by the change only, since the rect is already inset by the old half width.
        progressRect.inset((width - this.strokeWidth) / 2, (width - this.strokeWidth) / 2);
        this.strokeWidth = width;
        progressPaint.setStrokeWidth(this.strokeWidth);
        backgroundPaint.setStrokeWidth(this.strokeWidth);
        invalidate();
    }

    public void setProgressTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(this.textColor);
        invalidate();
    }

    public void setProgressTextFormatPattern(String progressTextFormatPattern) {
        this.progressTextFormatPattern = progressTextFormatPattern;
    }

    public void setProgressTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
        // Metrics and baseline are refreshed here; before the first layout centerY is 0, but
        // onSizeChanged later recomputes textY from these new metrics.
        fontMetrics = textPaint.getFontMetrics();
        fontTop = fontMetrics.top;
        fontBottom = fontMetrics.bottom;
        textY = (int) (centerY - fontTop/2 - fontBottom/2);
        invalidate();
    }

    public void setProgressTextVisibility(@ProgressTextVisibility int textVisibility) {
        this.textVisibility = textVisibility;
        invalidate();
    }

    /**
     * Takes the same 0, 1, 2 codes as the shaderType field; the shader is rebuilt at once, which
     * needs a known size to produce a gradient.
     */
    public void setShader(int shaderType) {
        this.shaderType = shaderType;
        updateShader();
        invalidate();
    }

    public void setStartDegree(int startDegree) {
        this.startDegree = startDegree;
        invalidate();
    }

    /**
     * Pie style uses fill paints, and all other styles use stroke paints, matching initPaints.
     */
    public void setStyle(int style) {
        this.style = style;
        progressPaint.setStyle(this.style == 1 ? Style.FILL : Style.STROKE);
        backgroundPaint.setStyle(this.style == 1 ? Style.FILL : Style.STROKE);
        invalidate();
    }

    /**
     * An empty formatter that is present by default, so the center text is shown unless the
     * formatter is set to null.
     */
    private static final class DefaultProgressFormatter implements ProgressFormatter {
    }

    /**
     * Parcels the superclass state followed by one int for progress; the reading constructor must
     * consume the values in that same order.
     */
    private static final class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        int progress;

        private SavedState(Parcel source) {
            super(source);
            progress = source.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(progress);
        }
    }

    public interface ProgressFormatter {
    }
}
