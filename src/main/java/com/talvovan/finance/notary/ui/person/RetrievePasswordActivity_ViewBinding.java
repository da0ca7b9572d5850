/*
 * Looks up RetrievePasswordActivity's seven view fields under a root view and sends clicks on the
 * back button, the clean button and the main button to the activity's onClick. Those three views
 * are also kept here, so unbind can detach their listeners after clearing the activity's fields. A
 * second unbind call throws.
 */
package com.talvovan.finance.notary.ui.person;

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

public class RetrievePasswordActivity_ViewBinding implements Unbinder {
  private RetrievePasswordActivity target;

  private View view2131296385;

  private View view2131296795;

  private View view2131296794;

  public RetrievePasswordActivity_ViewBinding(RetrievePasswordActivity target) {
    // The decor view covers the whole window, so the activity's content view must already be set
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public RetrievePasswordActivity_ViewBinding(final RetrievePasswordActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, and it appears in the exception if the id is
    // missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The right button gets a field only: no listener is attached, and clicks on it are not
    // forwarded.
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mRetrievePasswordPhoneInput = Utils.findRequiredViewAsType(source, R.id.retrieve_password_phone_input, "field 'mRetrievePasswordPhoneInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.retrieve_password_phone_clean_btn, "field 'mRetrievePasswordPhoneCleanBtn' and method 'onClick'");
    target.mRetrievePasswordPhoneCleanBtn = Utils.castView(view, R.id.retrieve_password_phone_clean_btn, "field 'mRetrievePasswordPhoneCleanBtn'", ImageView.class);
    view2131296795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.retrieve_password_main_btn, "field 'mRetrievePasswordMainBtn' and method 'onClick'");
    // The listener set here makes the main button clickable; the activity's later showRegisterBtn
    // call then sets its real enabled state.
    target.mRetrievePasswordMainBtn = Utils.castView(view, R.id.retrieve_password_main_btn, "field 'mRetrievePasswordMainBtn'", TextView.class);
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RetrievePasswordActivity target = this.target;
    // Clearing target first makes any repeated call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnRight = null;
    target.mTvTitle = null;
    target.mRlTitleBar = null;
    target.mRetrievePasswordPhoneInput = null;
    target.mRetrievePasswordPhoneCleanBtn = null;
    target.mRetrievePasswordMainBtn = null;

    // Detaching each listener drops the reference it holds to the activity.
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296795.setOnClickListener(null);
    view2131296795 = null;
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
  }
}
