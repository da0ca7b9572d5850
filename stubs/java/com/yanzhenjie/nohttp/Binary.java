// Stand-in for NoHttp's Binary: a file part of a multipart request that reports its upload progress.
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public abstract class Binary {
    private final String mFileName;
    private final String mMimeType;
    private int mWhat;
    private OnUploadListener mListener;

    protected Binary(String fileName) {
        mFileName = fileName;
        String mime = fileName == null ? null : URLConnection.guessContentTypeFromName(fileName);
        mMimeType = mime == null ? "application/octet-stream" : mime;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public abstract long getLength();

    protected abstract InputStream openStream() throws IOException;

    /** what is handed back to every listener call, so one listener can follow several parts. */
    public void setUploadListener(int what, OnUploadListener listener) {
        mWhat = what;
        mListener = listener;
    }

    /** Writes the content to out, reporting start, each new percentage, finish or error. */
    public void writeTo(OutputStream out) throws IOException {
        final int what = mWhat;
        final OnUploadListener l = mListener;
        if (l != null) NoHttp.runOnMain(() -> l.onStart(what));
        try (InputStream in = openStream()) {
            long total = getLength(), done = 0;
            int last = -1;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                final int p = total > 0 ? (int) Math.min(100, done * 100 / total) : 100;
                if (l != null && p != last) NoHttp.runOnMain(() -> l.onProgress(what, p));
                last = p;
            }
            if (l != null && last != 100) NoHttp.runOnMain(() -> l.onProgress(what, 100));
        } catch (IOException | RuntimeException e) {
            if (l != null) NoHttp.runOnMain(() -> l.onError(what, e));
            throw e;
        }
        if (l != null) NoHttp.runOnMain(() -> l.onFinish(what));
    }
}
