/*
 * Connects ProcessFinishActivity's annotated fields to its views and sends clicks to its onClick.
 * The constructor finds each view by id under the given root, by default the window's decor view.
 * Utils fails the binding if a view is missing or of the wrong type. The two clickable views are
 * kept so unbind can detach their listeners. unbind clears fields and listeners and may be called
 * only once.
 */
package com.talvovan.finance.notary.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;

public class ProcessFinishActivity_ViewBinding implements Unbinder {
  private ProcessFinishActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back button.
   */
  private View view2131296385;

  /**
   * Kept only so unbind can remove the click listener from the go-to-login button.
   */
  private View view2131296754;

  public ProcessFinishActivity_ViewBinding(ProcessFinishActivity target) {
    // Searching from the decor view covers the whole window, so any view in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ProcessFinishActivity_ViewBinding(final ProcessFinishActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    view2131296385 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
    target.mProcessFinishStatusTx = Utils.findRequiredViewAsType(source, R.id.process_finish_status_tx, "field 'mProcessFinishStatusTx'", TextView.class);
    target.mProcessFinishSubStatusTx = Utils.findRequiredViewAsType(source, R.id.process_finish_sub_status_tx, "field 'mProcessFinishSubStatusTx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.process_finish_goto_login_btn, "field 'mProcessFinishGotoLoginBtn' and method 'onClick'");
    target.mProcessFinishGotoLoginBtn = Utils.castView(view, R.id.process_finish_goto_login_btn, "field 'mProcessFinishGotoLoginBtn'", TextView.class);
    view2131296754 = view;
    // Same debounced routing as the back button; onClick tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProcessFinishActivity target = this.target;
    // target is nulled by the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnRight = null;
    target.mTvTitle = null;
    target.mRlTitleBar = null;
    target.mProcessFinishStatusTx = null;
    target.mProcessFinishSubStatusTx = null;
    target.mProcessFinishGotoLoginBtn = null;

    // Removing the listeners drops their references to the activity, so the views no longer hold
    // it.
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296754.setOnClickListener(null);
    view2131296754 = null;
  }
}
