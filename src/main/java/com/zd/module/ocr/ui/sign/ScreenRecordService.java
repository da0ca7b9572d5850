/*
 * Records the screen into an MP4 file using a MediaProjection that a bound client hands in. onBind
 * creates the notification helper and returns a binder that exposes the service, so the client can
 * then call startCapturing. startCapturing builds fixed video and audio configs, names the output
 * file, registers the projection callback and starts a ScreenRecorder on a reused VirtualDisplay.
 * stopRecorder ends a recording and can be reached from the recorder's onStop, the projection's
 * onStop, an ACTION_STOP broadcast or onDestroy, so it has to allow repeated calls; onDestroy then
 * also releases the display and stops the projection.
 */
package com.zd.module.ocr.ui.sign;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.zd.module.ocr.screenrecorder.AudioEncodeConfig;
import com.zd.module.ocr.screenrecorder.Notifications;
import com.zd.module.ocr.screenrecorder.ScreenRecorder;
import com.zd.module.ocr.screenrecorder.VideoEncodeConfig;
import com.zd.module.ocr.util.CommonUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录屏服务
 */
public class ScreenRecordService extends Service {

    private static final String TAG = "ScreenRecordingService";

    /**
     * Non-null only between startCapturing and stopRecorder; the projection callback and
     * cancelRecorder use it to tell whether a recording is running.
     */
    private ScreenRecorder mRecorder; //录制
    /**
     * Created once and kept across recordings; getOrCreateVirtualDisplay reuses it and only
     * onDestroy releases it.
     */
    private VirtualDisplay mVirtualDisplay; //虚拟显示
    private MediaProjection mMediaProjection;//设备图像镜像返回结果，通过使用MediaProjection相关的API，获得数据。
    private Notifications mNotifications; //通知

    /**
     * Set when a recording starts and not cleared by stopRecorder, so after a stop it still names
     * the last file, which the error path in onStop may already have deleted.
     */
    private File curRecordFile;//当前录制文件

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("dev", "*******Mr.dev*******:onBind");
        // mNotifications is assigned only here, so stopRecorder and the recorder callbacks rely on
        // onBind having run before them.
        this.mNotifications = new Notifications(getApplicationContext());
        mNotifications.startFront(this);
        return new RecordBinder();
    }

    public class RecordBinder extends Binder {
        public ScreenRecordService getService() {
            return ScreenRecordService.this;
        }
    }

    /**
     * Call this only after binding, because both the recorder callbacks and stopRecorder use
     * mNotifications.
     */
    public void startCapturing(MediaProjection mediaProjection) { //录制异步处理
        this.mMediaProjection = mediaProjection;
        VideoEncodeConfig video = createVideoConfig();
        AudioEncodeConfig audio = createAudioConfig();
        if (video == null) {
            ToastUtils.showShort("视频config获取失败！");
            return;
        }
        // No recorder exists yet at this point, so cancelRecorder finds mRecorder null and returns
        // without doing anything.
        File dir = CommonUtil.getSavingDir(CommonUtil.SAVE_CHILD_SCREENSHOT);
        if (dir == null) {
            Log.e("dev", "startCapturing-录屏文件存储dir创建失败！");
            cancelRecorder();
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        // The name carries the start time and the configured size, for example
        // Screenshots-yyyyMMdd-HHmmss-480x720.mp4 with the config built below.
        final File file = new File(dir, "Screenshots-" + format.format(new Date())
                + "-" + video.width + "x" + video.height + ".mp4");
        curRecordFile = file;
        Log.d("@@", "Create recorder with :" + video + " \n " + audio + "\n " + file);
        // API 34+ refuses a virtual display before a callback is registered. new Handler() binds to
        // the calling thread's Looper, so startCapturing must run on a Looper thread such as main.
        mMediaProjection.registerCallback(mProjectionCallback, new Handler());
        mRecorder = newRecorder(mediaProjection, video, audio, file);
        startRecorder();
    }

    private ScreenRecorder newRecorder(MediaProjection mediaProjection, VideoEncodeConfig video,
                                       AudioEncodeConfig audio, final File output) {
        // The display is sized to the video config before the recorder is built around it and the
        // output path.
        final VirtualDisplay display = getOrCreateVirtualDisplay(mediaProjection, video);
        ScreenRecorder recorder = new ScreenRecorder(video, audio, display, output.getAbsolutePath());
        recorder.setCallback(new ScreenRecorder.Callback() {
            // Holds the presentation time of the first onRecording call and serves as the zero
            // point for the elapsed time shown in the notification.
            long startTime = 0;

            @Override
            public void onStop(Throwable error) {
                // Every stop, with or without an error, goes through stopRecorder, so the
                // notification, the projection callback and the receiver are all torn down.
                stopRecorder();
                if (error != null) {
                    ToastUtils.showShort("停止录制出错！");
                    error.printStackTrace();
                    // A failed recording leaves no partial file behind.
                    output.delete();
                } else {
                    Log.d("dev", "onStop-录制结束！");
                }
            }

            @Override
            public void onStart() {
                mNotifications.recording(0);
            }

            @Override
            public void onRecording(long presentationTimeUs) { //当前录制的视频时长
                if (startTime <= 0) {
                    startTime = presentationTimeUs;
                }
                // Presentation times are in microseconds, so dividing by 1000 gives milliseconds:
                // a first stamp of 1,000,000 and a current one of 3,500,000 give 2500.
                long time = (presentationTimeUs - startTime) / 1000;
                mNotifications.recording(time);
            }
        });
        return recorder;
    }

    private VideoEncodeConfig createVideoConfig() {
        final String codec = "OMX.google.h264.encoder";
        final String mimeType = "video/avc";
        // Output is fixed at 480 by 720 pixels, 25 frames per second and 400 kbit/s; the last
        // constructor argument is passed as null.
        int width = 480; //录制宽高
        int height = 720;
        int framerate = 25; //帧率
        int iframe = 1; //关键帧
        int bitrate = 400000; //视频码率
        return new VideoEncodeConfig(width, height, bitrate, framerate, iframe, codec, mimeType, null);
    }

    private AudioEncodeConfig createAudioConfig() {
        final String codec = "OMX.google.aac.encoder";
        final String mimeType = "audio/mp4a-latm";
        // Mono AAC at 44.1 kHz and 80 kbit/s.
        final int bitRate = 80000;
        final int sampleRate = 44100;
        final int channelCount = 1;
        final int profile = 1;
        return new AudioEncodeConfig(codec, mimeType, bitRate, sampleRate, channelCount, profile);
    }

    public File getCurRecordFile() {
        return curRecordFile;
    }

    private void startRecorder() {
        // From here on, any broadcast carrying Notifications.ACTION_STOP ends the recording
        // through mStopActionReceiver.
        registerReceiver(mStopActionReceiver, new IntentFilter(Notifications.ACTION_STOP));
        if (mRecorder == null) return;
        mRecorder.start();
    }

    public void stopRecorder() {
        mNotifications.stopRecord();
        if (this.mMediaProjection != null) {
            this.mMediaProjection.unregisterCallback(mProjectionCallback);
        }
        if (mRecorder != null) {
            mRecorder.quit();
        }
        mRecorder = null;
        // stopRecorder can run several times for one recording, for example from the receiver and
        // then from the recorder's onStop. Unregistering a receiver that is no longer registered
        // throws IllegalArgumentException, and this catch absorbs it.
        try {
            unregisterReceiver(mStopActionReceiver);
        } catch (Exception e) {
            //ignored
        }
    }

    public void cancelRecorder() {
        // Acts only while a recorder exists, so the cancel toast never appears when nothing is
        // recording.
        if (mRecorder == null) {
            return;
        }
        ToastUtils.showShort("取消录制！");
        stopRecorder();
    }

    private VirtualDisplay getOrCreateVirtualDisplay(MediaProjection mediaProjection, VideoEncodeConfig config) {
        if (mVirtualDisplay == null) { //首次创建
            // Created at the video config size with a null surface and a density of 1.
            mVirtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecorder-display0",
                    config.width, config.height, 1 /*dpi*/,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC,
                    null /*surface*/, null, null);
        } else {
            //resize if size not matched
            Point size = new Point();
            mVirtualDisplay.getDisplay().getSize(size);
            // A display kept from an earlier recording is resized only when its current size
            // differs from the new config.
            if (size.x != config.width || size.y != config.height) {
                mVirtualDisplay.resize(config.width, config.height, 1);
            }
        }
        return mVirtualDisplay;
    }

    private final MediaProjection.Callback mProjectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            // Runs when the projection is stopped, and calls stopRecorder only if a recording is
            // active.
            if (mRecorder != null) {
                stopRecorder();
            }
        }
    };
    private final BroadcastReceiver mStopActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Notifications.ACTION_STOP.equals(intent.getAction())) {
                stopRecorder();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "Service onDestroy");
        // The recorder is told to quit before its display is released and the projection is
        // stopped.
        stopRecorder();
        if (mNotifications != null) {
            mNotifications.clear();
        }
        if (mVirtualDisplay != null) {
            mVirtualDisplay.setSurface(null);
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }

        if (mMediaProjection != null) {
            mMediaProjection.unregisterCallback(mProjectionCallback);
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }
}
