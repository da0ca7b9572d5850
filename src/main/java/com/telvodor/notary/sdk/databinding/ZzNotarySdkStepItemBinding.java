/*
 * Binds the step item layout to typed view references. The inflate methods build the layout and
 * hand its root to bind. bind looks up a linear container and four text views by ID, then either
 * returns them in one holder or throws, naming the first ID it could not find. The root must be a
 * RelativeLayout, which getRoot returns.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvodor.notary.sdk.R;

/**
 * Each public field is final and set once in the private constructor, so a binding always refers
 * to the views found at bind time.
 */
public final class ZzNotarySdkStepItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llStepNumContainer;

  @NonNull
  public final TextView tvStepHint;

  @NonNull
  public final TextView tvStepNum;

  @NonNull
  public final TextView tvStepProcessLeft;

  @NonNull
  public final TextView tvStepProcessRight;

  private ZzNotarySdkStepItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llStepNumContainer, @NonNull TextView tvStepHint,
      @NonNull TextView tvStepNum, @NonNull TextView tvStepProcessLeft,
      @NonNull TextView tvStepProcessRight) {
    this.rootView = rootView;
    this.llStepNumContainer = llStepNumContainer;
    this.tvStepHint = tvStepHint;
    this.tvStepNum = tvStepNum;
    this.tvStepProcessLeft = tvStepProcessLeft;
    this.tvStepProcessRight = tvStepProcessRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkStepItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root gets no layout params from a parent and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkStepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can still derive layout params from
    // it, while attaching is done by hand below; if attachToParent is true, parent must not be
    // null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.zz_notary_sdk_step_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkStepItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its ID into id before searching, so a break leaves id holding the first
    // missing view in this order; for example, if tv_step_num is absent, the container and hint
    // have already been found and the thrown message names tv_step_num.
    missingId: {
      id = R.id.ll_step_num_container;
      LinearLayout llStepNumContainer = rootView.findViewById(id);
      if (llStepNumContainer == null) {
        break missingId;
      }

      id = R.id.tv_step_hint;
      TextView tvStepHint = rootView.findViewById(id);
      if (tvStepHint == null) {
        break missingId;
      }

      id = R.id.tv_step_num;
      TextView tvStepNum = rootView.findViewById(id);
      if (tvStepNum == null) {
        break missingId;
      }

      id = R.id.tv_step_process_left;
      TextView tvStepProcessLeft = rootView.findViewById(id);
      if (tvStepProcessLeft == null) {
        break missingId;
      }

      id = R.id.tv_step_process_right;
      TextView tvStepProcessRight = rootView.findViewById(id);
      if (tvStepProcessRight == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ZzNotarySdkStepItemBinding((RelativeLayout) rootView, llStepNumContainer,
          tvStepHint, tvStepNum, tvStepProcessLeft, tvStepProcessRight);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
