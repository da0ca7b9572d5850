/*
 * Binds one PDF page item: a RelativeLayout root with a PhotoView for the page and a TextView for
 * its index. bind looks the two children up in a fixed order and builds the binding only when both
 * exist. Otherwise it names the first absent ID in the exception.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkItemPdfPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhotoView pvRvItemPdfPage;

  @NonNull
  public final TextView tvRvItemPdfPageIndex;

  /**
   * Private, so bind is the only path to an instance, and both child fields are set exactly once.
   */
  private ZzNotarySdkItemPdfPageBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoView pvRvItemPdfPage, @NonNull TextView tvRvItemPdfPageIndex) {
    this.rootView = rootView;
    this.pvRvItemPdfPage = pvRvItemPdfPage;
    this.tvRvItemPdfPageIndex = tvRvItemPdfPageIndex;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkItemPdfPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkItemPdfPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zz_notary_sdk_item_pdf_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkItemPdfPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.pv_rv_item_pdf_page;
      PhotoView pvRvItemPdfPage = rootView.findViewById(id);
      if (pvRvItemPdfPage == null) {
        break missingId;
      }

      // id is overwritten before each lookup, so at the break it holds the ID that failed. For
      // example, with the PhotoView present but the index TextView absent, the message names
      // tv_rv_item_pdf_page_index.
      id = R.id.tv_rv_item_pdf_page_index;
      TextView tvRvItemPdfPageIndex = rootView.findViewById(id);
      if (tvRvItemPdfPageIndex == null) {
        break missingId;
      }

      return new ZzNotarySdkItemPdfPageBinding((RelativeLayout) rootView, pvRvItemPdfPage,
          tvRvItemPdfPageIndex);
    }
    // getResourceName yields the package:type/entry form, so the message ends in
    // id/pv_rv_item_pdf_page when the image view is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
