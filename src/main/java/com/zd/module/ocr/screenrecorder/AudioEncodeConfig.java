/*
 * Immutable audio encoder settings. ScreenRecorder turns them into the MediaFormat for its AAC
 * encoder and also reads them directly to open the microphone and time-stamp the PCM.
 */
package com.zd.module.ocr.screenrecorder;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * Settings of the microphone audio encoder recorded with the screen.
 */
public class AudioEncodeConfig {
    /**
     * Preferred encoder name; ScreenRecorder uses any encoder for mimeType when this is null or
     * cannot be created.
     */
    public final String codecName;
    public final String mimeType;
    public final int bitRate;
    public final int sampleRate;
    /**
     * ScreenRecorder opens a stereo microphone only for 2 and mono otherwise, and uses this count
     * in its time-stamp arithmetic.
     */
    public final int channelCount;
    public final int profile;

    /**
     * @param profile AAC profile (MediaCodecInfo.CodecProfileLevel.AACObject*)
     */
    public AudioEncodeConfig(String codecName, String mimeType, int bitRate, int sampleRate, int channelCount, int profile) {
        this.codecName = codecName;
        this.mimeType = mimeType;
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.profile = profile;
    }

    MediaFormat toFormat() {
        MediaFormat format = MediaFormat.createAudioFormat(mimeType, sampleRate, channelCount);
        // A profile of 0 or below falls back to AAC-LC.
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile > 0 ? profile : MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        return format;
    }

    @Override
    public String toString() {
        return "AudioEncodeConfig{codec=" + codecName + ", mimeType=" + mimeType + ", bitRate=" + bitRate
                + ", sampleRate=" + sampleRate + ", channelCount=" + channelCount + ", profile=" + profile + '}';
    }
}
