/*
 * Records a video of the signer from the front camera into a file the caller chooses, with a
 * square, rounded preview. The preview TextureView hands its SurfaceTexture to
 * onSurfaceTextureAvailable. startRecord then creates the file and opens the camera through
 * CameraHelp. The onCameraOpened callback unlocks the camera, configures the shared
 * MediaRecordHelp recorder and starts it. stopRecord and onStop both release the recorder and the
 * camera, and stopRecord returns the file. The texture must be available before startRecord, and
 * setVideoMaxTime only counts if it is called before the camera opens.
 */
package com.zd.module.ocr.ui.sign.frag;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Toast;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zd.module.ocr.R;
import com.zd.module.ocr.media.record.CameraHelp;
import com.zd.module.ocr.media.record.MediaRecordHelp;
import com.zd.module.ocr.media.record.exception.CameraNotFoundException;
import com.zd.module.ocr.media.record.interfaces.CameraListener;
import com.zd.module.ocr.media.record.view.AutoFitTextureView;
import com.zd.module.ocr.ui.base.ZdOcrBaseFragment;

import java.io.File;

public class ZdOcrSignPersonRecordFragment extends ZdOcrBaseFragment implements CameraListener, TextureView.SurfaceTextureListener {

    /**
     * Takes no arguments: the camera id is set in onActivityCreated and the output file only
     * arrives later, through startRecord.
     */
    public static ZdOcrSignPersonRecordFragment createFragment() {
        return new ZdOcrSignPersonRecordFragment();
    }

    /**
     * Built once on the first startRecord and reused afterwards, so the camera id and texture
     * passed on later calls are ignored.
     */
    private CameraHelp mCameraHelp;
    /**
     * Fallback maximum duration in ms: 60 * 3 * 1000 = 180000, three minutes, used when
     * mVideoMaxTime is zero or negative.
     */
    private final static int COUNT_DOWN_TIME_MAX = 60 * 3 * 1000;
    private int mCameraId;

    /**
     * Set by onSurfaceTextureAvailable; startRecord will not open the camera while this is still
     * null.
     */
    private SurfaceTexture vSurfaceTexture;
    private AutoFitTextureView vVideoView;  //  用来显示预览画面的控件
    private File mLocalVideo;
    /**
     * Maximum recording length in ms from setVideoMaxTime; it is only read when the recorder is
     * configured after the camera opens.
     */
    private int mVideoMaxTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zd_sign_person_video_record_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //相机id   1为前置  0后置
        mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    }



    @Override
    public void onStop() {
        // Runs on every stop, so a recording still in progress when the fragment leaves the screen
        // ends here.
        releaseAll();
        super.onStop();
    }

    private void initView(View view) {

        vVideoView = view.findViewById(R.id.living_video_view);
        vVideoView.setSurfaceTextureListener(this);
        // The outline is the largest centred square inside the measured view, with 8dp corners;
        // for a 300x400 view, width = 300, offsetX = 0 and offsetY = 50, giving the rect
        // (0,50,300,350).
        vVideoView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int width = Math.min(view.getMeasuredWidth(), view.getMeasuredHeight());
                int offsetX = (view.getMeasuredWidth() - width) / 2;
                int offsetY = (view.getMeasuredHeight() - width) / 2;
                Rect rect = new Rect(offsetX, offsetY, offsetX + width, offsetY + width);
                outline.setRoundRect(rect, SizeUtils.dp2px(8));
            }
        });
        // Without clipping, the outline would only shape the shadow and the preview would still
        // draw to the full rectangle.
        vVideoView.setClipToOutline(true);

    }

    /**
     * Only opens the camera; the recorder is set up later in onCameraOpened, which runs because
     * this fragment is registered as the listener.
     */
    private void initCamera(int cameraId, SurfaceTexture surfaceTexture) {
        if (mCameraHelp == null) {
            // The preview size is requested as a 220dp square converted to pixels.
            mCameraHelp = new CameraHelp.Builder(getActivity())
                    .setCameraId(cameraId)
                    .setDisplayView(surfaceTexture)
                    .setListener(this)
                    .setPreviewViewSize(new Size(SizeUtils.dp2px(220), SizeUtils.dp2px(220)))
                    .build();
        }
        try {
            mCameraHelp.openCamera();
        } catch (CameraNotFoundException e) {
            Toast.makeText(getActivity(), "镜头损毁或不可用", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // Any other failure reaches startRecord's caller, which then starts no signing.
            throw e;
        }
    }

    /**
     * Builds the MediaRecorder from the fps and video size that CameraHelp chose. It hands the
     * recorder, the preview texture and the output path to the shared MediaRecordHelp singleton,
     * and it must run after the camera is unlocked.
     */
    private void initVideoRecord(Camera camera) {

        int fps = mCameraHelp.getFps();
        int degree = mCameraHelp.getRotationDegree();
        boolean front = mCameraHelp.getCameraCurrentId() == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The orientation passed to the recorder is 270 when the current camera is the front one
        // and 90 otherwise.
        int orientationDegrees = 90;
        if (front) {
            orientationDegrees = 270;
        }

        Size videoSize = mCameraHelp.getVideoSize();

        // 视频最大录制时长
        int maxDurationMs = mVideoMaxTime;
        if (maxDurationMs <= 0) {
            maxDurationMs = COUNT_DOWN_TIME_MAX;
        }
        // 视频码率
        int bitRate = 200 * 8 * 1024;
        // 视频最大的大小
        int maxFileSize = 20 * 1024 * 1024;
        // 视频宽
        int width = videoSize.getWidth();
        // 高
        int height = videoSize.getHeight();

        MediaRecorder recorder = MediaRecordHelp.getInstance()
                .recordOnlyVideoConfig(camera, orientationDegrees, fps, bitRate, maxDurationMs, maxFileSize, width, height);
        // On a recorder error only the shared helper is reset; the fragment gets no other notice.
        recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                MediaRecordHelp.getInstance().reset();
            }
        });
        // mLocalVideo is set here, because this path only runs after openCamera, which startRecord
        // reaches after assigning the file.
        MediaRecordHelp.getInstance().init(recorder, vSurfaceTexture, mLocalVideo.getPath());
    }

    private void releaseAll() {
        // The recorder is released first, while the camera it records from is still open.
        MediaRecordHelp.getInstance().releaseMediaRecorder();
        if (mCameraHelp != null) {
            mCameraHelp.releaseCamera();
        }
    }

    /**
     * 设置录制视频的最大时长, in milliseconds
     */
    public void setVideoMaxTime(int millis) {
        // Takes effect the next time the camera opens; zero or negative values fall back to
        // COUNT_DOWN_TIME_MAX.
        mVideoMaxTime = millis;
    }

    /**
     * 开始录制
     */
    public void startRecord(File file) {

        mLocalVideo = file;
        // A missing file is created first; if that fails a toast is shown and no camera is opened.
        if (!mLocalVideo.exists()) {
            boolean isCreateSuccess = FileUtils.createOrExistsFile(mLocalVideo);
            if (!isCreateSuccess) {
                ToastUtils.showShort("创建文件失败");
                return;
            }
        }

        // Recording is asynchronous: this only opens the camera, and recording begins in
        // onCameraOpened; with no texture yet the user is asked to trigger it again.
        if (vSurfaceTexture != null) {
            initCamera(mCameraId, vSurfaceTexture);
        } else {
            ToastUtils.showShort("相机还在准备中,请重新触发");
        }
    }

    /**
     * 结束录制
     */
    public File stopRecord() {
        // Returns the same File that was given to startRecord, or null if startRecord never ran; a
        // returned file does not prove that recording actually started.
        releaseAll();
        return mLocalVideo;
    }

    @Override
    public void onCameraOpened(Camera camera) {
        // The camera must be unlocked before the MediaRecorder can take it over in
        // initVideoRecord.
        mCameraHelp.getCamera().unlock();

        //已拿到支持的尺寸
        Size videoSize = mCameraHelp.getVideoSize();

        initVideoRecord(camera);

        // 将display遮挡层尺寸设置为视频尺寸
        vVideoView.setAspectRatio(videoSize.getHeight(), videoSize.getWidth());

        // 开始录制
        MediaRecordHelp.getInstance().startRecord();
    }

    @Override
    public void onCameraClosed() {
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only stores the texture; the camera stays closed until startRecord.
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
