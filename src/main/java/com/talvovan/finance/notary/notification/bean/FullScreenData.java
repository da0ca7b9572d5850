package com.talvovan.finance.notary.notification.bean;

import android.app.Notification;
import android.app.PendingIntent;

/**
 * @Description 全屏通知数据类: the pending intent serves both the tap and the full-screen launch
 */
public class FullScreenData extends NotificationData {
    private PendingIntent pendingIntent;
    private int smallIcon;      // 小图标

    public FullScreenData(int smallIcon, String contentTitle, String contentText) {
        this(smallIcon, contentTitle, contentText, null, null);
    }

    public FullScreenData(int smallIcon, String contentTitle, String contentText, String channelId, String channelName) {
        this(smallIcon, contentTitle, contentText, channelId, channelName, null);
    }

    public FullScreenData(int smallIcon, String contentTitle, String contentText,
                          String channelId, String channelName, String channelDescription) {
        this.smallIcon = smallIcon;
        mContentTitle = contentTitle;
        mContentText = contentText;
        mChannelId = channelId;
        mChannelName = channelName;
        mChannelDescription = channelDescription;

        mPriority = Notification.PRIORITY_MAX;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }
}
