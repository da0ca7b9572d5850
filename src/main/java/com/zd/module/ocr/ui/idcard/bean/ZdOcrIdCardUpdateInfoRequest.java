/*
 * Extends the card fields with the values the request also needs. One object thus carries the
 * confirmed fields plus the business id, image urls, host value and phone, and its inherited and
 * own getters give a single flat body.
 */
package com.zd.module.ocr.ui.idcard.bean;

/**
 * Body of the litigant request: the confirmed card fields (those id-ocr reads), the card image urls and the phone.
 */
public class ZdOcrIdCardUpdateInfoRequest extends ZdOcrIdCardDiscernResultBean {
    private String businessId;
    private String frontUrl;
    private String backUrl;
    /**
     * The only int among these fields, so it is 0 when never set rather than null.
     */
    private int host;
    private String phone;

    public ZdOcrIdCardUpdateInfoRequest() {
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public int getHost() {
        return host;
    }

    public void setHost(int host) {
        this.host = host;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
