/*
 * Supplies the page callbacks of IWebPageView for the main fragment's WebView. It holds the
 * fragment through a weak reference, so a finished page load is forwarded to onWebPageLoadFinish
 * only while the fragment still exists. Every third-party URL check is answered with true after
 * the address is logged and shown in a toast. The remaining callbacks have empty bodies or return
 * null.
 */
package com.telvodor.notary.sdk.ui.main.interfaces.impl;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.telvodor.notary.sdk.ui.base.ZzSdkBaseFragment;
import com.telvodor.notary.sdk.ui.main.ZzNotarySdkMainFragment;
import com.telvodor.notary.sdk.webview.base.IWebPageView;

import java.lang.ref.WeakReference;

public class WebViewStateListener implements IWebPageView {
    /**
     * Typed as the base fragment, but the constructor only accepts ZzNotarySdkMainFragment, so the
     * cast in onPageFinished always succeeds.
     */
    private WeakReference<ZzSdkBaseFragment> fragmentWeakReference;

    public WebViewStateListener(ZzNotarySdkMainFragment fragment) {
        this.fragmentWeakReference = new WeakReference<>(fragment);
    }

    /**
     * 页面加载完成的回调
     *
     * @param view 自带的webView
     * @param url  加载完成的URL地址
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        ZzNotarySdkMainFragment fragment = (ZzNotarySdkMainFragment) fragmentWeakReference.get();
        if (fragment != null) {
            fragment.onWebPageLoadFinish(url);
        }
    }

    /**
     * 是否拦截第三方 URL
     *
     * @param view 自带的webView
     * @param url  拦截到的URL地址
     * @return 返回是否要拦截
     */
    @Override
    public boolean isOpenThirdApp(WebView view, String url) {
        // The URL is never inspected: every address reaching this method is logged, shown in a
        // long toast and reported with the same answer.
        Log.d("tester", "*******Mr.tester*******:isOpenThirdApp-第三方的Url？-url=" + url);
        ToastUtils.showLong("有第三方网址请求访问-url=" + url);
        // 这里拦截 第三方 URL
        return true;
    }

    @Override
    public void startProgress(int progress) {

    }

    @Override
    public void hindWebView() {

    }

    @Override
    public void showWebView() {

    }

    @Override
    public void startFileChooserForResult(Intent intent, int code) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }


    @Override
    public FrameLayout getVideoFullView() {
        return null;
    }

    @Override
    public void showVideoFullView() {

    }

    @Override
    public void hindVideoFullView() {

    }

    @Override
    public View getVideoLoadingProgressView() {
        return null;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {

    }

    @Override
    public void fullViewAddView(View view) {

    }

}
