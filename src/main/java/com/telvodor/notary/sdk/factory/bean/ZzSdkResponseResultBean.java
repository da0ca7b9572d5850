package com.telvodor.notary.sdk.factory.bean;

import com.zd.module.ocr.factory.bean.ZdOcrResultBean;

/**
 * 服务端统一返回结构 {code, msg, data}: the OCR module's envelope under the SDK's name.
 */
public class ZzSdkResponseResultBean<T> extends ZdOcrResultBean<T> {
}
