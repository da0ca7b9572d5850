package com.talvovan.finance.notary.common;

/**
 * 找回密码验证码倒计时 (one instance per process).
 */
public class RetrieveCodeCountdown extends CodeCountdown {

    private static RetrieveCodeCountdown sInstance;

    private RetrieveCodeCountdown() {
    }

    public static synchronized RetrieveCodeCountdown getInstance() {
        if (sInstance == null) {
            sInstance = new RetrieveCodeCountdown();
        }
        return sInstance;
    }
}
