/*
 * Connects a SetPasswordActivity's fields to the views found by id in its layout, and sends clicks
 * on the back button and the main button to the activity's onClick. The constructor does all the
 * lookups and listener wiring. unbind undoes it exactly once: it nulls the activity's fields and
 * detaches both listeners so the views no longer point back to the activity.
 */
package com.talvovan.finance.notary.ui.person;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * The view is kept here so unbind can still clear its click listener after it has nulled the
   * activity's field.
   */
  private View mBtnBackView;

  private View mSetPasswordMainBtnView;

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // This form searches the window's whole decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the quoted text names the field and
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    mBtnBackView = view;
    // The debouncing listener drops rapid repeated taps, so onClick runs once per burst rather
    // than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mSetPasswordInput = Utils.findRequiredViewAsType(source, R.id.set_password_input, "field 'mSetPasswordInput'", EditText.class);
    target.mSetPasswordShowCb = Utils.findRequiredViewAsType(source, R.id.set_password_show_cb, "field 'mSetPasswordShowCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.set_password_main_btn, "field 'mSetPasswordMainBtn' and method 'onClick'");
    // The main button is bound as a TextView, so any TextView subclass placed at this id passes
    // the cast.
    target.mSetPasswordMainBtn = Utils.castView(view, R.id.set_password_main_btn, "field 'mSetPasswordMainBtn'", TextView.class);
    mSetPasswordMainBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A second call throws instead of passing silently, because target is already null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnRight = null;
    target.mTvTitle = null;
    target.mRlTitleBar = null;
    target.mSetPasswordInput = null;
    target.mSetPasswordShowCb = null;
    target.mSetPasswordMainBtn = null;

    // The saved views are used here because the activity's fields were nulled above.
    mBtnBackView.setOnClickListener(null);
    mBtnBackView = null;
    mSetPasswordMainBtnView.setOnClickListener(null);
    mSetPasswordMainBtnView = null;
  }
}
