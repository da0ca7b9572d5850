package com.galsavan.basecore.utils.rx;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.galsavan.basecore.BaseView;
import com.galsavan.basecore.api.NetworkConnectException;
import com.galsavan.basecore.api.ResponseException;
import com.galsavan.basecore.api.ServerConnectException;

import java.net.SocketTimeoutException;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Builds the RxErrorHandler that ErrorHandleSubscriber takes: a failed request ends the view's
 * loading and shows a message for the error.
 */
public final class RxErrorHandleUtil {

    private RxErrorHandleUtil() {
    }

    /**
     * @param view the activity or fragment that made the request
     */
    public static RxErrorHandler getViewErrorHandler(final BaseView view) {
        Context context = view instanceof Context ? (Context) view
                : view instanceof Fragment && ((Fragment) view).getContext() != null ? ((Fragment) view).getContext()
                : Utils.getApp();
        return RxErrorHandler.builder()
                .with(context)
                .responseErrorListener(new ResponseErrorListener() {
                    @Override
                    public void handleResponseError(Context context, Throwable t) {
                        t.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.cancelLoading();
                        view.error(getErrorMessage(t));
                    }
                })
                .build();
    }

    /**
     * 错误提示: the server's message for a business error, a fixed text for transport errors.
     */
    public static String getErrorMessage(Throwable t) {
        String message = t.getMessage();
        if (t instanceof ResponseException || t instanceof NetworkConnectException) {
            return TextUtils.isEmpty(message) ? "请求失败" : message;
        }
        if (t instanceof SocketTimeoutException || t.getCause() instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后重试";
        }
        if (t instanceof ServerConnectException) {
            return "服务器连接失败，请稍后重试";
        }
        return TextUtils.isEmpty(message) ? "请求失败" : message;
    }
}
