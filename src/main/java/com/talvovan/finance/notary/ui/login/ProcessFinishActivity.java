/*
 * Shows the end of a multi-step flow. The caller puts a main and a secondary message in the
 * FINISH_STATUS and FINISH_SUB_STATUS extras. onCreate copies them into two text views after
 * ButterKnife binds the fields. Back closes the screen, and the go-to-login button opens
 * LoginActivity while this screen stays underneath.
 */
package com.talvovan.finance.notary.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovan.finance.notary.R;
import com.galsavan.basecore.BaseNotaryActivity;

/**
 * @description 所有步骤结束页面
 */

public class ProcessFinishActivity extends BaseNotaryActivity {

    /**
     * Extra keys for the two message lines; a missing extra gives null, which setText shows as
     * empty text.
     */
    public static final String FINISH_STATUS = "finish_status";
    public static final String FINISH_SUB_STATUS = "finish_sub_status";

    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.process_finish_status_tx)
    TextView mProcessFinishStatusTx;
    @BindView(R.id.process_finish_sub_status_tx)
    TextView mProcessFinishSubStatusTx;
    @BindView(R.id.process_finish_goto_login_btn)
    TextView mProcessFinishGotoLoginBtn;

    /**
     * These starting values are always replaced in onCreate by whatever getStringExtra returns,
     * null included.
     */
    private String mStatusText = "";
    private String mSubStatusText = "";

    @Override
    public int setLayout() {
        return R.layout.activity_process_finish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind has to run before any @BindView field is touched, as the title and status lines
        // below do.
        ButterKnife.bind(this);
        mTvTitle.setText("");
        Intent intent = getIntent();
        mStatusText = intent.getStringExtra(FINISH_STATUS);
        mSubStatusText = intent.getStringExtra(FINISH_SUB_STATUS);
        mProcessFinishStatusTx.setText(mStatusText);
        mProcessFinishSubStatusTx.setText(mSubStatusText);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_back, R.id.process_finish_goto_login_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // LoginActivity is started without finishing this screen, so it remains on the back
            // stack.
            case R.id.process_finish_goto_login_btn:
                Intent intent = new Intent(ProcessFinishActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
        }
    }
}
