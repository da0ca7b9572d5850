/*
 * Base class for the material page fragments. It keeps mParent pointing at the host activity
 * between onAttach and onDetach, and offers setData as the hook through which each subclass's
 * newInstance hands over its material before the fragment is attached.
 */
package com.telvodor.notary.sdk.ui.material.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvodor.notary.sdk.ui.base.ZzSdkBaseFragment;
import com.telvodor.notary.sdk.ui.material.bean.ZzSdkMaterialChildBean;

/**
 * 描述：浏览页面的prefragment
 */
public abstract class MaterialFragment<T extends ZzSdkMaterialChildBean> extends ZzSdkBaseFragment {

    /**
     * Null before onAttach and after onDetach; subclasses use it for cache paths, preferences,
     * inflating and Glide.
     */
    protected Activity mParent;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 获得父Activity引用。
        mParent = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 释放对父Activity的引用
        mParent = null;
    }

    //子类实现此方法接口便可处理View展示数据
    protected void setData(T materialChildBean) {
        //子类重写此方法
    }
}
