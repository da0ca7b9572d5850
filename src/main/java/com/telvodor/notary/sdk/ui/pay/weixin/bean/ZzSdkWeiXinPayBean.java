/*
 * Holder for WeChat payment parameters parsed by fastjson from the server's order answer. Every
 * field is a String with plain accessors.
 */
package com.telvodor.notary.sdk.ui.pay.weixin.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务端下单返回的微信支付参数（字段名兼容微信原始键 appid/partnerid/prepayid/noncestr/timestamp/package）
 */
public class ZzSdkWeiXinPayBean {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Kept as a String rather than a number, so its text is used exactly as received.
     */
    private String timeStamp;
    /**
     * package is a Java keyword, so the field is named packageValue; alternateNames makes fastjson
     * also fill it from the JSON key package.
     */
    @JSONField(alternateNames = {"package"})
    private String packageValue;
    /**
     * Stored as given; nothing here computes or checks the signature.
     */
    private String sign;
    private String payDesc;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }
}
