/*
 * Contract for the page hosting a WebView. Through it the chrome client reports progress and
 * title, hands over file-chooser intents, and swaps the web view for a full-screen video
 * container.
 */
package com.telvodor.notary.sdk.webview.base;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * WebView 页面状态回调，由 MyWebViewClient / MyWebChromeClient 通知承载页面
 */
public interface IWebPageView {

    /**
     * 页面加载完成
     */
    void onPageFinished(WebView view, String url);

    /**
     * 是否拦截第三方 URL，返回 true 表示已拦截
     */
    boolean isOpenThirdApp(WebView view, String url);

    /**
     * 加载进度 0-100
     */
    void startProgress(int progress);

    /**
     * The chrome client calls this before attaching a full-screen video view, and calls
     * showWebView when that view closes.
     */
    void hindWebView();

    void showWebView();

    /**
     * 网页请求选择文件
     */
    void startFileChooserForResult(Intent intent, int code);

    void onReceivedTitle(WebView view, String title);

    /**
     * 全屏播放视频的容器
     */
    FrameLayout getVideoFullView();

    void showVideoFullView();

    void hindVideoFullView();

    View getVideoLoadingProgressView();

    void setRequestedOrientation(int requestedOrientation);

    void fullViewAddView(View view);
}
