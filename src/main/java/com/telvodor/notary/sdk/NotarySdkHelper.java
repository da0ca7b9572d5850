/*
 * Static entry point of the SDK that keeps its shared settings and host callbacks in static
 * fields. init stores the context, the environment (TEST when none is given) and the debug flags,
 * then sets up the utility library and points the network layer at the environment's API host. It
 * must run first, because later calls read the stored context and config. The startNotaryEncrypt
 * overloads store the given callbacks, then either launch the main activity or return a fragment
 * for the host to place. The static getters expose the stored callbacks, flags and config to
 * callers.
 */
package com.telvodor.notary.sdk;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.telvodor.notary.sdk.factory.ZzSdkApi;
import com.telvodor.notary.sdk.factory.network.ZzSdkNetworkManager;
import com.telvodor.notary.sdk.interfaces.NotarySdkCallbackInterface;
import com.telvodor.notary.sdk.interfaces.NotarySdkPayCallbackInterface;
import com.telvodor.notary.sdk.interfaces.SdkInteractiveInterface;
import com.telvodor.notary.sdk.ui.main.ZzNotarySdkMainActivity;
import com.telvodor.notary.sdk.ui.main.ZzNotarySdkMainFragment;
import com.telvodor.notary.sdk.ui.main.bean.ZzNotaryOpenParam;
import com.telvodor.notary.sdk.ui.pay.ZzSdkPayResultActivity;

/**
 * @Description SDKHelper
 */
public final class NotarySdkHelper {

    private static final String TAG = "NotarySdkHelper";

    /**
     * Holds whatever init received, for getContext and notifiedPayFinish; null until init runs.
     */
    private static Context applicationContext;
    //SDK回调
    private static NotarySdkCallbackInterface mSdkCallback;
    private static SdkInteractiveInterface mSdkInteractiveCallback;
    //SDK支付回调
    private static NotarySdkPayCallbackInterface mSdkPayCallback;
    private static boolean isDebug = false;
    private static boolean isDeveloper;
    private static NotarySdkConfig mSdkConfig;

    private NotarySdkHelper() {
    }

    /**
     * 初始化SDK
     *
     * @param applicationContext 上下文
     */
    public static void init(Context applicationContext) {
        // The overloads chain down to the four-argument init, so this one means the TEST
        // environment with both flags false.
        init(applicationContext, null);
    }

    /**
     * 初始化SDK
     *
     * @param applicationContext 上下文
     * @param config             定义环境, 为null时使用测试环境
     */
    public static void init(Context applicationContext, NotarySdkConfig config) {
        init(applicationContext, config, false);
    }

    /**
     * 初始化SDK
     *
     * @param applicationContext 上下文
     * @param config             定义环境
     * @param isDebug            true:debug版本  false：正式服
     */
    public static void init(Context applicationContext, NotarySdkConfig config, boolean isDebug) {
        init(applicationContext, config, isDebug, false);
    }

    /**
     * 初始化SDK
     *
     * @param applicationContext 上下文
     * @param config             定义环境
     * @param isDebug            true:debug版本  false：正式服
     * @param isDeveloper        true:开发者版本  false：正式服
     */
    public static void init(Context applicationContext, NotarySdkConfig config, boolean isDebug, boolean isDeveloper) {

        // Calling init again overwrites every stored field and repeats both setups with the new
        // values.
        NotarySdkHelper.applicationContext = applicationContext;
        //URL默认测试环境
        if (config == null) {
            // A null config falls back to TEST and is stored that way, so getSdkConfig never
            // returns null after init.
            config = NotarySdkConfig.TEST;
        }
        mSdkConfig = config;
        NotarySdkHelper.isDebug = isDebug;
        NotarySdkHelper.isDeveloper = isDeveloper;
        //初始化工具类
        Utils.init((android.app.Application) applicationContext.getApplicationContext());
        //网络初始化
        ZzSdkApi.getInstance().setBaseUrl(config.getApiHost());
        ZzSdkNetworkManager.getInstance().init(applicationContext);
    }


    /**
     * @param zzOpenParam 打开参数
     */
    public static void startNotaryEncrypt(Context context, ZzNotaryOpenParam zzOpenParam) {
        // Passing null here clears any callback stored by an earlier call.
        startNotaryEncrypt(context, zzOpenParam, null);
    }

    /**
     * @param mSdkCallback 接口回调 传入null不会有回调
     * @param zzOpenParam  打开参数
     */
    public static void startNotaryEncrypt(Context context, ZzNotaryOpenParam zzOpenParam, NotarySdkCallbackInterface mSdkCallback) {
        // Unlike the four-argument overload, this leaves mSdkInteractiveCallback holding whatever
        // an earlier call stored.
        NotarySdkHelper.mSdkCallback = mSdkCallback;
        ZzNotarySdkMainActivity.openNotarySDKActivity(context, zzOpenParam);
    }

    /**
     * @param mSdkCallback 接口回调 传入null不会有回调
     * @param zzOpenParam  打开参数
     */
    public static void startNotaryEncrypt(Context context, ZzNotaryOpenParam zzOpenParam, NotarySdkCallbackInterface mSdkCallback, SdkInteractiveInterface mSdkInteractiveCallback) {
        // Both callbacks are replaced before the activity opens, so a null argument clears the
        // earlier one.
        NotarySdkHelper.mSdkCallback = mSdkCallback;
        NotarySdkHelper.mSdkInteractiveCallback = mSdkInteractiveCallback;
        ZzNotarySdkMainActivity.openNotarySDKActivity(context, zzOpenParam);
    }

    /**
     * 返回一个Fragment对象,大小请自行适配
     */
    public static ZzNotarySdkMainFragment startNotaryEncrypt(ZzNotaryOpenParam zzOpenParam) {
        // Both callbacks are cleared by passing null.
        return startNotaryEncrypt(zzOpenParam, null, null);
    }

    /**
     * 返回一个Fragment对象,大小请自行适配
     */
    public static ZzNotarySdkMainFragment startNotaryEncrypt(ZzNotaryOpenParam zzOpenParam, NotarySdkCallbackInterface mSdkCallback, SdkInteractiveInterface mSdkInteractiveCallback) {
        NotarySdkHelper.mSdkCallback = mSdkCallback;
        NotarySdkHelper.mSdkInteractiveCallback = mSdkInteractiveCallback;
        // Unlike the activity overloads, nothing is shown here until the host adds the returned
        // fragment.
        return ZzNotarySdkMainFragment.openNotarySDKFragment(zzOpenParam);
    }

    /**
     * 第三方支付成功后需要调用此方法,通知SDK，支付成功
     */
    public static void notifiedPayFinish(String reason) {
        // Uses the context saved by init, so before init this passes null to the pay result
        // screen.
        ZzSdkPayResultActivity.otherAppPayFinish(applicationContext, reason);
    }

    public static Context getContext() {
        return applicationContext;
    }

    public static void setSdkCallback(NotarySdkCallbackInterface mSdkCallback) {
        NotarySdkHelper.mSdkCallback = mSdkCallback;
    }

    public static NotarySdkCallbackInterface getSdkCallback() {
        return mSdkCallback;
    }

    public static SdkInteractiveInterface getSdkInteractiveCallback() {
        return mSdkInteractiveCallback;
    }

    public static NotarySdkPayCallbackInterface getSdkPayCallback() {
        return mSdkPayCallback;
    }

    public static void setSdkPayCallback(NotarySdkPayCallbackInterface mSdkPayCallback) {
        // The pay callback is set only through this setter; no startNotaryEncrypt overload touches
        // it.
        NotarySdkHelper.mSdkPayCallback = mSdkPayCallback;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static NotarySdkConfig getSdkConfig() {
        return mSdkConfig;
    }

    public static boolean isDeveloper() {
        return isDeveloper;
    }

}
