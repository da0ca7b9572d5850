// Stand-in for NoHttp's DownloadListener: download events, called on the thread that runs the download.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    /** @param rangeSize bytes already on disk when resuming; allCount the full size, or 0 when unknown */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** @param progress 0..100; fileCount bytes on disk; speed bytes per second */
    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
