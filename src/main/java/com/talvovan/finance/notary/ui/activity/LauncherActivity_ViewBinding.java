/*
 * Binds LauncherActivity's view fields by id and routes clicks on the close, decline and agree
 * buttons to its onClick, then clears all of it in unbind. Every lookup is required, so a layout
 * missing any of these ids throws during construction with a message naming the field. The three
 * clickable views are kept here so unbind can detach their listeners.
 */
package com.talvovan.finance.notary.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvovan.finance.notary.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  private LauncherActivity target;

  private View viewCloseDialog;

  private View viewNotAgree;

  private View viewAgree;

  public LauncherActivity_ViewBinding(LauncherActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LauncherActivity_ViewBinding(final LauncherActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_launcher_close_dialog, "field 'mBtnLauncherCloseDialog' and method 'onClick'");
    target.mBtnLauncherCloseDialog = Utils.castView(view, R.id.btn_launcher_close_dialog, "field 'mBtnLauncherCloseDialog'", Button.class);
    viewCloseDialog = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRlLauncherWebView = Utils.findRequiredViewAsType(source, R.id.rl_launcher_web_view, "field 'mRlLauncherWebView'", WebView.class);
    target.mRlLauncherBottomWebViewContainer = Utils.findRequiredViewAsType(source, R.id.rl_launcher_bottom_web_view_container, "field 'mRlLauncherBottomWebViewContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_not_agree, "field 'mBtnNotAgree' and method 'onClick'");
    target.mBtnNotAgree = Utils.castView(view, R.id.btn_not_agree, "field 'mBtnNotAgree'", Button.class);
    viewNotAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "field 'mBtnAgree' and method 'onClick'");
    target.mBtnAgree = Utils.castView(view, R.id.btn_agree, "field 'mBtnAgree'", Button.class);
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLauncherTips = Utils.findRequiredViewAsType(source, R.id.launcher_tips, "field 'mLauncherTips'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LauncherActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLauncherCloseDialog = null;
    target.mRlLauncherWebView = null;
    target.mRlLauncherBottomWebViewContainer = null;
    target.mBtnNotAgree = null;
    target.mBtnAgree = null;
    target.mLauncherTips = null;

    // Removing the listeners stops the views holding the activity through the anonymous listener
    // classes.
    viewCloseDialog.setOnClickListener(null);
    viewCloseDialog = null;
    viewNotAgree.setOnClickListener(null);
    viewNotAgree = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
