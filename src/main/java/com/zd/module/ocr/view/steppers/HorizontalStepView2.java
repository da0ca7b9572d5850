/*
 * Stacks two rows: an indicator that draws the step circles and a FrameLayout with one TextView
 * per step. setStepViewTexts hands the steps to the indicator and builds the labels. refreshTexts
 * applies text, size and colour. ondrawIndicator runs from the indicator's draw listener and again
 * from onLayout, moving each label so its centre sits under its circle. Steps, labels and circle
 * centres are matched by index, and every loop stops at the shorter list.
 */
package com.zd.module.ocr.view.steppers;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zd.module.ocr.view.steppers.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Step bar: the HorizontalStepsViewIndicator2 circles on top and each step's label centred below its circle, moved
 * in as far as needed to stay inside the bar.
 */
public class HorizontalStepView2 extends LinearLayout implements HorizontalStepsViewIndicator2.OnDrawIndicatorListener {

    private final HorizontalStepsViewIndicator2 mIndicator;
    private final FrameLayout mTextContainer;
    private final List<TextView> mTexts = new ArrayList<>();
    private List<StepBean> mSteps = new ArrayList<>();
    private int mTextSize = 14;
    private int mUnComplectedTextColor = Color.parseColor("#999999");
    private int mComplectedTextColor = Color.parseColor("#333333");

    public HorizontalStepView2(Context context) {
        this(context, null);
    }

    public HorizontalStepView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mIndicator = new HorizontalStepsViewIndicator2(context);
        mIndicator.setOnDrawListener(this);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTextContainer = new FrameLayout(context);
        // 4dp of top padding separates the labels from the circles; applyDimension turns it into
        // pixels for the screen density, e.g. 8px at density 2.
        mTextContainer.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 0, 0);
        addView(mTextContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Text size of the labels, in sp.
     */
    public HorizontalStepView2 setTextSize(int textSize) {
        // A zero or negative size is ignored and the current size stays.
        if (textSize > 0) {
            mTextSize = textSize;
            refreshTexts();
        }
        return this;
    }

    public HorizontalStepView2 setStepViewUnComplectedTextColor(int color) {
        mUnComplectedTextColor = color;
        refreshTexts();
        return this;
    }

    public HorizontalStepView2 setStepViewComplectedTextColor(int color) {
        mComplectedTextColor = color;
        refreshTexts();
        return this;
    }

    /**
     * Sets the steps (at least two, else the indicator refuses them) and rebuilds the labels.
     */
    public HorizontalStepView2 setStepViewTexts(List<StepBean> steps) {
        if (steps == null) {
            return this;
        }
        // The list is kept by reference, so later changes to its states show only when a setter
        // next calls refreshTexts.
        mSteps = steps;
        mIndicator.setStepBeanList(steps);
        // Old labels are dropped, so the label count always matches the latest step list.
        mTextContainer.removeAllViews();
        mTexts.clear();
        for (int i = 0; i < steps.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            mTextContainer.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            mTexts.add(tv);
        }
        refreshTexts();
        requestLayout();
        return this;
    }

    private void refreshTexts() {
        // Bounded by both lists, so a label without a step, or a step without a label, is skipped
        // rather than indexed out of range.
        for (int i = 0; i < mTexts.size() && i < mSteps.size(); i++) {
            StepBean step = mSteps.get(i);
            TextView tv = mTexts.get(i);
            tv.setText(step.getName());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            // Only STEP_UNDO gets the uncompleted colour; STEP_CURRENT and STEP_COMPLETED both get
            // the completed colour.
            tv.setTextColor(step.getState() == StepBean.StepState.STEP_UNDO ? mUnComplectedTextColor : mComplectedTextColor);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The indicator recomputes its circle centres in its own layout, before the label row is laid
        // out; the labels are placed again once that row has its size.
        if (mIndicator.getWidth() > 0) {
            // Skipped while the indicator still has zero width, as before its first layout.
            ondrawIndicator();
        }
    }

    @Override
    public void ondrawIndicator() {
        // Read afresh on each call, so the labels follow whatever centres the indicator computed
        // last.
        List<Float> centers = mIndicator.getCircleCenterPointPositionList();
        for (int i = 0; i < mTexts.size() && i < centers.size(); i++) {
            TextView tv = mTexts.get(i);
            // Centres are in the indicator's coordinates. Adding its left and subtracting the
            // container's left moves them into the container's coordinates, and half the label
            // width is taken off to centre the label. E.g. both lefts 0, centre 300 and label
            // width 80 give x = 260.
            float x = mIndicator.getLeft() - mTextContainer.getLeft() + centers.get(i) - tv.getWidth() / 2f;
            // Clamped to [0, containerWidth - labelWidth]. With a container 720 wide and a label
            // 80 wide, x 680 becomes 640 and x -20 becomes 0. A label wider than the container
            // goes to 0.
            tv.setX(Math.max(0, Math.min(x, mTextContainer.getWidth() - tv.getWidth())));
        }
    }
}
