/*
 * Looks up the login screen's views under a root view and stores them into LoginActivity's fields.
 * The clickable views are wired through debouncing listeners to the activity's onClick switch,
 * which tells them apart by id. Each clickable view is also kept in a private field so unbind()
 * can later detach its listener. Construction must come after the layout is set, and unbind()
 * nulls the activity's fields, so they must not be used afterwards.
 */
package com.talvovan.finance.notary.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;

/**
 * Binds LoginActivity's seven views and sends clicks on four of them, and on the register link, to its onClick. unbind() may
 * run only once.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * These five fields keep the clickable views, including the register link that has no activity
   * field, solely so unbind() can clear their listeners.
   */
  private View view2131296650;

  private View view2131296648;

  private View view2131296651;

  private View view2131296653;

  private View view2131296654;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mLoginPhoneInput = Utils.findRequiredViewAsType(source, R.id.login_phone_input, "field 'mLoginPhoneInput'", EditText.class);
    // findRequiredView throws an IllegalStateException quoting the description when the id is
    // absent, so a layout lacking any of these views fails at binding time.
    view = Utils.findRequiredView(source, R.id.login_phone_clean_btn, "field 'mLoginPhoneCleanBtn' and method 'onClick'");
    target.mLoginPhoneCleanBtn = Utils.castView(view, R.id.login_phone_clean_btn, "field 'mLoginPhoneCleanBtn'", ImageView.class);
    view2131296650 = view;
    // The debouncing listener collapses rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_btn, "field 'mLoginMainBtn' and method 'onClick'");
    target.mLoginMainBtn = Utils.castView(view, R.id.login_main_btn, "field 'mLoginMainBtn'", TextView.class);
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The checkbox gets no click listener here, because LoginActivity attaches its own
    // checked-change listener in onCreate.
    target.mLoginAgreePrivateProtocolCb = Utils.findRequiredViewAsType(source, R.id.login_agree_private_protocol_cb, "field 'mLoginAgreePrivateProtocolCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login_private_protocol_btn, "field 'mLoginPrivateProtocolBtn' and method 'onClick'");
    target.mLoginPrivateProtocolBtn = Utils.castView(view, R.id.login_private_protocol_btn, "field 'mLoginPrivateProtocolBtn'", TextView.class);
    view2131296653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx_login_btn, "field 'mLoginWxLoginBtn' and method 'onClick'");
    target.mLoginWxLoginBtn = Utils.castView(view, R.id.login_wx_login_btn, "field 'mLoginWxLoginBtn'", LinearLayout.class);
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The register link is looked up only for its click. The activity has no field for it, so this
    // private field is the only reference kept here.
    view = Utils.findRequiredView(source, R.id.login_register_btn, "method 'onClick'");
    view2131296654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup stands alone, so binding the tips view last changes nothing.
    target.mLoginAgreePrivateProtocolTips = Utils.findRequiredViewAsType(source, R.id.login_agree_private_protocol_tips, "field 'mLoginAgreePrivateProtocolTips'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginPhoneInput = null;
    target.mLoginPhoneCleanBtn = null;
    target.mLoginMainBtn = null;
    target.mLoginAgreePrivateProtocolCb = null;
    target.mLoginPrivateProtocolBtn = null;
    target.mLoginWxLoginBtn = null;
    target.mLoginAgreePrivateProtocolTips = null;

    // Detaching each listener drops its reference to the activity, so views held elsewhere no
    // longer keep the activity reachable.
    view2131296650.setOnClickListener(null);
    view2131296650 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
    view2131296654.setOnClickListener(null);
    view2131296654 = null;
  }
}
