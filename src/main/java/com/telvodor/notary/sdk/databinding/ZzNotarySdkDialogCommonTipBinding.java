/*
 * Binds the common tip dialog layout: bind looks up eight child views by ID in a fixed order under
 * a RelativeLayout root and exposes them, with the root, as final fields. It throws with the
 * resource name of the first missing view. inflate feeds bind, so both paths share these checks.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkDialogCommonTipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dialogCommonLine;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup.
   */
  @NonNull
  public final View dialogContent;

  @NonNull
  public final ImageView dialogContentIv;

  @NonNull
  public final TextView dialogContentTv;

  @NonNull
  public final TextView dialogLeftTv;

  @NonNull
  public final LinearLayout dialogLinearlayout;

  @NonNull
  public final TextView dialogRightTv;

  /**
   * Same object as rootView, so setting properties here affects getRoot too.
   */
  @NonNull
  public final RelativeLayout dialogRl;

  @NonNull
  public final TextView dialogTitle;

  private ZzNotarySdkDialogCommonTipBinding(@NonNull RelativeLayout rootView,
      @NonNull View dialogCommonLine, @NonNull View dialogContent, @NonNull ImageView dialogContentIv,
      @NonNull TextView dialogContentTv, @NonNull TextView dialogLeftTv,
      @NonNull LinearLayout dialogLinearlayout, @NonNull TextView dialogRightTv,
      @NonNull RelativeLayout dialogRl, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCommonLine = dialogCommonLine;
    this.dialogContent = dialogContent;
    this.dialogContentIv = dialogContentIv;
    this.dialogContentTv = dialogContentTv;
    this.dialogLeftTv = dialogLeftTv;
    this.dialogLinearlayout = dialogLinearlayout;
    this.dialogRightTv = dialogRightTv;
    this.dialogRl = dialogRl;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkDialogCommonTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkDialogCommonTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand after inflation, so attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.zz_notary_sdk_dialog_common_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkDialogCommonTipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order and each stores its ID in id first. A break jumps past the
    // return with id naming the first missing view, e.g. dialog_content_iv when both it and
    // dialog_title are absent.
    missingId: {
      id = R.id.dialog_common_line;
      View dialogCommonLine = rootView.findViewById(id);
      if (dialogCommonLine == null) {
        break missingId;
      }

      id = R.id.dialog_content;
      View dialogContent = rootView.findViewById(id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialog_content_iv;
      ImageView dialogContentIv = rootView.findViewById(id);
      if (dialogContentIv == null) {
        break missingId;
      }

      id = R.id.dialog_content_tv;
      TextView dialogContentTv = rootView.findViewById(id);
      if (dialogContentTv == null) {
        break missingId;
      }

      id = R.id.dialog_left_tv;
      TextView dialogLeftTv = rootView.findViewById(id);
      if (dialogLeftTv == null) {
        break missingId;
      }

      id = R.id.dialog_linearlayout;
      LinearLayout dialogLinearlayout = rootView.findViewById(id);
      if (dialogLinearlayout == null) {
        break missingId;
      }

      id = R.id.dialog_right_tv;
      TextView dialogRightTv = rootView.findViewById(id);
      if (dialogRightTv == null) {
        break missingId;
      }

      // Taken from the root itself by cast, not found by ID, so it can never be the missing view;
      // a root of another type throws ClassCastException.
      RelativeLayout dialogRl = (RelativeLayout) rootView;

      // Checked last, after the root cast, so a missing title is only reported when every earlier
      // view was found.
      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new ZzNotarySdkDialogCommonTipBinding((RelativeLayout) rootView, dialogCommonLine,
          dialogContent, dialogContentIv, dialogContentTv, dialogLeftTv, dialogLinearlayout,
          dialogRightTv, dialogRl, dialogTitle);
    }
    // Resolves the numeric ID to its resource name so the exception message names the view, e.g.
    // package:id/dialog_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
