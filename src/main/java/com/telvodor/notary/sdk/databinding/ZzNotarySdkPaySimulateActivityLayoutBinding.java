/*
 * Gives the pay simulation screen typed access to its pay-number input, result icon and go-back
 * button under a RelativeLayout root. inflate loads the layout resource and passes its root to
 * bind. bind looks up each child by ID, builds the holder, and throws a NullPointerException
 * naming the first ID it cannot resolve. Callers then read the public final fields, such as the
 * EditText's current text, and show getRoot().
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkPaySimulateActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editPayNo;

  @NonNull
  public final AppCompatImageView imResultIcon;

  @NonNull
  public final Button resultBtnGoBack;

  private ZzNotarySdkPaySimulateActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editPayNo, @NonNull AppCompatImageView imResultIcon,
      @NonNull Button resultBtnGoBack) {
    this.rootView = rootView;
    this.editPayNo = editPayNo;
    this.imResultIcon = imResultIcon;
    this.resultBtnGoBack = resultBtnGoBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkPaySimulateActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that leaves the view detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkPaySimulateActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so attaching is controlled only by the branch
    // below, and the parent serves just for layout params.
    View root = inflater.inflate(R.layout.zz_notary_sdk_pay_simulate_activity_layout, parent, false);
    // A null parent combined with attachToParent true would call addView on null, so that pairing
    // is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkPaySimulateActivityLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out
    // so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.edit_pay_no;
      EditText editPayNo = rootView.findViewById(id);
      if (editPayNo == null) {
        break missingId;
      }

      id = R.id.im_result_icon;
      AppCompatImageView imResultIcon = rootView.findViewById(id);
      if (imResultIcon == null) {
        break missingId;
      }

      id = R.id.result_btn_go_back;
      Button resultBtnGoBack = rootView.findViewById(id);
      if (resultBtnGoBack == null) {
        break missingId;
      }

      // The cast happens after the three lookups, so a non-RelativeLayout root fails with
      // ClassCastException instead of the missing-view error.
      return new ZzNotarySdkPaySimulateActivityLayoutBinding((RelativeLayout) rootView, editPayNo,
          imResultIcon, resultBtnGoBack);
    }
    // id names whichever lookup failed last, so a missing edit_pay_no is reported before the icon
    // or button is even checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
