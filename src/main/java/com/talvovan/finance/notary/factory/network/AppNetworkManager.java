/*
 * Wraps NoHttp's blocking executors in RxJava Observables, so each HTTP call runs only when
 * subscribed, on the scheduler the caller picks. Each Observable method checks connectivity,
 * builds a request, stamps it with client headers and the shared token and version fields,
 * executes it synchronously, and emits the outcome. The JSON calls parse the body with fastjson
 * into a ZzSdkResponseResultBean and dispatch on its result code, either in responseResult or in
 * an inline switch. init must run before any request, because it configures NoHttp, the
 * certificate helper, the context used by Glide and the version header values.
 */
package com.talvovan.finance.notary.factory.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talvovan.finance.notary.NotaryLitigantApplication;
import com.talvovan.finance.notary.bean.DownloadFileBean;
import com.talvovan.finance.notary.factory.interfaces.AppResultCodeInterface;
import com.talvovan.finance.notary.factory.utils.SignCertificationUtil;
import com.galsavan.basecore.api.NetworkConnectException;
import com.galsavan.basecore.api.ResponseException;
import com.galsavan.basecore.api.ServerConnectException;
import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.download.SimpleDownloadListener;
import com.yanzhenjie.nohttp.download.SyncDownloadExecutor;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.nohttp.rest.SyncRequestExecutor;
import com.telvodor.notary.sdk.factory.bean.ZzSdkPagingDataBean;
import com.telvodor.notary.sdk.factory.bean.ZzSdkResponseResultBean;
import com.telvodor.notary.sdk.factory.bean.ZzSdkUploadBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton holding the bearer token and version header values that every request
 * reads when it is built.
 */
public class AppNetworkManager {
    private static final String TAG = "NetworkManager";
    /**
     * addHeader sends this header with the value "Bearer " followed by mToken.
     */
    private static final String HEADER_KEY = "Authorization";
    private static final String CLIENT_TYPE = "clientType";
    private static final String CLIENT_ID = "clientId";
    private static final String VERSION_CODE = "versionCode";
    private static final String VERSION_NAME = "versionName";

    /**
     * Read at each request's build time inside subscribe, so a token set later applies to every
     * request subscribed after the change.
     */
    private String mToken;
    private AppNetworkManager() {
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public String getToken() {
        return mToken;
    }

    private static AppNetworkManager sInstance;
    private Context mContext;

    private String mVersionName;
    /**
     * mVersionName stays null and mVersionCode stays 0 until init runs; addHeader copies both into
     * every request.
     */
    private int mVersionCode;

    /**
     * Lazy creation: the class lock is taken only while sInstance is still null, and the second
     * check stops two racing threads from each building an instance.
     */
    public static AppNetworkManager getInstance() {
        if (sInstance == null) {
            synchronized (AppNetworkManager.class) {
                if (sInstance == null) {
                    sInstance = new AppNetworkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Global NoHttp timeouts are 10 s to connect and 40 s to read; downloadFile overrides both
     * with 30 s for its own request.
     */
    public void init(Context context) {
        mContext = context;
        NoHttp.initialize(InitializationConfig.newBuilder(context)
                .connectionTimeout(10 * 1000)
                .readTimeout(40 * 1000)
                .build());

        // Must precede any POST, because addSSLSocket asks this helper for its SSL context.
        SignCertificationUtil.getInstance().init(context);

        // Version values are read once here and reused for all later request headers.
        mVersionName = AppUtils.getAppVersionName();
        mVersionCode = AppUtils.getAppVersionCode();
    }

    /**
     * Default overload, which always includes the Authorization header; PUT, getList, DELETE,
     * postList, postPagingData and uploadFile use it.
     */
    private BasicRequest addHeader(BasicRequest httpRequest) {
        return addHeader(httpRequest, true);
    }

    /**
     * Client type, client id, version name and version code go on every request; only the
     * Authorization header depends on isAddTokenHeader. The same request object is returned, and
     * callers ignore the return value.
     */
    private BasicRequest addHeader(BasicRequest httpRequest, boolean isAddTokenHeader) {
        if (isAddTokenHeader) {
            httpRequest.addHeader(HEADER_KEY, "Bearer " + mToken);
        }
        httpRequest.addHeader(CLIENT_TYPE, "ANDROID");
        httpRequest.addHeader(CLIENT_ID, "system_c_app");
        httpRequest.addHeader(VERSION_NAME, mVersionName);
        httpRequest.addHeader(VERSION_CODE, String.valueOf(mVersionCode));
        return httpRequest;
    }

    /**
     * Called only from the five-argument POST, and only when its version argument is non-empty.
     */
    private BasicRequest addVersionToHeader(BasicRequest httpRequest,String version){
        httpRequest.addHeader("Version",version);
        return httpRequest;
    }

    /**
     * 为请求设置SSLSocketFactory
     */
    private BasicRequest addSSLSocket(BasicRequest httpRequest) {
        // Any failure while building the socket factory is printed and swallowed, so the request
        // is still sent, just without the custom factory. Only the five-argument POST calls this
        // method.
        try {
            httpRequest.setSSLSocketFactory(SignCertificationUtil.getInstance().okSSL().getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpRequest;
    }

    /**
     * Relies on mContext set by init; the placeholder shows while loading and fallback shows if
     * the load fails.
     */
    public void loadImage(String url, int placeHolder, int fallback, ImageView view) {
        RequestOptions options = new RequestOptions();
        options.placeholder(placeHolder)
                .error(fallback);
        Glide.with(mContext)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * Convenience overload that always sends the bearer token.
     */
    public <T> Observable<T> GET(final String url, final Class<T> entityClass) {
        return GET(url, true, entityClass);
    }

    /**
     * Nothing runs until subscription; each subscriber triggers its own request. A successful body
     * is parsed and handed to responseResult for code dispatch, and a transport failure becomes a
     * ServerConnectException.
     */
    public <T> Observable<T> GET(final String url, final boolean isAddTokenHeader, final Class<T> entityClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) {
                // Offline devices get the error before any request is built, and the return stops
                // execution.
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectException);
                    }
                    return;
                }

                final StringRequest stringRequest = new StringRequest(url);

                addHeader(stringRequest, isAddTokenHeader);

                // Blocks the subscribing thread until the response arrives, so subscribing on the
                // Android main thread would put network I/O there.
                final Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);

                if (response.isSucceed() && e != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    // The anonymous TypeReference captures ZzSdkResponseResultBean<T>, and the
                    // entityClass argument fills in T, so fastjson builds data as that class
                    // rather than as a generic map.
                    ZzSdkResponseResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<T>>(entityClass) {
                    });

                    responseResult(url, result, e, entityClass);
                } else {
                    ServerConnectException connectionException = onServerConnectException(response, url);
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectionException);
                    }
                }
            }
        });
    }

    /**
     * Always sends the token, and the params map is serialised with fastjson as the JSON request
     * body.
     */
    public <T> Observable<T> PUT(final String url, final Map<String, Object> params, final Class<T> entityClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) {
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectException);
                    }
                    return;
                }

                final StringRequest stringRequest = new StringRequest(url, RequestMethod.PUT);

                addHeader(stringRequest);

                stringRequest.setDefineRequestBodyForJson(JSON.toJSONString(params));

                final Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);

                if (response.isSucceed() && e != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZzSdkResponseResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<T>>(entityClass) {
                    });

                    responseResult(url, result, e, entityClass);
                } else {
                    ServerConnectException connectionException = onServerConnectException(response, url);
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectionException);
                    }
                }
            }
        });
    }

    /**
     * Parses data as a List whose element type comes from entityClass, through the same
     * TypeReference substitution used by GET.
     */
    public <T> Observable<List<T>> getList(final String url, final Class<T> entityClass) {
        return Observable.create(new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe(ObservableEmitter<List<T>> e) {
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectException);
                    }
                    return;
                }

                final StringRequest stringRequest = new StringRequest(url);

                addHeader(stringRequest);

                final Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);

                if (response.isSucceed() && e != null) {

                    onPrintLogInfo("Url>" + url + " Response>" + response.get());

                    ZzSdkResponseResultBean<List<T>> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<List<T>>>(entityClass) {
                    });

                    // Passing List.class makes the empty-data check in responseResult fail (List
                    // is not assignable from String), so an OK result with null data ends in
                    // onComplete, not an empty String.
                    responseResult(url, result, e, List.class);
                } else {
                    ServerConnectException connectionException = onServerConnectException(response, url);
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectionException);
                    }
                }
            }
        });
    }


    /**
     * Delegates with no Version header and with the token.
     */
    public <T> Observable<T> POST(final String url,
                                            final Map<String, Object> params,
                                            final Class<T> entityClass) {
        return POST(url, null, params, entityClass);
    }
    /**
     * Delegates with the token header included.
     */
    public <T> Observable<T> POST(final String url,
                                            final String version,
                                            final Map<String, Object> params,
                                            final Class<T> entityClass) {
        return POST(url, version, true, params, entityClass);
    }

    /**
     * Delegates with no Version header; passing false sends the request without Authorization.
     */
    public <T> Observable<T> POST(final String url,
                                            final boolean isAddTokenHeader,
                                            final Map<String, Object> params,
                                            final Class<T> entityClass) {
        return POST(url,null, isAddTokenHeader,params,entityClass);
    }

    /**
     * Among all these methods, the only request path that installs the custom SSL socket factory
     * and can add a Version header. Unlike the other JSON methods, it also catches exceptions
     * thrown while parsing or handling the response.
     */
    public <T> Observable<T> POST(final String url,
                                 final String version,
                                 final boolean isAddTokenHeader,
                                 final Map<String, Object> params,
                                 final Class<T> entityClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) {
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectException);
                    }
                    return;
                }

                final StringRequest stringRequest = new StringRequest(url, RequestMethod.POST);

                addHeader(stringRequest,isAddTokenHeader);

                // TextUtils.isEmpty covers both null and "", so the delegating overloads that pass
                // null send no Version header.
                if(!TextUtils.isEmpty(version)){
                    addVersionToHeader(stringRequest,version);
                }

                addSSLSocket(stringRequest);

                String reqJsonStr = JSON.toJSONString(params);
                stringRequest.setDefineRequestBodyForJson(reqJsonStr);

                onPrintLogInfo("Url>" + url + " Params>" + reqJsonStr);

                final Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);

                if (response.isSucceed() && e != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    // A parse or handling exception here is printed and passed to the subscriber.
                    try {
                        ZzSdkResponseResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<T>>(entityClass) {
                        });
                        responseResult(url, result, e, entityClass);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // e is non-null here because the enclosing branch was entered only when e
                        // != null.
                        if (!e.isDisposed()) {
                            e.onError(ex);
                        }
                    }

                } else {
                    ServerConnectException connectionException = onServerConnectException(response, url);
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectionException);
                    }
                }
            }
        });
    }

    /**
     * params must not be null, since size() is called on it. An empty map sends the DELETE with no
     * body and no params log line.
     */
    public <T> Observable<T> DELETE(final String url,
                                    final Map<String, Object> params,
                                    final Class<T> entityClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) {
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectException);
                    }
                    return;
                }

                final StringRequest stringRequest = new StringRequest(url, RequestMethod.DELETE);

                addHeader(stringRequest);

                if (params.size() > 0) {
                    String reqJsonStr = JSON.toJSONString(params);
                    stringRequest.setDefineRequestBodyForJson(reqJsonStr);

                    onPrintLogInfo("Url>" + url + " Params>" + reqJsonStr);
                }

                final Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);

                if (response.isSucceed() && e != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZzSdkResponseResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<T>>(entityClass) {
                    });

                    responseResult(url, result, e, entityClass);
                } else {
                    ServerConnectException connectionException = onServerConnectException(response, url);
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectionException);
                    }
                }
            }
        });
    }

    /**
     * Handles the result code inline rather than through responseResult, and also emits data on
     * PARAM_ERROR; responseResult has no PARAM_ERROR case.
     */
    public <T> Observable<List<T>> postList(final String url, final Map<String, Object> params,
                                            final Class<T> entityClass) {
        return Observable.create(new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe(ObservableEmitter<List<T>> e) {
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectException);
                    }
                    return;
                }

                final StringRequest stringRequest = new StringRequest(url, RequestMethod.POST);

                addHeader(stringRequest);

                String reqJsonStr = JSON.toJSONString(params);
                stringRequest.setDefineRequestBodyForJson(reqJsonStr);

                onPrintLogInfo("Url>" + url + " Params>" + reqJsonStr);

                final Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);

                if (response.isSucceed() && e != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZzSdkResponseResultBean<List<T>> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<List<T>>>(entityClass) {
                    });

                    if (result != null) {
                        switch (result.getCode()) {
                            case AppResultCodeInterface.OK:
                                e.onNext(result.getData());
                                break;
                            // PARAM_ERROR is treated like OK here, and whatever data the server
                            // sent is emitted.
                            case AppResultCodeInterface.PARAM_ERROR:
                                e.onNext(result.getData());
                                break;
                            // An HTTP-style 401 or the app's login-expired code asks the
                            // application to sign in again when it is a NotaryLitigantApplication;
                            // this branch sends no onNext, onError or onComplete.
                            case 401:
                            case AppResultCodeInterface.LOGIN_OVERDUE:
                                if (Utils.getApp() instanceof NotaryLitigantApplication) {
                                    ((NotaryLitigantApplication) Utils.getApp()).reSignIn();
                                }
                                break;
                            default:
                                // Any other code becomes a ResponseException that carries the
                                // server's msg and code.
                                ResponseException responseException = onResponseException(result, url);
                                if (!e.isDisposed()) {
                                    e.onError(responseException);
                                }
                                break;
                        }
                    }
                } else {
                    ServerConnectException connectionException = onServerConnectException(response, url);
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectionException);
                    }
                }
            }
        });
    }

    /**
     * Emits one page and adds a derived totalPage, computed by rounding total/size up, so callers
     * can tell whether more pages remain.
     */
    public <T> Observable<ZzSdkPagingDataBean<T>> postPagingData(final String url, final Map<String, Object> params,
                                                             final Class<T> entityClass) {
        return Observable.create(new ObservableOnSubscribe<ZzSdkPagingDataBean<T>>() {
            @Override
            public void subscribe(ObservableEmitter<ZzSdkPagingDataBean<T>> e) throws Exception {
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectException);
                    }
                    return;
                }

                final StringRequest stringRequest = new StringRequest(url, RequestMethod.POST);

                addHeader(stringRequest);

                String reqJsonStr = JSON.toJSONString(params);
                stringRequest.setDefineRequestBodyForJson(reqJsonStr);

                onPrintLogInfo("Url>" + url + " Params>" + reqJsonStr);

                final Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);

                if (response.isSucceed() && e != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZzSdkResponseResultBean<ZzSdkPagingDataBean<T>> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<ZzSdkPagingDataBean<T>>>(entityClass) {
                    });

                    if (result != null) {
                        switch (result.getCode()) {
                            case AppResultCodeInterface.OK:
                            case AppResultCodeInterface.PARAM_ERROR:
                                // A page without a records list ends the stream with onComplete
                                // and emits no page object.
                                if (result.getData().getRecords() == null) {
                                    e.onComplete();
                                    return;
                                }

                                // Worked example: size 20 with total 5 gives 1 page. With size 10
                                // and total 45, 45/10 = 4 with remainder 5, so totalPage becomes
                                // 5. With size 10 and total 40, there is no remainder, so
                                // totalPage stays 4.
                                if (result.getData().getSize() > result.getData().getTotal()) {
                                    result.getData().setTotalPage(1);
                                } else {
                                    int totalPage = result.getData().getTotal() / result.getData().getSize();
                                    if (result.getData().getTotal() % result.getData().getSize() != 0) {
                                        totalPage++;
                                    }
                                    result.getData().setTotalPage(totalPage);
                                }
                                // A current page below 1, for example 0, is raised to 1.
                                if (result.getData().getCurrent() < 1) {
                                    result.getData().setCurrent(1);
                                }
                                e.onNext(result.getData());
                                break;
                            // Same re-sign-in handling as responseResult, with nothing emitted to
                            // the subscriber.
                            case 401:
                            case AppResultCodeInterface.LOGIN_OVERDUE:
                                if (Utils.getApp() instanceof NotaryLitigantApplication) {
                                    ((NotaryLitigantApplication) Utils.getApp()).reSignIn();
                                }
                                break;
                            default:
                                ResponseException responseException = onResponseException(result, url);
                                if (!e.isDisposed()) {
                                    e.onError(responseException);
                                }
                                break;
                        }
                    }
                } else {
                    ServerConnectException connectionException = onServerConnectException(response, url);
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectionException);
                    }
                }
            }
        });
    }

    /**
     * Sends params as a multipart or form POST, not as a JSON body, and parses the reply like GET.
     */
    public <T> Observable<T> uploadFile(final String url, final Map<String, Object> params, final Class<T> entityClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectException);
                    }
                    return;
                }

                final Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);

                addHeader(stringRequest);

                // Adds every map entry first. The loop then removes each List-valued key and
                // re-adds it through the List overload, so that the list's items are added under
                // that key rather than the list as one value.
                stringRequest.add(params);
                //如果多张图片的情况
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof List) {
                        stringRequest.remove(key);
                        stringRequest.add(key, (List) value);
                    }
                }

                final Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);

                if (response.isSucceed() && e != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());

                    ZzSdkResponseResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<T>>(entityClass) {});
                    responseResult(url, result, e, entityClass);
                } else {
                    ServerConnectException connectionException = onServerConnectException(response, url);
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectionException);
                    }
                }
            }
        });
    }

    /**
     * Reports upload progress by emitting one shared ZzSdkUploadBean cast to T, so entityClass
     * must be ZzSdkUploadBean or a supertype of it for subscribers to receive it without a
     * ClassCastException.
     */
    public <T> Observable<T> uploadFormFile(final String url, final Map<String, Object> params, final Class<T> entityClass) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                // Created per subscription. It maps each FileBinary's listener index to its file
                // name and is filled in the loop below before execute runs, so onStart can look
                // names up.
                final Map<Integer, String> nameMap = new HashMap<>();
                NetworkConnectException connectException = onNetworkConnection(url);
                if (connectException != null) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectException);
                    }
                    return;
                }

                final Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);

                // A single instance is mutated and re-emitted for every callback, so a subscriber
                // that keeps a reference sees later progress values.
                final ZzSdkUploadBean resultBean = new ZzSdkUploadBean();

                OnUploadListener uploadListener = new OnUploadListener() {
                    @Override
                    public void onStart(int what) {
                        Log.e("wen","*******Mr.wen*******:onStart-文件开始上传");
                        // what is the index given in setUploadListener, which selects the name of
                        // the file that has just started.
                        resultBean.fileName = nameMap.get(what);
                    }

                    @Override
                    public void onCancel(int what) {
                        // A cancelled upload is reported as process -1, not as an error.
                        resultBean.process = -1;
                        e.onNext((T) resultBean);
                    }

                    @Override
                    public void onProgress(int what, int progress) {
                        resultBean.process = progress;
                        e.onNext((T) resultBean);
                    }

                    @Override
                    public void onFinish(int what) {
                        e.onComplete();
                    }

                    @Override
                    public void onError(int what, Exception exception) {
                        Log.e("wen","*******Mr.wen*******:onStart-文件上传发生错误-exception="+exception.toString());
                        e.onError(exception);
                    }
                };
                // Counts only FileBinary values. For params {title: String, a: FileBinary, b:
                // FileBinary}, in map iteration order, a gets index 0 and b gets index 1.
                int i = 0;
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    if (value instanceof FileBinary) {
                        FileBinary fileBinary = (FileBinary) value;
                        fileBinary.setUploadListener(i, uploadListener);
                        nameMap.put(i, fileBinary.getFileName());
                        i++;
                        stringRequest.add(key, fileBinary);
                    } else {
                        // Every value that is not a FileBinary must be a String, because the cast
                        // throws for any other type.
                        stringRequest.add(key, (String) value);
                    }
                }
                final Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);
                // Only HTTP 204 counts as success and ends the stream with onComplete. Any other
                // code, such as 200, is an error.
                if (response.responseCode() != 204 || e == null) {
                    // When NoHttp recorded no exception, a plain Exception naming the response
                    // code is used, for example code 500. Otherwise the response goes to
                    // onServerConnectException, which needs that non-null exception for its
                    // message.
                    Exception exception = response.getException() == null ? new Exception("上传文件出错，responseCode=" + response.responseCode() + "!!") : onServerConnectException(response, url);
                    if (e != null && !e.isDisposed()) {
                        e.onError(exception);
                    }
                } else {
                    e.onComplete();
                }
            }
        });
    }

    /**
     * Downloads into filePath/fileName and emits one shared DownloadFileBean each time its
     * progress changes.
     */
    public Observable<DownloadFileBean> downloadFile(final String downloadUrl, final String filePath, final String fileName) {
        return Observable.create(new ObservableOnSubscribe<DownloadFileBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DownloadFileBean> e) throws Exception {
                NetworkConnectException connectException = onNetworkConnection(downloadUrl);
                if (connectException != null) {
                    if (e != null && !e.isDisposed()) {
                        e.onError(connectException);
                    }
                    return;
                }
                // url，访问的url地址
                DownloadRequest stringRequest = new DownloadRequest(downloadUrl, RequestMethod.GET, filePath, fileName, false, true);
                // what，用来区分请求，downloadListener会返回
                // 设置连接超时：30秒，单位是毫秒
                stringRequest.setConnectTimeout(30 * 1000);
                // Per-request 30 s timeouts replace the global values set in init.
                stringRequest.setReadTimeout(30 * 1000);
                // Uses this subscription's callback object as the cancel sign for the download
                // request.
                stringRequest.setCancelSign(this);
                final DownloadFileBean file = new DownloadFileBean();
                // Runs synchronously on the subscribing thread with request id 0, and the listener
                // callbacks fire during this call.
                SyncDownloadExecutor.INSTANCE.execute(0, stringRequest, new SimpleDownloadListener() {
                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                        // Progress -1 marks "started, no percentage yet", before the first
                        // onProgress value arrives.
                        file.setProgress(-1);
                        e.onNext(file);
                    }

                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        e.onError(exception);
                    }

                    @Override
                    public void onProgress(int what, int progress, long fileCount, long speed) {
                        file.setProgress(progress);
                        e.onNext(file);
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        // The saved path reported by NoHttp is stored, and progress is forced to
                        // 100 so subscribers can treat the bean as finished.
                        file.setFilePath(filePath);
                        file.setProgress(100);
                        e.onNext(file);
                    }
                });
            }
        });
    }

    /**
     * 根据返回的预处理结果处理返回的结果
     *
     * @param result：服务端返回的结果
     * @param e：请求的返回结果
     * @param <T>：返回的数据类型
     */
    private <T> void responseResult(String url, ZzSdkResponseResultBean<T> result, ObservableEmitter<T> e, Class<?> entityClass) {
        // Shared dispatch for GET, PUT, getList, POST, DELETE and uploadFile: OK emits data,
        // login-expired codes trigger re-sign-in, and every other code becomes an error.
        if (result != null) {
            switch (result.getCode()) {
                case AppResultCodeInterface.OK:
                    // RxJava 2 rejects null in onNext, so a success without data emits an empty
                    // String in its place to the String and Object subscribers (verify codes,
                    // passwords, account updates); a subscriber typed to an entity gets only onComplete.
                    if (result.getData() == null) {
                        // data为空时发送空字符串
                        if (entityClass.isAssignableFrom(String.class)) {
                            e.onNext((T) "");
                        } else {
                            e.onComplete();
                        }
                    } else {
                        e.onNext(result.getData());
                    }
                    break;
                // Asks the application to sign in again, without emitting anything to this
                // subscriber.
                case 401:
                case AppResultCodeInterface.LOGIN_OVERDUE:
                    if (Utils.getApp() instanceof NotaryLitigantApplication) {
                        ((NotaryLitigantApplication) Utils.getApp()).reSignIn();
                    }
                    break;
                default:
                    // The server's msg and code travel in the exception, so subscribers can branch
                    // on the business code.
                    ResponseException responseException = onResponseException(result, url);
                    if (e != null && !e.isDisposed()) {
                        e.onError(responseException);
                    }
                    break;
            }
        } else {
            // A null parse result ends the stream with onComplete and no value.
            e.onComplete();
        }
    }

    /**
     * Has an empty body, so every "Url>..." call in this class logs nothing, although the argument
     * strings are still built.
     */
    private void onPrintLogInfo(String logInfo) {
    }

    /**
     * 自定义网络连接异常
     */
    private NetworkConnectException onNetworkConnection(String url) {
        // Returns null when connected, which lets the caller go on; offline gives an exception
        // with code 0.
        if (!NetworkUtils.isConnected()) {
            return onNetworkConnectException(url, "无网络连接，请打开", 0);
        }
        return null;
    }

    /**
     * 自定义网络连接异常
     */
    private NetworkConnectException onNetworkConnectException(String url, String msg, int code) {
        return new NetworkConnectException(msg, code);
    }

    /**
     * 服务端返回异常
     */
    private ServerConnectException onServerConnectException(Response<String> response, String url) {
        // Combines the failed response's exception message with its HTTP response code.
        Exception e = response.getException();
        return new ServerConnectException(e.getMessage(), response.responseCode());
    }

    /**
     * 预处理结果异常
     */
    private <T> ResponseException onResponseException(ZzSdkResponseResultBean<T> bean, String url) {
        // Copies the envelope's msg and code unchanged into the exception.
        return new ResponseException(bean.getMsg(), bean.getCode());
    }
}
