/*
 * Wraps the pay-mode item layout so callers reach its icon, name text and radio button through
 * typed final fields instead of repeated findViewById calls. The inflate overloads load the layout
 * resource and pass its root to bind. bind resolves each child by ID, builds the holder, and
 * throws a NullPointerException naming the first ID it cannot find. The root must itself be a
 * LinearLayout, since it fills both getRoot() and payModeItemRoot.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkPayModeItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView payModeItemIcon;

  @NonNull
  public final TextView payModeItemName;

  @NonNull
  public final LinearLayout payModeItemRoot;

  @NonNull
  public final RadioButton payModeItemSelect;

  private ZzNotarySdkPayModeItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView payModeItemIcon, @NonNull TextView payModeItemName,
      @NonNull LinearLayout payModeItemRoot, @NonNull RadioButton payModeItemSelect) {
    this.rootView = rootView;
    this.payModeItemIcon = payModeItemIcon;
    this.payModeItemName = payModeItemName;
    this.payModeItemRoot = payModeItemRoot;
    this.payModeItemSelect = payModeItemSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkPayModeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build the root's layout params,
    // and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkPayModeItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater never attaches; the parent only supplies layout params,
    // and any attaching is done explicitly below.
    View root = inflater.inflate(R.layout.zz_notary_sdk_pay_mode_item_view, parent, false);
    // When attachToParent is true, parent has to be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkPayModeItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out
    // so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.pay_mode_item_icon;
      ImageView payModeItemIcon = rootView.findViewById(id);
      if (payModeItemIcon == null) {
        break missingId;
      }

      id = R.id.pay_mode_item_name;
      TextView payModeItemName = rootView.findViewById(id);
      if (payModeItemName == null) {
        break missingId;
      }

      // A cast rather than a lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException, not with the missing-view error.
      LinearLayout payModeItemRoot = (LinearLayout) rootView;

      id = R.id.pay_mode_item_select;
      RadioButton payModeItemSelect = rootView.findViewById(id);
      if (payModeItemSelect == null) {
        break missingId;
      }

      return new ZzNotarySdkPayModeItemViewBinding((LinearLayout) rootView, payModeItemIcon,
          payModeItemName, payModeItemRoot, payModeItemSelect);
    }
    // id still holds the last ID tried, which is the missing one, and getResourceName turns it
    // into a readable "package:type/name" string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
