/*
 * Test screen that echoes an order number. The number arrives as an extra and is shown in an
 * editable field. When the button is tapped, the field's current text goes back to the caller with
 * RESULT_OK.
 */
package com.telvodor.notary.sdk.ui.pay.temp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvodor.notary.sdk.databinding.ZzNotarySdkPaySimulateActivityLayoutBinding;
import com.telvodor.notary.sdk.ui.base.ZzSdkBaseActivity;

/**
 * 模拟支付（测试用）：展示订单号，返回时把订单号作为结果交回调用方的 onActivityResult
 */
public class SimulatePayActivity extends ZzSdkBaseActivity implements View.OnClickListener {
    /**
     * The same key names the extra in both the starting intent and the result intent.
     */
    public static final String KEY_OUT_TRADE_NO = "outTradeNo";

    private ZzNotarySdkPaySimulateActivityLayoutBinding viewBinding;

    public static void gotoActivity(Activity activity, String outTradeNo, int requestCode) {
        Intent intent = new Intent(activity, SimulatePayActivity.class);
        intent.putExtra(KEY_OUT_TRADE_NO, outTradeNo);
        // requestCode comes back unchanged in the caller's onActivityResult, which tells this
        // result apart from others.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ZzNotarySdkPaySimulateActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        initStatusBar(true);
        viewBinding.editPayNo.setText(getIntent().getStringExtra(KEY_OUT_TRADE_NO));
        viewBinding.imResultIcon.setVisibility(View.VISIBLE);
        viewBinding.resultBtnGoBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The field is read at tap time, so an edited number is returned instead of the original
        // extra.
        data.putExtra(KEY_OUT_TRADE_NO, viewBinding.editPayNo.getText().toString());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
