/*
 * Builds a horizontal step indicator from styled XML attributes: step names, colors, text sizes
 * and the current step. Construction reads the attributes, adds one container and registers a
 * global-layout listener. On the first layout pass, the measured width is split evenly among one
 * step item per name, each set up and colored for the current step, and the listener then removes
 * itself. updateCurStep later clamps the step and recolors the built items. The other setters only
 * store values, so they shape the items only if called before that first layout; the two
 * background setters act on the container at once.
 */
package com.telvodor.notary.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.LayoutDirection;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.telvodor.notary.sdk.R;

/**
 * 步骤条view
 */

public class zz_notary_sdk_volatileStepView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Context mContext;

    //步骤图标默认颜色
    private static final int ITEM_CHOSE_COLOR_BLUE = 0xFF01B585;
    /**
     * Default container background, fully transparent.
     */
    private static final int COLOR_TRANSPARENT = 0x00000000;
    /**
     * Default caption color for steps not yet reached.
     */
    private static final int COLOR_GRAY_TEXT = 0xA6000000;
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int DP_60 = ConvertUtils.dp2px(60);
    private static final int DP_30 = ConvertUtils.dp2px(30);
    private static final int DP_10 = ConvertUtils.dp2px(10);

    /**
     * Holds the step items in order; updateCurStep casts every child to a step item.
     */
    private LinearLayout mViewContainer;
    /**
     * Gradient for setShadowColor, created on its first call and only recolored afterwards.
     */
    private GradientDrawable mColorShape;


    ///////////////////////////自定义属性////////////////////////////////
    //当前步骤位置（1到stepCount）
    private int curStep = 1;
    //步骤内容名
    private CharSequence[] steps = new CharSequence[0];
    //步骤提示文字大小，单位sp
    private float hintTextSize = 10.0f;
    //步骤序号文字大小，单位sp
    private float stepNumSize = 14.0f;
    //步骤提示文字颜色
    private int hintTextColor;
    //步骤图标背景颜色
    private int iconBackgroundColor;
    //背景颜色
    private int backgroundColor;
    //提示文本颜色
    private int hintTextNormalColor;


    ////////////////////////////////////////////////////////////////////////

    private int mViewWidth = 0;

    /**
     * Set from the number of names when the items are built, and equal to the number of items
     * added.
     */
    private int stepCount = 0;

    /**
     * Start color of the gradient background; setShadowColor stores it and applies it too.
     */
    private int shadowColor=0xFFD9F5FF;
    public zz_notary_sdk_volatileStepView(Context context) {
        this(context, null);
    }

    public zz_notary_sdk_volatileStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public zz_notary_sdk_volatileStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context, attrs);
    }

    /**
     * 初始化view
     *
     * @param context 上下文
     * @param attrs   xml属性
     */
    private void initView(Context context, AttributeSet attrs) {


        //拿属性
        getSettingFromAttrs(attrs);

        // A new LinearLayout defaults to horizontal orientation, so the step items line up side by
        // side.
        mViewContainer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setLayoutDirection(LayoutDirection.LTR);
        params.gravity = Gravity.CENTER_VERTICAL;
        mViewContainer.setLayoutParams(params);
        // Called only after the container exists, since setPureBackgroundColor does nothing while
        // it is null.
        setPureBackgroundColor(backgroundColor);
        addView(mViewContainer);
        //测量宽度（inflate或代码创建都会走到这里）
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 从属性中获得设置
     *
     * @param attrs xml属性
     */
    private void getSettingFromAttrs(AttributeSet attrs) {
        // Attributes absent from the XML fall back to the defaults passed below.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.zz_notary_sdk_volatileStepView);
        if (typedArray != null) {
            this.steps = typedArray.getTextArray(R.styleable.zz_notary_sdk_volatileStepView_zz_notary_sdk_steps);
            //颜色

            iconBackgroundColor = typedArray
                    .getColor(R.styleable.zz_notary_sdk_volatileStepView_zz_notary_sdk_icon_background_color,
                            ITEM_CHOSE_COLOR_BLUE);
            backgroundColor = typedArray
                    .getColor(R.styleable.zz_notary_sdk_volatileStepView_zz_notary_sdk_background_color,
                            COLOR_TRANSPARENT);
            // The selected caption color defaults to the icon color, so setting one attribute sets
            // both.
            hintTextColor = typedArray.getColor(R.styleable
                    .zz_notary_sdk_volatileStepView_zz_notary_sdk_hint_text_color, iconBackgroundColor);
            hintTextNormalColor = typedArray.getColor(R.styleable
                    .zz_notary_sdk_volatileStepView_zz_notary_sdk_hint_text_normal_color, COLOR_GRAY_TEXT);
            //整形
            curStep = typedArray.getInt(R.styleable
                    .zz_notary_sdk_volatileStepView_zz_notary_sdk_cur_index, 1);
            //尺寸
            var hintTextSizePx = 30.0f;
            var stepNumSizePx = 40.0f;
            // Sizes are read in pixels, with defaults of 30 and 40 px, and converted to sp because
            // the items apply them with COMPLEX_UNIT_SP.
            hintTextSizePx = typedArray.getDimension(R.styleable.zz_notary_sdk_volatileStepView_zz_notary_sdk_hint_text_size, hintTextSizePx);
            stepNumSizePx = typedArray.getDimension(R.styleable.zz_notary_sdk_volatileStepView_zz_notary_sdk_step_num_size, stepNumSizePx);
            hintTextSize = ConvertUtils.px2sp(hintTextSizePx);
            stepNumSize = ConvertUtils.px2sp(stepNumSizePx);
            // recycle hands the array back to the framework, so it is not read after this.
            typedArray.recycle();
        }

        // With no names given, four placeholder steps are used, so steps is never empty after
        // construction.
        if (steps == null || steps.length < 1) {
            steps = new String[]{"步骤1", "步骤2", "步骤3", "步骤4"};
        }

    }


    /**
     * Runs on the first layout pass after measurement, so the measured width is known here.
     */
    @Override
    public void onGlobalLayout() {
        //获得宽度
        mViewWidth = getMeasuredWidth();
        //添加view
        addStepViews();
    }

    /**
     * 为容器添加子步骤view
     */
    private void addStepViews() {
        if (steps == null || steps.length < 1) return;

        stepCount = steps.length;

        // Integer division: 1000 px over 3 steps gives 333 px each, leaving 1 px unused.
        var viewAverageWidth = mViewWidth / stepCount;

        for (var i = 0; i < stepCount; i++) {
            //内容文字
            var stepHint = String.valueOf(steps[i]);
            //新建item
            zz_notary_sdk_stepItem stepItem = new zz_notary_sdk_stepItem(mContext);
            // Width and the normal caption color are set before initSet and updateCurStep, because
            // updateCurStep reads that color when it colors the item.
            stepItem.setContainerWidth(viewAverageWidth);
            stepItem.setHintTextNormal(hintTextNormalColor);
            stepItem.initSet(i, stepHint, iconBackgroundColor,
                    stepNumSize, hintTextSize, hintTextColor);
            stepItem.updateCurStep(curStep);
            // The first item hides its left line and the last item hides its right line.
            if (i == 0) {
                //隐藏左侧
                stepItem.hideLine(true);
            } else if (i == stepCount-1) {
                //隐藏右侧
                stepItem.hideLine(false);
            }
            // The listener is removed only after the loop; since steps is never empty, items are
            // built on one layout pass, and later passes add no second set.
            mViewContainer.addView(stepItem);
        }

        //移除布局监听
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * 创建背景颜色色块
     *
     * @param color 背景颜色
     * @return 返回新的Gradient
     */
    private GradientDrawable createContainerColorShape(int color) {
        // The gradient runs from the given color at the bottom to white at the top.
        var colors = new int[]{color, COLOR_WHITE};//分别为开始颜色，结束颜色
        var shape = new GradientDrawable();
        //设置方向
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shape.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        //设置颜色数组
        shape.setColors(colors);
        return shape;
    }

    //////////////////////////////////数据设置///////////////////////////////

    /**
     * 设置步骤名
     *
     * @param steps 步骤名
     */
    public void setSteps(String[] steps) {
        // Null or empty arrays are ignored and the current names kept; new names only show if set
        // before the first layout builds the items.
        if (steps != null && steps.length > 0)
            this.steps = steps;
    }

    /**
     * 更新当前步骤
     * @param curStep 当前处于第几个步骤，仍然从1开始
     */
    public void updateCurStep(int curStep) {

        // Clamped to the range 1 to steps.length: with four steps, 0 becomes 1 and 7 becomes 4.
        if (curStep < 1) {
            curStep = 1;
        }
        if (curStep > steps.length) {
            curStep = steps.length;
        }

        // Stored even before the items exist, so the first build uses it.
        this.curStep = curStep;
        if (mViewContainer == null) {
            return;
        }
        var count = mViewContainer.getChildCount();
        if (count <= 0) {
            return;
        }

        for (var i = 0; i < count; i++) {
            var stepItem = (zz_notary_sdk_stepItem) mViewContainer.getChildAt(i);
            stepItem.updateCurStep(curStep);
        }
    }

    /**
     * 设置步骤图标颜色
     *
     * @param iconBackgroundColor 图标背景颜色
     */
    public void setStepIconColor(int iconBackgroundColor) {
        // Only stores the color for items built on the first layout; items already built keep
        // theirs.
        this.iconBackgroundColor = iconBackgroundColor;
    }

    /**
     * 设置步骤名称字体大小，单位sp
     *
     * @param hintTextSize 字体大小
     */
    public void setHintTextSize(float hintTextSize) {
        this.hintTextSize = hintTextSize;
    }

    /**
     * 设置序号字体大小
     *
     * @param stepNumSize 字体大小，单位sp
     */
    public void setStepNumSize(float stepNumSize) {
        this.stepNumSize = stepNumSize;
    }

    /**
     * 设置文字颜色
     *
     * @param hintTextColor 选中状态下的提示文字颜色
     */
    public void setHintTextColor(int hintTextColor) {
        this.hintTextColor = hintTextColor;
    }

    /**
     * 设置图标背景颜色
     * @param iconBackgroundColor 图标背景颜色
     */
    public void setIconBackgroundColor(int iconBackgroundColor) {
        // Writes the same field as setStepIconColor.
        this.iconBackgroundColor = iconBackgroundColor;
    }

    /**
     * 设置阴影颜色
     * @param shadowColor 渐变起始颜色
     */
    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        if (mColorShape == null) {
            mColorShape = createContainerColorShape(shadowColor);
        } else {
            mColorShape.setColors(new int[]{shadowColor, COLOR_WHITE});
        }

        // This background and the one from setPureBackgroundColor replace each other; the later
        // call wins.
        if (mViewContainer != null)
            mViewContainer.setBackground(mColorShape);
    }

    /**
     * 设置单纯的背景颜色
     *
     * @param color 背景颜色
     */
    public void setPureBackgroundColor(int color) {
        if (mViewContainer != null)
            mViewContainer.setBackgroundColor(color);
    }

    /**
     * 设置提示文本颜色
     *
     * @param hintTextNormalColor 未选中时的提示文字颜色
     */
    public void setHintTextNormalColor(int hintTextNormalColor) {
        // Passed to each item as it is built.
        this.hintTextNormalColor = hintTextNormalColor;
    }

}
