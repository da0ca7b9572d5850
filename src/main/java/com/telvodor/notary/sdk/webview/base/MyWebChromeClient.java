/*
 * WebChromeClient that forwards progress and title to the host page and runs two stateful flows.
 * In full-screen video, one custom view at a time replaces the web view in landscape. In file
 * choosing, the pending web callback is held until the host passes the activity result to
 * onFileChooserResult.
 */
package com.telvodor.notary.sdk.webview.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 把加载进度、标题、全屏视频和文件选择交给 IWebPageView
 */
public class MyWebChromeClient extends WebChromeClient {
    /**
     * Passed as the request code to startFileChooserForResult, so the host's onActivityResult can
     * match it before forwarding.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 0x0F1C;

    private final IWebPageView mIWebPageView;
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;
    /**
     * Pending chooser callback; non-null only between onShowFileChooser and its result or
     * replacement.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public MyWebChromeClient(IWebPageView iWebPageView) {
        this.mIWebPageView = iWebPageView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mIWebPageView.startProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        mIWebPageView.onReceivedTitle(view, title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second request while a view is already showing is refused by reporting it hidden at
        // once.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        mIWebPageView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mIWebPageView.hindWebView();
        mIWebPageView.fullViewAddView(view);
        mIWebPageView.showVideoFullView();
    }

    @Override
    public void onHideCustomView() {
        // A hide with nothing shown is ignored, which also keeps the null callback below from
        // being used.
        if (mCustomView == null) {
            return;
        }
        mIWebPageView.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout fullView = mIWebPageView.getVideoFullView();
        if (fullView != null) {
            fullView.removeView(mCustomView);
        }
        mIWebPageView.hindVideoFullView();
        mCustomView = null;
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
        mIWebPageView.showWebView();
    }

    @Override
    public View getVideoLoadingProgressView() {
        View view = mIWebPageView.getVideoLoadingProgressView();
        // Falls back to the framework default when the host supplies no view.
        return view != null ? view : super.getVideoLoadingProgressView();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // 上一次未完成的选择先取消
        if (mFilePathCallback != null) {
            // Null answers the earlier request as cancelled, so that request is not left waiting
            // forever.
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        mIWebPageView.startFileChooserForResult(fileChooserParams.createIntent(), FILE_CHOOSER_RESULT_CODE);
        // true means the chooser is handled here and the callback is answered later.
        return true;
    }

    /**
     * 承载页面在 onActivityResult 中把文件选择结果交回网页
     */
    public void onFileChooserResult(int resultCode, Intent data) {
        if (mFilePathCallback != null) {
            // parseResult gives null for a cancelled or empty result, which the page receives as a
            // cancel.
            mFilePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            // Cleared so a repeated result call does nothing.
            mFilePathCallback = null;
        }
    }
}
