package com.talvovan.finance.notary.bean;

/**
 * Download progress (-1 at start, 0..100) and, once finished, the saved file path.
 */
public class DownloadFileBean {
    private int progress;
    private String filePath;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
