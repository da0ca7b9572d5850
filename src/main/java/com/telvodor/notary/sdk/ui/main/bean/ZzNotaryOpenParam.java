/*
 * Carries the caller's identity and signing data into the SDK. Implementing Serializable lets it
 * ride in an Intent extra, which ZzNotarySdkMainActivity reads back with getSerializableExtra and
 * hands to its fragment. The nine fields are plain holders, each with a getter and a setter that
 * returns the same object, so values can be set in a chain after construction. Nothing here
 * validates the values.
 */
package com.telvodor.notary.sdk.ui.main.bean;

import java.io.Serializable;

public class ZzNotaryOpenParam implements Serializable {
    private String accessId;// 接入ID
    private String userId;// 当前用户ID
    private String idCode;// 身份证号
    private String userPhone;// 手机号
    private String userName;// 用户姓名
    private Long timeStamp;// 时间戳
    private String random;// 随机数
    private String dataSign; // 签名
    private String archiveId;// 取证材料存档ID（公证证书编号）


    /**
     * 非必填参数为 null
     */
    public ZzNotaryOpenParam(String accessId, String userId, String idCode,
                             String userPhone, String userName, Long timeStamp, String random, String dataSign) {
        // The eight-argument form leaves archiveId null; a caller that has an archive ID uses the
        // nine-argument form or calls setArchiveId afterwards.
        this.accessId = accessId;
        this.userId = userId;
        this.idCode = idCode;
        this.userPhone = userPhone;
        this.userName = userName;
        this.timeStamp = timeStamp;
        this.random = random;
        this.dataSign = dataSign;
    }

    public ZzNotaryOpenParam(String accessId, String userId, String idCode, String userPhone, String userName, Long timeStamp, String random, String dataSign, String archiveId) {
        this.accessId = accessId;
        this.userId = userId;
        this.idCode = idCode;
        this.userPhone = userPhone;
        this.userName = userName;
        this.timeStamp = timeStamp;
        this.random = random;
        this.dataSign = dataSign;
        this.archiveId = archiveId;
    }

    public String getAccessId() {
        return accessId;
    }

    /**
     * Returning this allows chaining, so new ZzNotaryOpenParam(a, u, i, p, n, ts, r,
     * s).setArchiveId(id) gives the same state as the nine-argument constructor.
     */
    public ZzNotaryOpenParam setAccessId(String accessId) {
        this.accessId = accessId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public ZzNotaryOpenParam setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getIdCode() {
        return idCode;
    }

    public ZzNotaryOpenParam setIdCode(String idCode) {
        this.idCode = idCode;
        return this;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public ZzNotaryOpenParam setUserPhone(String userPhone) {
        this.userPhone = userPhone;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public ZzNotaryOpenParam setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * timeStamp is a boxed Long and is null when the constructor or setter received null; unboxing
     * it into a long would then throw NullPointerException.
     */
    public Long getTimeStamp() {
        return timeStamp;
    }

    public ZzNotaryOpenParam setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    public String getRandom() {
        return random;
    }

    public ZzNotaryOpenParam setRandom(String random) {
        this.random = random;
        return this;
    }

    public String getDataSign() {
        return dataSign;
    }

    public ZzNotaryOpenParam setDataSign(String dataSign) {
        this.dataSign = dataSign;
        return this;
    }

    public String getArchiveId() {
        return archiveId;
    }

    public ZzNotaryOpenParam setArchiveId(String archiveId) {
        this.archiveId = archiveId;
        return this;
    }
}
