/*
 * Draws a horizontal row of numbered step circles joined by line segments, each coloured by the
 * step's state: completed, current, or otherwise not yet done. setStepBeanList stores the steps
 * and requests a layout. onMeasure then counts the steps in each state and derives lineLength, the
 * half-gap between neighbouring circles. onSizeChanged, which also runs after every layout, fixes
 * the vertical centre, the line bounds and the x of every circle centre. onDraw reads those shared
 * fields to draw two half-segments per gap and then the circles over their ends, and a listener is
 * told after each centre computation and at the start of each draw.
 */
package com.zd.module.ocr.view.steppers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.zd.module.ocr.view.steppers.bean.CircleViewModel;
import com.zd.module.ocr.view.steppers.bean.LineViewModel;
import com.zd.module.ocr.view.steppers.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepsViewIndicator2 extends View{

    private Context mContext;

    //未完成圆形
    private CircleViewModel undoCircle, undoCircleCenter;
    //当前圆形
    private CircleViewModel currentCircle;
    //完成圆形
    private CircleViewModel completedCircle;
    //未完成线条
    private LineViewModel undoLineView;
    //完成线条
    private LineViewModel completedLineView;

    private Paint undoLinePaint, completedLinePaint;
    private Paint undoCirclePaint, undoCircleCenterPaint;
    private Paint currentCirclePaint;
    private Paint completedCirclePaint;
    private Paint textPaint;

    /**
     * Vertical centre of the view, half its height; circles, numbers and lines are all centred on
     * it.
     */
    private float mCenterY;

    /**
     * Half of the free space between two neighbouring circles; each gap is drawn as two segments
     * of about this length, one from each circle.
     */
    private float lineLength;
    private List<StepBean> mStepBeanList;
    /**
     * X of each step's circle centre, index-aligned with mStepBeanList and rebuilt in
     * onSizeChanged.
     */
    private List<Float> mCircleCenterPointPositionList;

    /**
     * 30 dp in pixels: the default and maximum height, and half the width used when no width is
     * specified.
     */
    private int defaultStepIndicatorSize;
    //stepBeanList中未完成步骤数量
    private int stepUndoNum = 0;
    //stepBeanList中当前步骤数量
    private int stepCurrentNum = 0;
    //stepBeanList中已完成步骤数量
    private int stepCompletedNum = 0;

    /**
     * Fewest steps accepted; shorter lists are rejected by setStepBeanList and counted as zero
     * steps by findStepNum.
     */
    private static final int STEP_MIN = 2;

    private OnDrawIndicatorListener mOnDrawListener;

    public HorizontalStepsViewIndicator2(Context context) {
        this(context, null);
    }

    public HorizontalStepsViewIndicator2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepsViewIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        init();
    }

    private void init() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converted with the screen density, so at density 2 this is 60 px.
        defaultStepIndicatorSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics));

        //初始化未完成圆属性
        undoCircle = new CircleViewModel();
        undoCircle.setColor(Color.parseColor("#E0E0E0"));
        undoCircle.setRadius((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, metrics)));

        //初始化未完成圆心属性
        undoCircleCenter = new CircleViewModel();
        undoCircleCenter.setColor(Color.parseColor("#FFFFFF"));
        // Half the outer radius, truncated: a 16 px grey disc gets an 8 px white centre, leaving a
        // grey ring.
        undoCircleCenter.setRadius((int) (undoCircle.getRadius() * 0.5f));

        //初始化当前圆属性
        currentCircle = new CircleViewModel();
        currentCircle.setColor(Color.parseColor("#00AEEC"));
        currentCircle.setRadius((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics)));

        //初始化已完成圆属性
        completedCircle = new CircleViewModel();
        completedCircle.setColor(Color.parseColor("#00AEEC"));
        completedCircle.setRadius((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics)));

        //初始化未完成线属性
        undoLineView = new LineViewModel();
        undoLineView.setColor(Color.parseColor("#E0E0E0"));
        undoLineView.setWidth((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics)));

        //初始化已完成线属性
        completedLineView = new LineViewModel();
        completedLineView.setColor(Color.parseColor("#00AEEC"));
        completedLineView.setWidth((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics)));

        //初始化paint和text—paint
        undoLinePaint = createLinePaint(undoLineView);
        completedLinePaint = createLinePaint(completedLineView);
        undoCirclePaint = createCirclePaint(undoCircle);
        undoCircleCenterPaint = createCirclePaint(undoCircleCenter);
        currentCirclePaint = createCirclePaint(currentCircle);
        completedCirclePaint = createCirclePaint(completedCircle);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Sized in sp so the step numbers follow the user's font scale; centre alignment lets
        // drawText take the circle centre as its x.
        textPaint.setTextSize((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, metrics)));
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Empty until setStepBeanList is called, so measuring and drawing must cope with no steps.
        this.mStepBeanList = new ArrayList<>();
        this.mCircleCenterPointPositionList = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = defaultStepIndicatorSize * 2;
        // EXACTLY and AT_MOST both take the full offered width, so the 60 dp default applies only
        // when the width is unspecified.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int contentWidth = width - getPaddingStart() - getPaddingEnd();
        int height = defaultStepIndicatorSize;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // The height never exceeds 30 dp, even when more is offered.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }

        int stepSize = findStepNum(this.mStepBeanList);

        float undoCircleWidth = undoCircle.getRadius() * 2;
        float currentCircleWidth = currentCircle.getRadius() * 2;
        float completedCircleWidth = completedCircle.getRadius() * 2;

        // n circles leave n-1 gaps and each gap holds two half-segments, hence 2n-2. Example at
        // density 1: 300 px of content and steps completed, current, undo with diameters 24+24+12
        // = 60 give lineLength = 240 / 4 = 60, so each gap is 120 px. With an empty list
        // findStepNum returns 0 and the divisor is -2, but then no loop draws anything.
        lineLength = (contentWidth - (undoCircleWidth * stepUndoNum + currentCircleWidth * stepCurrentNum + completedCircleWidth * stepCompletedNum)) / (2 * stepSize - 2);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the laid-out height, which is the measured height capped at 30 dp.
        mCenterY = getHeight() * 0.5f;

        //线条上下边界的Y坐标
        undoLineView.setLeftY(mCenterY - undoLineView.getWidth() / 2.0f);
        completedLineView.setLeftY(mCenterY - completedLineView.getWidth() / 2.0f);
        undoLineView.setRightY(mCenterY + undoLineView.getWidth() / 2.0f);
        completedLineView.setRightY(mCenterY + completedLineView.getWidth() / 2.0f);

        //计算每一个圆心的X坐标并保持在集合中
        mCircleCenterPointPositionList.clear();
        int radius;
        //初始X=paddingStart
        float currentX = getPaddingStart();
        // Walks left to right: each centre is the running edge, plus a full gap for every step
        // after the first, plus that step's radius. The edge then moves past the gap and the
        // diameter. In the example above the centres are padding+12, padding+156 and padding+294,
        // and the edge ends at padding+300, the full content width.
        for (int i = 0; i < mStepBeanList.size(); i++) {
            float dx = 0;
            if (i != 0) {
                //每次dx=2*lineLength
                dx = 2 * lineLength;
            }
            if (mStepBeanList.get(i).getState() == StepBean.StepState.STEP_COMPLETED) {
                radius = completedCircle.getRadius();
                mCircleCenterPointPositionList.add(currentX + dx + radius);

            } else if (mStepBeanList.get(i).getState() == StepBean.StepState.STEP_CURRENT) {
                radius = currentCircle.getRadius();
                mCircleCenterPointPositionList.add(currentX + dx + radius);
            } else {
                // Any state other than completed and current is laid out with the small undo
                // radius.
                radius = undoCircle.getRadius();
                mCircleCenterPointPositionList.add(currentX + dx + radius);
            }
            //动态更新X的值，X初始值为paddingStart，然后每次都加一个(dx+2*radius)
            currentX = currentX + dx + 2 * radius;
        }

        // Fires once the centres are ready, so a listener can read
        // getCircleCenterPointPositionList here.
        if (mOnDrawListener != null) {
            mOnDrawListener.ondrawIndicator();
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new step list keeps the size, so onSizeChanged does not run again; the centres follow
        // the list after every layout.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Also fires before every draw, whether or not the centres changed.
        if (mOnDrawListener != null) {
            mOnDrawListener.ondrawIndicator();
        }

        // Lines are drawn before circles so that each circle covers the segment ends reaching into
        // it. The centre list is indexed alongside the step list, so both must come from the same
        // layout pass.
        for (int i = 0; i < mStepBeanList.size() - 1; i++) {
            StepBean stepBeanLeft = mStepBeanList.get(i);
            StepBean stepBeanRight = mStepBeanList.get(i + 1);
            float leftDLocation = mCircleCenterPointPositionList.get(i);
            float rightDLocation = mCircleCenterPointPositionList.get(i + 1);
            //左线
            if (stepBeanLeft.getState() == StepBean.StepState.STEP_COMPLETED) {
                // The half-segment leaving a circle takes the left step's colour. A current step
                // counts as not completed here and uses the undo radius, so its segment starts
                // inside the larger current circle and is hidden there.
                canvas.drawRect(getRightLineCoordinate(leftDLocation, completedCircle.getRadius(), completedLineView), completedLinePaint);
            } else {
                canvas.drawRect(getRightLineCoordinate(leftDLocation, undoCircle.getRadius(), undoLineView), undoLinePaint);
            }
            //右线
            if (stepBeanRight.getState() == StepBean.StepState.STEP_COMPLETED) {
                // The half-segment entering the right circle takes the right step's colour;
                // because it is drawn second, it covers the 20 px where the two halves overlap.
                canvas.drawRect(getLeftLineCoordinate(rightDLocation, completedCircle.getRadius(), completedLineView), completedLinePaint);
            } else {
                canvas.drawRect(getLeftLineCoordinate(rightDLocation, undoCircle.getRadius(), undoLineView), undoLinePaint);
            }
        }

        for (int i = 0; i < mStepBeanList.size(); i++) {
            StepBean stepBean = mStepBeanList.get(i);
            float dLocation = mCircleCenterPointPositionList.get(i);
            String num = String.valueOf(i+1);
            //已完成
            if (stepBean.getState() == StepBean.StepState.STEP_COMPLETED) {
                canvas.drawCircle(dLocation, mCenterY, completedCircle.getRadius(), completedCirclePaint);
                Paint.FontMetricsInt textPaintFontMetricsInt = textPaint.getFontMetricsInt();
                // Distance from the vertical centre of the text box to the baseline, so adding it
                // to mCenterY centres the digits in the circle. For example, top -30 and bottom 8
                // give 38/2 - 8 = 11.
                int baseline = (textPaintFontMetricsInt.bottom - textPaintFontMetricsInt.top) / 2 - textPaintFontMetricsInt.bottom;
                canvas.drawText(num, dLocation, (int)mCenterY + baseline, textPaint);
            } else if(stepBean.getState() == StepBean.StepState.STEP_CURRENT) { //当前步骤
                canvas.drawCircle(dLocation, mCenterY, currentCircle.getRadius(), currentCirclePaint);
                Paint.FontMetricsInt textPaintFontMetricsInt = textPaint.getFontMetricsInt();
                int baseline = (textPaintFontMetricsInt.bottom - textPaintFontMetricsInt.top) / 2 - textPaintFontMetricsInt.bottom;
                canvas.drawText(num, dLocation, (int)mCenterY + baseline, textPaint);
            } else { //未完成
                // Steps that are not done show no number: a grey disc with a smaller white disc on
                // top.
                canvas.drawCircle(dLocation, mCenterY, undoCircle.getRadius(), undoCirclePaint);
                canvas.drawCircle(dLocation, mCenterY, undoCircleCenter.getRadius(), undoCircleCenterPaint);
            }
        }
    }

    /**
     * Rectangle from the circle's right edge rightwards, lineLength + 10 px long and as tall as
     * the line's width. The extra 10 px makes the two halves of a gap overlap, so truncation to
     * int leaves no hole. For example, centre 12, radius 12 and lineLength 60 give left 24 and
     * right 94, which is 10 px past the gap's midpoint at 84.
     */
    private Rect getRightLineCoordinate(float centerX, int radius, LineViewModel lineViewModel) {
        int left = (int) centerX + radius;
        int top = (int) lineViewModel.getLeftY();
        int right = (int) lineLength + left + 10;
        int bottom = (int) lineViewModel.getRightY();
        return new Rect(left, top, right, bottom);
    }

    /**
     * Mirror image that ends at the circle's left edge: centre 156, radius 12 and lineLength 60
     * give right 144 and left 74, starting 10 px before the midpoint at 84.
     */
    private Rect getLeftLineCoordinate(float centerX, int radius, LineViewModel lineViewModel) {
        int right = (int) centerX - radius;
        int left = right - (int) lineLength - 10;
        int top = (int) lineViewModel.getLeftY();
        int bottom = (int) lineViewModel.getRightY();
        return new Rect(left, top, right, bottom);
    }


    /**
     * Fill paint in the model's colour; the int colour is copied here, so the paint does not
     * follow later changes to the model.
     */
    private Paint createCirclePaint(CircleViewModel circle) {
        Paint paint = new Paint();
        paint.setColor(circle.getColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        return paint;
    }

    /**
     * Stroke paint whose width equals the line model's width.
     */
    private Paint createLinePaint(LineViewModel line) {
        Paint paint = new Paint();
        paint.setColor(line.getColor());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line.getWidth());
        return paint;
    }

    /**
     * Counts the steps in each state into the three fields onMeasure uses for the total circle
     * width. A null list or one shorter than STEP_MIN counts as zero steps, with all counts reset.
     */
    private int findStepNum(List<StepBean> stepBeanList) {
        int size = 0;
        if (stepBeanList != null && stepBeanList.size() >= STEP_MIN) {
            size = stepBeanList.size();
        }
        stepCompletedNum = 0;
        stepCurrentNum = 0;
        stepUndoNum = 0;

        for (int i = 0; i < size; i++) {
            if (stepBeanList.get(i).getState() == StepBean.StepState.STEP_COMPLETED) {
                stepCompletedNum += 1;
            } else if (stepBeanList.get(i).getState() == StepBean.StepState.STEP_CURRENT) {
                stepCurrentNum += 1;
            } else {
                stepUndoNum += 1;
            }
        }
        return size;
    }


    /**
     * Replacing a model changes the radii read during measure, layout and draw, but not the
     * colours, which live in the paints built in init; no layout or redraw is requested.
     */
    public void setUndoCircle(CircleViewModel undoCircle) {
        this.undoCircle = undoCircle;
    }

    public void setCurrentCircle(CircleViewModel currentCircle) {
        this.currentCircle = currentCircle;
    }

    public void setCompletedCircle(CircleViewModel completedCircle) {
        this.completedCircle = completedCircle;
    }

    /**
     * A line model's width is read only in onSizeChanged, where it sets the line's top and bottom
     * Y.
     */
    public void setUndoLineView(LineViewModel undoLineView) {
        this.undoLineView = undoLineView;
    }

    public void setCompletedLineView(LineViewModel completedLineView) {
        this.completedLineView = completedLineView;
    }

    /**
     * Returns the live list, which is cleared and refilled on every size change and layout.
     */
    public List<Float> getCircleCenterPointPositionList() {
        return this.mCircleCenterPointPositionList;
    }

    public void setStepBeanList(List<StepBean> stepBeanList) {
        if (stepBeanList == null || stepBeanList.size() < STEP_MIN) {
            // Rejects the list with a short toast and keeps the current steps.
            Toast.makeText(mContext, String.format("步骤数量必须大于等于%s", STEP_MIN), Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeps the caller's list itself. requestLayout makes onMeasure recompute lineLength and
        // the state counts, and onLayout the centres.
        this.mStepBeanList = stepBeanList;
        requestLayout();
    }

    public void setOnDrawListener(OnDrawIndicatorListener onDrawListener) {
        this.mOnDrawListener = onDrawListener;
    }

    /**
     * Callback run after each centre computation and at the start of each draw.
     */
    public interface OnDrawIndicatorListener {
        void ondrawIndicator();
    }
}
