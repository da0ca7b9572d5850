/*
 * Wraps a single WebView that is configured from a Builder, which requires a context, a
 * WebViewClient, a WebChromeClient and a non-empty cache path. The caller builds the helper and
 * calls init, which applies JavaScript, viewport, encoding and app-cache settings, attaches both
 * clients and returns the view. Afterwards loadFirstPage, loadPage and callJsFunction drive that
 * view. destroy tears the view down and nulls the shared field, after which the null-guarded load
 * and history methods do nothing.
 */
package com.telvodor.notary.sdk.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHelper {
    private String cachePath;
    /**
     * The load, script and teardown methods all act on this one instance; destroy sets it to null.
     */
    private WebView mWebView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;


    protected WebViewHelper(Builder builder) {
        // The field is still null while the object is being constructed, so each helper creates
        // its own WebView from the builder's context.
        if (mWebView == null) mWebView = new WebView(builder.context);
        this.webViewClient = builder.webViewClient;
        this.webChromeClient = builder.webChromeClient;
        this.cachePath = builder.cachePath;
    }

    public static class Builder {
        private Context context;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private String cachePath;

        public Builder(Context activity) {
            this.context = activity;
        }

        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public WebViewHelper build() {
            // Fails fast if any of the four values is missing; an empty cache path is rejected
            // just like a null one.
            if (this.context == null || this.webViewClient == null || this.webChromeClient == null || TextUtils.isEmpty(cachePath)) {
                throw new RuntimeException("context、webViewClient、webChromeClient、cachePath：need value");
            }
            return new WebViewHelper(this);
        }

    }

    /**
     * Call this before loading anything, since the two clients are only attached here; it returns
     * the same view that getWebView returns.
     */
    public WebView init() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置支持js
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置 webView 渲染的优先级
        webSettings.setUseWideViewPort(true);//将图片调整到适合 WebView 的大小（等比缩放和手势缩放）
        webSettings.setLoadWithOverviewMode(true);//设置 WebView 是否使用预览模式加载界面
        webSettings.setDefaultTextEncodingName("UTF-8");//设置默认编码格式
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        // The builder guarantees this path is non-empty.
        webSettings.setAppCachePath(cachePath);//Application 的缓存路径缓存
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        return mWebView;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public String getCachePath() {
        return cachePath;
    }

    /**
     * native 调用js
     *
     * @param function
     */
    public void callJsFunction(String function) {
        callJsFunction(function, null);
    }

    /**
     * native 调用js
     *
     * @param function
     */
    public void callJsFunction(String function, ValueCallback<String> valueCallback) {
        // From KitKat on, the script runs through evaluateJavascript and valueCallback receives
        // its result. Below KitKat the string goes to loadUrl, so it runs only if it is a
        // javascript: URL, and valueCallback is never invoked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(function, valueCallback);
            return;
        }
        mWebView.loadUrl(function);
    }

    /**
     * 加载第一个页面前，先清空webView的历史栈记录
     *
     * @param url
     */
    public void loadFirstPage(String url) {
        if (mWebView != null) {
            // History is cleared even when url is null or empty, because loadPage is what skips
            // the load in that case.
            mWebView.clearHistory();
            loadPage(url);
        }
    }

    /**
     * 正常加载页面，会保存历史记录
     *
     * @param url
     */
    public void loadPage(String url) {
        // Null or empty urls are ignored silently.
        if (mWebView != null && !TextUtils.isEmpty(url)) mWebView.loadUrl(url);
    }

    /**
     * 清除webView的历史记录
     */
    public void clearHistory() {
        if (mWebView != null) mWebView.clearHistory();
    }


    /**
     * 销毁webView
     */
    public void destroy() {
        // The view is hidden and its cache, history and child views are cleared before the blank
        // page load, so nothing stale shows during teardown.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.clearCache(false);//清空浏览器缓存
            mWebView.clearHistory();//清除浏览器历史记录
            mWebView.removeAllViews();
            mWebView.loadUrl("about:blank");
            // The view is detached from its parent before destroy so the layout no longer holds a
            // destroyed view; the cast expects any parent to be a ViewGroup.
            ViewGroup webViewParent = (ViewGroup) mWebView.getParent();
            if (webViewParent != null) webViewParent.removeView(mWebView);
            mWebView.destroy();
            // Once this is null, loadPage, loadFirstPage, clearHistory and a second destroy call
            // all do nothing.
            mWebView = null;
        }
    }

}
