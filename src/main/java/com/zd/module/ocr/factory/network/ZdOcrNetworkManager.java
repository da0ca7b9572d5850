/*
 * Runs HTTP calls through NoHttp's synchronous executors and wraps each in an RxJava Observable,
 * so the request runs on whichever thread subscribes. Every request method follows one path: check
 * connectivity, build the request, add the token and version headers (except
 * uploadFileWithNoHeader), execute, then parse the body into a ZdOcrResultBean envelope whose code
 * responseResult turns into onNext, onComplete or onError. The singleton shares mToken, set
 * through ZdOcrApi, and reads the SDK version fields from ZdOcrGlobalContext on each request. init
 * must be called once before any request so that NoHttp is initialized.
 */
package com.zd.module.ocr.factory.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.NetworkUtils;
import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.download.SimpleDownloadListener;
import com.yanzhenjie.nohttp.download.SyncDownloadExecutor;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.rest.SyncRequestExecutor;
import com.galsavan.basecore.api.NetworkConnectException;
import com.galsavan.basecore.api.ResponseException;
import com.galsavan.basecore.api.ServerConnectException;
import com.zd.module.ocr.ZdOcrGlobalContext;
import com.zd.module.ocr.events.OcrCallbackEvent;
import com.zd.module.ocr.factory.bean.ZdOcrDownloadFileBean;
import com.zd.module.ocr.factory.bean.ZdOcrResultBean;
import com.zd.module.ocr.factory.interfaces.ZdOcrResultCodeInterface;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZdOcrNetworkManager {

    private static final String TAG = "NetworkManager";
    private static final String HEADER_KEY = "Authorization";
    private static final String CLIENT_TYPE = "clientType";
    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";
    private Context mContext;

    /**
     * Sent as-is as the Authorization header; it stays null until setToken is called, which
     * ZdOcrHelper.init does through ZdOcrApi.
     */
    private String mToken;

    private static ZdOcrNetworkManager sInstance;

    private ZdOcrNetworkManager() {

    }
    public void setToken(String token){
        this.mToken = token;
    }
    public String getToken(){
        return mToken;
    }
    /**
     * Double-checked creation under the class lock, so concurrent first callers share one
     * instance.
     */
    public static ZdOcrNetworkManager getInstance() {
        if (sInstance == null) {
            synchronized (ZdOcrNetworkManager.class) {
                if (sInstance == null) {
                    sInstance = new ZdOcrNetworkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A connect timeout of 10 000 ms and a read timeout of 60 000 ms apply to requests by default;
     * downloadFile overrides both to 30 000 ms for each download.
     */
    public void init(Context context) {
        this.mContext = context;
        NoHttp.initialize(InitializationConfig.newBuilder(context)
                // 连接超时时间
                .connectionTimeout(10 * 1000)
                // 服务器超时时间
                .readTimeout(60 * 1000)
                .build());
    }

    /**
     * Runs as each request is built, so a token or version changed later affects only requests
     * built after that. Before init sets them, the version headers carry an empty name and the
     * code "-1".
     */
    private BasicRequest addHeader(BasicRequest request) {
        request.addHeader(HEADER_KEY, mToken);
        request.addHeader(CLIENT_TYPE, "ANDROID");
        request.addHeader(VERSION_NAME, ZdOcrGlobalContext.SDK_VERSION_NAME);
        request.addHeader(VERSION_CODE, String.valueOf(ZdOcrGlobalContext.SDK_VERSION_CODE));
        return request;
    }

    /**
     * downloadFile
     *  @param downloadUrl 下载地址
     * @param filePath       文件保存路径
     * @param fileName       文件名称
     */
    @SuppressWarnings("unchecked")
    public Observable<ZdOcrDownloadFileBean> downloadFile(String downloadUrl, String filePath, String fileName) {
        // Emits one ZdOcrDownloadFileBean object over and over, mutated in place: progress -1 at
        // start, each percentage from the listener, then 100 with the saved path on finish. A
        // subscriber that keeps the reference will see later values, so read the fields when each
        // item arrives.
        return Observable.create(new ObservableOnSubscribe<ZdOcrDownloadFileBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ZdOcrDownloadFileBean> emitter) throws Exception {
                // With no network, the Observable errors at once with a NetworkConnectException
                // and no request is built.
                NetworkConnectException connectException = onNetworkConnection(downloadUrl);
                if (connectException != null) {
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(connectException);
                    }
                    return;
                }
                // Per NoHttp's DownloadRequest constructor, false turns off range resume and true
                // deletes an existing file of the same name before downloading.
                final DownloadRequest request = new DownloadRequest(downloadUrl, RequestMethod.GET, filePath, fileName, false, true);
                request.setConnectTimeout(30 * 1000);
                request.setReadTimeout(30 * 1000);
                // The cancel sign is this ObservableOnSubscribe object, so cancelling by that sign
                // targets only this download.
                request.setCancelSign(this);
                // 添加请求头
                addHeader(request);
                final ZdOcrDownloadFileBean file = new ZdOcrDownloadFileBean();
                // execute blocks the subscribing thread until the download ends, and the listener
                // callbacks run during it; what is fixed at 0.
                SyncDownloadExecutor.INSTANCE.execute(0, request, new SimpleDownloadListener() {
                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                        // -1 marks a download that has started but has no progress figure yet.
                        file.setProgress(-1);
                        emitter.onNext(file);
                    }

                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        // A subscriber that left no longer takes the error, which would otherwise
                        // go to RxJava's global handler.
                        if (!emitter.isDisposed()) {
                            emitter.onError(exception);
                        }
                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount, long speed) {
                        file.setProgress(progress);
                        emitter.onNext(file);
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        file.setFilePath(filePath);
                        // Progress is forced to 100 so the finishing item is recognisable even if
                        // the last onProgress reported less.
                        file.setProgress(100);
                        emitter.onNext(file);
                    }
                });
            }
        });
    }

    /**
     * 上传文件
     *
     * @param url
     * @param params
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> uploadFile(String url, Map<String, Object> params, Class<T> clazz) {
        // Multipart POST with the auth and version headers; the parsed envelope goes through
        // responseResult.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(connectException);
                    }
                    return;
                }
                Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
                addHeader(request);
                // The whole map is added first, then each List value is removed and added again
                // through the List overload of add, so lists go through NoHttp's list handling.
                request.add(params);
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof List) {
                        request.remove(key);
                        request.add(key, (List) value);
                    }
                }
                // Blocks the subscribing thread for the whole exchange, so subscribers should use
                // a background scheduler.
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(request);
                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    // Passing clazz to TypeReference fills in the generic T, so data is parsed as
                    // that class; with String.class, the envelope's data comes back as a String.
                    ZdOcrResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZdOcrResultBean<T>>(clazz) {
                    });
                    responseResult(url, result, emitter);
                } else {
                    // Any response that did not succeed becomes a ServerConnectException that
                    // carries NoHttp's exception message and the HTTP response code.
                    ServerConnectException exception = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(exception);
                    }
                }
            }
        });
    }

    /**
     * 上传文件
     *
     * @param url
     * @param params
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> uploadFileWithNoHeader(String url, Map<String, Object> params, Class<T> clazz) {
        // Same flow as uploadFile except that addHeader is skipped, so no Authorization,
        // clientType or version headers go out; ZdOcrApi.uploadFileWithProcess calls it with a
        // full upload URL.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(connectException);
                    }
                    return;
                }
                Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
                request.add(params);
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof List) {
                        request.remove(key);
                        request.add(key, (List) value);
                    }
                }
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(request);
                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZdOcrResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZdOcrResultBean<T>>(clazz) {
                    });
                    responseResult(url, result, emitter);
                } else {
                    ServerConnectException exception = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(exception);
                    }
                }
            }
        });
    }

    /**
     * GET请求网络
     *
     * @param url
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> GET(String url, Class<T> clazz) {
        // A StringRequest built from a URL alone uses GET, so any query must already be in url.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(connectException);
                    }
                    return;
                }
                StringRequest request = new StringRequest(url);
                addHeader(request);
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(request);
                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZdOcrResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZdOcrResultBean<T>>(clazz) {
                    });
                    responseResult(url, result, emitter);
                } else {
                    ServerConnectException exception = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(exception);
                    }
                }
            }
        });
    }

    /**
     * POST请求网络
     *
     * @param url
     * @param params
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> Observable<T> POST(String url, Map<String, Object> params, Class<T> clazz) {
        // Sends params as a JSON request body; a null or empty map sends a POST with no body
        // defined.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(final ObservableEmitter<T> emitter) {
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(connectException);
                    }
                    return;
                }
                StringRequest request = new StringRequest(url, RequestMethod.POST);
                addHeader(request);
                if (params != null && params.size() > 0) {
                    // Example: a map with businessId b1 and side x is sent as
                    // {"businessId":"b1","side":"x"}, with keys in the map's iteration order.
                    String json = JSON.toJSONString(params);
                    request.setDefineRequestBodyForJson(json);
                    onPrintLogInfo("Url>" + url + " Params>" + json);
                }
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(request);
                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZdOcrResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZdOcrResultBean<T>>(clazz) {
                    });
                    responseResult(url, result, emitter);
                } else {
                    ServerConnectException exception = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(exception);
                    }
                }
            }
        });
    }

    /**
     * Maps the envelope to stream events: a missing envelope or OK with null data completes with
     * no item, OK with data emits it once, and every other code errors with the server's message
     * and code.
     */
    private <T> void responseResult(String url, ZdOcrResultBean<T> result, ObservableEmitter<T> emitter) {
        // An empty body parses to null, so the call completes with no item instead of failing.
        if (result == null) {
            emitter.onComplete();
            return;
        }
        switch (result.getCode()) {
            case ZdOcrResultCodeInterface.OK: // 请求成功
                if (result.getData() == null) {
                    emitter.onComplete();
                } else {
                    emitter.onNext(result.getData());
                }
                break;
            // Both 401 and LOGIN_OVERDUE (9401) post a sticky OcrCallbackEvent, which a subscriber
            // that registers later still receives, then fall through to the default branch so the
            // stream also errors.
            case 401: // 登陆失效
            case ZdOcrResultCodeInterface.LOGIN_OVERDUE:
                EventBus.getDefault().postSticky(new OcrCallbackEvent(result.getCode(), result.getMsg()));
                // 继续按错误处理
            default: // 服务器返回错误
                ResponseException exception = onResponseException(result, url);
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onError(exception);
                }
                break;
        }
    }

    /**
     * Returns null when connected; otherwise returns a NetworkConnectException with code 0 and the
     * fixed no-network message.
     */
    private NetworkConnectException onNetworkConnection(String url) {
        NetworkConnectException exception = null;
        if (!NetworkUtils.isConnected()) {
            exception = onNetworkConnectException(url, "无网络连接，请打开", 0);
        }
        return exception;
    }

    private NetworkConnectException onNetworkConnectException(String url, String msg, int code) {
        return new NetworkConnectException(msg, code);
    }

    /**
     * Builds the error from the failed response's exception message and its HTTP response code, so
     * a 500 reply gives code 500.
     */
    private ServerConnectException onServerConnectException(Response<String> response, String url) {
        Exception exception = response.getException();
        return new ServerConnectException(exception.getMessage(), response.responseCode());
    }

    /**
     * Carries the envelope's msg and business code to the subscriber, for example 9500 for
     * InternalServerError.
     */
    private <T> ResponseException onResponseException(ZdOcrResultBean<T> result, String url) {
        return new ResponseException(result.getMsg(), result.getCode());
    }

    private void onPrintLogInfo(String info) {
    }
}
