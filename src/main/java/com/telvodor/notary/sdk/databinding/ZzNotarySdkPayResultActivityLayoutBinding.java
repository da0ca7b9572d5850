/*
 * Exposes the pay result screen's views as typed final fields under a RelativeLayout root, so
 * callers can set the result icon, flag and hint text and wire the go-home button without their
 * own lookups. inflate loads the layout and hands its root to bind. bind resolves every child by
 * ID in a fixed order and stops at the first absent one with a NullPointerException that names it.
 * Callers then show getRoot() and work only through this holder's fields.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkPayResultActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imResultIcon;

  @NonNull
  public final Button resultBtnGoHome;

  @NonNull
  public final TextView resultHintText;

  @NonNull
  public final TextView tvResultFlag;

  private ZzNotarySdkPayResultActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imResultIcon, @NonNull Button resultBtnGoHome,
      @NonNull TextView resultHintText, @NonNull TextView tvResultFlag) {
    this.rootView = rootView;
    this.imResultIcon = imResultIcon;
    this.resultBtnGoHome = resultBtnGoHome;
    this.resultHintText = resultHintText;
    this.tvResultFlag = tvResultFlag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkPayResultActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's own layout params from the resource
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkPayResultActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false on purpose so the inflater never attaches. A non-null parent still shapes the
    // root's layout params, and attaching happens only in the branch below.
    View root = inflater.inflate(R.layout.zz_notary_sdk_pay_result_activity_layout, parent, false);
    // parent is @Nullable but gets dereferenced here, so it must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkPayResultActivityLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out
    // so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.im_result_icon;
      AppCompatImageView imResultIcon = rootView.findViewById(id);
      if (imResultIcon == null) {
        break missingId;
      }

      id = R.id.result_btn_go_home;
      Button resultBtnGoHome = rootView.findViewById(id);
      if (resultBtnGoHome == null) {
        break missingId;
      }

      id = R.id.result_hint_text;
      TextView resultHintText = rootView.findViewById(id);
      if (resultHintText == null) {
        break missingId;
      }

      id = R.id.tv_result_flag;
      TextView tvResultFlag = rootView.findViewById(id);
      if (tvResultFlag == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root of another type shows up
      // as ClassCastException rather than a missing-view message.
      return new ZzNotarySdkPayResultActivityLayoutBinding((RelativeLayout) rootView, imResultIcon,
          resultBtnGoHome, resultHintText, tvResultFlag);
    }
    // id is left at the lookup that failed. For example, if the hint text is absent, the message
    // names result_hint_text even though the icon and button were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
