/*
 * Finds and opens one camera through the android.hardware.Camera API, configures it, and starts
 * its preview into a SurfaceTexture. A Builder collects the activity, the wanted facing, the
 * texture, the listener and the preview-view size. openCamera then looks up the camera and reads
 * its parameters to derive the preview size, video size, frame rate, focus mode and display
 * rotation. It keeps these values for the getters that recording code reads. releaseCamera stops
 * and frees the camera and tells the listener, and openCamera calls it first, so reopening closes
 * the previous camera. Until an open succeeds, getCamera returns null and the other getters return
 * their defaults.
 */
package com.zd.module.ocr.media.record;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.zd.module.ocr.media.record.exception.CameraNotFoundException;
import com.zd.module.ocr.media.record.interfaces.CameraListener;

import java.io.IOException;
import java.util.List;

/**
 * Opens a camera (by facing: 1 front, 0 back) with the Camera API, picks preview and video sizes
 * near the preview view's size, previews into the given SurfaceTexture and tells the listener.
 */
@SuppressWarnings("deprecation")
public class CameraHelp {
    private static final String TAG = "CameraHelp";
    /**
     * Ceiling for the chosen preview frame rate, and the value used when the camera reports no
     * usable rate.
     */
    private static final int MAX_FPS = 30;

    private final Activity mActivity;
    private final int mCameraId;
    private final SurfaceTexture mSurfaceTexture;
    private final CameraListener mListener;
    private final Size mPreviewViewSize;

    private Camera mCamera;
    /**
     * Facing of the camera actually opened; it can differ from mCameraId when the index fallback
     * in openCamera picked the camera.
     */
    private int mCurrentFacing;
    private int mRotationDegree;
    private int mFps = MAX_FPS;
    /**
     * Null until the first successful open; getVideoSize falls back to the preview-view size until
     * then.
     */
    private Size mVideoSize;

    private CameraHelp(Builder builder) {
        mActivity = builder.activity;
        mCameraId = builder.cameraId;
        mSurfaceTexture = builder.surfaceTexture;
        mListener = builder.listener;
        // A missing preview-view size defaults to 640x480, so chooseSize and the video-size
        // fallback always have a target.
        mPreviewViewSize = builder.previewViewSize != null ? builder.previewViewSize : new Size(640, 480);
    }

    /**
     * Opens the camera and starts its preview; the listener's onCameraOpened follows at once.
     */
    public void openCamera() throws CameraNotFoundException {
        // Reopening first frees any camera already held, which also fires onCameraClosed for that
        // camera.
        releaseCamera();
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int index = -1;
        // Takes the first camera whose facing matches; the index < 0 test ends the loop at that
        // match.
        for (int i = 0; i < count && index < 0; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mCameraId) index = i;
        }
        // No camera has that facing, so the value is tried as a camera index instead. With two
        // back cameras and mCameraId 1, camera 1 is used; with a single camera, 1 is out of range
        // and the exception follows.
        if (index < 0 && mCameraId >= 0 && mCameraId < count) {
            index = mCameraId;
            Camera.getCameraInfo(index, info);
        }
        if (index < 0) {
            throw new CameraNotFoundException("no camera " + mCameraId + " among " + count);
        }
        // Camera.open throws when the camera is busy or not allowed; that case and a null result
        // both become CameraNotFoundException.
        try {
            mCamera = Camera.open(index);
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            throw new CameraNotFoundException("camera " + index + " cannot be opened");
        }
        mCurrentFacing = info.facing;
        Camera.Parameters params = mCamera.getParameters();
        List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
        List<Camera.Size> videoSizes = params.getSupportedVideoSizes();
        Camera.Size preview = chooseSize(previewSizes);
        // Devices without separate video sizes report null, so the video size is then chosen from
        // the preview sizes.
        Camera.Size video = chooseSize(videoSizes != null ? videoSizes : previewSizes);
        if (preview != null) params.setPreviewSize(preview.width, preview.height);
        // With no size lists at all, the preview-view size doubles as the video size.
        mVideoSize = video != null ? new Size(video.width, video.height)
                : new Size(mPreviewViewSize.getWidth(), mPreviewViewSize.getHeight());
        mFps = chooseFps(params.getSupportedPreviewFrameRates());
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        // A refused parameter set is only logged; opening continues with whatever settings the
        // camera keeps.
        try {
            mCamera.setParameters(params);
        } catch (RuntimeException e) {
            Log.w(TAG, "camera parameters refused", e);
        }
        mRotationDegree = displayDegree(info);
        mCamera.setDisplayOrientation(mRotationDegree);
        try {
            mCamera.setPreviewTexture(mSurfaceTexture);
        } catch (IOException e) {
            // The camera is freed before throwing, so a failed open holds no camera.
            releaseCamera();
            throw new CameraNotFoundException("preview cannot start: " + e.getMessage());
        }
        // onCameraOpened is reached only with the preview running; every failure above throws
        // before it.
        mCamera.startPreview();
        if (mListener != null) {
            mListener.onCameraOpened(mCamera);
        }
    }

    public void releaseCamera() {
        if (mCamera == null) {
            return;
        }
        // Errors from stopPreview or release are only logged; the field is cleared and the
        // listener told either way.
        try {
            mCamera.stopPreview();
            mCamera.release();
        } catch (RuntimeException e) {
            Log.w(TAG, "camera release", e);
        }
        mCamera = null;
        if (mListener != null) {
            mListener.onCameraClosed();
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * Facing of the opened camera: 1 front, 0 back.
     */
    public int getCameraCurrentId() {
        return mCurrentFacing;
    }

    public int getFps() {
        return mFps;
    }

    /**
     * Preview rotation (degrees) that shows the camera image upright on this display.
     */
    public int getRotationDegree() {
        return mRotationDegree;
    }

    /**
     * Recording size (camera orientation, landscape) chosen at the last open.
     */
    public Size getVideoSize() {
        return mVideoSize != null ? mVideoSize : mPreviewViewSize;
    }

    /**
     * The smallest size whose short side covers the preview view's short side, else the largest.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) return null;
        int need = Math.min(mPreviewViewSize.getWidth(), mPreviewViewSize.getHeight());
        Camera.Size best = null;
        Camera.Size largest = sizes.get(0);
        for (Camera.Size s : sizes) {
            if (s.width * s.height > largest.width * largest.height) largest = s;
            // Example: a 1080x1920 view needs a short side of 1080. From 1280x720, 1920x1080 and
            // 3840x2160, the first is too small and 1920x1080 wins on area. A 4000x3000 view needs
            // 3000; nothing qualifies, so 3840x2160 is returned as the largest.
            if (Math.min(s.width, s.height) >= need && (best == null || s.width * s.height < best.width * best.height)) {
                best = s;
            }
        }
        return best != null ? best : largest;
    }

    private int chooseFps(List<Integer> rates) {
        int fps = 0;
        if (rates != null) {
            for (Integer r : rates) {
                // Keeps the highest rate not above 30: [15, 24, 30, 60] gives 30, while [60] or a
                // null list falls back to 30.
                if (r != null && r <= MAX_FPS && r > fps) fps = r;
            }
        }
        return fps > 0 ? fps : MAX_FPS;
    }

    /**
     * Turns the display rotation into degrees and combines it with the sensor orientation; the
     * front-camera branch also compensates for the mirrored preview.
     */
    private int displayDegree(Camera.CameraInfo info) {
        int degrees = 0;
        if (mActivity != null) {
            switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front sensor at 270 with the display at 0 gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Example: a back sensor at 90 gives 90 with the display at 0, and 0 with the display
        // rotated 90.
        return (info.orientation - degrees + 360) % 360;
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Defaults to front facing (1); openCamera treats this value as a facing first and as a
         * camera index only second.
         */
        private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        private SurfaceTexture surfaceTexture;
        private CameraListener listener;
        private Size previewViewSize;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCameraId(int cameraId) {
            this.cameraId = cameraId;
            return this;
        }

        public Builder setDisplayView(SurfaceTexture surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
            return this;
        }

        public Builder setListener(CameraListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setPreviewViewSize(Size size) {
            this.previewViewSize = size;
            return this;
        }

        /**
         * Nothing is opened here; openCamera must be called on the built helper.
         */
        public CameraHelp build() {
            return new CameraHelp(this);
        }
    }
}
