/*
 * Draws one item of a horizontal step bar: a numbered circle with a caption and a connector line
 * on each side. The owner configures it once with initSet and then calls updateCurStep. That call
 * colors the circle, both lines and the caption with the chosen colors when this step is at or
 * before the current one, and in gray otherwise. The circle background is a white-edged oval
 * drawable, created on the first update and only recolored afterwards. The owner can also hide
 * either side line and fix the item's width.
 */
package com.telvodor.notary.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.telvodor.notary.sdk.R;

public class zz_notary_sdk_stepItem extends RelativeLayout {

    private final Context mContext;

    private TextView mLeftLine, mRightLine;
    private TextView mStepNumTv, mHintTv;
    private GradientDrawable mStepNumShape;
    private RelativeLayout mItemRoot;
    //默认颜色
    private static final int COLOR_GRAY = 0xFFE0E0E0;
    /**
     * Starting caption color for steps not yet reached. setHintTextNormal replaces it, and it must
     * be set before updateCurStep to take effect.
     */
    private static final int COLOR_TEXT_GRAY = 0xA6000000;
    //步骤序号，从小到大0-n-1
    private int mStepNum;
    //选中状态下的颜色
    private int mChoseColor, mChoseTextColor;
    /**
     * 是否有声音
     */
    private boolean haveVoice = true;


    private boolean isFullScreen;
    //默认的提示文字颜色
    private int hintTextNormalColor = COLOR_TEXT_GRAY;

    private Activity mBindActivity;

    /**
     * Sizes are converted from dp to pixels once, when the class loads.
     */
    private static final int DP_60 = ConvertUtils.dp2px(60);
    private static final int DP_24 = ConvertUtils.dp2px(24);
    private static final int DP_1 = ConvertUtils.dp2px(1);

    private int curVideoIndex;

    private int curVideoTotalLength;

    public zz_notary_sdk_stepItem(Context context) {
        this(context, null);
    }

    public zz_notary_sdk_stepItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public zz_notary_sdk_stepItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // As in the video view, inflate with this view as root returns this view, so mItemRoot is
        // the item itself.
        mItemRoot = (RelativeLayout) View.inflate(context, R.layout.zz_notary_sdk_step_item, this);
        mLeftLine = mItemRoot.findViewById(R.id.tv_step_process_left);
        mRightLine = mItemRoot.findViewById(R.id.tv_step_process_right);
        mStepNumTv = mItemRoot.findViewById(R.id.tv_step_num);
        mHintTv = mItemRoot.findViewById(R.id.tv_step_hint);
    }

    /**
     * 设置步数
     *
     * @param step 显示的步数
     */
    public void setStepNum(int step) {
        // Shows the number exactly as given, unlike initSet, which adds one to the zero-based
        // index.
        if (mStepNumTv != null)
            mStepNumTv.setText(String.valueOf(step));
    }

    /**
     * 初始化配置
     *
     * @param stepNum        序号，从小到大。0-n-1
     * @param hint           提示内容
     * @param choseColor        选中颜色
     * @param stepNumSize     步数序号字体大小，单位sp
     * @param hintSize       提示内容字体大小，单位sp
     * @param choseTextColor       选中状态下文字颜色
     */
    public void initSet(int stepNum, String hint, int choseColor,
                        float stepNumSize, float hintSize, int choseTextColor) {
        mChoseColor = choseColor;
        mChoseTextColor = choseTextColor;
        // Negative indices are clamped to 0, and the label shows the index plus one, so index 0
        // reads 1.
        mStepNum = stepNum < 0 ? 0 : stepNum;
        if (mStepNumTv != null)
            mStepNumTv.setText(String.valueOf(mStepNum + 1));
        if (mHintTv != null) {
            mHintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, hintSize);
        }
        if (mHintTv != null) {
            mHintTv.setText(hint);
        }
        if (mStepNumTv != null)
            mStepNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, stepNumSize);
    }


    /**
     * 更新当前步骤
     *
     * @param curStep   仍然从1开始
     */
    public void updateCurStep(int curStep) {

        int bgColor = COLOR_GRAY;
        int hintTextColor = hintTextNormalColor;

        // Compares the one-based current step with the zero-based index: with curStep 3, items 0,
        // 1 and 2 take the chosen colors and item 3 stays gray.
        if ((curStep - 1) >= mStepNum) {
            //当前及之前步骤，显示选中样式
            bgColor = mChoseColor;
            hintTextColor = mChoseTextColor;
        }

        // Only the first call allocates the drawable; later calls recolor the same one.
        if (mStepNumShape == null) {
            mStepNumShape = createStepNumContainerShape(bgColor);
        } else {
            mStepNumShape.setColor(bgColor);
        }

        if (mStepNumTv != null)
            mStepNumTv.setBackground(mStepNumShape);

        if (mHintTv != null) {
            mHintTv.setTextColor(hintTextColor);
        }
        if (mLeftLine != null) {
            mLeftLine.setBackgroundColor(bgColor);
        }
        if (mRightLine != null) {
            mRightLine.setBackgroundColor(bgColor);
        }


    }

    /**
     * 隐藏line
     *
     * @param isLeft 是否隐藏左侧，否则隐藏右侧
     */
    public void hideLine(boolean isLeft) {
        // Only the requested side is hidden, and INVISIBLE keeps that line's space in the layout.
        if (isLeft && mLeftLine != null) {
            mLeftLine.setVisibility(View.INVISIBLE);
        }
        if (!isLeft && mRightLine != null) {
            mRightLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 创建序号背景
     * @return 带白边的圆形背景
     */
    private GradientDrawable createStepNumContainerShape(int color) {
        GradientDrawable shape=new GradientDrawable();
        shape.setColor(color);
        // Stroke color -1 is opaque white as an ARGB int, which gives the white edge around a 24
        // dp circle.
        shape.setStroke(DP_1,-1);
        shape.setSize(DP_24,DP_24);
        shape.setShape(GradientDrawable.OVAL);
        return shape;
    }

    /**
     * 设置宽度
     * @param width  宽度
     */
    public void setContainerWidth(int width) {
        // Because mItemRoot is this view, the width applies to the item as its parent lays it out.
        if (mItemRoot == null) return;
        ViewGroup.LayoutParams params = mItemRoot.getLayoutParams();
        if (params != null) {
            params.width = width;
        } else {
            // A newly built item has no layout params until it is added to a parent, so params are
            // created here with the given width and wrap-content height.
            params = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mItemRoot.setLayoutParams(params);
    }

    /**
     * 设置提示文本颜色
     *
     * @param hintTextNormalColor 未选中时的提示文字颜色
     */
    public void setHintTextNormal(int hintTextNormalColor) {
        // Affects only later updateCurStep calls, which read it when choosing the caption color.
        this.hintTextNormalColor = hintTextNormalColor;
    }
}
