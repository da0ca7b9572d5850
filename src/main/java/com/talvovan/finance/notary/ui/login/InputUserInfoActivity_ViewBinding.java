/*
 * Finds the user-info screen's nine views under a root view and stores each into
 * InputUserInfoActivity's fields. Clicks on the back button, the two clear buttons and the main
 * button all go to the activity's single onClick, which tells them apart by view id. The four
 * clickable views are also kept here so that unbind() can detach their listeners. unbind() then
 * nulls the activity's fields and may run only once.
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

public class InputUserInfoActivity_ViewBinding implements Unbinder {
  private InputUserInfoActivity target;

  /**
   * Holds the back button only so unbind() can clear its listener. The three fields below do the
   * same for the name clear button, the ID-number clear button and the main button.
   */
  private View view2131296390;

  private View view2131296417;

  private View view2131296416;

  private View view2131296447;

  public InputUserInfoActivity_ViewBinding(InputUserInfoActivity target) {
    // Uses the window's decor view as the search root, so this form only works once the activity's
    // content layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  public InputUserInfoActivity_ViewBinding(final InputUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException quoting this description when the id is
    // absent from the tree, so a layout missing any of these views fails at binding time rather
    // than leaving a null field.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    view2131296390 = view;
    // The debouncing listener collapses rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get a field but no listener; only four views in this class are wired to onClick.
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mInputUserNameInput = Utils.findRequiredViewAsType(source, R.id.input_user_name_input, "field 'mInputUserNameInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_user_name_clean_btn, "field 'mInputUserNameCleanBtn' and method 'onClick'");
    target.mInputUserNameCleanBtn = Utils.castView(view, R.id.input_user_name_clean_btn, "field 'mInputUserNameCleanBtn'", ImageView.class);
    view2131296417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mInputUserIdNumberInput = Utils.findRequiredViewAsType(source, R.id.input_user_id_number_input, "field 'mInputUserIdNumberInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.input_user_id_number_clean_btn, "field 'mInputUserIdNumberCleanBtn' and method 'onClick'");
    target.mInputUserIdNumberCleanBtn = Utils.castView(view, R.id.input_user_id_number_clean_btn, "field 'mInputUserIdNumberCleanBtn'", ImageView.class);
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_user_main_btn, "field 'mInputUserMainBtn' and method 'onClick'");
    target.mInputUserMainBtn = Utils.castView(view, R.id.input_user_main_btn, "field 'mInputUserMainBtn'", TextView.class);
    view2131296447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputUserInfoActivity target = this.target;
    // A second unbind() throws here, before any field is touched.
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

    // Removing each listener drops the anonymous listener's reference to the activity, so a view
    // that outlives the activity no longer keeps it reachable through its click listener.
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296417.setOnClickListener(null);
    view2131296417 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
  }
}
