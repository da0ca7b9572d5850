package com.talvovan.finance.notary.common;

/**
 * 微信绑定手机号验证码倒计时 (one instance per process).
 */
public class WxCodeCountdown extends CodeCountdown {

    private static WxCodeCountdown sInstance;

    private WxCodeCountdown() {
    }

    public static synchronized WxCodeCountdown getInstance() {
        if (sInstance == null) {
            sInstance = new WxCodeCountdown();
        }
        return sInstance;
    }
}
