// Stand-in for NoHttp's SyncDownloadExecutor: downloads to <folder>/<name> on the calling thread via a ".nohttp" temp file; an old file is replaced only on success.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public enum SyncDownloadExecutor {
    INSTANCE;

    public void execute(int what, DownloadRequest request, DownloadListener listener) {
        HttpURLConnection c = null;
        try {
            String name = request.getFileName();
            if (name == null || name.isEmpty()) {
                String path = new URL(request.url()).getPath();
                name = path.substring(path.lastIndexOf('/') + 1);
            }
            if (name.isEmpty()) name = "download";
            File dir = new File(request.getFileDir());
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create folder " + dir);
            File target = new File(dir, name), temp = new File(dir, name + ".nohttp");
            if (target.exists() && !request.isDeleteOld()) {
                listener.onFinish(what, target.getAbsolutePath());
                return;
            }
            long range = request.isRange() && temp.exists() ? temp.length() : 0;
            if (!request.isRange()) temp.delete();
            if (range > 0) request.addHeader("Range", "bytes=" + range + "-");
            c = request.connect();
            int code = c.getResponseCode();
            Headers headers = new Headers(c.getHeaderFields());
            if (code >= 400) throw new IOException("HTTP " + code + " for " + request.url());
            if (code != 206) range = 0; // server ignored the Range: start over
            long length = headers.getContentLength();
            long total = length < 0 ? 0 : length + range;
            listener.onStart(what, range > 0, range, headers, total);
            long done = range, begin = System.nanoTime();
            int last = -1;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(temp, range > 0)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                    if (progress != last) {
                        long ms = Math.max(1, (System.nanoTime() - begin) / 1000000);
                        listener.onProgress(what, progress, done, (done - range) * 1000 / ms);
                        last = progress;
                    }
                }
            }
            if (target.exists() && !target.delete()) throw new IOException("Cannot replace " + target);
            if (!temp.renameTo(target)) throw new IOException("Cannot rename " + temp + " to " + target);
            listener.onFinish(what, target.getAbsolutePath());
        } catch (Exception e) {
            // Failures arrive here as the raw exception, often a plain IOException, whereas NoHttp
            // reports its own error classes such as ServerError or StorageReadWriteError.
            listener.onDownloadError(what, e);
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
