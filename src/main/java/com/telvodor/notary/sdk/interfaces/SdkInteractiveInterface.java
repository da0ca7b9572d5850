/*
 * Single callback that passes an action string and its data string along with a Context.
 */
package com.telvodor.notary.sdk.interfaces;

import android.content.Context;

/**
 * SDK 请求宿主处理的交互（如 "gotoPerson" 打开个人中心），由宿主实现
 */
public interface SdkInteractiveInterface {

    void onSdkCallback(Context context, String action, String data);
}
