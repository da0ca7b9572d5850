package com.telvodor.notary.sdk.factory.bean;

/**
 * 下载进度：progress -1 表示开始，100 且有 filePath 表示完成
 */
public class ZzSdkDownloadFileBean {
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
