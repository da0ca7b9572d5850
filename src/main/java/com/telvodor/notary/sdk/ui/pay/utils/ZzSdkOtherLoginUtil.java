/*
 * Eager singleton whose one method creates a WeChat open SDK API object and registers the given
 * app id with it.
 */
package com.telvodor.notary.sdk.ui.pay.utils;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台注册（支付前用订单中的 appId 注册）
 */
public final class ZzSdkOtherLoginUtil {
    private static final ZzSdkOtherLoginUtil INSTANCE = new ZzSdkOtherLoginUtil();

    private ZzSdkOtherLoginUtil() {
    }

    public static ZzSdkOtherLoginUtil getInstance() {
        return INSTANCE;
    }

    public IWXAPI registerWX(Context context, String appId) {
        // The application context keeps the returned API from holding an Activity; true enables
        // signature checking.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
        return api;
    }
}
