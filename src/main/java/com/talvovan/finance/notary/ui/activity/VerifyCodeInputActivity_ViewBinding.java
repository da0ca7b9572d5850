/*
 * Connects VerifyCodeInputActivity's annotated view fields and its click handler to views in the
 * layout, and undoes the connection on unbind. The constructor looks up each id under the source
 * view and fails with the quoted field description if a required view is missing or has the wrong
 * type. Both clickable views, back and resend, are routed to target.onClick through debouncing
 * listeners. unbind clears every field and listener and may run only once.
 */
package com.talvovan.finance.notary.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;
import com.wynsbin.vciv.VerificationCodeInputView;

public class VerifyCodeInputActivity_ViewBinding implements Unbinder {
  private VerifyCodeInputActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these two views.
   */
  private View btnBackView;
  private View countdownBtnView;

  public VerifyCodeInputActivity_ViewBinding(VerifyCodeInputActivity target) {
    // With no source given, the activity's decor view is searched, which contains the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public VerifyCodeInputActivity_ViewBinding(final VerifyCodeInputActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    btnBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handlers only need a typed lookup; a missing id throws rather than
    // leaving the field null.
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mVerifyCodePhoneTips = Utils.findRequiredViewAsType(source, R.id.verify_code_phone_tips, "field 'mVerifyCodePhoneTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.verify_code_phone_countdown_btn, "field 'mVerifyCodePhoneCountdownBtn' and method 'onClick'");
    target.mVerifyCodePhoneCountdownBtn = Utils.castView(view, R.id.verify_code_phone_countdown_btn, "field 'mVerifyCodePhoneCountdownBtn'", TextView.class);
    countdownBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mVerifyCodeInput = Utils.findRequiredViewAsType(source, R.id.verify_code_input, "field 'mVerifyCodeInput'", VerificationCodeInputView.class);
    target.mVerifyCodePhoneCountdownSecond = Utils.findRequiredViewAsType(source, R.id.verify_code_phone_countdown_second, "field 'mVerifyCodePhoneCountdownSecond'", TextView.class);
  }

  @Override
  public void unbind() {
    VerifyCodeInputActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnRight = null;
    target.mTvTitle = null;
    target.mRlTitleBar = null;
    target.mVerifyCodePhoneTips = null;
    target.mVerifyCodePhoneCountdownBtn = null;
    target.mVerifyCodeInput = null;
    target.mVerifyCodePhoneCountdownSecond = null;

    // Removing the listeners stops these views from holding the activity through target.onClick.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    countdownBtnView.setOnClickListener(null);
    countdownBtnView = null;
  }
}
