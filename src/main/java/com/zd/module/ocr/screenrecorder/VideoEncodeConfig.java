/*
 * Immutable video encoder settings. ScreenRecorder turns them into the MediaFormat of its
 * Surface-fed encoder and uses them to pick the encoder by name or mime type.
 */
package com.zd.module.ocr.screenrecorder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * Settings of the screen video encoder (size, bit rate, frame rate, key-frame interval, codec).
 */
public class VideoEncodeConfig {
    public final int width;
    public final int height;
    public final int bitrate;
    public final int framerate;
    /**
     * Seconds between key frames, the unit MediaFormat.KEY_I_FRAME_INTERVAL takes.
     */
    public final int iframeInterval;
    public final String codecName;
    public final String mimeType;
    /**
     * Optional profile and level; toFormat uses them only when both are non-zero.
     */
    public final MediaCodecInfo.CodecProfileLevel codecProfileLevel;

    /**
     * @param codecName         preferred encoder name; the first encoder of mimeType is used when absent
     * @param codecProfileLevel may be null
     */
    public VideoEncodeConfig(int width, int height, int bitrate, int framerate, int iframeInterval,
                             String codecName, String mimeType, MediaCodecInfo.CodecProfileLevel codecProfileLevel) {
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.framerate = framerate;
        this.iframeInterval = iframeInterval;
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.codecProfileLevel = codecProfileLevel;
    }

    /**
     * Format for a Surface-fed encoder.
     */
    MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createVideoFormat(mimeType, width, height);
        // COLOR_FormatSurface matches the input surface that ScreenRecorder creates from this
        // encoder.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, framerate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iframeInterval);
        // Profile and level are set only together; otherwise the encoder chooses its own.
        if (codecProfileLevel != null && codecProfileLevel.profile != 0 && codecProfileLevel.level != 0) {
            format.setInteger(MediaFormat.KEY_PROFILE, codecProfileLevel.profile);
            format.setInteger(MediaFormat.KEY_LEVEL, codecProfileLevel.level);
        }
        return format;
    }

    @Override
    public String toString() {
        // codecProfileLevel is left out of the text.
        return "VideoEncodeConfig{" + width + "x" + height + ", bitrate=" + bitrate + ", framerate=" + framerate
                + ", iframeInterval=" + iframeInterval + ", codec=" + codecName + ", mimeType=" + mimeType + '}';
    }
}
