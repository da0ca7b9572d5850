/*
 * Wraps the PDF fragment layout, keeping its ScrollView root and the LinearLayout page container
 * as typed fields. Both inflate overloads end in bind, which finds the container by ID before
 * calling the private constructor. A returned binding therefore never holds a null view; a layout
 * without that ID makes bind throw instead.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkFragmentPdfLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llPdfFragmentPageContainer;

  private ZzNotarySdkFragmentPdfLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout llPdfFragmentPageContainer) {
    this.rootView = rootView;
    this.llPdfFragmentPageContainer = llPdfFragmentPageContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkFragmentPdfLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkFragmentPdfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it, with attach fixed
    // at false; the explicit addView below then attaches the view exactly once. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.zz_notary_sdk_fragment_pdf_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkFragmentPdfLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.ll_pdf_fragment_page_container;
      LinearLayout llPdfFragmentPageContainer = rootView.findViewById(id);
      if (llPdfFragmentPageContainer == null) {
        break missingId;
      }

      // The cast requires rootView to be a ScrollView; binding a view of any other type throws
      // ClassCastException here.
      return new ZzNotarySdkFragmentPdfLayoutBinding((ScrollView) rootView,
          llPdfFragmentPageContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
