/*
 * Shows an integer progress as text and animates it by acting as a target for SmoothHandler.
 * setProgress is the one place that sets the value and the text. The percent setters scale by max
 * to reach it, and the smooth setters let the handler step toward a percent by calling setPercent.
 */
package com.zd.module.ocr.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.dreamtobe.percentsmoothhandler.ISmoothTarget;
import cn.dreamtobe.percentsmoothhandler.SmoothHandler;

import java.lang.ref.WeakReference;

/**
 * 数字变化动画
 */
public class AnimTextView extends AppCompatTextView implements ISmoothTarget {
    private int max = 100;
    private int progress;
    private SmoothHandler smoothHandler;

    public AnimTextView(Context context) {
        super(context);
    }

    public AnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Commits the new fraction to a live handler so its animation does not fight a direct set. A
     * plain set before any smooth call creates no handler.
     */
    public void setProgress(int progress) {
        if (smoothHandler != null) {
            smoothHandler.commitPercent((float) progress / (float) getMax());
        }
        this.progress = progress;
        setText(String.valueOf(progress));
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public float getPercent() {
        // Float division: progress 45 with max 100 gives 0.45.
        return (float) getProgress() / (float) getMax();
    }

    @Override
    public void setPercent(float percent) {
        // Rounds up. With max 100, percent 0.423 gives 42.3, which shows as 43.
        setProgress((int) Math.ceil(percent * getMax()));
    }

    @Override
    public void setSmoothPercent(float percent) {
        getSmoothHandler().loopSmooth(percent);
    }

    @Override
    public void setSmoothPercent(float percent, long duration) {
        getSmoothHandler().loopSmooth(percent, duration);
    }

    /**
     * Created lazily, on the first smooth call. The handler holds this view only through a weak
     * reference.
     */
    private SmoothHandler getSmoothHandler() {
        if (smoothHandler == null) {
            smoothHandler = new SmoothHandler(new WeakReference<ISmoothTarget>(this));
        }
        return smoothHandler;
    }
}
