package com.talvovan.finance.notary.notification.bean;

import android.app.Notification;

/**
 * @Description 全屏通知数据类: BigTextStyleData's small icon and pending intent (which serves both the
 * tap and the full-screen launch), at PRIORITY_MAX
 */
public class FullScreenData extends BigTextStyleData {

    public FullScreenData(int smallIcon, String contentTitle, String contentText, String channelId, String channelName) {
        super(smallIcon, contentTitle, contentText, channelId, channelName);
        mPriority = Notification.PRIORITY_MAX;
    }
}
