/*
 * Hosts the notary SDK's hybrid web UI inside a fragment. On view creation it builds a WebView
 * through WebViewHelper and reads a ZzNotaryOpenParam from the arguments. If no token is stored it
 * logs in, then stores the token, initializes ZdOcrHelper and loads the H5 home page; otherwise it
 * opens the archive detail page directly. A MyJavascriptInterface built with this fragment is
 * registered on the WebView, and the public methods here start native flows (video room, payment,
 * OCR verify, signing, material scan, file upload, QR share). Results come back from activity
 * results, OCR callbacks and sticky EventBus events, and are returned either by loading a route
 * URL or through callJsFunction. The host app hears about them through the NotarySdkHelper
 * callbacks, and the user token shared in NotarySdkGlobalContext is cleared when the fragment is
 * destroyed.
 */
package com.telvodor.notary.sdk.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.coorchice.library.SuperTextView;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.zd.module.ocr.ZdOcrHelper;
import com.zd.module.ocr.interfaces.OcrCallbackInterface;
import com.zd.module.ocr.ui.sign.ZdOcrSignRecordActivity;
import com.telvodor.notary.sdk.NotarySdkGlobalContext;
import com.telvodor.notary.sdk.NotarySdkHelper;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.events.NotarySdkCallbackEvent;
import com.telvodor.notary.sdk.events.NotaryVideoCallbackEvent;
import com.telvodor.notary.sdk.factory.ZzSdkApi;
import com.telvodor.notary.sdk.factory.bean.ZzSdkUploadBean;
import com.telvodor.notary.sdk.factory.bean.ZzSdkUploadFileBean;
import com.telvodor.notary.sdk.ui.base.ZzSdkBaseFragment;
import com.telvodor.notary.sdk.ui.main.bean.ZzNotaryOpenParam;
import com.telvodor.notary.sdk.ui.main.bean.ZzSdkLoginResultBean;
import com.telvodor.notary.sdk.ui.main.interfaces.NotarySdkActionType;
import com.telvodor.notary.sdk.ui.main.interfaces.impl.MyJavascriptInterface;
import com.telvodor.notary.sdk.ui.main.interfaces.impl.WebViewStateListener;
import com.telvodor.notary.sdk.ui.material.MaterialScanActivity;
import com.telvodor.notary.sdk.ui.pay.ZzSdkPayInfoActivity;
import com.telvodor.notary.sdk.ui.rtc.RTCActivity;
import com.telvodor.notary.sdk.ui.rtc.bean.ZzSdkNotaryRoomInfo;
import com.telvodor.notary.sdk.utils.ShareUtil;
import com.telvodor.notary.sdk.utils.file.MediaScanner;
import com.telvodor.notary.sdk.utils.netWorkState.NetWorkStateReceiver;
import com.telvodor.notary.sdk.utils.permission.PermissionUtil;
import com.telvodor.notary.sdk.utils.permission.RuntimeRationale;
import com.telvodor.notary.sdk.webview.WebViewHelper;
import com.telvodor.notary.sdk.webview.base.MyWebChromeClient;
import com.telvodor.notary.sdk.webview.base.MyWebViewClient;

import droidninja.filepicker.FilePickerBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *      公证SDK--WebHybrid混合开发,主页面fragment
 */
public class ZzNotarySdkMainFragment extends ZzSdkBaseFragment implements View.OnClickListener, NotarySdkActionType, NetWorkStateReceiver.NetWorkStateCallBack {
    private static final String TAG = "ZzNotarySdkMainFragment";

    /**
     * Bundle key for the ZzNotaryOpenParam. The factory method and onRefreshBundle write it, and
     * loadBundleData reads it back.
     */
    private final static String KEY_SDK_LOGIN = "key_sdk_login";

    private EditText    vEditWebViewUrl;
    private SuperTextView vLoadingView;
    private LinearLayout  vLayoutDeveloperView;
    /**
     * Set in initWebView during onViewCreated. Almost every later method dereferences it to load
     * pages or call into JavaScript, so those calls assume the view has been created.
     */
    private WebViewHelper mWebViewHelper;

    /**
     * Request codes that onActivityResult dispatches on. The first two come back from the
     * single-item image and document pickers, the third from MaterialScanActivity.
     */
    private static final int REQUEST_CHOOSE_IMAGE    = 100;
    private static final int REQUEST_CHOOSE_FILE_PDF = 101;
    private static final int REQUEST_CODE_MATERIAL   = 1010;//智能扫证成功返回码

    /**
     * Filled by loadBundleData. login reads most of its fields, and onNetWorkOpen passes it to
     * login again whenever the token is empty.
     */
    private ZzNotaryOpenParam mParam;
    /**
     * H5首页地址
     */
    private String mWebViewUrl;

    /**
     * Created lazily on the first onResume and reused afterwards. It is registered in every
     * onResume and unregistered in every onPause, so it only listens while the fragment is
     * resumed.
     */
    private NetWorkStateReceiver netWorkStateReceiver;//  网络变化监听器
    /**
     * Built on the first call to toChooseSelectFileWay and then reused, so the same buttons and
     * listeners are shown on each later call.
     */
    private AlertDialog.Builder mChooseFileTypeDialog;

    /**
     * Stores the param as Serializable under KEY_SDK_LOGIN, so it survives fragment recreation and
     * is picked up by loadBundleData in onViewCreated.
     */
    public static ZzNotarySdkMainFragment openNotarySDKFragment(ZzNotaryOpenParam param) {
        ZzNotarySdkMainFragment fragment = new ZzNotarySdkMainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SDK_LOGIN, param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onViewCreated, so any pending sticky
        // NotaryVideoCallbackEvent or NotarySdkCallbackEvent is delivered as soon as the fragment
        // exists. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zz_notary_sdk_fragment_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before loadBundleData, because loadArchivePage and login use
        // mWebViewHelper, which initView creates.
        initView(view);
        // Plain string concatenation with no separator added. For example, a configured web URL W
        // gives the home page W + INDEX_PAGE_ROUTE, and onKeyDown compares against exactly this
        // string.
        mWebViewUrl = NotarySdkHelper.getSdkConfig().getWebURL() + WebPageRoute.INDEX_PAGE_ROUTE;

        //获取本次arguments,拉起目标页面
        loadBundleData(getArguments());
        // In developer mode the debug panel is shown with its URL box prefilled with the home URL,
        // so the "go" button can reload or replace it.
        if (NotarySdkHelper.isDeveloper()) {
            vEditWebViewUrl.setText(mWebViewUrl);
            vLayoutDeveloperView.setVisibility(View.VISIBLE);
        } else {
            vLayoutDeveloperView.setVisibility(View.GONE);
        }
    }

    /**
     * 参数更新
     *
     * @param param
     */
    public void onRefreshBundle(ZzNotaryOpenParam param) {
        // Only replaces the arguments. Within this class they are read only in onViewCreated, so
        // the new param takes effect when the view is next created, not immediately.
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_SDK_LOGIN, param);
        setArguments(bundle);
    }

    /**
     * Missing arguments or a missing param leave the WebView empty. Without a token it logs in,
     * and login loads home and then the archive page. With a token it skips the home page and
     * loads the archive detail directly, or only shows a toast when the archive id is empty.
     */
    private void loadBundleData(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        mParam = (ZzNotaryOpenParam) arguments.get(KEY_SDK_LOGIN);
        if (mParam == null) {
            return;
        }
        if (TextUtils.isEmpty(NotarySdkGlobalContext.getUserToken())) {
            login(mParam);
        } else {
            //token依旧可用,则跳转至指定事项ID的详情页面
            if (!TextUtils.isEmpty(mParam.getArchiveId())) {
                loadArchivePage(mParam.getArchiveId());
            } else {
                ToastUtils.showShort("事项Id为空，无法打开详情页");
            }
        }
    }

    /**
     * Wires every debug-panel button to onClick, then builds the WebView into its container.
     */
    private void initView(View view) {
        vLoadingView = view.findViewById(R.id.zz_sdk_main_loading);
        vLayoutDeveloperView = view.findViewById(R.id.zz_notary_sdk_main_debug_view);
        vEditWebViewUrl = view.findViewById(R.id.zz_notary_sdk_main_web_view_url);
        view.findViewById(R.id.zz_notary_sdk_main_choose_image).setOnClickListener(this);
        view.findViewById(R.id.zz_notary_sdk_main_choose_pdf).setOnClickListener(this);
        view.findViewById(R.id.zz_notary_sdk_main_video).setOnClickListener(this);
        view.findViewById(R.id.zz_notary_sdk_main_ocr).setOnClickListener(this);
        view.findViewById(R.id.zz_notary_sdk_main_living).setOnClickListener(this);
        view.findViewById(R.id.zz_notary_sdk_main_scan_pic).setOnClickListener(this);
        view.findViewById(R.id.zz_notary_sdk_main_look_video).setOnClickListener(this);
        view.findViewById(R.id.zz_notary_sdk_main_look_pdf).setOnClickListener(this);
        view.findViewById(R.id.zz_notary_sdk_main_web_view_url_go).setOnClickListener(this);
        view.findViewById(R.id.zz_notary_sdk_main_sign).setOnClickListener(this);
        view.findViewById(R.id.zz_notary_sdk_main_pay).setOnClickListener(this);
        initWebView(view);
    }


    /**
     * The WebViewClient and the WebChromeClient share one WebViewStateListener wrapping this
     * fragment. The cache path is the app cache dir, a separator, then INNER_CACHE_FILE_NAME.
     */
    private void initWebView(View view) {
        WebViewStateListener stateListener = new WebViewStateListener(this);
        MyWebViewClient myWebViewClient = new MyWebViewClient(stateListener, getActivity());
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient(stateListener);
        String cacheDirPath = mContext.getCacheDir() + File.separator + NotarySdkGlobalContext.INNER_CACHE_FILE_NAME;
        mWebViewHelper = new WebViewHelper
                .Builder(mContext)
                .setWebViewClient(myWebViewClient)
                .setWebChromeClient(myWebChromeClient)
                .setCachePath(cacheDirPath)
                .build();
        WebView webView = mWebViewHelper.init();
        // MATCH_PARENT in both directions makes the WebView fill the RelativeLayout container it
        // is added to below.
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout container = view.findViewById(R.id.rl_main_webView_container);
        container.addView(webView);

        // Page script reaches MyJavascriptInterface under the name
        // AndroidClient.JavascriptFunctionName. On API 17 and later only its
        // @JavascriptInterface-annotated methods are exposed.
        webView.addJavascriptInterface(new MyJavascriptInterface(this), AndroidClient.JavascriptFunctionName);
    }


    /**
     * 根据事项id,拉起事项页面
     *
     * @param archiveId
     */
    private void loadArchivePage(String archiveId) {
        // Both checks give the user a toast instead of failing silently. The URL is the web URL +
        // NOTARY_JUMPED_DETAIL + id, so id "A1" is appended as-is with no encoding.
        if (TextUtils.isEmpty(archiveId)) {
            ToastUtils.showShort("事项ID不能为空，打开详情失败");
            return;
        }
        if (mWebViewHelper.getWebView() == null) {
            ToastUtils.showShort("WebView容器错误，打开详情失败");
            return;
        }
        String url = NotarySdkHelper.getSdkConfig().getWebURL() + WebPageRoute.NOTARY_JUMPED_DETAIL + archiveId;
        mWebViewHelper.loadPage(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        //系统中网络状态变化时，其会发送来一条广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(netWorkStateReceiver, filter);
        // The callback is added on every resume. The receiver reports connectivity changes to
        // onNetWorkOpen and onNetWorkClose.
        netWorkStateReceiver.addNetStateCallBack(this);
    }

    @Override
    public void onPause() {
        // Pairs with the registerReceiver in onResume. Unregistering here keeps the broadcast from
        // reaching a paused fragment.
        mContext.unregisterReceiver(netWorkStateReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Clearing the shared token means the next fragment opened with a param goes through login
        // again in loadBundleData, instead of reusing this session.
        NotarySdkGlobalContext.setUserToken(null);
        if (netWorkStateReceiver != null) {
            netWorkStateReceiver.removeCallBack();
        }
        mWebViewHelper.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped for every request, including material scan.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The material scan result is handled before the generic null check, because
        // materialScanCallback does its own null check on the Intent.
        if (requestCode == REQUEST_CODE_MATERIAL) {
            //智能扫描返回结果
            materialScanCallback(data);
            return;
        }
        List<Uri> listFile;
        if (data == null) {
            return;
        }
        try {
            // The image request reads "SELECTED_PHOTOS". Any other request code falls to
            // "SELECTED_DOCS".
            if (requestCode == REQUEST_CHOOSE_IMAGE) {
                listFile = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            } else {
                listFile = data.getParcelableArrayListExtra("SELECTED_DOCS");
            }

            if (listFile == null) {
                Log.e("tester", "*******Mr.tester*******:onActivityResult-选择的文件为空！");
                return;
            }
            // Only the first Uri is used, which matches both pickers being limited to one item.
            // Images go to the single-call uploadFile, and documents go to the two-step upload.
            File file = UriUtils.uri2File(listFile.get(0));
            if (requestCode == REQUEST_CHOOSE_IMAGE) {
                uploadFile(file.getPath());
            } else if (requestCode == REQUEST_CHOOSE_FILE_PDF) {
                onChooseDocumentFileBack(file);
            }

        } catch (Exception e) {
            Log.e("tester", "*******Mr.tester*******:onActivityResult-选取文件出错了-错误如下：");
            e.printStackTrace();
            ToastUtils.showShort("选取文件出错了，请重新选择");
        }
    }

    /**
     * First step of the document upload: asks the server for upload parameters for this file name.
     * The loading indicator shown here is cancelled only in the second step's onComplete.
     */
    private void onChooseDocumentFileBack(final File file) {
        loading("文档上传中..");
        ZzSdkApi.getInstance()
                .beforeUploadFile(file.getName())
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<Map>(RxErrorHandleUtil.getViewErrorHandler(ZzNotarySdkMainFragment.this)) {
                    @Override
                    public void onNext(Map map) {
                        Log.e("tester", "*******Mr.tester*******:onNext-map=" + map.toString());
                        onNotifyCloudUploadResult(file, map);//开始云端上传
                    }
                });
    }

    /**
     * Second step. The multipart body is the "file" binary plus every entry of the server map, and
     * it is posted to the map's uploadUrl. onNext only sees progress beans, and the page is told
     * of the upload once the stream completes.
     */
    private void onNotifyCloudUploadResult(File file, Map<String, Object> paramMap) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("file", new FileBinary(file, file.getName()));
            params.putAll(paramMap);
            ZzSdkApi.getInstance()
                    .uploadChoseFile((String) paramMap.get("uploadUrl"), params)
                    .compose(new SchedulerTransformer<ZzSdkUploadBean>())
                    .compose(super.<ZzSdkUploadBean>bindToLifecycle())
                    .subscribe(new ErrorHandleSubscriber<ZzSdkUploadBean>(RxErrorHandleUtil.getViewErrorHandler(ZzNotarySdkMainFragment.this)) {
                        @Override
                        public void onNext(ZzSdkUploadBean bean) {
                            // A process of 100 means finished and is not logged, -1 means
                            // cancelled, and any other value is logged as progress.
                            if (bean.process != 100) {
                                // 为-1则代表取消上传
                                if (bean.process == -1) {
                                    LogUtils.eTag("Qic-Tag", "上传文件-" + bean.fileName + "-取消上传！");
                                } else {
                                    LogUtils.eTag("Qic-Tag", bean.fileName + "文件上传中，process=：" + bean.process);
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            //转换返回值格式
                            LogUtils.eTag("Qic-Tag", "上传文件-完成！");
                            paramMap.put("fileType", paramMap.get("fileType"));
                            paramMap.put("fileUrl", paramMap.get("fileUrl"));
                            // The page expects scanUrl, so downloadUrl is copied into it. For
                            // example, a server map {uploadUrl:u, fileUrl:f, downloadUrl:d,
                            // fileType:t} reaches JavaScript as those four keys plus scanUrl:d.
                            paramMap.put("scanUrl", paramMap.get("downloadUrl"));
                            JSONObject jsonObject = new JSONObject(paramMap);
                            callJsFunction(WebClient.uploadMaterialFileCallback, jsonObject.toString());
                            cancelLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment has no key callback of its own, so this runs only when the host forwards key
     * events. Returning true means the event was consumed, and false lets the host handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 获取事件的行为
        int action = event.getAction();
        // 按下的如果是BACK
        if (mWebViewHelper != null && keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            if (mWebViewHelper.getWebView().copyBackForwardList() != null) {
                if (mWebViewHelper.getWebView().copyBackForwardList().getCurrentItem() != null) {
                    String nowUrl = mWebViewHelper.getWebView().copyBackForwardList().getCurrentItem().getOriginalUrl();
                    // Exact string match on the original URL of the current history item. On the
                    // home page it asks H5 to refresh, shows a toast and returns false so the host
                    // handles back.
                    if (nowUrl.equals(mWebViewUrl)) {
                        //通知h5刷新我的事项、事项详情、回执详情等
                        callJsFunction(WebClient.onRefresh, "");
                        ToastUtils.showShort("退出");
                        return false;
                    }else{
                        // Away from home, WebView history is used first. With no history left,
                        // both remaining branches tell H5 onTemporarily and reload the home page
                        // instead of leaving.
                        if (mWebViewHelper.getWebView().canGoBack()) {
                            mWebViewHelper.getWebView().goBack();
                            return true;
                        } else {
                            if (!nowUrl.equals(mWebViewUrl)&&nowUrl.contains(WebPageRoute.NOTARY_PARTICULAR)) {
                                //回执页的回退事件,优先返回首页
                                callJsFunction(WebClient.onTemporarily, "");
                                loadH5HomePage();
                                return true;
                            }else{
                                if (!mWebViewHelper.getWebView().canGoBack()) {
                                    if (!mWebViewHelper.getWebView().canGoBack()) {
                                        callJsFunction(WebClient.onTemporarily, "");
                                        loadH5HomePage();
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD) {
            // The forward key only moves through WebView history when there is a forward entry.
            // Otherwise it falls through to return false.
            if (action == KeyEvent.ACTION_DOWN && mWebViewHelper.getWebView().canGoForward()) {
                mWebViewHelper.getWebView().goForward();
                return true;
            }
        }
        return false;
    }

    private void initOcrModule(String token) {
        // Needs the API token that login has just stored. The configured API host is passed for
        // both URL parameters.
        String url = NotarySdkHelper.getSdkConfig().getApiHost();
        ZdOcrHelper.init(Utils.getApp(),
                url,
                url,
                NotarySdkGlobalContext.FILES_ROOT_PATH,
                token,
                "1.3.0",
                5);
    }

    /**
     * 公证平台登陆接口
     *
     * @param param
     */
    private void login(ZzNotaryOpenParam param) {
        // accessId and userId come from the argument and the rest from mParam. The callers in this
        // class pass mParam, so both refer to the same object.
        String accessId = param.getAccessId();
        String userId = param.getUserId();
        String idCode = mParam.getIdCode();
        String userPhone = mParam.getUserPhone();
        String userName = mParam.getUserName();
        String dataSign = mParam.getDataSign();
        long timeStamp = mParam.getTimeStamp();
        String random = mParam.getRandom();
        loading();
        ZzSdkApi.getInstance().loginEncrypt(accessId, userId, idCode, userPhone, userName, timeStamp, random, dataSign)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<ZzSdkLoginResultBean>(RxErrorHandleUtil.getViewErrorHandler(ZzNotarySdkMainFragment.this)) {
                    @Override
                    public void onNext(ZzSdkLoginResultBean bean) {
                        // The token is stored before the home page loads, because
                        // onWebPageLoadFinish pushes the stored token into each page. The API
                        // client and the OCR helper both get the derived API token.
                        NotarySdkGlobalContext.setUserToken(bean.getAccess_token());
                        ZzSdkApi.getInstance().setToken(NotarySdkGlobalContext.getApiUserToken());
                        vLoadingView.setVisibility(View.GONE);
                        //初始化人证核验SDK
                        initOcrModule(NotarySdkGlobalContext.getApiUserToken());
                        //登录成功后加载首页
                        loadH5HomePage();
                        if (NotarySdkHelper.getSdkCallback() != null) {
                            NotarySdkHelper.getSdkCallback().onOpenNotarySdkSuccess();
                        }
                        //有事项ID时拉起相应的页面
                        if (!TextUtils.isEmpty(mParam.getArchiveId())) {
                            loadArchivePage(mParam.getArchiveId());
                        }
                        cancelLoading();
                    }
                });
    }


    /**
     * Debug-panel buttons. Several of them launch flows with fixed identifiers from the code
     * instead of values from the page.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zz_notary_sdk_main_choose_image) {
            chooseFileImage();
        } else if (id == R.id.zz_notary_sdk_main_choose_pdf) {
            beforeChooseFile();
        } else if (id == R.id.zz_notary_sdk_main_video) {
            callVideo("{\"notaryId\":\"ef512188ee87e121238260620fcd76c1\"}");
        } else if (id == R.id.zz_notary_sdk_main_ocr) {
            ZdOcrHelper.startOcrMainActivity(mContext, "45dc6b07a67d5ef0817b5a1bdd194421");
        } else if (id == R.id.zz_notary_sdk_main_living) {
            ZdOcrHelper.startSignRecordFlow(mContext, "45dc6b07a67d5ef0817b5a1bdd194421", "ww", "1213");
        } else if (id == R.id.zz_notary_sdk_main_web_view_url_go) {
            // The typed URL replaces mWebViewUrl even when it is rejected below, which also
            // changes what onKeyDown and loadH5HomePage treat as home.
            mWebViewUrl = vEditWebViewUrl.getText().toString();
            if (TextUtils.isEmpty(NotarySdkGlobalContext.getUserToken())) {
                ToastUtils.showShort("请先登陆");
            } else if (TextUtils.isEmpty(mWebViewUrl)) {
                ToastUtils.showShort("前端地址不能为空");
            } else if (!TextUtils.isEmpty(mWebViewUrl) && !TextUtils.isEmpty(NotarySdkGlobalContext.getUserToken())) {
                loadH5HomePage();
            }else{
                ToastUtils.showShort("好像少了什么东西");
            }
        } else if (id == R.id.zz_notary_sdk_main_sign) {
            ZdOcrSignRecordActivity.gotoActivity(mContext,"be98976b359067b803d55674e9038ec5","000000199001010000","张三");
        } else if (id == R.id.zz_notary_sdk_main_pay) {
            ZzSdkPayInfoActivity.gotoActivity(mContext, "efd6ea75a4fd2d8f8eafa4b33d113733");
        }
    }

    /**
     * Camera and storage permissions are requested before asking for image or document. If the
     * user has permanently denied them, PermissionUtil handles that instead of showing the dialog.
     */
    public void beforeChooseFile() {
        AndPermission.with(mContext)
                .runtime()
                .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        toChooseSelectFileWay();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            PermissionUtil.handleAlwaysDenied(mContext, permissions);
                        }
                    }
                })
                .start();
    }

    private void toChooseSelectFileWay() {
        if (mChooseFileTypeDialog == null) {
            mChooseFileTypeDialog = new AlertDialog.Builder(mContext);
            mChooseFileTypeDialog.setIcon(R.drawable.vector_drawable_file_24);
            mChooseFileTypeDialog.setTitle("文件类型选择");
            mChooseFileTypeDialog.setMessage("请选择您要上传的文件类型！");
            // The positive button leads to documents (a media scan, then the file picker), and the
            // negative button leads to the image picker.
            mChooseFileTypeDialog.setPositiveButton("文档", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pickDocumentFile();
                }
            });
            mChooseFileTypeDialog.setNegativeButton("图片", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    chooseFileImage();
                }
            });
        }
        mChooseFileTypeDialog.show();
    }

    /**
     * Same permission set as beforeChooseFile, but it goes straight to the image picker without
     * the type dialog.
     */
    public void chooseOnlyImage() {
        AndPermission.with(mContext)
                .runtime()
                .permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        chooseFileImage();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            PermissionUtil.handleAlwaysDenied(mContext, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 选择图片
     */
    private void chooseFileImage() {
        // One photo at most. The result returns to onActivityResult under REQUEST_CHOOSE_IMAGE and
        // is uploaded by uploadFile.
        FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .setActivityTheme(R.style.LibAppTheme)
                .pickPhoto(this, REQUEST_CHOOSE_IMAGE);
    }

    /**
     * 接通音视频通话
     */
    public void callVideo(String data) {
        // The home reload is scheduled one second ahead, before parsing. It happens even if the
        // room lookup below fails.
        h5GoBackToHome();
        try {
            JSONObject json = JSON.parseObject(data);
            final String id = json.getString("notaryId");

            ZzSdkApi.getInstance()
                    .getRoomInfo(id)
                    .compose(new SchedulerTransformer<>())
                    .compose(super.bindToLifecycle())
                    .subscribe(new ErrorHandleSubscriber<ZzSdkNotaryRoomInfo>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                        @Override
                        public void onNext(ZzSdkNotaryRoomInfo bean) {
                            // The room info bean is tagged with the requested notaryId before
                            // being passed to RTCActivity under ROOM_TAG.
                            bean.setNotaryID(id);
                            Intent intent = new Intent(mContext, RTCActivity.class);
                            intent.putExtra(RTCActivity.ROOM_TAG, bean);
                            mContext.startActivity(intent);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接通支付页
     */
    public void startToPay(String data) {
        // Expects JSON with "dossierId". The pay activity is opened first and the home page is
        // then reloaded underneath it.
        String dossierId = JSONObject.parseObject(data).getString("dossierId");
        ZzSdkPayInfoActivity.gotoActivity(this,dossierId);
        loadH5HomePage();
    }

    /**
     * 接通人证核验流程
     *
     * @param data
     */
    public void startOcrVerify(String data) {
        // Expects JSON with "dossierId". Flag 9401 is passed to the host unchanged, and flag 3001
        // carries JSON with dossierId and idcard that chooses the result route. Other flags are
        // ignored.
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            String dossierId = jsonObject.getString("dossierId");
            ZdOcrHelper.startOcrMainActivity(mContext, dossierId, new OcrCallbackInterface() {
                @Override
                public void onOcrCallback(int flag, byte[] data) {
                    if (flag == 9401) {
                        //token失效
                        notifyNotarySdk(9401, data);
                    } else if (flag == 3001) {
                        //人证核验结果回调
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(new String(data));
                            String returnDossierId = jsonObject.getString("dossierId");
                            String idcard = jsonObject.getString("idcard");
                            onVerifyPersonCallback(returnDossierId, idcard);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showLong("打开失败，参数错误：" + data);
        }
    }


    /**
     * Expects dossierId, name and credentialsNo. Flag 2001 loads the signature route for the
     * dossierId of the request, not one taken from the callback data.
     */
    public void startSignRecordFlow(String data) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            String dossierId = jsonObject.getString("dossierId");
            String name = jsonObject.getString("name");
            String credentialsNo = jsonObject.getString("credentialsNo");
            ZdOcrHelper.startSignRecordFlow(mContext, dossierId, name, credentialsNo, new OcrCallbackInterface() {
                @Override
                public void onOcrCallback(int flag, byte[] data) {
                    if (flag == 9401) {
                        //token失效
                        notifyNotarySdk(9401, data);
                    } else if (flag == 2001) {
                        //回执签名回调
                        onSignatureCallback(dossierId);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showLong("打开失败，参数错误：" + data);
        }
    }

    /**
     * Same as startSignRecordFlow, but completion is reported with flag 2002 and the flow comes
     * from ZdOcrHelper.startSignFlow.
     */
    public void startSignFlow(String data) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            String dossierId = jsonObject.getString("dossierId");
            String name = jsonObject.getString("name");
            String credentialsNo = jsonObject.getString("credentialsNo");
            ZdOcrHelper.startSignFlow(mContext, dossierId, name, credentialsNo, new OcrCallbackInterface() {
                @Override
                public void onOcrCallback(int flag, byte[] data) {
                    if (flag == 9401) {
                        //token失效
                        notifyNotarySdk(9401, data);
                    } else if (flag == 2002) {
                        //签名回调
                        onSignatureCallback(dossierId);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showLong("打开失败，参数错误：" + data);
        }
    }

    /**
     * web端检测到token失效，通知SDK回调
     */
    public void webLoginOverdue(String message) {
        // An empty message gives a null payload and no toast. Otherwise the text is toasted and
        // sent as bytes in the platform default charset under code 9401.
        byte[] data = TextUtils.isEmpty(message) ? null : message.getBytes();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
        notifyNotarySdk(9401, data);
    }

    /**
     * Images are uploaded in a single call. The response is mapped to the same fileUrl, scanUrl
     * and fileType keys as the document path, so the page gets one shape from both.
     */
    private void uploadFile(String uriStr) {
        loading("图片上传中..");
        ZzSdkApi.getInstance()
                .uploadFile(uriStr)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<ZzSdkUploadFileBean>(RxErrorHandleUtil.getViewErrorHandler(ZzNotarySdkMainFragment.this)) {
                    @Override
                    public void onNext(ZzSdkUploadFileBean bean) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("fileUrl", bean.getUrl());
                        map.put("scanUrl", bean.getDownloadUrl());
                        map.put("fileType", bean.getFileType());
                        callJsFunction(WebClient.uploadMaterialFileCallback, JSON.toJSONString(map));
                        cancelLoading();
                    }
                });
    }

    /**
     * Only storage permissions are needed. dataString is passed through to MaterialScanActivity,
     * and its result returns under REQUEST_CODE_MATERIAL.
     */
    public void goToScanAllMaterial(String dataString) {
        AndPermission.with(mContext)
                .runtime()
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        MaterialScanActivity.gotoActivity(ZzNotarySdkMainFragment.this, dataString, REQUEST_CODE_MATERIAL);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            PermissionUtil.handleAlwaysDenied(mContext, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 智能识别信息后的，发射内容转发给h5
     *
     * @param data
     */
    private void materialScanCallback(Intent data) {
        // The "materialData" extra is forwarded to onReadMaterial unchanged, or as null if the
        // extra is absent.
        if (data == null) {
            return;
        }
        callJsFunction(WebClient.onReadMaterial, data.getStringExtra("materialData"));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotaryVideoCallbackEvent(NotaryVideoCallbackEvent event) {
        // Removing the sticky event stops it from being delivered again when this or a later
        // fragment instance registers. The message becomes the tail of the result route.
        EventBus.getDefault().removeStickyEvent(NotaryVideoCallbackEvent.class);
        String message = event.getMessage();
        onVideoCallback(message);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotarySdkCallbackEvent(NotarySdkCallbackEvent event) {
        // Same pattern as the video event. An empty message becomes a null payload before it
        // reaches the host.
        EventBus.getDefault().removeStickyEvent(NotarySdkCallbackEvent.class);
        String message = event.getMessage();
        int code = event.getCode();
        byte[] data = TextUtils.isEmpty(message) ? null : message.getBytes();
        notifyNotarySdk(code, data);
    }

    public void notifyNotarySdk(int code, byte[] data) {
        // Without a host callback the code and payload are dropped.
        if (NotarySdkHelper.getSdkCallback() != null) {
            NotarySdkHelper.getSdkCallback().onNotarySdkCallback(code, data);
        }
    }

    /**
     * 加载首页
     */
    private void loadH5HomePage() {
        // Does nothing while detached. Otherwise it loads whatever mWebViewUrl holds at run time,
        // which the debug URL box may have changed.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebViewHelper.loadFirstPage(mWebViewUrl);
            }
        });

    }

    /**
     * WEB页面加载完成的回调
     *
     * @param data
     */
    public void onWebPageLoadFinish(String data) {
        // Each finished page gets the current token through setUserToken, and the loading
        // indicator is cleared.
        LogUtils.d("web page load finish:" + data);
        callJsFunction(WebClient.setUserToken, NotarySdkGlobalContext.getUserToken());
        cancelLoading();
    }

    /**
     * 人证核验回调
     *
     * @param dossierId
     * @param idcard
     */
    public void onVerifyPersonCallback(String dossierId, String idcard) {
        // Both values are appended unencoded: dossierId D1 and idcard X give web URL +
        // NOTARY_MARRIAGE + "D1/X".
        String url = NotarySdkHelper.getSdkConfig().getWebURL() + WebPageRoute.NOTARY_MARRIAGE + dossierId + "/" + idcard;
        LogUtils.d("load url :" + url);
        mWebViewHelper.loadPage(url);

    }

    /**
     * 签名结果回调
     *
     * @param dossierId
     */
    public void onSignatureCallback(String dossierId) {
        // The route is the web URL + NOTARY_SIGNATURE + dossierId. It is used by both signing
        // flows.
        String url = NotarySdkHelper.getSdkConfig().getWebURL() + WebPageRoute.NOTARY_SIGNATURE + dossierId;
        LogUtils.d("load url :" + url);
        mWebViewHelper.loadPage(url);
    }

    /**
     * 视频结果回调
     *
     * @param message
     */
    public void onVideoCallback(String message) {
        // The event message is appended directly to the NOTARY_RESULT route.
        String url = NotarySdkHelper.getSdkConfig().getWebURL() + WebPageRoute.NOTARY_RESULT + message;
        LogUtils.d("load url :" + url);
        mWebViewHelper.loadPage(url);
    }

    public void callJsFunction(String appointType, String dataString) {
        LogUtils.d("appointType=" + appointType + ",dataString=" + dataString);
        String format = "javascript:Hybrid.onFunAssemblyApp('%1$s','%2$s')";
        String url = String.format(format, escapeJsString(appointType), escapeJsString(dataString));
        mWebViewHelper.callJsFunction(url);
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns a null value into the text "null", so a missing token reaches the
        // page as that word rather than an empty string.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Control characters, DEL, quotes, backslash, angle brackets, ampersand and
            // U+2028/U+2029 are replaced so they cannot end the single-quoted literal or the
            // script. % is replaced because javascript: URLs are percent-decoded before they run.
            if (c < 0x20 || c == 0x7f || c == '\'' || c == '"' || c == '\\' || c == '%'
                    || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Runs one second later on the WebView's handler. Nothing is scheduled if the WebView is
     * absent.
     */
    public void h5GoBackToHome() {
        if (mWebViewHelper.getWebView() != null) {
            mWebViewHelper.getWebView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadH5HomePage();
                }
            }, 1000);
        }

    }

    /**
     * 网络发生变化
     */
    @Override
    public void onNetWorkOpen() {
        // When the network returns without a token, login runs again with the stored param. When a
        // token exists, H5 is asked to refresh on the UI thread.
        Log.d("tester", "*******Mr.tester*******:onNetWorkOpen-网络发生变化-open");
        if (getActivity() == null) {
            return;
        }
        //token为空时重新登录，否则通知h5刷新
        if (TextUtils.isEmpty(NotarySdkGlobalContext.getUserToken())) {
            login(mParam);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callJsFunction(WebClient.onRefresh, "");
                }
            });

        }
    }

    @Override
    public void onNetWorkClose() {
        Log.d("tester", "*******Mr.tester*******:onNetWorkOpen-网络发生变化-close");
    }


    /**
     * The history is cleared one second later, and the WebView is checked again when the delayed
     * task runs.
     */
    public void clearHistory() {
        if (mWebViewHelper.getWebView() != null) {
            mWebViewHelper.getWebView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebViewHelper.getWebView() != null) {
                        mWebViewHelper.getWebView().clearHistory();
                    }
                }
            }, 1000);
        }

    }

    public void pickDocumentFile() {
        // The file picker opens only after MediaScanner finishes scanning WXFolderPath, and the
        // loading indicator covers the scan.
        loading("正在扫描文件..");
        MediaScanner scanner = new MediaScanner(mContext, MediaScanner.WXFolderPath, new MediaScanner.ScanListener() {
            @Override
            public void onScanFinish() {
                cancelLoading();
                openSelectActivity();
            }
        });
        scanner.beginScan();
    }

    private void openSelectActivity() {
        // One document at most. The result returns under REQUEST_CHOOSE_FILE_PDF and goes to the
        // two-step upload.
        FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .setActivityTheme(R.style.LibAppTheme)
                .pickFile(this, REQUEST_CHOOSE_FILE_PDF);
    }

    /**
     * 路由到个人设置
     */
    public void gotoPersonPage() {
        // This goes to the host's interactive callback (when it set one) with the action name
        // "gotoPerson" and an empty payload.
        if (NotarySdkHelper.getSdkInteractiveCallback() != null) {
            NotarySdkHelper.getSdkInteractiveCallback().onSdkCallback(mContext, "gotoPerson", "");
        }
    }

    /**
     * Network and Wi-Fi state permissions are requested before fetching the share QR code.
     */
    public void beforeGetQrCodeThenShow(String notaryId) {
        AndPermission.with(mContext)
                .runtime()
                .permission("android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_WIFI_STATE")
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        getQrCodeThenShow(notaryId);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            PermissionUtil.handleAlwaysDenied(mContext, permissions);
                        }
                    }
                })
                .start();
    }

    public void getQrCodeThenShow(String notaryId) {
        // An empty id stops the request with a toast before any loading is shown.
        if (TextUtils.isEmpty(notaryId)) {
            ToastUtils.showShort("事项id为空，分享失败！");
            return;
        }
        loading();
        ZzSdkApi.getInstance().getQrCode(notaryId)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<Map>(RxErrorHandleUtil.getViewErrorHandler(ZzNotarySdkMainFragment.this)) {
                    @Override
                    public void onNext(final Map map) {
                        Log.e("tester", "*******Mr.tester*******:onNext-" + (map == null ? "" : map.toString()));
                        // Missing keys become empty strings. Loading is cancelled before
                        // validation, so a bad response still clears it, and the share dialog
                        // needs both qrUrl and name.
                        String qrUrl = (String) (map.get("qrUrl") == null ? "" : map.get("qrUrl"));
                        String name = (String) (map.get("name") == null ? "" : map.get("name"));
                        cancelLoading();
                        if (TextUtils.isEmpty(qrUrl) || TextUtils.isEmpty(name)) {
                            ToastUtils.showShort("二维码地址有误！");
                            return;
                        }
                        ShareUtil.getInstance()
                                .showWxShareImgDialog(mContext, qrUrl, name);
                    }
                });
    }
}
