/*
 * Connects ChangePasswordActivity's annotated fields to the views in its layout and routes clicks
 * on the back, confirm and forgot-password views to its onViewClicked. The constructor fills the
 * fields and installs the listeners. unbind may then be called at most once; it drops the activity
 * reference, the fields and the listeners, so the views stop holding the activity.
 */
package com.talvovan.finance.notary.ui.person;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;

/**
 * Assigns each bound field and wires the three click handlers. unbind reverses both.
 */
public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Views with click listeners are kept separately so unbind can detach those listeners. This
   * includes the forgot-password view, which has no field on the activity.
   */
  private View btnBackView;
  private View changeConfirmBtnView;
  private View changeForgetPasswordBtnView;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Without an explicit root, lookup starts at the window's decor view, so any view in the
    // activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, using the quoted text to name the
    // missing field or method; castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    btnBackView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, which limits repeated calls to onViewClicked from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mChangeOldPassword = Utils.findRequiredViewAsType(source, R.id.change_old_password, "field 'mChangeOldPassword'", EditText.class);
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mTextView2'", TextView.class);
    target.mChangeNewPassword = Utils.findRequiredViewAsType(source, R.id.change_new_password, "field 'mChangeNewPassword'", EditText.class);
    target.mTextView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mTextView3'", TextView.class);
    target.mChangeCommitPassword = Utils.findRequiredViewAsType(source, R.id.change_commit_password, "field 'mChangeCommitPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.change_confirm_btn, "field 'mChangeConfirmBtn' and method 'onViewClicked'");
    target.mChangeConfirmBtn = Utils.castView(view, R.id.change_confirm_btn, "field 'mChangeConfirmBtn'", TextView.class);
    changeConfirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The forgot-password view is needed only for its click, so no field is assigned.
    view = Utils.findRequiredView(source, R.id.change_forget_password_btn, "method 'onViewClicked'");
    changeForgetPasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind fails fast instead of silently touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnRight = null;
    target.mTvTitle = null;
    target.mRlTitleBar = null;
    target.mChangeOldPassword = null;
    target.mTextView2 = null;
    target.mChangeNewPassword = null;
    target.mTextView3 = null;
    target.mChangeCommitPassword = null;
    target.mChangeConfirmBtn = null;

    // Listeners are removed before the references are dropped, since each anonymous listener holds
    // the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    changeConfirmBtnView.setOnClickListener(null);
    changeConfirmBtnView = null;
    changeForgetPasswordBtnView.setOnClickListener(null);
    changeForgetPasswordBtnView = null;
  }
}
