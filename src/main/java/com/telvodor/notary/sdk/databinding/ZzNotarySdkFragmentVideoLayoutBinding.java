/*
 * Wraps the video fragment layout, whose RelativeLayout root holds a MyVideoView. inflate builds
 * the view tree from R.layout.zz_notary_sdk_fragment_video_layout and passes it to bind. bind is
 * the one place that checks the view exists and builds the binding.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.view.MyVideoView;

public final class ZzNotarySdkFragmentVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyVideoView videoView;

  private ZzNotarySdkFragmentVideoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MyVideoView videoView) {
    this.rootView = rootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkFragmentVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkFragmentVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false even when attachToParent is true, so the view is never added twice;
    // the branch below does the adding.
    View root = inflater.inflate(R.layout.zz_notary_sdk_fragment_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkFragmentVideoLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.video_view;
      // A view with this ID that is not a MyVideoView throws ClassCastException on assignment
      // rather than reaching the null check.
      MyVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when the lookup succeeded; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new ZzNotarySdkFragmentVideoLayoutBinding((RelativeLayout) rootView, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
