package com.telvodor.notary.sdk.interfaces;

/**
 * SDK 结果回调，由宿主实现
 */
public interface NotarySdkCallbackInterface {

    /**
     * SDK 登录成功、首页开始加载
     */
    void onOpenNotarySdkSuccess();

    /**
     * @param code 结果码，如 9401 认证失效
     * @param data 附带数据（UTF-8 文本的字节），可能为 null
     */
    void onNotarySdkCallback(int code, byte[] data);
}
