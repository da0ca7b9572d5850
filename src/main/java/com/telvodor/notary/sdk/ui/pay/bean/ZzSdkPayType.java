package com.telvodor.notary.sdk.ui.pay.bean;

/**
 * 支付方式（下单时以枚举名 "WX"/"ZFB" 传给服务端）
 */
public enum ZzSdkPayType {
    WX, ZFB
}
