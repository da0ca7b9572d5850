/*
 * Handles navigation, error and zoom callbacks for the SDK's pages. A link with the same scheme
 * and authority as the configured SDK web URL loads in place; any other link is handed to the
 * IWebPageView, which also receives page-finished events. Every SSL error cancels the request,
 * showing a dialog when an activity is held and a toast otherwise. breakActivityConnect drops that
 * activity so later SSL errors take the toast path.
 */
package com.telvodor.notary.sdk.webview.base;

import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.telvodor.notary.sdk.NotarySdkHelper;

public class MyWebViewClient extends WebViewClient {
    private IWebPageView mIWebPageView;
    /**
     * onReceivedSslError reads this to choose between a dialog and a toast; breakActivityConnect
     * sets it to null.
     */
    private FragmentActivity mActivityContext;

    public MyWebViewClient(IWebPageView mIWebPageView, FragmentActivity activityContext) {
        this.mIWebPageView = mIWebPageView;
        this.mActivityContext = activityContext;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("wang", "*******Mr.wang*******:shouldOverrideUrlLoading-url=" + url);
        // Returning false lets the WebView load the URL itself.
        if (TextUtils.isEmpty(url)) return false;
        Uri page = Uri.parse(url), web = Uri.parse(NotarySdkHelper.getSdkConfig().getWebURL());
        // The encoded authority includes any user info and port, so the same host on a different
        // port counts as external and is passed to isOpenThirdApp, whose return value decides
        // whether the WebView skips the load.
        if (TextUtils.equals(page.getScheme(), web.getScheme()) && TextUtils.equals(page.getEncodedAuthority(), web.getEncodedAuthority())) {
            return false;
        }
        //调用第三方
        return mIWebPageView.isOpenThirdApp(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The page view is notified before the superclass handling runs.
        mIWebPageView.onPageFinished(view, url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // With no activity to host a dialog, the request is cancelled immediately.
        if (mActivityContext == null) {
            ToastUtils.showShort("您访问的网址ssl存在问题！");
            Log.e("wang", "*******Mr.wang*******:onReceivedSslError-ssl认证失败，已取消访问！");
            // 无法询问用户时不信任该证书
            handler.cancel();
            return;
        }
        // Both buttons call cancel, so the dialog only lets the user acknowledge the failure; the
        // load never proceeds past the SSL error.
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivityContext);
        builder.setMessage("SSL认证失败，已取消访问！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();// 证书无效时不信任该连接
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();// 取消连接
            }
        });
        builder.create().show();
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        // A jump of more than 7 is treated as abnormal: for example, going from 1.0 to 9.0 gives
        // 1/9·100 ≈ 11.1, and the initial scale is set to 11 percent.
        if (newScale - oldScale > 7) {
            //异常放大，缩小
            float scalePercent = (oldScale / newScale) * 100;
            view.setInitialScale((int) scalePercent);
            return;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    /**
     * Call this when the activity goes away so that later SSL errors no longer build a dialog on
     * it.
     */
    public void breakActivityConnect() {
        mActivityContext = null;
    }
}
