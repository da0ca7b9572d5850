/*
 * Receives calls from the page script through one annotated entry point that takes an action name
 * and a data string, and turns each call into a call on the main fragment. The fragment is held
 * only weakly, so calls arriving after it is collected or detached from its activity are logged
 * and dropped. Accepted calls are posted to the activity's UI thread. There switchAction matches
 * the name against the AndroidClient constants and invokes the matching fragment method, passing
 * either the raw data string or a value pulled out of its JSON.
 */
package com.telvodor.notary.sdk.ui.main.interfaces.impl;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telvodor.notary.sdk.ui.main.ZzNotarySdkMainFragment;
import com.telvodor.notary.sdk.ui.main.interfaces.NotarySdkActionType;

import java.lang.ref.WeakReference;

public class MyJavascriptInterface implements NotarySdkActionType {
    private static final String TAG = "====doSomeThingAtAndroid Log:";

    // fragment 使用 弱引用持有，防止内存泄漏
    private final WeakReference<ZzNotarySdkMainFragment> mContainer;


    public MyJavascriptInterface(ZzNotarySdkMainFragment container) {
        mContainer = new WeakReference<>(container);
    }


    /**
     * 提供给页面 js 进行调用原生方法
     *
     * @param actionType 类型
     * @param dataString 数据
     */
    @JavascriptInterface
    public void doSomeThingAtAndroid(final String actionType, final String dataString) {

        LogUtils.dTag(TAG, "js调用原生方法 " + "\n" + "action ===> " + actionType + "\ndataString ===> " + dataString);

        final ZzNotarySdkMainFragment notarySdkContainer = mContainer.get();
        if (notarySdkContainer == null) {
            LogUtils.dTag(TAG, "失败，WeakReference 对象已被回收");
            return;
        }
        if (notarySdkContainer.getActivity() == null) {
            LogUtils.dTag(TAG, "失败，container is null");
            return;
        }

        // WebView invokes JavascriptInterface methods on a background thread, so dispatch,
        // including finish() and the toasts, is moved to the main thread; the Runnable keeps a
        // strong reference to the fragment until it runs.
        notarySdkContainer.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchAction(notarySdkContainer, actionType, dataString);
            }
        });
    }

    private void switchAction(ZzNotarySdkMainFragment container, String actionType, final String dataString) {
        switch (actionType) {
            case AndroidClient.exitOurSdk:
                container.getActivity().finish();
                break;
            case AndroidClient.chatVideo: {
                container.callVideo(dataString);
                break;
            }
            // 清空历史记录
            case AndroidClient.clearHistoryPage: {
                container.clearHistory();
                break;
            }
            case AndroidClient.openImage: {
                container.goToScanAllMaterial(dataString);
                break;
            }
            // 人脸弹框 验证 “录制”按钮
            case AndroidClient.startLivingRecordSign: {
                // Each of the three verification actions starts its native flow and then, in the
                // same UI-thread pass, asks the page to return to its home.
                container.startSignRecordFlow(dataString);
                container.h5GoBackToHome();
                break;
            }
            // 人脸弹框 验证 “亲临式”按钮
            case AndroidClient.startLivingSign: {
                container.startSignFlow(dataString);
                container.h5GoBackToHome();
                break;
            }
            // ocr认证成功返回
            case AndroidClient.startOcrVerify: {
                container.startOcrVerify(dataString);
                container.h5GoBackToHome();
                break;
            }
            case AndroidClient.onPrintLogInfo: {
                LogUtils.dTag(TAG, dataString);
                break;
            }
            // 回到 H5 的首页
            case AndroidClient.toPerson: {
                container.gotoPersonPage();
                break;
            }
            case AndroidClient.toPay: {
                container.startToPay(dataString);
                break;
            }
            case AndroidClient.loginOverdue: {
                container.webLoginOverdue(dataString);
                break;
            }
            case AndroidClient.uploadImageFile: {
                container.beforeChooseFile();
                break;
            }
            case AndroidClient.uploadOnlyImage: {
                container.chooseOnlyImage();
                break;
            }
            // 显示二维码
            case AndroidClient.toShare: {
                // The QR code request gets the dossierId field of the JSON data; for example,
                // {"dossierId":"D1"} passes D1, and empty or unparsable data passes an empty
                // string.
                container.beforeGetQrCodeThenShow(getStringValueFromDataString("dossierId", dataString));
                break;
            }
            case AndroidClient.onToastInfo: {
                if(!TextUtils.isEmpty(dataString)){
                    ToastUtils.showLong(dataString);
                }
                break;
            }
            // Any action name not matched above, including AndroidClient names with no case here
            // such as openPdf or openVideo, only shows a short toast naming the action.
            default:
                ToastUtils.showShort("此功能正在开发:" + actionType);
                break;
        }
    }

    /**
     * 获取 json 中指定 key 的值，解析失败时返回空字符串
     *
     * @param key        json key
     * @param dataString json data
     * @return 返回指定 key 的value
     */
    private String getStringValueFromDataString(String key, String dataString) {
        // Null or empty input, malformed JSON and a non-string value (the cast throws
        // ClassCastException) all end in the empty string; a key absent from valid JSON makes get
        // return null, which is returned as is.
        try {
            if (TextUtils.isEmpty(dataString)) {
                return "";
            }
            JSONObject dataObject = JSON.parseObject(dataString);
            return (String) dataObject.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
