/*
 * Posts and updates the single notification a recording service shows, under one fixed id on one
 * low-importance channel. startFront puts the service in the foreground with it. recording,
 * stopRecord and clear then replace or remove that same notification.
 */
package com.zd.module.ocr.screenrecorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import com.zd.module.ocr.R;

import java.util.Locale;

/**
 * The screen recorder's ongoing notification: keeps the record service in the foreground, shows
 * the recorded time, and offers a stop action (broadcast "action_stop", which the service hears).
 */
public class Notifications {
    /**
     * Shared by startForeground and every notify and cancel call, so each update replaces the
     * foreground notification.
     */
    private static final int NOTIFICATION_ID = 0x5a0c;
    private static final String CHANNEL_ID = "zd_ocr_screen_recorder";
    public static final String ACTION_STOP = "action_stop";

    private final Context mContext;
    private final NotificationManager mManager;
    /**
     * elapsedRealtime of the last posted update; 0 means nothing has been posted since a stop or
     * clear.
     */
    private long mLastFiredTime;

    public Notifications(Context context) {
        mContext = context;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; creating a channel that already exists
        // has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "屏幕录制", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void startFront(Service service) {
        service.startForeground(NOTIFICATION_ID, build("屏幕录制", "准备录制", false));
    }

    /**
     * Shows the recorded time (ms); updates at most once a second.
     */
    public void recording(long timeMs) {
        long now = SystemClock.elapsedRealtime();
        // A time of 0 always posts, so the first update is shown at once; later updates within
        // 1000 ms of the last are dropped.
        if (timeMs > 0 && now - mLastFiredTime < 1000) {
            return;
        }
        mLastFiredTime = now;
        long seconds = timeMs / 1000;
        // Example: 75000 ms gives 75 s, shown as 01:15; minutes above 99 simply take more digits.
        String text = String.format(Locale.US, "已录制 %02d:%02d", seconds / 60, seconds % 60);
        mManager.notify(NOTIFICATION_ID, build("正在录制屏幕", text, true));
    }

    public void stopRecord() {
        // Resetting the stamp lets the next recording update post immediately.
        mLastFiredTime = 0;
        mManager.notify(NOTIFICATION_ID, build("屏幕录制", "录制已停止", false));
    }

    public void clear() {
        mLastFiredTime = 0;
        mManager.cancel(NOTIFICATION_ID);
    }

    private Notification build(String title, String text, boolean withStop) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_recording)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        if (withStop) {
            // setPackage keeps the stop broadcast inside this app.
            Intent stop = new Intent(ACTION_STOP).setPackage(mContext.getPackageName());
            // Android 12 and later require an explicit mutability flag; FLAG_UPDATE_CURRENT
            // refreshes any existing PendingIntent with the same request code 1.
            PendingIntent pending = PendingIntent.getBroadcast(mContext, 1, stop,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(0, "停止", pending);
        }
        return builder.build();
    }
}
