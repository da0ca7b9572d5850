/*
 * Binds the pay-info screen: a LinearLayout root holding fifteen TextViews, two Buttons, a
 * SuperTextView, a TableLayout and a RelativeLayout title bar. bind checks all twenty views in one
 * fixed sequence and stops at the first one it cannot find. Only a complete set reaches the
 * private constructor. Every field is final and non-null, so code using the binding reads them
 * without checks, but the layout resource must keep every one of these IDs with these view types.
 */
package com.telvodor.notary.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.coorchice.library.SuperTextView;
import com.telvodor.notary.sdk.R;

public final class ZzNotarySdkPayInfoActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public final fields are assigned once in the constructor and never replaced, so a view
   * reference taken from the binding stays the same for the binding's life.
   */
  @NonNull
  public final TextView baseMesCopyCount;

  @NonNull
  public final TextView baseMesKeyMailAddress;

  @NonNull
  public final TextView baseMesKeyName;

  @NonNull
  public final TextView baseMesKeyNeedMail;

  @NonNull
  public final TextView baseMesKeyTrans;

  @NonNull
  public final TextView baseMesMailAddress;

  @NonNull
  public final TextView baseMesNeedMail;

  @NonNull
  public final TextView baseMesTitle;

  @NonNull
  public final TextView baseMesTransLanguage;

  @NonNull
  public final TextView baseMesUserName;

  @NonNull
  public final Button btnSureToPay;

  @NonNull
  public final TextView payListDivide;

  @NonNull
  public final TextView payMoneyKeyTotal;

  @NonNull
  public final TableLayout tbPayList;

  @NonNull
  public final TextView tvHugeMoney;

  @NonNull
  public final TextView tvTotalMoney;

  @NonNull
  public final SuperTextView zzNotaryPayInfoBtnBack;

  @NonNull
  public final Button zzNotaryPayInfoBtnRight;

  @NonNull
  public final TextView zzNotaryPayInfoTvTitle;

  @NonNull
  public final RelativeLayout zzNotarySdkPayInfoTitleBar;

  /**
   * Fifteen parameters are TextView, so swapping two of them still compiles yet points fields at
   * the wrong views; this order must match the call at the end of bind.
   */
  private ZzNotarySdkPayInfoActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView baseMesCopyCount, @NonNull TextView baseMesKeyMailAddress,
      @NonNull TextView baseMesKeyName, @NonNull TextView baseMesKeyNeedMail,
      @NonNull TextView baseMesKeyTrans, @NonNull TextView baseMesMailAddress,
      @NonNull TextView baseMesNeedMail, @NonNull TextView baseMesTitle,
      @NonNull TextView baseMesTransLanguage, @NonNull TextView baseMesUserName,
      @NonNull Button btnSureToPay, @NonNull TextView payListDivide,
      @NonNull TextView payMoneyKeyTotal, @NonNull TableLayout tbPayList,
      @NonNull TextView tvHugeMoney, @NonNull TextView tvTotalMoney,
      @NonNull SuperTextView zzNotaryPayInfoBtnBack, @NonNull Button zzNotaryPayInfoBtnRight,
      @NonNull TextView zzNotaryPayInfoTvTitle, @NonNull RelativeLayout zzNotarySdkPayInfoTitleBar) {
    this.rootView = rootView;
    this.baseMesCopyCount = baseMesCopyCount;
    this.baseMesKeyMailAddress = baseMesKeyMailAddress;
    this.baseMesKeyName = baseMesKeyName;
    this.baseMesKeyNeedMail = baseMesKeyNeedMail;
    this.baseMesKeyTrans = baseMesKeyTrans;
    this.baseMesMailAddress = baseMesMailAddress;
    this.baseMesNeedMail = baseMesNeedMail;
    this.baseMesTitle = baseMesTitle;
    this.baseMesTransLanguage = baseMesTransLanguage;
    this.baseMesUserName = baseMesUserName;
    this.btnSureToPay = btnSureToPay;
    this.payListDivide = payListDivide;
    this.payMoneyKeyTotal = payMoneyKeyTotal;
    this.tbPayList = tbPayList;
    this.tvHugeMoney = tvHugeMoney;
    this.tvTotalMoney = tvTotalMoney;
    this.zzNotaryPayInfoBtnBack = zzNotaryPayInfoBtnBack;
    this.zzNotaryPayInfoBtnRight = zzNotaryPayInfoBtnRight;
    this.zzNotaryPayInfoTvTitle = zzNotaryPayInfoTvTitle;
    this.zzNotarySdkPayInfoTitleBar = zzNotarySdkPayInfoTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, so adding it to a container or setting it
    // as content uses the inflated tree itself.
    return rootView;
  }

  @NonNull
  public static ZzNotarySdkPayInfoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent and a false attachToParent, so parent.addView is
    // never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZzNotarySdkPayInfoActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here whatever attachToParent says; the branch below performs the attach
    // so it happens once. A caller asking to attach with a null parent gets a NullPointerException
    // from addView.
    View root = inflater.inflate(R.layout.zz_notary_sdk_pay_info_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZzNotarySdkPayInfoActivityLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure, and later views are never looked
      // up. If both base_mes_title and tv_total_money are absent, only base_mes_title is reported.
      id = R.id.base_mes_copy_count;
      TextView baseMesCopyCount = rootView.findViewById(id);
      if (baseMesCopyCount == null) {
        break missingId;
      }

      id = R.id.base_mes_key_mail_address;
      TextView baseMesKeyMailAddress = rootView.findViewById(id);
      if (baseMesKeyMailAddress == null) {
        break missingId;
      }

      id = R.id.base_mes_key_name;
      TextView baseMesKeyName = rootView.findViewById(id);
      if (baseMesKeyName == null) {
        break missingId;
      }

      id = R.id.base_mes_key_need_mail;
      TextView baseMesKeyNeedMail = rootView.findViewById(id);
      if (baseMesKeyNeedMail == null) {
        break missingId;
      }

      id = R.id.base_mes_key_trans;
      TextView baseMesKeyTrans = rootView.findViewById(id);
      if (baseMesKeyTrans == null) {
        break missingId;
      }

      id = R.id.base_mes_mail_address;
      TextView baseMesMailAddress = rootView.findViewById(id);
      if (baseMesMailAddress == null) {
        break missingId;
      }

      id = R.id.base_mes_need_mail;
      TextView baseMesNeedMail = rootView.findViewById(id);
      if (baseMesNeedMail == null) {
        break missingId;
      }

      id = R.id.base_mes_title;
      TextView baseMesTitle = rootView.findViewById(id);
      if (baseMesTitle == null) {
        break missingId;
      }

      id = R.id.base_mes_trans_language;
      TextView baseMesTransLanguage = rootView.findViewById(id);
      if (baseMesTransLanguage == null) {
        break missingId;
      }

      id = R.id.base_mes_user_name;
      TextView baseMesUserName = rootView.findViewById(id);
      if (baseMesUserName == null) {
        break missingId;
      }

      // Here the btn_sure_to_pay ID must resolve to a Button, while the pay-mode binding looks up
      // the same ID as a SuperTextView. Each layout must keep the type its own binding expects.
      id = R.id.btn_sure_to_pay;
      Button btnSureToPay = rootView.findViewById(id);
      if (btnSureToPay == null) {
        break missingId;
      }

      id = R.id.pay_list_divide;
      TextView payListDivide = rootView.findViewById(id);
      if (payListDivide == null) {
        break missingId;
      }

      id = R.id.pay_money_key_total;
      TextView payMoneyKeyTotal = rootView.findViewById(id);
      if (payMoneyKeyTotal == null) {
        break missingId;
      }

      // The assignment casts the found view to TableLayout; a view with this ID of another class
      // throws ClassCastException before the null check runs.
      id = R.id.tb_pay_list;
      TableLayout tbPayList = rootView.findViewById(id);
      if (tbPayList == null) {
        break missingId;
      }

      id = R.id.tv_huge_money;
      TextView tvHugeMoney = rootView.findViewById(id);
      if (tvHugeMoney == null) {
        break missingId;
      }

      id = R.id.tv_total_money;
      TextView tvTotalMoney = rootView.findViewById(id);
      if (tvTotalMoney == null) {
        break missingId;
      }

      // The title-bar IDs from here on also appear in the pay-mode binding, looked up there with
      // the same view types.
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

      // Reached only when all twenty lookups succeeded; the cast also requires the root itself to
      // be a LinearLayout.
      return new ZzNotarySdkPayInfoActivityLayoutBinding((LinearLayout) rootView, baseMesCopyCount,
          baseMesKeyMailAddress, baseMesKeyName, baseMesKeyNeedMail, baseMesKeyTrans,
          baseMesMailAddress, baseMesNeedMail, baseMesTitle, baseMesTransLanguage, baseMesUserName,
          btnSureToPay, payListDivide, payMoneyKeyTotal, tbPayList, tvHugeMoney, tvTotalMoney,
          zzNotaryPayInfoBtnBack, zzNotaryPayInfoBtnRight, zzNotaryPayInfoTvTitle,
          zzNotarySdkPayInfoTitleBar);
    }
    // id still holds the failing ID, turned into its package:type/entry name so the message
    // identifies the view, for instance one ending in id/tb_pay_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
