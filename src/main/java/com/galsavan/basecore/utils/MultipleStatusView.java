package com.galsavan.basecore.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Page status layer: shows loading, error, success or no-network over the content it holds, and
 * hides itself (letting touches through) when no status is shown.
 */
public class MultipleStatusView extends FrameLayout {

    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_NO_NETWORK = 4;

    private int mViewStatus = STATUS_CONTENT;
    private LinearLayout mStatusLayer;
    private ProgressBar mProgressBar;
    private TextView mStatusText;
    private OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        mStatusLayer = new LinearLayout(context);
        mStatusLayer.setOrientation(LinearLayout.VERTICAL);
        mStatusLayer.setGravity(Gravity.CENTER);
        mStatusLayer.setBackgroundColor(Color.parseColor("#99FFFFFF"));
        mStatusLayer.setClickable(true);
        mProgressBar = new ProgressBar(context);
        mStatusText = new TextView(context);
        mStatusText.setGravity(Gravity.CENTER);
        mStatusText.setTextColor(Color.parseColor("#666666"));
        mStatusText.setPadding(pad, pad, pad, pad);
        mStatusLayer.addView(mProgressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mStatusLayer.addView(mStatusText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mStatusLayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the error and no-network states offer a retry.
                if ((mViewStatus == STATUS_ERROR || mViewStatus == STATUS_NO_NETWORK) && mOnRetryClickListener != null) {
                    mOnRetryClickListener.onClick(v);
                }
            }
        });
        mStatusLayer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so the layer is drawn over the content.
        addView(mStatusLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void ensureLayer() {
        if (mStatusLayer.getParent() == null) {
            addView(mStatusLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void show(int status, String message, boolean progress) {
        ensureLayer();
        mViewStatus = status;
        mProgressBar.setVisibility(progress ? VISIBLE : GONE);
        mStatusText.setText(message == null ? "" : message);
        mStatusText.setVisibility(message == null || message.length() == 0 ? GONE : VISIBLE);
        mStatusLayer.setVisibility(VISIBLE);
        mStatusLayer.bringToFront();
        setVisibility(VISIBLE);
    }

    private void hide(int status) {
        if (mViewStatus != status) return;
        mViewStatus = STATUS_CONTENT;
        mStatusLayer.setVisibility(GONE);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mOnRetryClickListener = listener;
    }

    public int getViewStatus() {
        return mViewStatus;
    }

    public void showLoading(String message) {
        show(STATUS_LOADING, message, true);
    }

    public void hideLoadingView() {
        hide(STATUS_LOADING);
    }

    public void showError(String message) {
        show(STATUS_ERROR, message, false);
    }

    public void hideErrorView() {
        hide(STATUS_ERROR);
    }

    public void showSuccess(String message) {
        show(STATUS_SUCCESS, message, false);
    }

    public void hideSuccessView() {
        hide(STATUS_SUCCESS);
    }

    public void showNoNetwork() {
        show(STATUS_NO_NETWORK, "网络连接不可用，点击重试", false);
    }

    public void hideNoNetwork() {
        hide(STATUS_NO_NETWORK);
    }
}
