/*
 * Wraps the single-picture fragment layout: a LinearLayout root and one PhotoView, the zoomable
 * image view from the PhotoView library. Callers either inflate the layout, which hands off to
 * bind, or pass an existing root straight to bind.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkFragmentSinglePicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoView pvPfSinglePic;

  private ZzNotarySdkFragmentSinglePicLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull PhotoView pvPfSinglePic) {
    this.rootView = rootView;
    this.pvPfSinglePic = pvPfSinglePic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkFragmentSinglePicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, so the returned
    // root carries none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkFragmentSinglePicLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zz_notary_sdk_fragment_single_pic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkFragmentSinglePicLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.pv_pf_single_pic;
      // findViewById checks rootView itself and its descendants, and the assignment casts the
      // match to PhotoView. A view with this ID of another class throws ClassCastException before
      // the null check.
      PhotoView pvPfSinglePic = rootView.findViewById(id);
      if (pvPfSinglePic == null) {
        break missingId;
      }

      return new ZzNotarySdkFragmentSinglePicLayoutBinding((LinearLayout) rootView, pvPfSinglePic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
