// Stand-in for NoHttp's InitializationConfig: the global connect and read timeouts.
package com.yanzhenjie.nohttp;

import android.content.Context;

public final class InitializationConfig {
    private final Context mContext;
    private final int mConnectTimeout;
    private final int mReadTimeout;

    private InitializationConfig(Builder b) {
        mContext = b.context;
        mConnectTimeout = b.connectTimeout;
        mReadTimeout = b.readTimeout;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return mContext;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    /**
     * Only the connect and read timeouts can be set in this stub, while NoHttp's builder also
     * takes cache, cookie, network-executor, SSL and retry settings.
     */
    public static final class Builder {
        private final Context context;
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;

        private Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder connectionTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            readTimeout = millis;
            return this;
        }

        public InitializationConfig build() {
            return new InitializationConfig(this);
        }
    }
}
