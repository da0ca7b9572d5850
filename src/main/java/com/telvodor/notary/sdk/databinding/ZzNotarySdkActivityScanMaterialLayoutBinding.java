/*
 * Binds the scan-material activity layout: it looks up the back button frame, the title text and
 * the view pager under a LinearLayout root, and fails fast by naming the first view it cannot
 * find.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkActivityScanMaterialLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnSmBack;

  @NonNull
  public final TextView tvSmFragmentName;

  @NonNull
  public final ViewPager vpSmViewPager;

  private ZzNotarySdkActivityScanMaterialLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnSmBack, @NonNull TextView tvSmFragmentName,
      @NonNull ViewPager vpSmViewPager) {
    this.rootView = rootView;
    this.btnSmBack = btnSmBack;
    this.tvSmFragmentName = tvSmFragmentName;
    this.vpSmViewPager = vpSmViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkActivityScanMaterialLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkActivityScanMaterialLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.zz_notary_sdk_activity_scan_material_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkActivityScanMaterialLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its ID into id before testing, so breaking out of this block leaves id on
    // the first missing view and skips the constructor.
    missingId: {
      id = R.id.btn_sm_back;
      FrameLayout btnSmBack = rootView.findViewById(id);
      if (btnSmBack == null) {
        break missingId;
      }

      id = R.id.tv_sm_fragment_name;
      TextView tvSmFragmentName = rootView.findViewById(id);
      if (tvSmFragmentName == null) {
        break missingId;
      }

      id = R.id.vp_sm_view_pager;
      ViewPager vpSmViewPager = rootView.findViewById(id);
      if (vpSmViewPager == null) {
        break missingId;
      }

      // Only reached when all three lookups succeeded; the cast assumes the layout root is a
      // LinearLayout.
      return new ZzNotarySdkActivityScanMaterialLayoutBinding((LinearLayout) rootView, btnSmBack,
          tvSmFragmentName, vpSmViewPager);
    }
    // Converts the numeric ID to its resource name, in package:id/entry form, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
