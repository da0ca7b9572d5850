/*
 * Binds ShowProtocolActivity's title-bar views by id and attaches a debounced click listener to
 * the back button, clearing them again in unbind. Any missing id throws during construction with a
 * message naming the field.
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

public class ShowProtocolActivity_ViewBinding implements Unbinder {
  private ShowProtocolActivity target;

  private View viewBack;

  public ShowProtocolActivity_ViewBinding(ShowProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShowProtocolActivity_ViewBinding(final ShowProtocolActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack', method 'onViewClicked', and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", Button.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both annotated handlers run in this order: the first finishes the activity, the second
        // does nothing.
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'mRlTitleBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShowProtocolActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnRight = null;
    target.mTvTitle = null;
    target.mRlTitleBar = null;

    // The listener is removed so the button no longer holds the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
