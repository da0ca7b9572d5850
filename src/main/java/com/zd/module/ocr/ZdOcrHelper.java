/*
 * Entry point of the module. init copies hosts, version and token into ZdOcrGlobalContext and the
 * network layer, and each start method stores an optional result callback in a shared static field
 * before launching the ID card, signature recording or signing screen. Other code reads the
 * callback back through getCallback, and the overloads without a callback reset it to null. init
 * has to run before any flow starts so that requests carry the host, token and headers.
 */
package com.zd.module.ocr;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.zd.module.ocr.factory.ZdOcrApi;
import com.zd.module.ocr.factory.network.ZdOcrNetworkManager;
import com.zd.module.ocr.interfaces.OcrCallbackInterface;
import com.zd.module.ocr.ui.idcard.ZdOcrIdCardActivity;
import com.zd.module.ocr.ui.sign.ZdOcrSignIndexActivity;
import com.zd.module.ocr.ui.sign.ZdOcrSignRecordIndexActivity;

public final class ZdOcrHelper {
    /**
     * Only one callback is kept at a time, so starting a second flow replaces the first flow's
     * callback.
     */
    private static OcrCallbackInterface zdOcrCallback;

    public static OcrCallbackInterface getCallback() {
        return zdOcrCallback;
    }

    private ZdOcrHelper() {

    }



    /**
     * The globals are set before the ZdOcrApi.getInstance call below because ZdOcrApi reads
     * APP_HOST into its baseUrl only when its singleton is first built; a singleton built earlier
     * keeps the older host.
     */
    public static void init(Context context, String appHost, String fileServer, String host, String token, String versionName, int version) {

        ZdOcrGlobalContext.APP_HOST = appHost;
        ZdOcrGlobalContext.FILE_SERVER = fileServer;
        ZdOcrGlobalContext.SDK_VERSION_NAME = versionName;
        ZdOcrGlobalContext.SDK_VERSION_CODE = version;
        ZdOcrGlobalContext.setUserToken(token);
        Utils.init((android.app.Application) context.getApplicationContext());
        // The token is copied into the network manager, so a later setUserToken call on its own
        // does not change the Authorization header.
        ZdOcrApi.getInstance().setToken(ZdOcrGlobalContext.getUserToken());
        // 初始化网络请求
        ZdOcrNetworkManager.getInstance().init(context);
    }

    /**
     * 开启身份证识别流程
     */
    public static void startOcrMainActivity(Context context, String businessId) {
        startOcrMainActivity(context, businessId, null);
    }


    public static void startOcrMainActivity(Context context, String businessId, OcrCallbackInterface zdOcrCallback) {
        ZdOcrHelper.zdOcrCallback = zdOcrCallback;
        ZdOcrIdCardActivity.gotoActivity(context, businessId);
    }


    /**
     * 开始开启电子签名录入流程
     */
    public static void startSignRecordFlow(Context context, String businessId, String name, String credentialNo) {
        startSignRecordFlow(context, businessId, name, credentialNo, null);
    }


    public static void startSignRecordFlow(Context context, String businessId, String name, String credentialNo, OcrCallbackInterface zdOcrCallback) {
        ZdOcrHelper.zdOcrCallback = zdOcrCallback;
        ZdOcrSignRecordIndexActivity.gotoActivity(context, businessId, name, credentialNo);
    }

    /**
     * 开始开启电子签名流程
     */
    public static void startSignFlow(Context context, String businessId, String name, String credentialNo) {
        startSignFlow(context, businessId, name, credentialNo, null);
    }

    public static void startSignFlow(Context context, String businessId, String name, String credentialNo, OcrCallbackInterface zdOcrCallback) {
        ZdOcrHelper.zdOcrCallback = zdOcrCallback;
        ZdOcrSignIndexActivity.gotoActivity(context, businessId, name, credentialNo);
    }


}
