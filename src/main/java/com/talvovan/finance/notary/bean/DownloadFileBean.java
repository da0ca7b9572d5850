package com.talvovan.finance.notary.bean;

import com.telvodor.notary.sdk.factory.bean.ZzSdkDownloadFileBean;

/**
 * Download progress (-1 at start, 0..100) and, once finished, the saved file path: the SDK's bean
 * under the app's name.
 */
public class DownloadFileBean extends ZzSdkDownloadFileBean {
}
