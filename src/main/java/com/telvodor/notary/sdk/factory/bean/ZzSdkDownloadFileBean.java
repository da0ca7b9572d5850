package com.telvodor.notary.sdk.factory.bean;

import com.zd.module.ocr.factory.bean.ZdOcrDownloadFileBean;

/**
 * 下载进度：progress -1 表示开始，100 且有 filePath 表示完成 (the OCR module's bean under the SDK's name)
 */
public class ZzSdkDownloadFileBean extends ZdOcrDownloadFileBean {
}
