/*
 * A WebView that configures itself in both constructors. It wipes its cache, history and form
 * data, then turns JavaScript off, fits pages to a wide viewport and loads without cache. It also
 * enables DOM storage, databases and geolocation, fixes text zoom and blocks file access.
 */
package com.talvovan.finance.notary.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    private Context mContext;

    public CustomWebView(Context context) {
        super(context);
        mContext = context;
        initWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebView();
    }

    private void initWebView() {
        // Requests focus as if from a touch, entering touch mode when needed.
        requestFocusFromTouch();
//        设置webview的overscroll为never模式
        setOverScrollMode(OVER_SCROLL_NEVER);
//        清除cache，包括磁盘缓存
        clearCache(true);
//        清空历史记录
        clearHistory();
//        清空输入表单填过的数据
        clearFormData();

        // 设置WebView的WEB组件
        WebSettings settings = getSettings();
//        开启硬件加速
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
//        设置js是否执行
        settings.setJavaScriptEnabled(false);
//        自适应屏幕
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms out so page content fits the view width.
        settings.setLoadWithOverviewMode(true);

        // Every load goes to the network rather than the cache, in line with the cache clearing
        // above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Automatic image loading is turned on only from API 19; on older devices images stay
        // unloaded.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
//        设置 WebView 是否自己加载图片
            settings.setLoadsImagesAutomatically(true);
        }else{
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
//        设置默认缩放大小,系统字体大小等比
        settings.setTextZoom(100);
        settings.setAppCacheEnabled(false);
        settings.setGeolocationEnabled(true);
        //禁止WebView使用File协议
        settings.setAllowFileAccess(false);
    }
}
