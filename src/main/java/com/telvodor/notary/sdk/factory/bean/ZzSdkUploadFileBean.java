/*
 * Mutable holder for one upload answer: three strings with plain getters and setters and no
 * validation, so any of them may be null.
 */
package com.telvodor.notary.sdk.factory.bean;

/**
 * 文件上传结果：url 文件地址，downloadUrl 预览/下载地址，fileType 文件类型
 */
public class ZzSdkUploadFileBean {
    private String url;
    /**
     * Kept apart from url; nothing here derives one from the other.
     */
    private String downloadUrl;
    private String fileType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
