/*
 * start launches one worker thread running record. The worker creates the muxer and video encoder,
 * points the VirtualDisplay at the encoder's input surface, and optionally opens the microphone
 * and an AAC encoder. It then loops, feeding PCM and draining both encoders into the muxer, until
 * quit sets mQuit. After that it signals end of stream, drains for up to a second, detaches the
 * display, releases everything and reports the first error, or null, through onStop. Muxer state,
 * track indices and end-of-stream flags are used only on the worker thread; mQuit is volatile so
 * the worker sees quit from any thread.
 */
package com.zd.module.ocr.screenrecorder;

import android.annotation.SuppressLint;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records a VirtualDisplay (and the microphone, when an audio config is given) into an MP4 file:
 * the display draws into a MediaCodec input surface, the microphone PCM feeds an AAC MediaCodec,
 * and a MediaMuxer writes both tracks. Runs on its own thread; callbacks arrive on the main thread.
 */
public class ScreenRecorder {
    private static final String TAG = "ScreenRecorder";
    /**
     * Longest wait for one encoder output buffer per drain call, 10 ms; the end-of-stream audio
     * input wait is ten times this.
     */
    private static final long TIMEOUT_US = 10_000;
    /**
     * Limit for the final drain after quit; quit waits three times this for the worker to end.
     */
    private static final long FINISH_TIMEOUT_MS = 1_000;

    private final VideoEncodeConfig mVideoConfig;
    private final AudioEncodeConfig mAudioConfig;
    private final VirtualDisplay mDisplay;
    private final String mDstPath;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reused by every drain call; only the worker thread touches it.
     */
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();

    private volatile boolean mQuit;
    private Thread mWorker;
    private Callback mCallback;

    private MediaMuxer mMuxer;
    private boolean mMuxerStarted;
    private int mVideoTrack = -1;
    private int mAudioTrack = -1;
    private boolean mVideoEos;
    private boolean mAudioEos;
    /**
     * True only when a microphone opened, so the muxer waits for an audio track only then.
     */
    private boolean mWithAudio;
    /**
     * PCM bytes queued so far; the audio time stamps are derived from this count.
     */
    private long mAudioBytes;
    private long mAudioStartUs;

    public interface Callback {
        void onStop(Throwable error);

        void onStart();

        void onRecording(long presentationTimeUs);
    }

    /**
     * @param audio may be null for a silent recording
     */
    public ScreenRecorder(VideoEncodeConfig video, AudioEncodeConfig audio, VirtualDisplay display, String dstPath) {
        mVideoConfig = video;
        mAudioConfig = audio;
        mDisplay = display;
        mDstPath = dstPath;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public synchronized void start() {
        // A recorder runs only once: mWorker is never cleared, so a second start does nothing,
        // even after the recording has ended.
        if (mWorker != null) {
            return;
        }
        mWorker = new Thread(this::record, TAG);
        mWorker.start();
    }

    /**
     * Ends the recording and waits (a few seconds at most) until the file is finished.
     */
    public void quit() {
        mQuit = true;
        Thread worker = mWorker;
        // No join when quit runs on the worker itself, since the thread would then wait on itself.
        if (worker != null && worker != Thread.currentThread()) {
            try {
                // Waits up to 3000 ms, longer than the 1000 ms final drain, and returns sooner if
                // the worker ends.
                worker.join(3 * FINISH_TIMEOUT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void record() {
        MediaCodec video = null;
        MediaCodec audio = null;
        AudioRecord mic = null;
        Surface surface = null;
        Throwable error = null;
        try {
            mMuxer = new MediaMuxer(mDstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            video = createEncoder(mVideoConfig.codecName, mVideoConfig.mimeType);
            video.configure(mVideoConfig.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // An input surface can only be created between configure and start.
            surface = createInputSurface(video);
            video.start();
            // A null surface leaves the display unattached.
            if (mDisplay != null && surface != null) {
                mDisplay.setSurface(surface);
            }
            if (mAudioConfig != null) {
                mic = openMicrophone();
            }
            // An audio config with no working microphone gives a silent recording.
            if (mic != null) {
                audio = createEncoder(mAudioConfig.codecName, mAudioConfig.mimeType);
                audio.configure(mAudioConfig.toFormat(), null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audio.start();
                mic.startRecording();
                // Start time in microseconds; each later audio stamp adds the duration of the PCM
                // queued since.
                mAudioStartUs = System.nanoTime() / 1000;
                mWithAudio = true;
            }
            post(() -> mCallback.onStart());
            while (!mQuit) {
                // Audio input is fed without blocking, so the loop is paced by the two drains'
                // waits of up to 10 ms each.
                if (audio != null) feedAudio(mic, audio, false);
                drain(video, true);
                if (audio != null) drain(audio, false);
            }
            // End of stream: the surface encoder is told directly, the audio one by an empty last buffer.
            try {
                video.signalEndOfInputStream();
            } catch (RuntimeException | LinkageError e) {
                Log.w(TAG, "signalEndOfInputStream: " + e.getMessage());
            }
            if (audio != null) feedAudio(mic, audio, true);
            // Drains until each encoder reports end of stream, for at most 1000 ms; output still
            // pending after that is not written.
            long deadline = System.currentTimeMillis() + FINISH_TIMEOUT_MS;
            while ((!mVideoEos || (audio != null && !mAudioEos)) && System.currentTimeMillis() < deadline) {
                if (!mVideoEos) drain(video, true);
                if (audio != null && !mAudioEos) drain(audio, false);
            }
        } catch (Throwable t) {
            Log.e(TAG, "recording failed", t);
            error = t;
        } finally {
            // Runs on success and failure alike; the display is detached before the encoder
            // surface is released.
            if (mDisplay != null) {
                error = step(error, () -> mDisplay.setSurface(null));
            }
            error = release(video, audio, mic, surface, error);
        }
        final Throwable stopError = error;
        // onStop receives null on a clean finish, otherwise the first error from recording or
        // teardown.
        post(() -> mCallback.onStop(stopError));
    }

    private Throwable release(MediaCodec video, MediaCodec audio, AudioRecord mic, Surface surface, Throwable error) {
        // Capture stops before the encoders, and the muxer comes last; each step runs even if an
        // earlier one failed.
        if (mic != null) error = step(error, mic::stop);
        if (mic != null) error = step(error, mic::release);
        if (video != null) error = step(error, video::stop);
        if (video != null) error = step(error, video::release);
        if (audio != null) error = step(error, audio::stop);
        if (audio != null) error = step(error, audio::release);
        if (surface != null) error = step(error, surface::release);
        final MediaMuxer muxer = mMuxer;
        // stop is only valid on a started muxer, so a recording that never got all its tracks only
        // releases it.
        if (muxer != null && mMuxerStarted) error = step(error, muxer::stop);
        if (muxer != null) error = step(error, muxer::release);
        mMuxer = null;
        mMuxerStarted = false;
        return error;
    }

    /**
     * Runs one release step; the first failure is kept unless an earlier error is already known.
     */
    private static Throwable step(Throwable error, Runnable action) {
        try {
            action.run();
        } catch (RuntimeException e) {
            Log.e(TAG, "release step failed", e);
            return error != null ? error : e;
        }
        return error;
    }

    private static MediaCodec createEncoder(String codecName, String mimeType) throws IOException {
        if (codecName != null) {
            try {
                return MediaCodec.createByCodecName(codecName);
            } catch (IOException | IllegalArgumentException e) {
                Log.w(TAG, "no encoder " + codecName + ", using one for " + mimeType);
            }
        }
        return MediaCodec.createEncoderByType(mimeType);
    }

    private static Surface createInputSurface(MediaCodec codec) {
        try {
            return codec.createInputSurface();
        } catch (RuntimeException | LinkageError e) {
            Log.w(TAG, "no input surface: " + e.getMessage());
            // A null result tells record to leave the display unattached.
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    private AudioRecord openMicrophone() {
        int channel = mAudioConfig.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        // 16-bit PCM, which the two-bytes-per-sample time arithmetic in feedAudio relies on.
        int minSize = AudioRecord.getMinBufferSize(mAudioConfig.sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT);
        try {
            AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, mAudioConfig.sampleRate, channel,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 4096) * 2);
            if (mic.getState() == AudioRecord.STATE_INITIALIZED) {
                return mic;
            }
            // An AudioRecord that failed to initialize is released before giving up on audio.
            mic.release();
        } catch (RuntimeException e) {
            Log.w(TAG, "microphone unavailable: " + e.getMessage());
        }
        Log.w(TAG, "recording without audio");
        return null;
    }

    /**
     * Moves the PCM read so far into one encoder input buffer, time-stamped by the sample count.
     */
    private void feedAudio(AudioRecord mic, MediaCodec audio, boolean endOfStream) {
        // While recording there is no wait: with no free input buffer, this round is skipped. At
        // end of stream it waits up to 100 ms.
        int index = audio.dequeueInputBuffer(endOfStream ? TIMEOUT_US * 10 : 0);
        if (index < 0) {
            return;
        }
        ByteBuffer buffer = audio.getInputBuffer(index);
        int read = 0;
        if (!endOfStream && buffer != null) {
            buffer.clear();
            // Non-blocking read; a negative error code counts as 0 bytes, so an empty buffer is
            // queued.
            read = Math.max(0, mic.read(buffer, buffer.remaining(), AudioRecord.READ_NON_BLOCKING));
        }
        // The stamp uses the bytes queued before this read. At 44100 Hz stereo one second is
        // 2*2*44100 = 176400 bytes, so after 88200 bytes the stamp is start + 500000 µs.
        long ptsUs = mAudioStartUs + mAudioBytes * 1_000_000L / (2L * mAudioConfig.channelCount * mAudioConfig.sampleRate);
        mAudioBytes += read;
        // At end of stream an empty buffer carries the EOS flag.
        audio.queueInputBuffer(index, 0, read, ptsUs, endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
    }

    /**
     * Takes one output buffer of the encoder: a format change adds its track (the muxer starts once
     * every track is known), a sample is written once the muxer runs.
     */
    private void drain(MediaCodec codec, boolean isVideo) {
        int index = codec.dequeueOutputBuffer(mInfo, TIMEOUT_US);
        // Each kind of track is added once; the muxer starts when the video track and, with audio
        // on, the audio track are both known.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat format = codec.getOutputFormat();
            if (isVideo && mVideoTrack < 0) mVideoTrack = mMuxer.addTrack(format);
            if (!isVideo && mAudioTrack < 0) mAudioTrack = mMuxer.addTrack(format);
            if (!mMuxerStarted && mVideoTrack >= 0 && (!mWithAudio || mAudioTrack >= 0)) {
                mMuxer.start();
                mMuxerStarted = true;
            }
            return;
        }
        // Other negative codes, such as no output being ready yet, are ignored.
        if (index < 0) {
            return;
        }
        ByteBuffer data = codec.getOutputBuffer(index);
        if ((mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            mInfo.size = 0; // the config data reached the muxer with the track format
        }
        // Samples that arrive before the muxer has started are released without being written.
        if (mInfo.size > 0 && data != null && mMuxerStarted) {
            // Limits the buffer to this sample's bytes before writing.
            data.position(mInfo.offset);
            data.limit(mInfo.offset + mInfo.size);
            mMuxer.writeSampleData(isVideo ? mVideoTrack : mAudioTrack, data, mInfo);
            if (isVideo) {
                final long pts = mInfo.presentationTimeUs;
                // One onRecording post follows each written video sample.
                post(() -> mCallback.onRecording(pts));
            }
        }
        // Read before the buffer is released; this flag ends that encoder's part of the final
        // drain.
        boolean eos = (mInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
        codec.releaseOutputBuffer(index, false);
        if (eos && isVideo) mVideoEos = true;
        if (eos && !isVideo) mAudioEos = true;
    }

    private void post(Runnable action) {
        if (mCallback != null) {
            mMainHandler.post(action);
        }
    }
}
