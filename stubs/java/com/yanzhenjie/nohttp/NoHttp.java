// Stand-in for NoHttp (com.yanzhenjie.nohttp): global settings and request factory; requests run over java.net.HttpURLConnection.
package com.yanzhenjie.nohttp;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.StringRequest;

public final class NoHttp {
    private static InitializationConfig sConfig;

    private NoHttp() {
    }

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    /** The config given to initialize, or defaults (10 s connect and read) before that. */
    public static InitializationConfig getInitializeConfig() {
        return sConfig != null ? sConfig : InitializationConfig.newBuilder(null).build();
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    /** Runs r on the main thread: at once when already there, else posted. */
    static void runOnMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) r.run();
        else new Handler(main).post(r);
    }
}
