/*
 * Serializable notary record nested inside the room info: three strings with plain accessors.
 */
package com.telvodor.notary.sdk.ui.rtc.bean;

import java.io.Serializable;

/**
 * 公证员信息：code 为公证员在视频房间中的用户id（为空表示没有空闲公证员）
 */
public class ZzSdkVideoNotaryInfo implements Serializable {
    /**
     * Null until set, so under a TextUtils.isEmpty check an unset code reads the same as an empty
     * one.
     */
    private String code;
    private String name;
    private String telPhone;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }
}
