/*
 * Shows the privacy terms page under a fixed title by adding a CustomWebView in code to a
 * container layout and loading a fixed URL. The web view is removed from its parent and destroyed
 * in onDestroy before the superclass teardown. The back button finishes the activity.
 */
package com.talvovan.finance.notary.ui.activity;

import android.os.Bundle;
import android.view.View;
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

public class ShowProtocolActivity extends BaseNotaryActivity {


    private static final String H5_NOTICE_URL = "https://privacy-host.example:9000/privacy.html";
    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    private CustomWebView mProtocolWebView;
    private FrameLayout vContainerLayout;

    @Override
    public int setLayout() {
        return R.layout.show_protocol_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setText, since mTvTitle stays null until bound.
        ButterKnife.bind(this);

        mTvTitle.setText("隐私条款");
        initWebView();
    }

    //初始化webView
    public void initWebView() {
        vContainerLayout = findViewById(R.id.protocol_container_layout);
        // Reuses an existing web view if one is already held; otherwise creates one with this
        // activity as its context.
        if (mProtocolWebView == null) {
            mProtocolWebView = new CustomWebView(this);
        }
        vContainerLayout.addView(mProtocolWebView);

        mProtocolWebView.loadUrl(H5_NOTICE_URL);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from the view hierarchy before destroy, the order WebView
        // requires.
        vContainerLayout.removeView(mProtocolWebView);
        mProtocolWebView.destroy();
        super.onDestroy();
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * A second handler on the same id; the binding calls both on each click, and this one does
     * nothing.
     */
    @OnClick(R.id.btn_back)
    public void onViewClicked() {
    }
}
