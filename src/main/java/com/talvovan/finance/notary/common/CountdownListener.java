package com.talvovan.finance.notary.common;

/**
 * Ticks of a verify-code countdown. Both calls come on the countdown's timer thread.
 */
public interface CountdownListener {

    /**
     * @param count seconds left
     */
    void onCount(int count);

    void onFinish();
}
