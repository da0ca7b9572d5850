package com.talvovan.finance.notary.wxapi;

import com.telvodor.notary.sdk.ui.pay.weixin.event.ZzSdkWeixinPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's pay entry back into the app: like WXEntryActivity, but hands the answer to the pay screens as a sticky
 * ZzSdkWeixinPayEvent.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        EventBus.getDefault().postSticky(new ZzSdkWeixinPayEvent(baseResp));
        finish();
    }
}
