/*
 * Singleton wrapper around NotificationManagerCompat that registers a channel described by a
 * NotificationData bean and then posts one of two layouts: an expandable big-text event
 * notification or a maximum-priority full-screen call-style one. init must be called with a
 * Context before any other method, since every method dereferences the stored manager. Both build
 * methods call createNotificationChannel first so the channel named in the bean exists on API 26+
 * before the builder refers to it by id.
 */
package com.talvovan.finance.notary.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.talvovan.finance.notary.notification.bean.BigTextStyleData;
import com.talvovan.finance.notary.notification.bean.FullScreenData;
import com.talvovan.finance.notary.notification.bean.NotificationData;

/**
 * @Description Notification的辅助类
 */
public final class NotificationHelper {
    private static final String TAG = "NotificationUtil";
    /**
     * Null until init; init assigns it only the first time, so later contexts are ignored.
     */
    private NotificationManagerCompat mNotificationManager;

    private static NotificationHelper mInstance;
    private NotificationHelper() {}

    /**
     * Creates the single instance lazily, re-checking under the class lock so two first callers do
     * not each construct one.
     */
    public static NotificationHelper getInstance() {
        if (mInstance == null) {
            synchronized (NotificationHelper.class) {
                if (mInstance == null)
                    mInstance = new NotificationHelper();
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = NotificationManagerCompat.from(context);
        }
    }

    public NotificationManagerCompat getNotificationManager(){
        return mNotificationManager;
    }

    /**
     * Returns null if no channel with that id is registered, and always null below API 26.
     */
    public NotificationChannel getChannel(String channelId){
        return mNotificationManager.getNotificationChannel(channelId);
    }

    public boolean areNotificationsEnabled() {
        return mNotificationManager.areNotificationsEnabled();
    }

    public void buildBigTextNotification(Context context, int notificationId, BigTextStyleData notificationData) {
        // The returned id is not checked; on API 26+ a bean with an empty channel id or name gets
        // no channel, and the platform does not show notifications posted to a channel that does
        // not exist.
        createNotificationChannel(notificationData);

        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle()
                .bigText(notificationData.getContentText())
                .setBigContentTitle(notificationData.getContentTitle())
                .setSummaryText(notificationData.getSummaryText());

        // The device's current default notification sound.
        Uri alarmUri = RingtoneManager.getActualDefaultRingtoneUri(context,  RingtoneManager.TYPE_NOTIFICATION);

        // Priority, defaults and sound on the builder apply below API 26; from API 26 the
        // channel's importance and settings decide. Lockscreen visibility is taken from the same
        // bean field that configures the channel.
        Notification notification = new NotificationCompat.Builder(context, notificationData.getChannelId())
                .setContentTitle(notificationData.getContentTitle())
                .setContentText(notificationData.getContentText())
                .setStyle(bigText)
                .setSmallIcon(notificationData.getSmallIcon())
                .setDefaults(Notification.DEFAULT_ALL)
                .setCategory(Notification.CATEGORY_EVENT)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(notificationData.getPendingIntent())
                .setVisibility(notificationData.getChannelLockscreenVisibility())
                .setAutoCancel(true)
                .setSound(alarmUri)
                .build();

        // Posting again with the same id replaces the notification already shown under that id.
        mNotificationManager.notify(notificationId, notification);
    }

    public void buildFullScreen(Context context, int notificationId, FullScreenData notificationData) {
        createNotificationChannel(notificationData);

        // Ongoing plus a 5000 ms timeout means it cannot be swiped away but is removed after five
        // seconds; the same PendingIntent serves as both the tap action and the full-screen
        // intent.
        Notification notification = new NotificationCompat.Builder(context, notificationData.getChannelId())
                .setContentTitle(notificationData.getContentTitle())
                .setContentText(notificationData.getContentText())
                .setSmallIcon(notificationData.getSmallIcon())
                .setContentIntent(notificationData.getPendingIntent())
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setOngoing(true)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_CALL)
                .setTimeoutAfter(5000)
                .setFullScreenIntent(notificationData.getPendingIntent(), true)
                .build();

        mNotificationManager.notify(notificationId, notification);
    }

    /**
     * Returns the channel id on success, and null below API 26 or when id or name is empty.
     * Example: a BigTextStyleData carries PRIORITY_HIGH (1), so its channel gets 1 + 3 = 4,
     * IMPORTANCE_HIGH.
     */
    public String createNotificationChannel(NotificationData data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both id and name are required by NotificationChannel on these releases.
            if (TextUtils.isEmpty(data.getChannelId()) || TextUtils.isEmpty(data.getChannelName())) {
                Log.e(TAG, String.format("当前系统版本为%s,消息通知【通道id】和【通道名称】不能为空", Build.VERSION.SDK_INT));
                return null;
            }

            // The channel importance matching the data's priority (PRIORITY_MIN -2 .. PRIORITY_MAX 2
            // -> IMPORTANCE_MIN 1 .. IMPORTANCE_HIGH 4).
            NotificationChannel channel = new NotificationChannel(
                    data.getChannelId(),
                    data.getChannelName(),
                    Math.min(data.getPriority() + 3, NotificationManager.IMPORTANCE_HIGH));

            channel.setDescription(data.getChannelDescription());
            channel.enableVibration(data.isChannelEnableVibrate());
            channel.setLockscreenVisibility(data.getChannelLockscreenVisibility());
            // If the id is already registered the system keeps the existing channel's user-facing
            // settings, so changed importance or vibration in the bean may not take effect.
            mNotificationManager.createNotificationChannel(channel);
            return data.getChannelId();
        }
        return null;
    }
}
