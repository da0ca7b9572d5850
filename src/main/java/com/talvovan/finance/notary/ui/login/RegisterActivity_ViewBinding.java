/*
 * Finds RegisterActivity's views by id in a source tree, casts each to its field type and assigns
 * it to the target's field. The back, clean, main, privacy-protocol and go-to-login views also get
 * debounced listeners that pass every click to target.onClick(View). Those five views are kept in
 * fields so that unbind can detach their listeners and clear everything. Unbind may run only once;
 * a second call throws.
 */
package com.talvovan.finance.notary.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;

/**
 * Binds RegisterActivity's views. Back, go-to-login, clean, send and privacy all route to
 * target.onClick(View); unbind undoes this and may run only once.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what marks the bindings as already cleared.
   */
  private RegisterActivity target;

  /**
   * This and the next four fields hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View btnBackView;

  private View registerPhoneCleanBtnView;

  private View registerMainBtnView;

  private View registerPrivateProtocolBtnView;

  private View registerGotoLoginBtnView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Throws at once if the id is missing from the layout; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    // Checks that the found view is a Button; a layout with another type for this id fails here,
    // not later.
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    btnBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // reset has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are looked up and cast in one call.
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mRegisterPhoneInput = Utils.findRequiredViewAsType(source, R.id.register_phone_input, "field 'mRegisterPhoneInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_phone_clean_btn, "field 'mRegisterPhoneCleanBtn' and method 'onClick'");
    target.mRegisterPhoneCleanBtn = Utils.castView(view, R.id.register_phone_clean_btn, "field 'mRegisterPhoneCleanBtn'", ImageView.class);
    registerPhoneCleanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_main_btn, "field 'mRegisterMainBtn' and method 'onClick'");
    target.mRegisterMainBtn = Utils.castView(view, R.id.register_main_btn, "field 'mRegisterMainBtn'", TextView.class);
    registerMainBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRegisterPrivateProtocolCheckBar = Utils.findRequiredViewAsType(source, R.id.register_private_protocol_check_bar, "field 'mRegisterPrivateProtocolCheckBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.register_private_protocol_btn, "field 'mRegisterPrivateProtocolBtn' and method 'onClick'");
    target.mRegisterPrivateProtocolBtn = Utils.castView(view, R.id.register_private_protocol_btn, "field 'mRegisterPrivateProtocolBtn'", TextView.class);
    registerPrivateProtocolBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRegisterAgreePrivateProtocolTips = Utils.findRequiredViewAsType(source, R.id.register_agree_private_protocol_tips, "field 'mRegisterAgreePrivateProtocolTips'", TextView.class);
    // Only a field is bound for the checkbox; its checked state is read by the activity, not
    // routed through onClick.
    target.mRegisterAgreePrivateProtocolCb = Utils.findRequiredViewAsType(source, R.id.register_agree_private_protocol_cb, "field 'mRegisterAgreePrivateProtocolCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register_goto_login_btn, "field 'mRegisterGotoLoginBtn' and method 'onClick'");
    target.mRegisterGotoLoginBtn = Utils.castView(view, R.id.register_goto_login_btn, "field 'mRegisterGotoLoginBtn'", TextView.class);
    registerGotoLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnRight = null;
    target.mTvTitle = null;
    target.mRlTitleBar = null;
    target.mRegisterPhoneInput = null;
    target.mRegisterPhoneCleanBtn = null;
    target.mRegisterMainBtn = null;
    target.mRegisterPrivateProtocolCheckBar = null;
    target.mRegisterPrivateProtocolBtn = null;
    target.mRegisterAgreePrivateProtocolTips = null;
    target.mRegisterAgreePrivateProtocolCb = null;
    target.mRegisterGotoLoginBtn = null;

    // Listeners are removed so the detached views no longer hold the anonymous listeners, which
    // reference the target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    registerPhoneCleanBtnView.setOnClickListener(null);
    registerPhoneCleanBtnView = null;
    registerMainBtnView.setOnClickListener(null);
    registerMainBtnView = null;
    registerPrivateProtocolBtnView.setOnClickListener(null);
    registerPrivateProtocolBtnView = null;
    registerGotoLoginBtnView.setOnClickListener(null);
    registerGotoLoginBtnView = null;
  }
}
