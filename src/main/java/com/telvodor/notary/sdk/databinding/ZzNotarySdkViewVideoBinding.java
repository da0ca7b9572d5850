/*
 * Binds the video player layout: a RelativeLayout root holding a VideoView, a SeekBar, two time
 * labels, a hint label, three image views and a linear controller container. inflate builds the
 * layout, attaches it only when asked, and passes the root to bind. bind resolves all nine views
 * by ID in a fixed order and returns them in one holder, or throws a NullPointerException naming
 * the first absent ID. Callers reach the views through the public final fields, which do not
 * change after construction.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvodor.notary.sdk.R;

/**
 * The fields are non-null by construction: bind only calls the constructor after every lookup has
 * succeeded.
 */
public final class ZzNotarySdkViewVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFullScreenVideoController;

  @NonNull
  public final ImageView ivPlayVideoView;

  @NonNull
  public final ImageView ivVoiceVideoController;

  @NonNull
  public final LinearLayout llControllerContainerVideoView;

  @NonNull
  public final SeekBar sbVideoView;

  @NonNull
  public final TextView tvTimeProcessCur;

  @NonNull
  public final TextView tvTimeProcessTotal;

  @NonNull
  public final TextView tvVideoViewHint;

  @NonNull
  public final VideoView vvVideoView;

  private ZzNotarySdkViewVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivFullScreenVideoController, @NonNull ImageView ivPlayVideoView,
      @NonNull ImageView ivVoiceVideoController, @NonNull LinearLayout llControllerContainerVideoView,
      @NonNull SeekBar sbVideoView, @NonNull TextView tvTimeProcessCur,
      @NonNull TextView tvTimeProcessTotal, @NonNull TextView tvVideoViewHint,
      @NonNull VideoView vvVideoView) {
    this.rootView = rootView;
    this.ivFullScreenVideoController = ivFullScreenVideoController;
    this.ivPlayVideoView = ivPlayVideoView;
    this.ivVoiceVideoController = ivVoiceVideoController;
    this.llControllerContainerVideoView = llControllerContainerVideoView;
    this.sbVideoView = sbVideoView;
    this.tvTimeProcessCur = tvTimeProcessCur;
    this.tvTimeProcessTotal = tvTimeProcessTotal;
    this.tvVideoViewHint = tvVideoViewHint;
    this.vvVideoView = vvVideoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkViewVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a parent and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkViewVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call, so the parent only supplies layout params;
    // attaching happens below, where a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.zz_notary_sdk_view_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkViewVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding that lookup's ID; lookups run in the listed order, so if both sb_video_view and
    // vv_video_view are missing, the error names sb_video_view.
    missingId: {
      id = R.id.iv_full_screen_video_controller;
      ImageView ivFullScreenVideoController = rootView.findViewById(id);
      if (ivFullScreenVideoController == null) {
        break missingId;
      }

      id = R.id.iv_play_video_view;
      ImageView ivPlayVideoView = rootView.findViewById(id);
      if (ivPlayVideoView == null) {
        break missingId;
      }

      id = R.id.iv_voice_video_controller;
      ImageView ivVoiceVideoController = rootView.findViewById(id);
      if (ivVoiceVideoController == null) {
        break missingId;
      }

      id = R.id.ll_controller_container_video_view;
      LinearLayout llControllerContainerVideoView = rootView.findViewById(id);
      if (llControllerContainerVideoView == null) {
        break missingId;
      }

      id = R.id.sb_video_view;
      SeekBar sbVideoView = rootView.findViewById(id);
      if (sbVideoView == null) {
        break missingId;
      }

      id = R.id.tv_time_process_cur;
      TextView tvTimeProcessCur = rootView.findViewById(id);
      if (tvTimeProcessCur == null) {
        break missingId;
      }

      id = R.id.tv_time_process_total;
      TextView tvTimeProcessTotal = rootView.findViewById(id);
      if (tvTimeProcessTotal == null) {
        break missingId;
      }

      id = R.id.tv_video_view_hint;
      TextView tvVideoViewHint = rootView.findViewById(id);
      if (tvVideoViewHint == null) {
        break missingId;
      }

      // The VideoView is checked last, so a layout missing only it still runs all eight earlier
      // lookups before failing.
      id = R.id.vv_video_view;
      VideoView vvVideoView = rootView.findViewById(id);
      if (vvVideoView == null) {
        break missingId;
      }

      // Casting to RelativeLayout throws ClassCastException if the layout root is another view
      // type.
      return new ZzNotarySdkViewVideoBinding((RelativeLayout) rootView,
          ivFullScreenVideoController, ivPlayVideoView, ivVoiceVideoController,
          llControllerContainerVideoView, sbVideoView, tvTimeProcessCur, tvTimeProcessTotal,
          tvVideoViewHint, vvVideoView);
    }
    // Only reachable through a break; the numeric ID is turned into its resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
