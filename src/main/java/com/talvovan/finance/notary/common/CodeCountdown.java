package com.talvovan.finance.notary.common;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A 60 s verify-code countdown shared by the screens of one flow: each listener gets every tick
 * (on the timer thread) and the finish.
 */
public class CodeCountdown {

    public static final int COUNTDOWN_SECONDS = 60;

    private final List<CountdownListener> mListeners = new CopyOnWriteArrayList<>();
    private Timer mTimer;
    private int mCount;
    private boolean isRun = false;

    protected CodeCountdown() {
    }

    public void addListener(CountdownListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(CountdownListener listener) {
        mListeners.remove(listener);
    }

    public synchronized boolean isRun() {
        return isRun;
    }

    /**
     * Starts again from 60 s, replacing a countdown already running.
     */
    public synchronized void startCountdown() {
        cancelTimer();
        isRun = true;
        mCount = COUNTDOWN_SECONDS;
        mTimer = new Timer("CodeCountdown", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 0, 1000);
    }

    /**
     * Stops a running countdown; listeners get onFinish.
     */
    public void stopCountdown() {
        synchronized (this) {
            if (!isRun) {
                return;
            }
            cancelTimer();
            isRun = false;
        }
        for (CountdownListener listener : mListeners) {
            listener.onFinish();
        }
    }

    private void tick() {
        int count;
        synchronized (this) {
            if (!isRun) {
                return;
            }
            count = mCount--;
        }
        if (count <= 0) {
            stopCountdown();
            return;
        }
        for (CountdownListener listener : mListeners) {
            listener.onCount(count);
        }
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
