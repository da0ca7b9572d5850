/*
 * Abstract activity base that adds a stored Context field and a drawable helper on top of the OCR
 * module's base activity.
 */
package com.telvodor.notary.sdk.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.zd.module.ocr.ui.base.ZdOcrBaseActivity;

/**
 * SDK 页面 Activity 基类：与 OCR 模块的基类相同（子类自行 setContentView，生命周期绑定、loading 弹窗、状态栏），
 * 另有 mContext 与取图方法
 */
public abstract class ZzSdkBaseActivity extends ZdOcrBaseActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned only after super.onCreate returns, so mContext is still null in anything the
        // parent's onCreate calls.
        mContext = this;
    }

    /**
     * 无标题栏时的状态栏
     */
    protected void initStatusBar(boolean isDarkFont) {
        // Delegates to the parent's two-argument overload with null as the first argument.
        initStatusBar(null, isDarkFont);
    }

    public Drawable getResDrawable(int id) {
        return ContextCompat.getDrawable(this, id);
    }
}
