/*
 * Adds one mutable ETag string to the inherited progress and file-path fields.
 */
package com.telvodor.notary.sdk.factory.bean;

/**
 * PDF图片包下载进度，另带响应头中的 ETag 用于判断云端文件是否更新
 */
public class ZzSdkDownloadPdfFileBean extends ZzSdkDownloadFileBean {
    private String eTag;

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }
}
