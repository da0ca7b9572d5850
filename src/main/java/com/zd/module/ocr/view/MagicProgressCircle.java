/*
 * Draws a circular progress ring whose filled arc runs clockwise from 12 o'clock. The arc is
 * coloured by a sweep gradient from the start colour to a colour interpolated toward the end
 * colour, and the rest of the ring takes the default colour. Round half-disc caps are drawn at
 * both ends of the arc. The colour setters keep the cached channel deltas, paints and gradient
 * arrays in step with the fields. onMeasure sizes the small square that both caps are drawn in.
 * setPercent, or SmoothHandler through setSmoothPercent, changes the value and triggers a redraw.
 */
package com.zd.module.ocr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import cn.dreamtobe.percentsmoothhandler.ISmoothTarget;
import cn.dreamtobe.percentsmoothhandler.SmoothHandler;

import com.zd.module.ocr.R;

import java.lang.ref.WeakReference;

public class MagicProgressCircle extends View implements ISmoothTarget {
    private float percent;
    private int startColor;
    private int endColor;
    private int percentEndColor;
    private int defaultColor;
    private int strokeWidth;
    /**
     * 把进度条到头的情况也考虑进去
     */
    private boolean isFootOverHead;

    /**
     * Start colour split into RGB channels, ignoring alpha, plus the signed per-channel difference
     * to the end colour. refreshDelta rebuilds them and calculatePercentEndColor reads them.
     */
    private int startR;
    private int startG;
    private int startB;

    private int deltaR;
    private int deltaG;
    private int deltaB;

    private Paint paint;
    private Paint startPaint;
    private Paint endPaint;
    private final RectF rectF = new RectF();
    private SmoothHandler smoothHandler;

    /**
     * Reused arrays for the three gradient cases: a partial arc with four colour stops, a full
     * ring and an empty ring. The setters patch their slots so onDraw never rebuilds them.
     */
    private int[] customColors;
    private int[] fullColors;
    private int[] emptyColors;
    private float[] customPositions;
    private float[] extremePositions;


    public MagicProgressCircle(Context context) {
        super(context);
        init(context, null);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MagicProgressCircle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // -1 in normal use falls into the empty-ring branch of onDraw. The editor preview shows
        // 60%.
        float defaultPercent = isInEditMode() ? 0.6f : -1;
        // 5dp rounded to the nearest pixel. At density 3 that is 15 + 0.5 = 15.5, which truncates
        // to 15.
        int defaultStrokeWidth = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        if (context != null && attrs != null) {
            TypedArray array = null;
            try {
                array = context.obtainStyledAttributes(
                        attrs, R.styleable.MagicProgressCircle);
                percent = array.getFloat(R.styleable.MagicProgressCircle_mpc_percent, defaultPercent);
                strokeWidth = (int) array.getDimension(R.styleable.MagicProgressCircle_mpc_stroke_width, defaultStrokeWidth);
                startColor = array.getColor(R.styleable.MagicProgressCircle_mpc_start_color,
                        getResources().getColor(R.color.zd_ocr_view_mpc_start_color));
                endColor = array.getColor(R.styleable.MagicProgressCircle_mpc_end_color,
                        getResources().getColor(R.color.zd_ocr_view_mpc_end_color));
                defaultColor = array.getColor(R.styleable.MagicProgressCircle_mpc_default_color,
                        getResources().getColor(R.color.zd_ocr_view_mpc_default_color));
                isFootOverHead = array.getBoolean(R.styleable.MagicProgressCircle_mpc_foot_over_head, false);
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        } else {
            strokeWidth = defaultStrokeWidth;
            percent = defaultPercent;
            startColor = getResources().getColor(R.color.zd_ocr_view_mpc_start_color);
            endColor = getResources().getColor(R.color.zd_ocr_view_mpc_end_color);
            defaultColor = getResources().getColor(R.color.zd_ocr_view_mpc_default_color);
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        startPaint = new Paint();
        startPaint.setColor(startColor);
        startPaint.setAntiAlias(true);
        startPaint.setStyle(Paint.Style.FILL);

        endPaint = new Paint();
        endPaint.setAntiAlias(true);
        endPaint.setStyle(Paint.Style.FILL);

        refreshDelta();

        // Slot 1 and positions 1 and 2 are filled by onDraw for each partial frame. Positions 0
        // and 3 stay fixed at 0 and 1.
        customColors = new int[]{startColor, percentEndColor, defaultColor, defaultColor};
        fullColors = new int[]{startColor, endColor};
        emptyColors = new int[]{defaultColor, defaultColor};
        customPositions = new float[4];
        customPositions[0] = 0f;
        customPositions[3] = 1f;
        extremePositions = new float[]{0f, 1f};
    }

    private void refreshDelta() {
        // Channel masks: for a start colour with red 0x20 and an end colour with red 0xA0, startR
        // is 32 and deltaR is 128.
        startR = (startColor & 0x00ff0000) >> 16;
        startG = (startColor & 0x0000ff00) >> 8;
        startB = startColor & 0x000000ff;
        deltaR = ((endColor & 0x00ff0000) >> 16) - startR;
        deltaG = ((endColor & 0x0000ff00) >> 8) - startG;
        deltaB = (endColor & 0x000000ff) - startB;
    }

    @Override
    public void setPercent(float percent) {
        // Clamped to [0,1]. It redraws only on a real change, and a live smoothing handler is told
        // the value first.
        percent = Math.max(0, Math.min(1, percent));
        if (smoothHandler != null) {
            smoothHandler.commitPercent(percent);
        }
        if (this.percent != percent) {
            this.percent = percent;
            invalidate();
        }
    }

    @Override
    public void setSmoothPercent(float percent) {
        getSmoothHandler().loopSmooth(percent);
    }

    @Override
    public void setSmoothPercent(float percent, long duration) {
        getSmoothHandler().loopSmooth(percent, duration);
    }

    private SmoothHandler getSmoothHandler() {
        if (smoothHandler == null) {
            smoothHandler = new SmoothHandler(new WeakReference<ISmoothTarget>(this));
        }
        return smoothHandler;
    }

    @Override
    public float getPercent() {
        return percent;
    }

    public void setStartColor(int startColor) {
        if (this.startColor != startColor) {
            this.startColor = startColor;
            refreshDelta();
            customColors[0] = startColor;
            startPaint.setColor(startColor);
            fullColors[0] = startColor;
            invalidate();
        }
    }

    public int getStartColor() {
        return startColor;
    }

    public void setEndColor(int endColor) {
        if (this.endColor != endColor) {
            this.endColor = endColor;
            refreshDelta();
            fullColors[1] = endColor;
            invalidate();
        }
    }

    public int getEndColor() {
        return endColor;
    }

    public void setDefaultColor(int defaultColor) {
        if (this.defaultColor != defaultColor) {
            this.defaultColor = defaultColor;
            customColors[2] = defaultColor;
            customColors[3] = defaultColor;
            emptyColors[0] = defaultColor;
            emptyColors[1] = defaultColor;
            invalidate();
        }
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            paint.setStrokeWidth(strokeWidth);
            // A layout pass is requested rather than a plain redraw so that onMeasure resizes the
            // cap square to the new width.
            requestLayout();
        }
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setFootOverHead(boolean footOverHead) {
        if (this.isFootOverHead != footOverHead) {
            this.isFootOverHead = footOverHead;
            invalidate();
        }
    }

    public boolean isFootOverHead() {
        return isFootOverHead;
    }

    private void calculatePercentEndColor(float percent) {
        // -0x1000000 is a fully opaque alpha byte, and each channel is linearly interpolated. Red
        // 32 with delta 128 at percent 0.5 gives 32 + 64 = 96.
        percentEndColor = (int) (-0x1000000 + (((int) (startR + deltaR * percent) << 16)) +
                (((int) (startG + deltaG * percent) << 8)) + (int) (startB + deltaB * percent));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A strokeWidth square, centred horizontally at the top edge, where the 12 o'clock end of
        // the ring lies. Both caps are drawn inside it as half-discs.
        rectF.left = getMeasuredWidth() / 2 - strokeWidth / 2;
        rectF.top = 0f;
        rectF.right = getMeasuredWidth() / 2 + strokeWidth / 2;
        rectF.bottom = strokeWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int layerId = canvas.save();
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        // Pulling the radius in by half the stroke keeps the whole stroke inside the view's width.
        int radius = getMeasuredWidth() / 2 - strokeWidth / 2;
        float percent = this.percent;
        // Any value strictly between 0.97 and 1 is drawn as 0.97, so 0.99 looks the same as 0.97.
        // Only an exact 1 reaches the full-ring branch.
        if (percent > 0.97 && percent < 1) {
            percent = 0.97f;
        }
        canvas.save();
        // Rotating -90 degrees moves the sweep gradient's zero angle from 3 o'clock to 12 o'clock.
        canvas.rotate(-90f, centerX, centerY);
        SweepGradient gradient;
        if (percent < 1 && percent > 0) {
            calculatePercentEndColor(percent);
            customColors[1] = percentEndColor;
            // Positions [0, p, p, 1] create a hard edge at p. At p = 0.25 the first quarter fades
            // from the start colour to the interpolated colour, and the remaining three quarters
            // are the default colour.
            customPositions[1] = percent;
            customPositions[2] = percent;
            gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, customColors, customPositions);
        } else if (percent == 1) {
            percentEndColor = endColor;
            gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, fullColors, extremePositions);
        } else {
            gradient = new SweepGradient(getMeasuredWidth() / 2, getMeasuredHeight() / 2, emptyColors, extremePositions);
        }
        paint.setShader(gradient);
        canvas.drawCircle(centerX, centerY, radius, paint);
        canvas.restore();

        if (percent > 0) {
            if (percent < 1 || isFootOverHead && percent == 1) {
                canvas.save();
                endPaint.setColor(percentEndColor);
                // The canvas is no longer rotated here, so the top of rectF is 12 o'clock. Turning
                // by floor(p*360) - 1 degrees moves it to the arc's end: 90 at p = 0.25 puts the
                // cap at 3 o'clock. The arc from -90 sweeping 180 is the cap square's right
                // half-disc.
                int rotateAngle = (int) Math.floor(percent * 360);
                // 将终点的半圆旋转到进度末端
                canvas.rotate(rotateAngle - 1, centerX, centerY);
                canvas.drawArc(rectF, -90f, 180f, true, endPaint);
                canvas.restore();
            }
            // The left half-disc is the rounded start of the arc. With footOverHead at a full ring
            // it is left out, and the end cap in the end colour covers the joint instead.
            if (!isFootOverHead || percent < 1) {
                canvas.save();
                canvas.drawArc(rectF, 90, 180, true, startPaint);
                canvas.restore();
            }
        }

        canvas.restoreToCount(layerId);
    }
}
