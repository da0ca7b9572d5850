package com.talvovan.finance.notary.bean;

/**
 * The account the auth endpoints answer with; stored as JSON (Gson) by CommonPreference.
 */
public class LoginResultBean {
    private long uid;               // 账户ID
    private String name;            // 姓名
    private String telephone;       // 手机号
    private String credentialsNo;   // 身份证号
    private int binding;            // 1: 已完善信息(绑定)
    private String access_token;    // 登录token

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCredentialsNo() {
        return credentialsNo;
    }

    public void setCredentialsNo(String credentialsNo) {
        this.credentialsNo = credentialsNo;
    }

    public int getBinding() {
        return binding;
    }

    public void setBinding(int binding) {
        this.binding = binding;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
