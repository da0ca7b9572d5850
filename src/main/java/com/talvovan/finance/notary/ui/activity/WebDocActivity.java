/*
 * Shows a web page in a CustomWebView whose URL comes from the WEB_URL intent extra, adding the
 * view to a container at runtime and destroying it when the activity goes away; the back button
 * only finishes the activity.
 */
package com.talvovan.finance.notary.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.widget.CustomWebView;
import com.galsavan.basecore.BaseNotaryActivity;

public class WebDocActivity extends BaseNotaryActivity {

  /**
   * Intent extra key that callers use to pass the page address.
   */
  public static final String WEB_URL = "web_url";
  private String mUrl;
  private FrameLayout mContainerLayout;
  private CustomWebView mWebDocWb;

  @BindView(R.id.btn_back)
  Button mBtnBack;
  @BindView(R.id.btn_right)
  Button mBtnRight;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.rl_title_bar)
  RelativeLayout mRlTitleBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    mTvTitle.setText("");
    mUrl = getIntent().getStringExtra(WEB_URL);
    // With no URL the method stops early, so neither the container nor the web view is set up, and
    // onDestroy skips its cleanup.
    if (TextUtils.isEmpty(mUrl)) {
      return;
    }
    mContainerLayout = findViewById(R.id.web_doc_container);
    addWebView();
  }

  private void addWebView() {
    // Creates the web view only once and reuses it if it already exists.
    if (mWebDocWb == null) {
      mWebDocWb = new CustomWebView(this);
    }
    mContainerLayout.addView(mWebDocWb);
    mWebDocWb.loadUrl(mUrl);
  }

  @Override
  protected void onDestroy() {
    if (mWebDocWb != null) {
      // Detaches the view from the container before destroy(), so the destroyed view no longer
      // sits in the hierarchy.
      mContainerLayout.removeView(mWebDocWb);
      mWebDocWb.destroy();
    }
    super.onDestroy();
  }

  @Override
  public int setLayout() {
    return R.layout.activity_web_doc;
  }

  @OnClick(R.id.btn_back)
  public void onClick() {
    finish();
  }

}
