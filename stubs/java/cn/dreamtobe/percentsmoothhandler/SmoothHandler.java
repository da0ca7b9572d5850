// Stand-in for percentsmoothhandler (cn.dreamtobe.percentsmoothhandler): steps a target's percent towards a goal, one frame at a time.
package cn.dreamtobe.percentsmoothhandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

public class SmoothHandler extends Handler {
    private static final int FRAME = 1;
    private static final long FRAME_MILLIS = 16;
    /** Default time for a full 0..1 sweep; shorter moves take proportionally less. */
    private static final long FULL_SWEEP_MILLIS = 1000;

    private final WeakReference<ISmoothTarget> mTargetRef;
    private float mFrom, mTo;
    private long mStart, mDuration;
    private boolean mStepping;

    public SmoothHandler(WeakReference<ISmoothTarget> targetRef) {
        super(Looper.getMainLooper());
        mTargetRef = targetRef;
    }

    /** Animates to percent in a time proportional to the distance. */
    public void loopSmooth(float percent) {
        ISmoothTarget target = mTargetRef.get();
        float from = target == null ? 0 : target.getPercent();
        loopSmooth(percent, Math.max(FRAME_MILLIS, (long) (Math.abs(percent - from) * FULL_SWEEP_MILLIS)));
    }

    public void loopSmooth(float percent, long durationMillis) {
        ISmoothTarget target = mTargetRef.get();
        if (target == null) return;
        removeMessages(FRAME);
        mFrom = target.getPercent();
        mTo = percent;
        mStart = SystemClock.uptimeMillis();
        mDuration = Math.max(1, durationMillis);
        sendEmptyMessage(FRAME);
    }

    /** The target reports each percent it takes; a value set from outside the animation stops it. */
    public void commitPercent(float percent) {
        if (!mStepping) removeMessages(FRAME);
    }

    @Override
    public void handleMessage(Message msg) {
        ISmoothTarget target = mTargetRef.get();
        if (msg.what != FRAME || target == null) return;
        float fraction = Math.min(1f, (SystemClock.uptimeMillis() - mStart) / (float) mDuration);
        mStepping = true;
        try {
            target.setPercent(mFrom + (mTo - mFrom) * fraction);
        } finally {
            mStepping = false;
        }
        if (fraction < 1f) sendEmptyMessageDelayed(FRAME, FRAME_MILLIS);
    }
}
