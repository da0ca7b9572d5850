package com.telvodor.notary.sdk.ui.pay.weixin.event;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果（由 wxapi.WXPayEntryActivity 以 sticky 事件发出）：errCode 0 成功，-1 失败，-2 取消
 */
public class ZzSdkWeixinPayEvent {
    private final BaseResp resp;

    public ZzSdkWeixinPayEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
