/*
 * Holds the access_token string from a login answer, with a plain getter and setter.
 */
package com.telvodor.notary.sdk.ui.main.bean;

/**
 * SDK 登录结果
 */
public class ZzSdkLoginResultBean {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
