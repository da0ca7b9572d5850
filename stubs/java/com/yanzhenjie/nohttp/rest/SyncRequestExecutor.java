// Stand-in for NoHttp's SyncRequestExecutor: runs a request on the calling thread and never throws.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public enum SyncRequestExecutor {
    INSTANCE;

    public <T> Response<T> execute(Request<T> request) {
        int code = 0;
        Headers headers = new Headers(null);
        T result = null;
        Exception exception = null;
        HttpURLConnection c = null;
        try {
            c = request.connect();
            code = c.getResponseCode();
            headers = new Headers(c.getHeaderFields());
            byte[] body = readAll(code >= 400 ? c.getErrorStream() : c.getInputStream());
            if (code >= 400) {
                String text = StringRequest.parseString(headers, body);
                throw new IOException("HTTP " + code + (text.isEmpty() ? "" : ": " + text));
            }
            result = request.parseResponse(headers, body);
        } catch (Exception e) {
            exception = e;
        } finally {
            if (c != null) c.disconnect();
        }
        return new Response<>(request, code, headers, result, exception);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) return new byte[0];
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
