/*
 * Bundle of what a client needs to enter a video room: user id and signature, numeric room and app
 * ids, and the assigned notary. It is Serializable, like the nested notary info, so the whole
 * object can go into an Intent extra.
 */
package com.telvodor.notary.sdk.ui.rtc.bean;

import java.io.Serializable;

/**
 * 视频房间信息：进房用户、房间号、签名、应用id，已分配的公证员；notaryID 为客户端填入的事项id
 */
public class ZzSdkNotaryRoomInfo implements Serializable {
    private String userId;
    /**
     * roomId and sdkAppId are ints and read 0 until set.
     */
    private int roomId;
    private String userSign;
    private int sdkAppId;
    /**
     * This nested object must also be Serializable, or serializing the room info fails;
     * ZzSdkVideoNotaryInfo implements it.
     */
    private ZzSdkVideoNotaryInfo notaryInfo;
    private String notaryID;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public void setSdkAppId(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public ZzSdkVideoNotaryInfo getNotaryInfo() {
        return notaryInfo;
    }

    public void setNotaryInfo(ZzSdkVideoNotaryInfo notaryInfo) {
        this.notaryInfo = notaryInfo;
    }

    public String getNotaryID() {
        return notaryID;
    }

    public void setNotaryID(String notaryID) {
        this.notaryID = notaryID;
    }
}
