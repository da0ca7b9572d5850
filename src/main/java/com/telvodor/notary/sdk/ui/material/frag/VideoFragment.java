/*
 * Plays the video of one material item: newInstance passes the bean to setData, which keeps the
 * bean and its URL, onCreateView looks up the video view, onResume hands the view the parent and
 * the URL, and onDestroyView releases it. setData reads the URL at once, so it needs a non-null
 * bean. onResume relies on onCreateView having run first.
 */
package com.telvodor.notary.sdk.ui.material.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.ui.material.bean.ZzSdkMaterialChildBean;
import com.telvodor.notary.sdk.view.MyVideoView;

/**
 * 资料——视频播放界面
 */
public class VideoFragment extends MaterialFragment<ZzSdkMaterialChildBean> {
    private MyVideoView mVideoView;
    private String mVideoUrl;
    private ZzSdkMaterialChildBean mVideoInfo;

    /**
     * The bean is handed over directly rather than through arguments, so the URL lives only in
     * fields of this instance.
     */
    public static VideoFragment newInstance(ZzSdkMaterialChildBean videoInfo) {
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setData(videoInfo);
        return videoFragment;
    }


    @Override
    protected void setData(ZzSdkMaterialChildBean videoInfo) {
        super.setData(videoInfo);
        this.mVideoInfo = videoInfo;
        this.mVideoUrl = videoInfo.getUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing view or an empty or null URL shows the error toast, and does so again on every
        // resume.
        if (mVideoView != null && !TextUtils.isEmpty(mVideoUrl)) {
            mVideoView.bindActivity(mParent);
            mVideoView.setVideoPath(mVideoUrl);
        } else {
            ToastUtils.showShort("视频播放出错！");
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zz_notary_sdk_fragment_video_layout, container, false);
        mVideoView = rootView.findViewById(R.id.video_view);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view's own onDestroy runs before the field is cleared, so later checks in onResume
        // find no view instead of a released one.
        if (this.mVideoView != null) {
            this.mVideoView.onDestroy();
        }
        this.mVideoView = null;
    }

}
