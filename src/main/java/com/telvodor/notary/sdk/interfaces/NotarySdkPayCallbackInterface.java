/*
 * Single-method hook that hands the host a Context plus an untyped key-value map of payment order
 * parameters.
 */
package com.telvodor.notary.sdk.interfaces;

import android.content.Context;

import java.util.Map;

/**
 * 宿主自有支付：SDK 把第三方支付下单参数交给宿主，宿主支付完成后调用 NotarySdkHelper.notifiedPayFinish
 */
public interface NotarySdkPayCallbackInterface {

    void onNotarySdkPayParamsCallback(Context context, Map<String, Object> payParams);
}
