package com.zd.module.ocr.factory.bean;

/**
 * Download state: progress -1 at start, 0..100 while running, 100 with the saved path at the end.
 */
public class ZdOcrDownloadFileBean {
    private int progress;
    private String filePath;

    public ZdOcrDownloadFileBean() {
    }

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
