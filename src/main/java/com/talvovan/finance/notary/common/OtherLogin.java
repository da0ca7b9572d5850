package com.talvovan.finance.notary.common;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 第三方登录: holds the app's WeChat api, registered once by the application.
 */
public class OtherLogin {

    /**
     * 微信开放平台 AppID (placeholder: the real one is set at release)
     */
    public static final String WX_APP_ID = "wx0000000000000000";

    private static OtherLogin sInstance;
    private IWXAPI mWXApi;

    private OtherLogin() {
    }

    public static synchronized OtherLogin getInstance() {
        if (sInstance == null) {
            sInstance = new OtherLogin();
        }
        return sInstance;
    }

    /**
     * 注册到微信
     */
    public synchronized IWXAPI registerWX(Context context) {
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
        }
        mWXApi.registerApp(WX_APP_ID);
        return mWXApi;
    }

    /**
     * The registered api; registers on first use when the application has not.
     */
    public synchronized IWXAPI getWXApi() {
        if (mWXApi == null) {
            registerWX(Utils.getApp());
        }
        return mWXApi;
    }
}
