/*
 * Wraps a VideoView with an overlay of controls: play/pause, a seek bar with elapsed and total
 * time, a mute toggle, a fullscreen toggle and a loading hint. Playback starts by itself once the
 * player is prepared. Preparation also starts a once-per-second progress loop run through a
 * private Handler, and the same Handler hides the controls after four seconds without interaction.
 * A single tap on the video toggles the controls through a gesture detector. Info callbacks from
 * the player show or hide the hint around buffering. The host sets a path, may bind an activity
 * for rotation, and calls onDestroy to stop pending messages.
 */
package com.telvodor.notary.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.telvodor.notary.sdk.R;

import java.lang.ref.WeakReference;

/**
 * zz_notary_sdk
 * <p>
 * 自写一个videoView
 * <p>
 * 功能如下：
 * <p>
 * 1、自动播放
 * <p>
 * 2、进度条、时间
 * <p>
 * 3、点击控制界面显示/隐藏
 * <p>
 * 4、静音开关
 * <p>
 * 5、缓冲时，loading
 * <p>
 * 6、横屏切换和竖屏切换
 */

public class MyVideoView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener,
        View.OnTouchListener, MediaPlayer.OnPreparedListener {

    /**
     * Kept to reach the audio system service when the mute button is clicked.
     */
    private final Context mContext;

    private TextView mHintText;
    private ImageView mPlayBtn, mVideoVoiceBtn, mVideoFullScreenBtn;
    private TextView mTimeProcessTvCur, mTimeProcessTvTotal;
    private VideoView mVideoView;
    private RelativeLayout mVideoParent;
    private SeekBar mVideoSeekBar;
    private LinearLayout mControllerContainer;

    /**
     * Drives both delayed jobs; onDestroy sets it to null, after which the paths that check it
     * stop scheduling.
     */
    private MyHandler mHandler;
    /**
     * Message that hides the controller bar; it is sent with a 4000 ms delay and removed again
     * whenever the timer must restart.
     */
    private static final int JUST_LOOK_VIDEO = 0;
    /**
     * Message that refreshes the time labels and seek bar and then re-posts itself one second
     * later.
     */
    private static final int UPDATE_VIDEO_PROCESS = 1;

    /**
     * 是否有声音
     */
    private boolean haveVoice = true;


    /**
     * Receives every touch on the video surface through onTouch; only its confirmed single tap is
     * acted on.
     */
    private GestureDetector mGestureDetector = new GestureDetector(new MSimpleGestureListener());

    /**
     * Flipped on each fullscreen click; it picks both the button icon and the requested
     * orientation.
     */
    private boolean isFullScreen;

    //注册的activity
    private Activity mBindActivity;

    /**
     * Last playback position in milliseconds read by the progress loop.
     */
    private int curVideoIndex;

    /**
     * Last duration in milliseconds read by the progress loop; VideoView reports -1 while no
     * length is known.
     */
    private int curVideoTotalLength;

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // With this view as root, inflate attaches the layout and returns this view itself, so
        // every lookup below searches this view's own children.
        mVideoParent = (RelativeLayout) View.inflate(context, R.layout.zz_notary_sdk_view_video, this);
        mVideoView = mVideoParent.findViewById(R.id.vv_video_view);
        mHintText = mVideoParent.findViewById(R.id.tv_video_view_hint);
        mControllerContainer = mVideoParent.findViewById(R.id.ll_controller_container_video_view);
        mPlayBtn = mVideoParent.findViewById(R.id.iv_play_video_view);
        mVideoSeekBar = mVideoParent.findViewById(R.id.sb_video_view);
        mTimeProcessTvCur = mVideoParent.findViewById(R.id.tv_time_process_cur);
        mTimeProcessTvTotal = mVideoParent.findViewById(R.id.tv_time_process_total);
        mVideoVoiceBtn = mVideoParent.findViewById(R.id.iv_voice_video_controller);
        mVideoFullScreenBtn = mVideoParent.findViewById(R.id.iv_full_screen_video_controller);

        // Player callbacks come back to this class: info drives the loading hint, touch drives the
        // tap gesture, and prepared drives autoplay.
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnTouchListener(this);
        mVideoView.setOnPreparedListener(this);

        mPlayBtn.setOnClickListener(this);
        mVideoVoiceBtn.setOnClickListener(this);
        mVideoFullScreenBtn.setOnClickListener(this);
        mVideoSeekBar.setOnSeekBarChangeListener(this);

        // Labels start at zero, and both overlays stay hidden until a path is set.
        mTimeProcessTvCur.setText("00:00:00");
        mTimeProcessTvTotal.setText("00:00:00");
        mHintText.setVisibility(View.GONE); //默认不显示
        mControllerContainer.setVisibility(View.INVISIBLE); //默认不显示


        initData();
    }

    /**
     * 初始化handler
     */
    private void initData() {
        // A Handler built with no looper argument runs its messages on the constructing thread's
        // looper.
        mHandler = new MyHandler(this);
    }

    /**
     * 绑定activity,仅用来控制横竖屏切换
     *
     * @param activity 用于切换横竖屏的activity
     */
    public void bindActivity(Activity activity) {
        // Without a bound activity, the fullscreen button still flips its icon but leaves the
        // orientation unchanged.
        this.mBindActivity = activity;
    }

    /**
     * 设置videoPath
     *
     * @param path 网络或本地资源地址
     */
    public void setVideoPath(String path) {
        if (mVideoView != null) {
            // The hint stays visible from here until buffering ends, or the first frame renders,
            // while the player is playing.
            mVideoView.setVideoPath(path);
            mHintText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch, so the video view itself gets no click; taps take
        // effect only through the detector.
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //当process progress是用户触发时
        if (fromUser) {
            //计算出当进度条停止时，应该seekto到当前视频中s位置
            int seekToIndex = mVideoView.getDuration() * seekBar.getProgress() / 100;
            // Example: a duration of 120000 ms and progress 25 seek to 30000 ms. Progress is read
            // as a percentage, matching how the progress loop fills the bar.
            mVideoView.seekTo(seekToIndex);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeMessages(JUST_LOOK_VIDEO); //当点击progress后，移除hide controller.
        // Playback stays paused while dragging, so each seek from onProgressChanged lands on a
        // still player; onStopTrackingTouch resumes it.
        mVideoView.pause();
        mPlayBtn.setImageResource(R.drawable.zz_notary_sdk_icon_play);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The auto-hide timer restarts only if the bar is still shown; a hidden bar stays hidden.
        if (mControllerContainer.getVisibility() == View.VISIBLE) {
            if (mHandler != null)
                mHandler.sendEmptyMessageDelayed(JUST_LOOK_VIDEO, 4000);
        }
        mVideoView.start();
        mPlayBtn.setImageResource(R.drawable.zz_notary_sdk_icon_pause);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("demo", "*******Mr.demo*******:onInfo-what=" + what);
        // Buffering start shows the hint in any state. Buffering end and first-frame events hide
        // it only while the player is playing, so a paused player keeps the hint.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            //暂停播放，显示loading
            mHintText.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            //仅当播放时，需要处理
            //开始播放
            if (mp.isPlaying()) {
                //显示视频，隐藏loading图片
                mHintText.setVisibility(View.GONE);

            }
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            //此时，已经显示视频，隐藏loading图片
            if (mp.isPlaying()) {
                //显示视频，隐藏loading图片
                mHintText.setVisibility(View.GONE);
                mPlayBtn.setImageResource(R.drawable.zz_notary_sdk_icon_pause);

            }
        }
        // Returning true marks every info event as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any click on a control first restarts the four-second hide timer.
        resetHideController();
        if (id == R.id.vv_video_view) {

        } else if (id == R.id.iv_play_video_view) {
            if (mVideoView.isPlaying()) { //播放->暂停
                mVideoView.pause();
                mPlayBtn.setImageResource(R.drawable.zz_notary_sdk_icon_play);
            } else {  //暂停->播放
                mVideoView.start();
                mPlayBtn.setImageResource(R.drawable.zz_notary_sdk_icon_pause);
            }
        } else if (id == R.id.iv_voice_video_controller) {
            //是否有声音
            haveVoice = !haveVoice;
            mVideoVoiceBtn.setImageResource(haveVoice ? R.drawable.zz_notary_sdk_icon_voice : R.drawable.zz_notary_sdk_icon_voice_off);
            // Muting acts on the device-wide music stream volume, not on this player alone; flag 0
            // shows no system volume UI.
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // haveVoice starts true, so the first click always mutes and captures the volume
                // here. lastVolume therefore holds a real level before any restore reads it.
                if (!haveVoice) { //当声音关闭前，获得此刻的音量
                    lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
                // 开启/关闭系统扬声器,使用STREAM_MUSIC流
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, haveVoice ? lastVolume : 0, 0);
            }
        } else if (id == R.id.iv_full_screen_video_controller) {
            isFullScreen = !isFullScreen;
            mVideoFullScreenBtn.setImageResource(isFullScreen ? R.drawable.zz_notary_sdk_icon_not_fullscreen
                    : R.drawable.zz_notary_sdk_icon_fullscreen);
            if (mBindActivity != null) {
                mBindActivity.setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Autoplay starts as soon as the source is ready, then the progress loop begins and keeps
        // re-posting itself until onDestroy removes it.
        mp.start();
        mVideoView.requestFocus();
        mHandler.sendEmptyMessage(UPDATE_VIDEO_PROCESS);
    }


    /**
     * 静态私有内部类，避免内存泄漏
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MyVideoView> mView;

        public MyHandler(MyVideoView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected, get returns null and the message is simply dropped.
            MyVideoView view = mView.get();
            super.handleMessage(msg);
            if (view != null) {
                view.onHandlerMessCome(msg);
            }
        }
    }


    /**
     * 收到message
     *
     * @param msg 隐藏控制条或更新进度的消息
     */
    private void onHandlerMessCome(Message msg) {
        switch (msg.what) {
            case JUST_LOOK_VIDEO:
                // Only this delayed message or a single tap hides the bar.
                mControllerContainer.setVisibility(View.INVISIBLE);
                break;

            case UPDATE_VIDEO_PROCESS:
                curVideoIndex = mVideoView.getCurrentPosition();
                curVideoTotalLength = mVideoView.getDuration();

                mTimeProcessTvCur.setText(myTime2String(curVideoIndex));
                mTimeProcessTvTotal.setText(myTime2String(curVideoTotalLength));
                // Progress is a percentage. Multiplying before dividing keeps integer precision:
                // 30000 ms of 120000 ms gives 25, while dividing first would give 0. A stream that
                // reports no length (0, or -1 for unknown) stays at 0.
                mVideoSeekBar.setProgress(curVideoTotalLength > 0 ? curVideoIndex * 100 / curVideoTotalLength : 0);
                // Re-posting here makes the refresh a self-sustaining one-second loop.
                mHandler.sendEmptyMessageDelayed(UPDATE_VIDEO_PROCESS, 1000);
                break;
        }
    }

    /**
     * Call this when the host goes away. Removing both messages stops the refresh loop and the
     * hide timer, and a null handler makes resetHideController and onStopTrackingTouch skip
     * scheduling.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeMessages(JUST_LOOK_VIDEO);
            mHandler.removeMessages(UPDATE_VIDEO_PROCESS);
        }
        mHandler = null;
    }

    /**
     * 将视频的播放时间换算成hh:mm:ss形式
     *
     * @param time 视频播放当前时间或总时间
     * @return 换算后的时间
     */
    private String myTime2String(long time) {
        // Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, formatted as 01:02:05. The -1
        // duration of an unprepared player truncates to 0 in every part and gives 00:00:00.
        long hour = time / 3600000;
        long min = (time - (3600000 * hour)) / 60000;
        long second = (time - (3600000 * hour) - (min * 60000)) / 1000;

        StringBuilder builder = new StringBuilder();
        // Each part is padded with a leading zero only when it is below ten, so 100 hours or more
        // print as three digits.
        if (hour < 10) {
            builder.append("0").append(hour).append(":");
        } else {
            builder.append(hour).append(":");
        }
        if (min < 10) {
            builder.append("0").append(min).append(":");
        } else {
            builder.append(min).append(":");
        }
        if (second < 10) {
            builder.append("0").append(second);
        } else {
            builder.append(second);
        }

        return builder.toString();
    }

    /**
     * 上一个手机拥有的声音
     */
    private int lastVolume = -1;

    private void resetHideController() {
        if (mHandler != null) {
            // Removing before sending keeps at most one pending hide message, so the bar hides
            // four seconds after the latest interaction.
            mHandler.removeMessages(JUST_LOOK_VIDEO);
            //4s后隐藏控制条
            mHandler.sendEmptyMessageDelayed(JUST_LOOK_VIDEO, 4000);
        }
    }

    //手势监听
    private class MSimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Hiding by tap leaves any pending hide message queued; showing by tap restarts the
            // four-second timer.
            if (mControllerContainer.getVisibility() == View.VISIBLE) {
                mControllerContainer.setVisibility(View.INVISIBLE);
            } else {
                mControllerContainer.setVisibility(View.VISIBLE);
                resetHideController();
            }
            return true;
        }
    }

}
