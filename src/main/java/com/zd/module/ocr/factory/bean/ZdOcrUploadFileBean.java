package com.zd.module.ocr.factory.bean;

/**
 * Data of a file upload answer: the url the file is served from.
 */
public class ZdOcrUploadFileBean {
    private String url;

    public ZdOcrUploadFileBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
