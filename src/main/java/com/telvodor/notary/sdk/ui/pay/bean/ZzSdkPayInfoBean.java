/*
 * Public-field holder of one payment order's details. Every amount is kept as a String, so any sum
 * of fees needs parsing first.
 */
package com.telvodor.notary.sdk.ui.pay.bean;

/**
 * 支付详情：订单信息与费用明细（金额均为元的文本）
 */
public class ZzSdkPayInfoBean {
    //支付单id与版本号，下单时回传
    public String id;
    public long version;
    //基本信息
    public String eventName;
    public String amount;
    public String litigantName;
    public String translation;
    public String isPost;
    public String postAddress;
    //费用
    public String notarialFees;
    public String translationFee;
    public String postageFees;
    public String copyFee;
    public String receivable;
}
