/*
 * Wires BindPhoneActivity's title bar, phone input and three action views to its fields. Clicks on
 * the back, clear, send and go-to-login views all go to the single onClick(View), which switches
 * on the view id. unbind() is the reverse step: it can run once, nulls each bound field and
 * removes all four listeners it attached.
 */
package com.talvovan.finance.notary.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Back button view, kept for listener removal in unbind().
   */
  private View view7f090081;

  /**
   * Clear-input button view, kept for listener removal.
   */
  private View view7f090071;

  /**
   * Send-code view, kept for listener removal.
   */
  private View view7f090074;

  /**
   * Go-to-login view, kept for listener removal.
   */
  private View view7f090072;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Searches from the decor view, so ids are resolved across the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps because the same view also receives a listener; a missing
    // id fails with a message naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    view7f090081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    // The phone input gets no listener here; the activity adds its own text watcher after binding.
    target.mBindPhoneInput = Utils.findRequiredViewAsType(source, R.id.bind_phone_input, "field 'mBindPhoneInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_phone_clean_btn, "field 'mBindPhoneCleanBtn' and method 'onClick'");
    target.mBindPhoneCleanBtn = Utils.castView(view, R.id.bind_phone_clean_btn, "field 'mBindPhoneCleanBtn'", ImageView.class);
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_main_btn, "field 'mBindPhoneMainBtn' and method 'onClick'");
    target.mBindPhoneMainBtn = Utils.castView(view, R.id.bind_phone_main_btn, "field 'mBindPhoneMainBtn'", TextView.class);
    view7f090074 = view;
    // The activity's later setClickable(false) calls on this view are what block these clicks
    // while no number is typed or a countdown is running.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_goto_login_btn, "field 'mBindPhoneGotoLoginBtn' and method 'onClick'");
    target.mBindPhoneGotoLoginBtn = Utils.castView(view, R.id.bind_phone_goto_login_btn, "field 'mBindPhoneGotoLoginBtn'", TextView.class);
    view7f090072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Guards against unbinding twice, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnRight = null;
    target.mTvTitle = null;
    target.mRlTitleBar = null;
    target.mBindPhoneInput = null;
    target.mBindPhoneCleanBtn = null;
    target.mBindPhoneMainBtn = null;
    target.mBindPhoneGotoLoginBtn = null;

    // Clearing the listeners drops the anonymous classes' references to the activity.
    view7f090081.setOnClickListener(null);
    view7f090081 = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f090074.setOnClickListener(null);
    view7f090074 = null;
    view7f090072.setOnClickListener(null);
    view7f090072 = null;
  }
}
