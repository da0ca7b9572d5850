/*
 * Binds the main activity layout, whose root LinearLayout is also the only exposed view, so
 * getRoot and zzNotarySdkActivityLayoutRoot return the same object.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkActivityMainLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout zzNotarySdkActivityLayoutRoot;

  private ZzNotarySdkActivityMainLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout zzNotarySdkActivityLayoutRoot) {
    this.rootView = rootView;
    this.zzNotarySdkActivityLayoutRoot = zzNotarySdkActivityLayoutRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkActivityMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkActivityMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards when asked; parent must then be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.zz_notary_sdk_activity_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkActivityMainLayoutBinding bind(@NonNull View rootView) {
    // There are no child lookups, so this explicit check is what reports a null root before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a LinearLayout.
    LinearLayout zzNotarySdkActivityLayoutRoot = (LinearLayout) rootView;

    return new ZzNotarySdkActivityMainLayoutBinding((LinearLayout) rootView,
        zzNotarySdkActivityLayoutRoot);
  }
}
