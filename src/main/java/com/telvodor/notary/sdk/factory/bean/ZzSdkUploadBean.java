package com.telvodor.notary.sdk.factory.bean;

/**
 * 表单上传进度：process 为百分比，-1 表示取消；fileName 为当前上传的文件名
 */
public class ZzSdkUploadBean {
    public String fileName;
    public int process;
}
