/*
 * Holds the text read from one side of an ID card as plain strings, with getters, setters and a
 * no-argument constructor so a JSON library can fill it by property name. Nothing here is checked
 * or converted. A field the scanned side does not carry stays null; for example, a front-side
 * result has no organization or expiry dates.
 */
package com.zd.module.ocr.ui.idcard.bean;

/**
 * Data of id-ocr: the fields read from one side of the ID card (front: person fields, back: issuer and validity).
 */
public class ZdOcrIdCardDiscernResultBean {
    private String name;
    private String sex;
    /**
     * Kept as the text that was read; no date format is enforced here.
     */
    private String birthDay;
    private String nation;
    private String address;
    /**
     * The number as read; IDCardUtil.checkIDCardValidate takes such a string and returns "" when
     * it is valid.
     */
    private String idCard;
    private String organization;
    /**
     * Start and end of the validity period, both as strings read from the back side.
     */
    private String expiryDateStart;
    private String expiryDateEnd;

    public ZdOcrIdCardDiscernResultBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getExpiryDateStart() {
        return expiryDateStart;
    }

    public void setExpiryDateStart(String expiryDateStart) {
        this.expiryDateStart = expiryDateStart;
    }

    public String getExpiryDateEnd() {
        return expiryDateEnd;
    }

    public void setExpiryDateEnd(String expiryDateEnd) {
        this.expiryDateEnd = expiryDateEnd;
    }
}
