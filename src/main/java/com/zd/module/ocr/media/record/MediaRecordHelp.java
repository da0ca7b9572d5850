/*
 * Process-wide helper that builds, prepares, starts and tears down one MediaRecorder recording
 * from a Camera. A config method creates a recorder with the caller's size, rate, bit rate,
 * orientation and limits, freeing any previous recorder first. init attaches the output file and
 * an optional preview surface and prepares, and startRecord starts recording. reset and
 * releaseMediaRecorder stop a running recording before resetting or freeing. mRecording makes sure
 * stop is called at most once per start.
 */
package com.zd.module.ocr.media.record;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * One MediaRecorder at a time, fed by an unlocked Camera: H.264 (+ AAC from the microphone) into an
 * MPEG-4 file. Configure, then init (output file, preview surface, prepare), then startRecord.
 */
@SuppressWarnings("deprecation")
public final class MediaRecordHelp {
    private static final String TAG = "MediaRecordHelp";
    /**
     * Eager singleton: every caller shares mRecorder and mPreviewSurface, so a new config replaces
     * whatever another caller set up.
     */
    private static final MediaRecordHelp INSTANCE = new MediaRecordHelp();

    private MediaRecorder mRecorder;
    private Surface mPreviewSurface;
    /**
     * True only between a successful start and the next stop attempt.
     */
    private boolean mRecording;

    private MediaRecordHelp() {
    }

    public static MediaRecordHelp getInstance() {
        return INSTANCE;
    }

    public MediaRecorder recordVideoAndAudioConfig(Camera camera, int orientationDegrees, int fps, int bitRate,
                                                   int maxDurationMs, int maxFileSize, int width, int height) {
        return config(camera, true, orientationDegrees, fps, bitRate, maxDurationMs, maxFileSize, width, height);
    }

    public MediaRecorder recordOnlyVideoConfig(Camera camera, int orientationDegrees, int fps, int bitRate,
                                               int maxDurationMs, int maxFileSize, int width, int height) {
        return config(camera, false, orientationDegrees, fps, bitRate, maxDurationMs, maxFileSize, width, height);
    }

    private MediaRecorder config(Camera camera, boolean audio, int orientationDegrees, int fps, int bitRate,
                                 int maxDurationMs, int maxFileSize, int width, int height) {
        // Frees the previous recorder and its preview surface before building a new one.
        releaseMediaRecorder();
        MediaRecorder recorder = new MediaRecorder();
        // MediaRecorder requires the sources before the output format and the encoders after it,
        // and setCamera must come before the video source.
        recorder.setCamera(camera);
        if (audio) recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (audio) recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoSize(width, height);
        recorder.setVideoFrameRate(fps);
        recorder.setVideoEncodingBitRate(bitRate);
        recorder.setOrientationHint(orientationDegrees);
        recorder.setMaxDuration(maxDurationMs);
        recorder.setMaxFileSize(maxFileSize);
        mRecorder = recorder;
        return recorder;
    }

    /**
     * Sets the output file and the preview surface, then prepares; a failed prepare drops the recorder.
     */
    public void init(MediaRecorder recorder, SurfaceTexture previewTexture, String outputPath) {
        // Adopts the given recorder even if config did not make it, so later reset and release act
        // on this one.
        mRecorder = recorder;
        recorder.setOutputFile(outputPath);
        // Without a texture, no preview display is set.
        if (previewTexture != null) {
            mPreviewSurface = new Surface(previewTexture);
            recorder.setPreviewDisplay(mPreviewSurface);
        }
        try {
            recorder.prepare();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "prepare failed", e);
            releaseMediaRecorder();
        }
    }

    public void startRecord() {
        // Does nothing when no recorder exists, as after a failed prepare.
        if (mRecorder == null) return;
        try {
            mRecorder.start();
            // Set only after start returns, so a failed start never leads to a stop call.
            mRecording = true;
        } catch (RuntimeException e) {
            Log.e(TAG, "start failed", e);
            releaseMediaRecorder();
        }
    }

    /**
     * Stops a running recording (finishing the file) and returns the recorder to its initial state.
     */
    public void reset() {
        if (mRecorder == null) return;
        stopQuietly();
        mRecorder.reset();
    }

    public void releaseMediaRecorder() {
        if (mRecorder != null) {
            // Going through reset means a release during recording still stops it before the
            // recorder is freed.
            reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }
    }

    private void stopQuietly() {
        if (!mRecording) return;
        // Cleared before stop, so a stop that throws is not tried again by a later reset.
        mRecording = false;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no data was recorded or the recorder already stopped at its limit
            Log.w(TAG, "stop: " + e.getMessage());
        }
    }
}
