// Stand-in for NoHttp's rest.Response: result of a synchronous request; succeeded means no exception was recorded.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {
    private final Request<T> mRequest;
    private final int mResponseCode;
    private final Headers mHeaders;
    private final T mResult;
    private final Exception mException;

    Response(Request<T> request, int responseCode, Headers headers, T result, Exception exception) {
        mRequest = request;
        mResponseCode = responseCode;
        mHeaders = headers;
        mResult = result;
        mException = exception;
    }

    public Request<T> request() {
        return mRequest;
    }

    /** HTTP status, or 0 when no response arrived. */
    public int responseCode() {
        return mResponseCode;
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    /** The parsed body, or null when the request failed. */
    public T get() {
        return mResult;
    }

    /** True when the exchange completed with an HTTP status below 400. */
    public boolean isSucceed() {
        return mException == null;
    }

    /** The transport error, or an IOException "HTTP code: body" for a status of 400 or more. */
    public Exception getException() {
        return mException;
    }
}
