/*
 * Records a short front-camera video for a liveness check, shown in a circular preview with a
 * five-second countdown. The texture listener stores the preview surface. After permissions are
 * granted, startVerify opens the camera on that surface. The onCameraOpened callback then
 * configures and starts the shared MediaRecordHelp recorder and the countdown. When the countdown
 * finishes, it releases the recorder and camera and hands the file to LivingVerifyListener. onStop
 * releases everything, and onDestroy deletes the whole video folder.
 */
package com.zd.module.ocr.ui.living.frag;

import android.Manifest;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zd.module.ocr.R;
import com.zd.module.ocr.ZdOcrGlobalContext;
import com.zd.module.ocr.media.record.CameraHelp;
import com.zd.module.ocr.media.record.MediaRecordHelp;
import com.zd.module.ocr.media.record.exception.CameraNotFoundException;
import com.zd.module.ocr.media.record.interfaces.CameraListener;
import com.zd.module.ocr.media.record.view.AutoFitTextureView;
import com.zd.module.ocr.ui.base.ZdOcrBaseFragment;
import com.zd.module.ocr.util.permission.PermissionUtil;
import com.zd.module.ocr.util.permission.RuntimeRationale;
import com.zd.module.ocr.view.MagicProgressCircle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click, camera and texture listener, so the camera helper calls back into
 * onCameraOpened here.
 */
public class ZdOcrLivingVerifyUnderFragment extends ZdOcrBaseFragment implements View.OnClickListener, CameraListener, TextureView.SurfaceTextureListener {
    private static final int COUNT_DOWN_TIME_INTERVAL = 1000;
    /**
     * The countdown length in milliseconds; it also sets the "5s" label and is passed to the
     * recorder configuration.
     */
    private static final int COUNT_DOWN_TIME_MAX = 5000;
    // 防止按钮快速点击
    private static final long CLICK_START_TIME_INTERVAL = 2500;
    private FrameLayout vVerifyTimeLayout;
    private AutoFitTextureView vVideoView;
    private ImageView vVideoViewOverlap;
    private MagicProgressCircle vCountDownProgress;
    private TextView vVerifyTime;
    private SuperTextView vLivingStart;
    private SuperTextView vVideoNumber;
    private CountDownTimer mCountDownTimer;
    // 摄像头和录制类
    private CameraHelp mCameraHelp;
    private SurfaceTexture vSurfaceTexture;
    //被检测录制的视频保存到本地的录制文件
    private File mLocalVideo;
    // 摄像头id
    private int mCameraId;
    /**
     * True from the first countdown tick until onFinish; reset nowhere else.
     */
    private boolean isVerify = false;
    // 本地视频缓存文件夹
    private String mVideoSaveRootPath;
    /**
     * Starting at 0 means the first click always passes the 2500 ms check.
     */
    private long mLastClickStart = 0;
    private LivingVerifyListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The name is fixed once per fragment instance, so repeated recordings in one instance
        // write to the same file; no separator is inserted between the root path and the name.
        String dateStr = TimeUtils.getNowString(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA));
        mVideoSaveRootPath = ZdOcrGlobalContext.VIDEO_PATH;
        String liveVideoPath = mVideoSaveRootPath + dateStr + ".mp4";
        mLocalVideo = new File(liveVideoPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zd_living_verify_under_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Chosen here, before any permission request can open the camera.
        mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    private void initView(View view) {
        vVerifyTimeLayout = view.findViewById(R.id.living_verify_time_layout);
        vVideoView = view.findViewById(R.id.living_video_view);
        vVideoViewOverlap = view.findViewById(R.id.living_video_view_overlap);
        vVerifyTime = view.findViewById(R.id.living_verify_time);
        vCountDownProgress = view.findViewById(R.id.living_count_down_progress);
        vVideoNumber = view.findViewById(R.id.living_video_number);
        vLivingStart = view.findViewById(R.id.living_start_btn);
        // INVISIBLE rather than GONE keeps the countdown's layout space reserved.
        vVerifyTimeLayout.setVisibility(View.INVISIBLE);
        vLivingStart.setOnClickListener(this);
        vVideoView.setSurfaceTextureListener(this);
        // Clips to the largest centred circle: a 300x200 view gives viewMin 200, rect
        // (50,0,250,200), radius 100.
        vVideoView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int viewMin = Math.min(view.getMeasuredWidth(), view.getMeasuredHeight());
                int objectLeft = (view.getMeasuredWidth() - viewMin) / 2;
                int objectTop = (view.getMeasuredHeight() - viewMin) / 2;
                Rect objectRect = new Rect(objectLeft, objectTop, objectLeft + viewMin, objectTop + viewMin);
                outline.setRoundRect(objectRect, viewMin / 2.0f);
            }
        });
        // Without this the outline is only used for shadows and the preview stays rectangular.
        vVideoView.setClipToOutline(true);
    }

    private void startCountDownTime() {
        vVerifyTimeLayout.setVisibility(View.VISIBLE);
        vVerifyTime.setText(String.format("%ss", COUNT_DOWN_TIME_MAX / 1000));
        vCountDownProgress.setPercent(1.0f);
        vVideoViewOverlap.setVisibility(View.GONE);
        vLivingStart.setVisibility(View.INVISIBLE);
        initCountDownTimer();
        mCountDownTimer.start();
    }

    private void initCountDownTimer() {
        // A timer cancelled by cancelCountDownTimer is nulled, so the next start builds a fresh
        // one.
        if (mCountDownTimer != null) return;
        // 比倒计时多留 60ms 余量
        mCountDownTimer = new CountDownTimer(COUNT_DOWN_TIME_MAX + 60, COUNT_DOWN_TIME_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                isVerify = true;
                long secondsLeft = millisUntilFinished / 1000;
                float countDownSize = Long.valueOf(secondsLeft).floatValue();
                // 5000 / 1000 = 5.0 seconds, the divisor for the progress ratio.
                float maxSize = Long.valueOf(COUNT_DOWN_TIME_MAX).floatValue() / 1000;
                float progress = countDownSize / maxSize;
                vCountDownProgress.setPercent(progress);
                vVerifyTime.setText(String.format("%ss", secondsLeft));
            }

            @Override
            public void onFinish() {
                vVerifyTimeLayout.setVisibility(View.INVISIBLE);
                isVerify = false;
                // The recorder is released before the camera it records from.
                MediaRecordHelp.getInstance().releaseMediaRecorder();
                // mCameraHelp is set here, because the timer is only started from onCameraOpened.
                mCameraHelp.releaseCamera();
                if (mListener != null) {
                    mListener.onLivingVideoFinish(mLocalVideo);
                }
            }
        };
    }

    /**
     * Cancelling stops onFinish, so the listener never gets onLivingVideoFinish for an interrupted
     * recording.
     */
    private void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 初始化视频录制
     */
    private void initVideoRecord(Camera camera) {
        int cameraFps = mCameraHelp.getFps();
        mCameraHelp.getRotationDegree();
        int swapDegrees;
        // Compares the helper's current id with the front-facing constant to pick the orientation
        // hint.
        int curCameraId = mCameraHelp.getCameraCurrentId();
        // The default front camera records at 270 degrees and any other id at 90.
        if (curCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            swapDegrees = 270;
        } else {
            swapDegrees = 90;
        }
        Size videoSize = mCameraHelp.getVideoSize();
        // 20 * 1024 * 1024 is 20971520; the camera's fps and video size from the helper feed the
        // configuration too.
        MediaRecorder recorder = MediaRecordHelp.getInstance().recordVideoAndAudioConfig(camera, swapDegrees, cameraFps, 1638400, COUNT_DOWN_TIME_MAX,
                20 * 1024 * 1024, videoSize.getWidth(), videoSize.getHeight());

        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                // Resets only the shared recorder; the countdown keeps running.
                MediaRecordHelp.getInstance().reset();
            }
        });

        // Binds the configured recorder to the preview texture and to mLocalVideo's path.
        MediaRecordHelp.getInstance().init(recorder, vSurfaceTexture, mLocalVideo.getPath());
    }

    private void readyRecordVideo() {
        // Makes sure the target file and its parent folders exist before the recorder writes to
        // it.
        if (!mLocalVideo.exists()) {
            FileUtils.createOrExistsFile(mLocalVideo);
        }
        // If the texture is not yet available, no camera is opened and nothing further happens.
        if (vSurfaceTexture != null) {
            initCamera(mCameraId, vSurfaceTexture);
        }
    }

    /**
     * 初始化摄像头
     *
     * @param cameraId 默认为前置
     */
    private void initCamera(int cameraId, SurfaceTexture surfaceTexture) {
        // The helper is built once and reused; later calls keep the first camera id and surface.
        if (mCameraHelp == null) {
            mCameraHelp = new CameraHelp.Builder(getActivity())
                    .setCameraId(cameraId)
                    .setDisplayView(surfaceTexture)
                    .setListener(this)
                    .setPreviewViewSize(new Size(SizeUtils.dp2px(220), SizeUtils.dp2px(220)))
                    .build();
        }
        try {
            // On success the helper calls onCameraOpened, which continues the recording flow.
            mCameraHelp.openCamera();
        } catch (CameraNotFoundException e) {
            // A missing or broken camera only shows a toast; other failures are just logged.
            Toast.makeText(getActivity(), "镜头损毁或不可用", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求权限，处理视频显示
     */
    private void requestVideoPerm() {
        // Needs all four permissions before readyRecordVideo runs.
        AndPermission.with(getContext())
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        readyRecordVideo();
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // A plain denial does nothing; only permanently denied permissions are passed to
                // PermissionUtil.
                if (AndPermission.hasAlwaysDeniedPermission(getContext(), permissions)) {
                    PermissionUtil.handleAlwaysDenied(getContext(), permissions);
                }
            }
        }).start();
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void startVerify() {
        // Recording can start only once setVideoNumber has put non-empty text in the number view.
        if (vVideoNumber != null && !TextUtils.isEmpty(vVideoNumber.getText())) {
            requestVideoPerm();
        } else {
            ToastUtils.showShort("未获取到读数，不能开始");
        }
    }

    /**
     * Restores the idle UI only; it does not touch the timer, recorder or camera.
     */
    public void resetVerify() {
        vVerifyTimeLayout.setVisibility(View.INVISIBLE);
        vVerifyTime.setText(String.format("%ss", COUNT_DOWN_TIME_MAX / 1000));
        vVideoNumber.setText("");
        vVideoViewOverlap.setVisibility(View.VISIBLE);
        vLivingStart.setVisibility(View.VISIBLE);
    }

    public void setVideoNumber(String videoNumber) {
        vVideoNumber.setText(videoNumber);
    }

    /**
     * Safe to call before a camera was opened: the timer and helper are null-checked.
     */
    public void releaseAll() {
        cancelCountDownTimer();
        MediaRecordHelp.getInstance().releaseMediaRecorder();
        if (mCameraHelp != null) {
            mCameraHelp.releaseCamera();
        }
    }

    public void setLivingVerifyListener(LivingVerifyListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        // A rejected click does not update mLastClickStart: with clicks at 10000 and 11500 ms, the
        // second is refused (1500 < 2500), and one at 12600 passes.
        if (view.getId() == R.id.living_start_btn) {
            long currentTime = TimeUtils.getNowMills();

            if (currentTime - mLastClickStart < CLICK_START_TIME_INTERVAL) {
                ToastUtils.showShort("请不要点那么快");
                return;
            }
            mLastClickStart = currentTime;

            // The button only notifies the listener; it starts no recording itself.
            if (mListener != null) {
                mListener.onClickStartLiving();
            }
        }
    }

    /**
     * 活体录制回调
     */
    public interface LivingVerifyListener {
        /**
         * 录屏实际录制结束，可以进行下一步操作
         */
        void onLivingVideoFinish(File livingFile);

        /**
         * 点击开始录制
         */
        void onClickStartLiving();
    }


    @Override
    public void onStop() {
        // Releases the recorder and camera before the view's surface can go away.
        releaseAll();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // This removes the whole folder, including mLocalVideo, so the listener must use the file
        // before destruction.
        if (FileUtils.isFileExists(mVideoSaveRootPath)) {
            FileUtils.delete(mVideoSaveRootPath);
        }
        super.onDestroy();
    }

    @Override
    public void onCameraOpened(Camera openCamera) {
        // The Camera API requires unlocking before MediaRecorder can take the camera.
        mCameraHelp.getCamera().unlock();
        Size videoSize = mCameraHelp.getVideoSize();
        initVideoRecord(openCamera);
        // Width and height are swapped because the recording is rotated by 90 or 270 degrees.
        vVideoView.setAspectRatio(videoSize.getHeight(), videoSize.getWidth());
        // Recording and the countdown start together, so the on-screen seconds track the
        // recording.
        MediaRecordHelp.getInstance().startRecord();
        startCountDownTime();
    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Kept for readyRecordVideo, which opens the camera only once this is set.
        vSurfaceTexture = surface;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The recorder and camera are released in onStop, so the view may release the texture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
