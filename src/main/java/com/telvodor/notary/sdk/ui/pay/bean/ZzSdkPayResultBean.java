/*
 * Mutable holder for the outcome of a payment query: a numeric status, its display name, and the
 * notary agency and notary contact details shown with it.
 */
package com.telvodor.notary.sdk.ui.pay.bean;

/**
 * 支付结果：orderStatus 1 支付中，2 成功，3 失败
 */
public class ZzSdkPayResultBean {
    /**
     * Reads 0 until set, which is outside the documented 1 to 3 range, so an unset status matches
     * none of those states.
     */
    private int orderStatus;
    /**
     * Text counterpart of orderStatus; nothing here keeps the two in step.
     */
    private String orderStatusName;
    private String notaryAgencyName;
    /**
     * The phone, address and name fields are plain strings with no format checks.
     */
    private String notaryAgencyTelPhone;
    private String notaryAgencyAddress;
    private String notaryName;
    private String postTelPhone;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public String getNotaryAgencyName() {
        return notaryAgencyName;
    }

    public void setNotaryAgencyName(String notaryAgencyName) {
        this.notaryAgencyName = notaryAgencyName;
    }

    public String getNotaryAgencyTelPhone() {
        return notaryAgencyTelPhone;
    }

    public void setNotaryAgencyTelPhone(String notaryAgencyTelPhone) {
        this.notaryAgencyTelPhone = notaryAgencyTelPhone;
    }

    public String getNotaryAgencyAddress() {
        return notaryAgencyAddress;
    }

    public void setNotaryAgencyAddress(String notaryAgencyAddress) {
        this.notaryAgencyAddress = notaryAgencyAddress;
    }

    public String getNotaryName() {
        return notaryName;
    }

    public void setNotaryName(String notaryName) {
        this.notaryName = notaryName;
    }

    public String getPostTelPhone() {
        return postTelPhone;
    }

    public void setPostTelPhone(String postTelPhone) {
        this.postTelPhone = postTelPhone;
    }
}
