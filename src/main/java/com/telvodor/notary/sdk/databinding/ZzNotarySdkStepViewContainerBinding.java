/*
 * Holds the step view container layout, whose FrameLayout root has no child views bound: inflate
 * builds the layout, optionally attaches it, and bind wraps the root.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkStepViewContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ZzNotarySdkStepViewContainerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkStepViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkStepViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zz_notary_sdk_step_view_container, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkStepViewContainerBinding bind(@NonNull View rootView) {
    // The null check is made explicitly because no findViewById call exists here to fail first; a
    // root that is not a FrameLayout fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ZzNotarySdkStepViewContainerBinding((FrameLayout) rootView);
  }
}
