// Stand-in for NoHttp's DownloadRequest: where to save the file, whether to resume (Range) and whether to replace an old file.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {
    private final String mFileFolder;
    private final String mFileName;
    private final boolean mRange;
    private final boolean mDeleteOld;

    /**
     * @param fileName  name to save as; empty takes the last segment of the url path
     * @param isRange   resume a partial download left from an earlier try
     * @param deleteOld replace a file already at the target; otherwise an existing file counts as downloaded
     */
    public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName, boolean isRange, boolean deleteOld) {
        super(url, method);
        mFileFolder = fileFolder;
        mFileName = fileName;
        mRange = isRange;
        mDeleteOld = deleteOld;
    }

    public String getFileDir() {
        return mFileFolder;
    }

    public String getFileName() {
        return mFileName;
    }

    public boolean isRange() {
        return mRange;
    }

    public boolean isDeleteOld() {
        return mDeleteOld;
    }
}
