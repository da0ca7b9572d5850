package com.talvovan.finance.notary.common;

/**
 * 短信登录 / 注册验证码倒计时 (one instance per process).
 */
public class RegisterCodeCountdown extends CodeCountdown {

    private static RegisterCodeCountdown sInstance;

    private RegisterCodeCountdown() {
    }

    public static synchronized RegisterCodeCountdown getInstance() {
        if (sInstance == null) {
            sInstance = new RegisterCodeCountdown();
        }
        return sInstance;
    }
}
