/*
 * Notification bean for the big-text layout, adding a small icon, summary text and tap
 * PendingIntent to the title, text and channel fields inherited from NotificationData. The
 * constructors chain down to the six-argument one, leaving omitted channel id, name and
 * description null, and always set priority to PRIORITY_HIGH.
 */
package com.talvovan.finance.notary.notification.bean;

import android.app.Notification;
import android.app.PendingIntent;

/**
 * @Description 大文本Style数据类
 */

public class BigTextStyleData extends NotificationData {
    /**
     * Null until setPendingIntent is called, in which case the notification has no tap action.
     */
    private PendingIntent pendingIntent;
    private int smallIcon;      // 小图标
    private String summaryText; // 总结

    /**
     * Leaves channel id and name null, so on API 26+ createNotificationChannel logs an error and
     * registers no channel for this bean.
     */
    public BigTextStyleData(int smallIcon, String contentTitle, String contentText) {
        this(smallIcon, contentTitle, contentText, null, null);
    }

    public BigTextStyleData(int smallIcon, String contentTitle, String contentText, String channelId, String channelName) {
        this(smallIcon, contentTitle, contentText, channelId, channelName, null);
    }

    public BigTextStyleData(int smallIcon, String contentTitle, String contentText,
                            String channelId, String channelName, String channelDescription) {
        this.smallIcon = smallIcon;
        mContentTitle = contentTitle;
        mContentText = contentText;
        mChannelId = channelId;
        mChannelName = channelName;
        mChannelDescription = channelDescription;

        // PRIORITY_HIGH (1) becomes channel importance 4 in createNotificationChannel.
        mPriority = Notification.PRIORITY_HIGH;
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

    public String getSummaryText() {
        return summaryText;
    }

    public void setSummaryText(String summaryText) {
        this.summaryText = summaryText;
    }
}
