package com.talvovan.finance.notary.notification.bean;

import android.app.Notification;

/**
 * @Description 通知的公共数据: content and the channel it is posted on
 */
public class NotificationData {
    protected String mContentTitle;         // 标题
    protected String mContentText;          // 内容
    protected int mPriority = Notification.PRIORITY_DEFAULT;

    protected String mChannelId;            // 通道id
    protected String mChannelName;          // 通道名称
    protected String mChannelDescription;   // 通道描述
    protected boolean mChannelEnableVibrate = true;
    protected int mChannelLockscreenVisibility = Notification.VISIBILITY_PUBLIC;

    public String getContentTitle() {
        return mContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        mContentTitle = contentTitle;
    }

    public String getContentText() {
        return mContentText;
    }

    public void setContentText(String contentText) {
        mContentText = contentText;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public String getChannelDescription() {
        return mChannelDescription;
    }

    public void setChannelDescription(String channelDescription) {
        mChannelDescription = channelDescription;
    }

    public boolean isChannelEnableVibrate() {
        return mChannelEnableVibrate;
    }

    public void setChannelEnableVibrate(boolean channelEnableVibrate) {
        mChannelEnableVibrate = channelEnableVibrate;
    }

    public int getChannelLockscreenVisibility() {
        return mChannelLockscreenVisibility;
    }

    public void setChannelLockscreenVisibility(int channelLockscreenVisibility) {
        mChannelLockscreenVisibility = channelLockscreenVisibility;
    }
}
