/*
 * Shows a single image material. newInstance stores the material's url, onCreateView creates the
 * zoomable PhotoView, and every onResume loads the url into it with Glide, using a loading
 * drawable as placeholder and a failure drawable on error.
 */
package com.telvodor.notary.sdk.ui.material.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.ui.material.bean.ZzSdkMaterialChildBean;

public class PicFragment extends MaterialFragment<ZzSdkMaterialChildBean> {
    private String mPicUrl;
    private PhotoView mPhotoView;

    public static PicFragment newInstance(ZzSdkMaterialChildBean materialChildBean) {
        PicFragment picFragment = new PicFragment();
        picFragment.setData(materialChildBean);
        return picFragment;
    }

    @Override
    protected void setData(ZzSdkMaterialChildBean materialChildBean) {
        super.setData(materialChildBean);
        mPicUrl = materialChildBean.getUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view exists only between onCreateView and onDestroyView, so no load is started when
        // it is missing.
        if (mPhotoView != null) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.zz_notary_sdk_img_load_fail)
                    .placeholder(R.drawable.zz_notary_sdk_img_loading);
            // Glide is bound to the host activity through mParent, so the request follows the
            // activity's lifecycle rather than this fragment's.
            Glide.with(mParent)
                    .applyDefaultRequestOptions(options)
                    .load(mPicUrl)
                    .into(mPhotoView);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zz_notary_sdk_fragment_single_pic_layout, container, false);
        mPhotoView = rootView.findViewById(R.id.pv_pf_single_pic);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference keeps the destroyed view from being held; the next onCreateView
        // assigns a new one.
        mPhotoView=null;
    }
}
