/*
 * Binds the pay-mode screen: a ConstraintLayout root with a RecyclerView, a LinearLayout, two
 * TextViews and a SuperTextView confirm button. It also binds title-bar views whose IDs also
 * appear in the pay-info binding. inflate turns R.layout.zz_notary_sdk_pay_mode_activity_layout
 * into a view tree and hands it to bind. bind looks up nine views in order, reports the first
 * absent one by name, and otherwise builds the binding. This class sets no adapter on the
 * RecyclerView.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkPayModeActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Unlike the pay-info binding, btnSureToPay here is a SuperTextView, so code that treats the two
   * bindings alike cannot assume a Button.
   */
  @NonNull
  public final SuperTextView btnSureToPay;

  @NonNull
  public final RecyclerView payModeSelectRecycler;

  @NonNull
  public final LinearLayout payModeSelectTip;

  @NonNull
  public final TextView txtNotaryMoney;

  @NonNull
  public final TextView txtNotaryOrganizationName;

  @NonNull
  public final SuperTextView zzNotaryPayInfoBtnBack;

  @NonNull
  public final Button zzNotaryPayInfoBtnRight;

  @NonNull
  public final TextView zzNotaryPayInfoTvTitle;

  @NonNull
  public final RelativeLayout zzNotarySdkPayInfoTitleBar;

  /**
   * The argument order must match the call at the end of bind; several parameters share the
   * TextView type, so a swap would still compile.
   */
  private ZzNotarySdkPayModeActivityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull SuperTextView btnSureToPay, @NonNull RecyclerView payModeSelectRecycler,
      @NonNull LinearLayout payModeSelectTip, @NonNull TextView txtNotaryMoney,
      @NonNull TextView txtNotaryOrganizationName,
      @NonNull SuperTextView zzNotaryPayInfoBtnBack, @NonNull Button zzNotaryPayInfoBtnRight,
      @NonNull TextView zzNotaryPayInfoTvTitle, @NonNull RelativeLayout zzNotarySdkPayInfoTitleBar) {
    this.rootView = rootView;
    this.btnSureToPay = btnSureToPay;
    this.payModeSelectRecycler = payModeSelectRecycler;
    this.payModeSelectTip = payModeSelectTip;
    this.txtNotaryMoney = txtNotaryMoney;
    this.txtNotaryOrganizationName = txtNotaryOrganizationName;
    this.zzNotaryPayInfoBtnBack = zzNotaryPayInfoBtnBack;
    this.zzNotaryPayInfoBtnRight = zzNotaryPayInfoBtnRight;
    this.zzNotaryPayInfoTvTitle = zzNotaryPayInfoTvTitle;
    this.zzNotarySdkPayInfoTitleBar = zzNotarySdkPayInfoTitleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkPayModeActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkPayModeActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach fixed at false, the parent only supplies layout params. The branch below does
    // the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.zz_notary_sdk_pay_mode_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkPayModeActivityLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Each step reassigns id before its lookup. For example, if btn_sure_to_pay exists but
      // pay_mode_select_recycler does not, the break leaves id at the recycler's ID and the
      // exception names it.
      id = R.id.btn_sure_to_pay;
      SuperTextView btnSureToPay = rootView.findViewById(id);
      if (btnSureToPay == null) {
        break missingId;
      }

      id = R.id.pay_mode_select_recycler;
      // The assignment casts to RecyclerView, so a view with this ID of another class throws
      // ClassCastException instead of reaching the null check.
      RecyclerView payModeSelectRecycler = rootView.findViewById(id);
      if (payModeSelectRecycler == null) {
        break missingId;
      }

      id = R.id.pay_mode_select_tip;
      LinearLayout payModeSelectTip = rootView.findViewById(id);
      if (payModeSelectTip == null) {
        break missingId;
      }

      id = R.id.txt_notary_money;
      TextView txtNotaryMoney = rootView.findViewById(id);
      if (txtNotaryMoney == null) {
        break missingId;
      }

      id = R.id.txt_notary_organization_name;
      TextView txtNotaryOrganizationName = rootView.findViewById(id);
      if (txtNotaryOrganizationName == null) {
        break missingId;
      }

      id = R.id.zz_notary_pay_info_btn_back;
      SuperTextView zzNotaryPayInfoBtnBack = rootView.findViewById(id);
      if (zzNotaryPayInfoBtnBack == null) {
        break missingId;
      }

      id = R.id.zz_notary_pay_info_btn_right;
      Button zzNotaryPayInfoBtnRight = rootView.findViewById(id);
      if (zzNotaryPayInfoBtnRight == null) {
        break missingId;
      }

      id = R.id.zz_notary_pay_info_tv_title;
      TextView zzNotaryPayInfoTvTitle = rootView.findViewById(id);
      if (zzNotaryPayInfoTvTitle == null) {
        break missingId;
      }

      id = R.id.zz_notary_sdk_pay_info_title_bar;
      RelativeLayout zzNotarySdkPayInfoTitleBar = rootView.findViewById(id);
      if (zzNotarySdkPayInfoTitleBar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; a root of another type throws
      // ClassCastException here.
      return new ZzNotarySdkPayModeActivityLayoutBinding((ConstraintLayout) rootView, btnSureToPay,
          payModeSelectRecycler, payModeSelectTip, txtNotaryMoney, txtNotaryOrganizationName,
          zzNotaryPayInfoBtnBack, zzNotaryPayInfoBtnRight, zzNotaryPayInfoTvTitle,
          zzNotarySdkPayInfoTitleBar);
    }
    // getResourceName converts the numeric ID into its package:type/entry name, so the message
    // shows a resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
