/*
 * Binds InputPasswordUserInfoActivity's title bar, its name, id-number and password inputs, the
 * password visibility checkbox and the main action view onto its fields. Clicks on the back
 * button, the two clear buttons and the main view all go to one onClick(View), which has to branch
 * on the view id. The inputs and checkbox get no listeners from here. unbind() reverses the work
 * once: it nulls every field, then detaches the four listeners through the views it kept.
 */
package com.talvovan.finance.notary.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;

public class InputPasswordUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; it is null after unbind().
   */
  private InputPasswordUserInfoActivity target;

  /**
   * Back button view, retained so its listener can be removed.
   */
  private View view7f090081;

  /**
   * Name-clear button view, retained for unbind().
   */
  private View view7f090137;

  /**
   * Id-number-clear button view, retained for unbind().
   */
  private View view7f090134;

  /**
   * Main action view, retained for unbind().
   */
  private View view7f090136;

  public InputPasswordUserInfoActivity_ViewBinding(InputPasswordUserInfoActivity target) {
    // Uses the decor view as the root, so the layout must already be inflated into the window
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public InputPasswordUserInfoActivity_ViewBinding(final InputPasswordUserInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Views that are both fields and click targets are found first and then cast, so one lookup
    // serves both uses.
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
    target.mInputUserNameInput = Utils.findRequiredViewAsType(source, R.id.input_user_name_input, "field 'mInputUserNameInput'", EditText.class);
    // Clear buttons are bound separately from their inputs; what a click clears is decided in the
    // activity's onClick.
    view = Utils.findRequiredView(source, R.id.input_user_name_clean_btn, "field 'mInputUserNameCleanBtn' and method 'onClick'");
    target.mInputUserNameCleanBtn = Utils.castView(view, R.id.input_user_name_clean_btn, "field 'mInputUserNameCleanBtn'", ImageView.class);
    view7f090137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInputUserIdNumberInput = Utils.findRequiredViewAsType(source, R.id.input_user_id_number_input, "field 'mInputUserIdNumberInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_user_id_number_clean_btn, "field 'mInputUserIdNumberCleanBtn' and method 'onClick'");
    target.mInputUserIdNumberCleanBtn = Utils.castView(view, R.id.input_user_id_number_clean_btn, "field 'mInputUserIdNumberCleanBtn'", ImageView.class);
    view7f090134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_user_main_btn, "field 'mInputUserMainBtn' and method 'onClick'");
    target.mInputUserMainBtn = Utils.castView(view, R.id.input_user_main_btn, "field 'mInputUserMainBtn'", TextView.class);
    view7f090136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInputUserPasswordInput = Utils.findRequiredViewAsType(source, R.id.input_user_password_input, "field 'mInputUserPasswordInput'", EditText.class);
    // Bound without any listener here, like the password input above it.
    target.mInputUserPasswordShowCb = Utils.findRequiredViewAsType(source, R.id.input_user_password_show_cb, "field 'mInputUserPasswordShowCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    InputPasswordUserInfoActivity target = this.target;
    // Fails on a second call because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnRight = null;
    target.mTvTitle = null;
    target.mRlTitleBar = null;
    target.mInputUserNameInput = null;
    target.mInputUserNameCleanBtn = null;
    target.mInputUserIdNumberInput = null;
    target.mInputUserIdNumberCleanBtn = null;
    target.mInputUserMainBtn = null;
    target.mInputUserPasswordInput = null;
    target.mInputUserPasswordShowCb = null;

    // Listeners are removed after the fields are nulled; the views are still reachable through
    // these retained references.
    view7f090081.setOnClickListener(null);
    view7f090081 = null;
    view7f090137.setOnClickListener(null);
    view7f090137 = null;
    view7f090134.setOnClickListener(null);
    view7f090134 = null;
    view7f090136.setOnClickListener(null);
    view7f090136 = null;
  }
}
