/*
 * Wraps NoHttp in one shared instance so that each REST call, file upload and file download
 * becomes an RxJava Observable, and loads images through Glide. Each request method builds its
 * work inside Observable.create, so nothing is sent until a subscriber arrives. On subscription it
 * checks connectivity, adds the shared headers (token, client type, version), runs the request
 * synchronously on the subscribing thread and parses the JSON body into ZzSdkResponseResultBean
 * with fastjson. Business codes then map to emissions: 9200 delivers data, while 401 and 9401 post
 * a sticky NotarySdkCallbackEvent on EventBus and then fail. init must run first because it stores
 * the Context and configures NoHttp, and setToken supplies the Authorization value that later
 * requests read.
 */
package com.telvodor.notary.sdk.factory.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.galsavan.basecore.api.NetworkConnectException;
import com.galsavan.basecore.api.ResponseException;
import com.galsavan.basecore.api.ServerConnectException;
import com.telvodor.notary.sdk.NotarySdkHelper;
import com.telvodor.notary.sdk.events.NotarySdkCallbackEvent;
import com.telvodor.notary.sdk.factory.bean.ZzSdkDownloadFileBean;
import com.telvodor.notary.sdk.factory.bean.ZzSdkDownloadPdfFileBean;
import com.telvodor.notary.sdk.factory.bean.ZzSdkPagingDataBean;
import com.telvodor.notary.sdk.factory.bean.ZzSdkResponseResultBean;
import com.telvodor.notary.sdk.factory.bean.ZzSdkUploadBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds one Context and one token for all callers; the constructor is private, so instances come
 * only from getInstance.
 */
public class ZzSdkNetworkManager {

    /**
     * Header name under which addHeader sends mToken when a request is authenticated.
     */
    private static final String HEADER_KEY = "Authorization";
    private static final String TAG = "NetworkManager";
    /**
     * Created lazily and assigned once, inside getInstance.
     */
    private static ZzSdkNetworkManager sInstance;
    /**
     * Names of the fixed client-type and version headers that addHeader attaches to every request,
     * authenticated or not.
     */
    private static final String CLIENT_TYPE = "clientType";
    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_CODE = "versionCode";
    /**
     * Set by init and used as the Glide context in loadImage; null until init runs.
     */
    private Context mContext;
    /**
     * Read when headers are built at subscription time, so a token set with setToken also applies
     * to Observables created before the change but subscribed after it.
     */
    private String mToken;

    private ZzSdkNetworkManager() {
    }

    /**
     * Replaces the value sent in the Authorization header; it takes effect on the next subscribed
     * request.
     */
    public void setToken(String token) {
        this.mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check under the class lock stops two threads that both saw null from each creating
     * one.
     */
    public static ZzSdkNetworkManager getInstance() {
        if (sInstance == null) {
            synchronized (ZzSdkNetworkManager.class) {
                if (sInstance == null) {
                    sInstance = new ZzSdkNetworkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化NoHttp
     *
     * @param context
     */
    public void init(Context context) {
        // Kept only for loadImage; the request methods do not read it.
        this.mContext = context;

        // Default timeouts of 40,000 ms for connecting and reading; the two download methods
        // override them with 30,000 ms per request.
        InitializationConfig config = InitializationConfig.newBuilder(context)
                .connectionTimeout(40 * 1000)
                .readTimeout(40 * 1000)
                .build();

        // Applies the configuration globally, so it affects every request built afterwards by any
        // method here.
        NoHttp.initialize(config);
    }

    /**
     * 添加header
     *
     * @param request
     * @return
     */
    private BasicRequest addHeader(BasicRequest request) {
        // Authenticated by default; only the POST overloads can turn the token header off.
        return addHeader(request, true);
    }

    /**
     * 添加header
     *
     * @param request
     * @param isAuth//是否添加 token
     * @return
     */
    private BasicRequest addHeader(BasicRequest request, boolean isAuth) {
        // With isAuth false the Authorization header is left out entirely, while the client and
        // version headers below are still added.
        if (isAuth) {
            //添加用户认证信息
            request.addHeader(HEADER_KEY, mToken);
        }
        request.addHeader(CLIENT_TYPE, "ANDROID");
        request.addHeader(VERSION_NAME, "1.3.0");
        // The version code is sent as the string "5" because header values are strings.
        request.addHeader(VERSION_CODE, String.valueOf(5));

        return request;
    }

    /**
     * 添加header Version
     *
     * @param request
     * @return
     */
    private BasicRequest addVersionToHeader(BasicRequest request, String version) {
        // Only the five-argument POST calls this, and only when version is non-empty, so every
        // other request carries no Version header.
        request.addHeader("Version", version);

        return request;
    }


    /**
     * 图片加载
     *
     * @param picUrl
     * @param defaultResId
     * @param errorResId
     * @param imageView
     */
    public void loadImage(String picUrl, int defaultResId, int errorResId, ImageView imageView) {
        // The placeholder shows while loading and the error resource shows if loading fails; both
        // are resource ids passed through unchanged.
        RequestOptions options = new RequestOptions()
                .placeholder(defaultResId)
                .error(errorResId);
        // Glide is bound to the Context from init, so init must have run before the first call.
        Glide.with(mContext)
                .load(picUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * GET 请求
     *
     * @param url
     * @return
     */
    public <T> Observable<T> GET(final String url, final Class<T> classType) {
        // Deferred: the request is sent on each subscription, on the subscribing thread, and
        // blocks that thread until the response arrives, so it must not be subscribed on Android's
        // main thread.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {

                {
                    // Fails fast when the device reports no connection: the
                    // NetworkConnectException, with code 0, is emitted and no request is built.
                    NetworkConnectException networkConnectException = onNetworkConnection(url);
                    if (networkConnectException != null) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(networkConnectException);
                        }
                        return;
                    }
                }
                // A StringRequest built from only a URL uses NoHttp's default method, GET, and
                // carries no body.
                StringRequest stringRequest = new StringRequest(url);
                addHeader(stringRequest);
                // Blocking call; the Response holds either the body or the exception that NoHttp
                // caught.
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);

                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    // classType is passed to the anonymous TypeReference so that fastjson fills
                    // the wrapper's generic T and the data field is deserialized as classType.
                    // Malformed JSON throws out of subscribe, and RxJava's create turns that into
                    // onError.
                    ZzSdkResponseResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<T>>(classType) {
                    });
                    // Maps the business code in the body to onNext, onComplete or onError.
                    responseResult(url, result, emitter, classType);
                } else {
                    // Covers both transport failures and unsuccessful HTTP responses; the
                    // exception carries NoHttp's message and the HTTP response code.
                    ServerConnectException serverConnectException = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(serverConnectException);
                    }
                }
            }
        });

    }

    /**
     * PUT 请求
     *
     * @param url
     * @param params
     * @return
     */
    public <T> Observable<T> PUT(final String url, final Map<String, Object> params, final Class<T> classType) {
        // Same flow as GET, except that params is serialized as a JSON body.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                {
                    NetworkConnectException networkConnectException = onNetworkConnection(url);
                    if (networkConnectException != null) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(networkConnectException);
                        }
                        return;
                    }
                }
                StringRequest stringRequest = new StringRequest(url, RequestMethod.PUT);
                addHeader(stringRequest);
                // The whole map becomes one JSON object body; an empty map is sent as {}.
                stringRequest.setDefineRequestBodyForJson(JSON.toJSONString(params));
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);

                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZzSdkResponseResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<T>>(classType) {
                    });
                    responseResult(url, result, emitter, classType);
                } else {
                    ServerConnectException serverConnectException = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(serverConnectException);
                    }
                }
            }
        });
    }

    /**
     * GetList 请求
     *
     * @param url
     * @return
     */
    public <T> Observable<List<T>> getList(final String url, final Class<T> classType) {
        // Like GET, but the data field is a JSON array parsed into List<T>, whose element type
        // comes from classType.
        return Observable.create(new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe(ObservableEmitter<List<T>> emitter) {
                {
                    NetworkConnectException networkConnectException = onNetworkConnection(url);
                    if (networkConnectException != null) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(networkConnectException);
                        }
                        return;
                    }
                }
                StringRequest stringRequest = new StringRequest(url);
                addHeader(stringRequest);
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);

                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    // classType fills the T inside List<T>, so each array element is deserialized
                    // as classType.
                    ZzSdkResponseResultBean<List<T>> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<List<T>>>(classType) {
                    });
                    // Uses the same code mapping as GET, with the whole list emitted as a single
                    // value.
                    responseResult(url, result, emitter, classType);
                } else {
                    ServerConnectException serverConnectException = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(serverConnectException);
                    }
                }
            }
        });
    }

    /**
     * Authenticated POST with no Version header.
     */
    public <T> Observable<T> POST(final String url, final Map<String, Object> params, final Class<T> classType) {
        return POST(url, null, params, classType);
    }

    /**
     * Authenticated POST that adds a Version header when version is non-empty.
     */
    public <T> Observable<T> POST(final String url, final String version, final Map<String, Object> params, final Class<T> classType) {
        return POST(url, version, params, classType, true);
    }

    /**
     * POST whose Authorization header depends on withToken; it sends no Version header.
     */
    public <T> Observable<T> POST(final String url, boolean withToken, final Map<String, Object> params, final Class<T> classType) {
        return POST(url, null, params, classType, withToken);
    }

    /**
     * POST 请求
     *
     * @param url
     * @param params
     * @return
     */
    public <T> Observable<T> POST(final String url, final String version, final Map<String, Object> params, final Class<T> classType, boolean isAuth) {
        // Full POST. It is the only string request here that wraps parsing and code mapping in a
        // try block, so a parse failure is printed and then emitted as onError directly.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                {
                    NetworkConnectException networkConnectException = onNetworkConnection(url);
                    if (networkConnectException != null) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(networkConnectException);
                        }
                        return;
                    }
                }
                StringRequest stringRequest = new StringRequest(url, RequestMethod.POST);
                // isAuth decides only the Authorization header; the client and version headers are
                // always added.
                addHeader(stringRequest, isAuth);
                if (!TextUtils.isEmpty(version)) {
                    addVersionToHeader(stringRequest, version);
                }
                // The serialized body is kept in a local so the same text is both sent and logged.
                String postParams = JSON.toJSONString(params);
                stringRequest.setDefineRequestBodyForJson(postParams);
                // Request parameters are logged only when NotarySdkHelper reports debug, through
                // onPrintLogInfo.
                onPrintLogInfo("Url>" + url + " Params>" + postParams);
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);
                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    try {
                        ZzSdkResponseResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<T>>(classType) {
                        });
                        responseResult(url, result, emitter, classType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The outer condition already required a non-null emitter, so only
                        // disposal is checked here.
                        if (!emitter.isDisposed()) {
                            emitter.onError(e);
                        }
                    }
                } else {
                    ServerConnectException serverConnectException = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(serverConnectException);
                    }
                }
            }
        });
    }

    /**
     * DELETE 请求
     *
     * @param url
     * @param params
     * @return
     */
    public <T> Observable<T> DELETE(final String url, final Map<String, Object> params, final Class<T> classType) {
        // DELETE that sends a JSON body only when params has entries.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                {
                    NetworkConnectException networkConnectException = onNetworkConnection(url);
                    if (networkConnectException != null) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(networkConnectException);
                        }
                        return;
                    }
                }
                StringRequest stringRequest = new StringRequest(url, RequestMethod.DELETE);
                addHeader(stringRequest);
                // An empty map sends no body and logs nothing; a non-empty map is sent and logged
                // as JSON, the same way POST does it.
                if (params.size() > 0) {
                    String postParams = JSON.toJSONString(params);
                    stringRequest.setDefineRequestBodyForJson(postParams);
                    onPrintLogInfo("Url>" + url + " Params>" + postParams);
                }
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);
                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZzSdkResponseResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<T>>(classType) {
                    });
                    responseResult(url, result, emitter, classType);
                } else {
                    ServerConnectException serverConnectException = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(serverConnectException);
                    }
                }
            }
        });
    }

    /**
     * POST 请求
     *
     * @param url
     * @param params
     * @return
     */
    public <T> Observable<List<T>> postList(final String url, final Map<String, Object> params, final Class<T> classType) {
        // POST that returns a list. It has its own code mapping instead of responseResult, and
        // unlike responseResult it treats 9901 as success.
        return Observable.create(new ObservableOnSubscribe<List<T>>() {
            @Override
            public void subscribe(ObservableEmitter<List<T>> emitter) {
                {
                    NetworkConnectException networkConnectException = onNetworkConnection(url);
                    if (networkConnectException != null) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(networkConnectException);
                        }
                        return;
                    }
                }
                StringRequest stringRequest = new StringRequest(url, RequestMethod.POST);
                addHeader(stringRequest);
                String postParams = JSON.toJSONString(params);
                stringRequest.setDefineRequestBodyForJson(postParams);
                onPrintLogInfo("Url>" + url + " Params>" + postParams);
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);
                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZzSdkResponseResultBean<List<T>> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<List<T>>>(classType) {
                    });
                    if (result != null) {
                        // 401 and 9401 mean lost authentication. A sticky event is posted first so
                        // that EventBus subscribers, including ones that register later, learn of
                        // it; then the stream fails.
                        switch (result.getCode()) {
                            case 401:
                            case 9401:
                                EventBus.getDefault().postSticky(new NotarySdkCallbackEvent(result.getCode(), result.getMsg()));
                                {
                                    ResponseException responseException = onResponseException(result, url);
                                    if (emitter != null && !emitter.isDisposed()) {
                                        emitter.onError(responseException);
                                    }
                                }
                                break;
                            // 9200 and 9901 both emit the data list unchanged as the single value.
                            case 9200:
                                emitter.onNext(result.getData());
                                break;
                            case 9901:
                                emitter.onNext(result.getData());
                                break;
                            // Any other code becomes a ResponseException carrying the server's msg
                            // and code.
                            default:
                                ResponseException responseException = onResponseException(result, url);
                                if (!emitter.isDisposed()) {
                                    emitter.onError(responseException);
                                }
                                break;
                        }
                    } else {
                        // A body that parses to null ends the stream with no value and no error.
                        emitter.onComplete();
                    }
                } else {
                    ServerConnectException serverConnectException = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(serverConnectException);
                    }
                }
            }
        });
    }

    /**
     * POST 分页请求
     *
     * @param url
     * @param params
     * @return
     */
    public <T> Observable<ZzSdkPagingDataBean<T>> postPagingData(final String url, final Map<String, Object> params, final Class<T> classType) {
        // Paged POST: parses a ZzSdkPagingDataBean, derives totalPage from total and size, raises
        // current to at least 1, then emits the page.
        return Observable.create(new ObservableOnSubscribe<ZzSdkPagingDataBean<T>>() {
            @Override
            public void subscribe(ObservableEmitter<ZzSdkPagingDataBean<T>> emitter) throws Exception {
                {
                    NetworkConnectException networkConnectException = onNetworkConnection(url);
                    if (networkConnectException != null) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(networkConnectException);
                        }
                        return;
                    }
                }
                StringRequest stringRequest = new StringRequest(url, RequestMethod.POST);
                addHeader(stringRequest);
                String postParams = JSON.toJSONString(params);
                stringRequest.setDefineRequestBodyForJson(postParams);
                onPrintLogInfo("Url>" + url + " Params>" + postParams);
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);
                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZzSdkResponseResultBean<ZzSdkPagingDataBean<T>> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<ZzSdkPagingDataBean<T>>>(classType) {
                    });
                    if (result != null) {
                        switch (result.getCode()) {
                            case 401:
                            case 9401:
                                EventBus.getDefault().postSticky(new NotarySdkCallbackEvent(result.getCode(), result.getMsg()));
                                {
                                    ResponseException responseException = onResponseException(result, url);
                                    if (emitter != null && !emitter.isDisposed()) {
                                        emitter.onError(responseException);
                                    }
                                }
                                break;
                            case 9200:
                            case 9901:
                                // A page with null records completes with no emission, so the
                                // subscriber sees neither data nor an error.
                                if(result.getData().getRecords()==null){
                                    emitter.onComplete();
                                    return;
                                }
                                // Example: size 10 and total 4 give one page. Total 0 with size 10
                                // also takes this branch and gives 1.
                                if (result.getData().getSize() > result.getData().getTotal()) {//每页显示条数大于总条数时, totalPage 为1
                                    result.getData().setTotalPage(1);
                                } else {
                                    //处理总页数
                                    int totalPage = result.getData().getTotal() / result.getData().getSize();
                                    // Ceiling division: total 23 and size 10 give 23/10 = 2 with
                                    // remainder 3, so 3 pages. Total 20 and size 10 give exactly
                                    // 2, and size equal to total gives 1.
                                    if (result.getData().getTotal() % result.getData().getSize() != 0) {
                                        totalPage = totalPage + 1;
                                    }
                                    result.getData().setTotalPage(totalPage);
                                }
                                //当前页最小为1
                                if (result.getData().getCurrent() < 1) {
                                    // Pages are counted from 1 here, so a current of 0 or less
                                    // from the server becomes 1.
                                    result.getData().setCurrent(1);
                                }
                                // The same bean, with totalPage and current adjusted, is emitted
                                // once.
                                emitter.onNext(result.getData());
                                break;

                            default:
                                ResponseException responseException = onResponseException(result, url);
                                if (!emitter.isDisposed()) {
                                    emitter.onError(responseException);
                                }
                                break;
                        }
                    } else {
                        emitter.onComplete();
                    }
                } else {
                    ServerConnectException serverConnectException = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(serverConnectException);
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
     * @param classType
     * @param <T>
     * @return
     */
    public <T> Observable<T> uploadFile(final String url, final Map<String, Object> params, final Class<T> classType) {
        // POST that sends params as NoHttp request parameters rather than as a JSON body; the
        // result goes through responseResult.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                {
                    NetworkConnectException networkConnectException = onNetworkConnection(url);
                    if (networkConnectException != null) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(networkConnectException);
                        }
                        return;
                    }
                }
                // Built through NoHttp's request factory so that parameters can be added per key
                // below.
                Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
                addHeader(stringRequest);
                // All entries are added first. Each List value is then removed and re-added
                // through the List overload of add, so lists are not sent as one single value.
                stringRequest.add(params);
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof List) {
                        stringRequest.remove(key);
                        stringRequest.add(key, (List) value);
                    }
                }

                Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);
                if (response.isSucceed() && emitter != null) {
                    onPrintLogInfo("Url>" + url + " Response>" + response.get());
                    ZzSdkResponseResultBean<T> result = JSON.parseObject(response.get(), new TypeReference<ZzSdkResponseResultBean<T>>(classType) {
                    });
                    responseResult(url, result, emitter, classType);
                } else {
                    ServerConnectException serverConnectException = onServerConnectException(response, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(serverConnectException);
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
     * @param classType
     * @param <T>
     * @return
     */
    public <T> Observable<T> uploadFormFile(final String url, final Map<String, Object> params, final Class<T> classType) {
        // Uploads FileBinary entries and reports progress. Each progress or cancel event emits the
        // shared ZzSdkUploadBean cast to T, so T must be ZzSdkUploadBean or a supertype of it.
        // Success is a 204 response, which completes the stream.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                // Maps each file's listener id, its position among the FileBinary values, to its
                // file name so that onStart can label the bean.
                final Map<Integer, String> nameMap = new HashMap<>();
                {
                    NetworkConnectException networkConnectException = onNetworkConnection(url);
                    if (networkConnectException != null) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(networkConnectException);
                        }
                        return;
                    }
                }
                // No headers are added to this request, unlike the other methods.
                Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
                // One bean is shared by all files and events, so each emission is the same object,
                // changed in place.
                final ZzSdkUploadBean uploadBean = new ZzSdkUploadBean();

                // Next listener id. Only FileBinary values use one, so ids run 0, 1, 2 in the
                // map's iteration order.
                int index = 0;
                OnUploadListener uploadListener = new OnUploadListener() {
                    @Override
                    public void onStart(int what) {
                        Log.e("tester", "*******Mr.tester*******:onStart-文件开始上传");
                        // what is the index given to setUploadListener, so the name matches the
                        // file that is starting.
                        uploadBean.fileName = nameMap.get(what);
                    }

                    @Override
                    public void onCancel(int what) {
                        // -1 marks a cancelled upload, which no real progress value uses.
                        uploadBean.process = -1;//取消上传
                        emitter.onNext((T) uploadBean);
                    }

                    @Override
                    public void onProgress(int what, int progress) {
                        uploadBean.process = progress;
                        emitter.onNext((T) uploadBean);
                    }

                    @Override
                    public void onFinish(int what) {

                        // Finishing a file completes the stream.
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(int what, Exception exception) {
                        Log.e("tester", "*******Mr.tester*******:onStart-文件上传发生错误-exception=" + exception.toString());
                        // Upload errors reach the subscriber as the original exception.
                        emitter.onError(exception);
                    }
                };
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Files get a listener and an id. Every other value is cast to String, so
                    // non-file values must be Strings or the cast throws ClassCastException.
                    if (value instanceof FileBinary) {
                        FileBinary fb = (FileBinary) value;
                        fb.setUploadListener(index, uploadListener);
                        nameMap.put(index, fb.getFileName());
                        index += 1;
                        stringRequest.add(key, fb);
                    } else {
                        stringRequest.add(key, (String) value);
                    }
                }
                // Blocks until the whole form is sent; the listener callbacks above fire during
                // this call.
                Response<String> response = SyncRequestExecutor.INSTANCE.execute(stringRequest);
                Exception exception;
                // Only HTTP 204 counts as success. Any other code is an error even when the
                // exchange itself worked; for example, a 200 yields an Exception naming
                // responseCode=200.
                if (204 == response.responseCode() && emitter != null) {
                    emitter.onComplete();
                } else {
                    // With no exception from NoHttp, onServerConnectException cannot be used
                    // because it reads that exception's message, so a plain Exception that names
                    // the code is built instead.
                    if (response.getException() == null) {
                        exception = new Exception("上传文件出错，responseCode=" + response.responseCode() + "!!");
                    } else {
                        exception = onServerConnectException(response, url);
                    }
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(exception);
                    }
                }
            }
        });
    }

    /**
     * Downloads to the given path and name. The same ZzSdkDownloadFileBean is emitted at start
     * with progress -1, on each progress step, and at finish with 100 and the saved path.
     */
    public Observable<ZzSdkDownloadFileBean> downloadFile(final String downUrl, final String filePath,
                                                       final String fileName) {
        return Observable.create(new ObservableOnSubscribe<ZzSdkDownloadFileBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ZzSdkDownloadFileBean> emitter) throws Exception {

                {
                    NetworkConnectException networkConnectException = onNetworkConnection(downUrl);
                    if (networkConnectException != null) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(networkConnectException);
                        }
                        return;
                    }
                }
                // A GET download request that writes into filePath under fileName.
                DownloadRequest downloadRequest = new DownloadRequest(downUrl, RequestMethod.GET, filePath, fileName,
                        false, true);
                // These 30,000 ms timeouts replace init's 40,000 ms defaults for this request
                // only.
                downloadRequest.setConnectTimeout(30 * 1000);
                downloadRequest.setReadTimeout(30 * 1000);
                // The cancel sign is this ObservableOnSubscribe instance, which is unique to each
                // created Observable, so it identifies this one download.
                downloadRequest.setCancelSign(this);
                // Download requests carry the same auth and client headers as the REST calls.
                addHeader(downloadRequest);
                final ZzSdkDownloadFileBean file = new ZzSdkDownloadFileBean();

                // Blocks until the download ends; the listener callbacks run during this call and
                // feed the emitter. Each callback receives the id 0 as what.
                SyncDownloadExecutor.INSTANCE.execute(0, downloadRequest, new SimpleDownloadListener() {
                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long
                            allCount) {
                        // -1 signals that the download has started before any progress is known.
                        file.setProgress(-1);
                        emitter.onNext(file);
                    }

                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        // Download failures reach the subscriber as NoHttp's original exception.
                        emitter.onError(exception);
                    }

                    @Override
                    public void onProgress(int what, int progress, long downCount, long speed) {
                        file.setProgress(progress);
                        emitter.onNext(file);
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        file.setFilePath(filePath);
                        // Progress is set to 100 together with the final path, so subscribers
                        // detect the end from the bean; onComplete is not called here.
                        file.setProgress(100);
                        emitter.onNext(file);
                    }

                });
            }
        });
    }

    /**
     * Same as downloadFile, except that the bean also records the response ETag when the download
     * starts.
     */
    public Observable<ZzSdkDownloadPdfFileBean> downloadPdfFile(final String downUrl, final String filePath,
                                                                final String fileName) {
        return Observable.create(new ObservableOnSubscribe<ZzSdkDownloadPdfFileBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ZzSdkDownloadPdfFileBean> emitter) throws Exception {

                {
                    NetworkConnectException networkConnectException = onNetworkConnection(downUrl);
                    if (networkConnectException != null) {
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(networkConnectException);
                        }
                        return;
                    }
                }
                DownloadRequest downloadRequest = new DownloadRequest(downUrl, RequestMethod.GET, filePath, fileName,
                        false, true);
                downloadRequest.setConnectTimeout(30 * 1000);
                downloadRequest.setReadTimeout(30 * 1000);
                downloadRequest.setCancelSign(this);
                addHeader(downloadRequest);
                // A separate bean type, so the ETag travels with the progress and the path.
                final ZzSdkDownloadPdfFileBean file = new ZzSdkDownloadPdfFileBean();

                SyncDownloadExecutor.INSTANCE.execute(0, downloadRequest, new SimpleDownloadListener() {
                    @Override
                    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long
                            allCount) {
                        file.setProgress(-1);
                        // The ETag is read from the response headers once, at start, and stays on
                        // the bean for all later emissions.
                        file.setETag(responseHeaders.getETag());
                        emitter.onNext(file);
                    }

                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        emitter.onError(exception);
                    }

                    @Override
                    public void onProgress(int what, int progress, long downCount, long speed) {
                        file.setProgress(progress);
                        emitter.onNext(file);
                    }

                    @Override
                    public void onFinish(int what, String filePath) {
                        file.setFilePath(filePath);
                        file.setProgress(100);
                        emitter.onNext(file);
                    }

                });
            }
        });
    }

    /**
     * Shared code mapping for GET, PUT, getList, DELETE, the POST overloads and uploadFile. Unlike
     * postList and postPagingData it has no 9901 case, so a 9901 ends in onError here.
     */
    private <T> void responseResult(final String url, ZzSdkResponseResultBean<T> result, ObservableEmitter<T>
            emitter, Class<?> classType) {
        if (result != null) {
            switch (result.getCode()) {
                case 401:
                case 9401:
                    //认证失效时通知回调
                    EventBus.getDefault().postSticky(new NotarySdkCallbackEvent(result.getCode(), result.getMsg()));
                    {
                        // The ResponseException comes after the sticky event, so the event is
                        // posted even when the subscriber is already disposed.
                        ResponseException responseException = onResponseException(result, url);
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onError(responseException);
                        }
                    }
                    break;
                case 9200:
                    if (result.getData() == null) {
                        // RxJava 2 rejects null in onNext: with no data an Object subscriber gets a
                        // plain Object, a typed one only onComplete.
                        if (classType == Object.class) {
                            emitter.onNext((T) new Object());
                        } else {
                            emitter.onComplete();
                        }
                    } else {
                        // Non-null data is emitted as the single value.
                        emitter.onNext(result.getData());
                    }
                    break;

                // Every code other than 401, 9401 and 9200 becomes onError with the body's msg and
                // code.
                default:
                    ResponseException responseException = onResponseException(result, url);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onError(responseException);
                    }
                    break;
            }
        } else {
            // A null parse result completes the stream without a value or an error.
            emitter.onComplete();
        }
    }

    /**
     * Returns null when connected. Callers treat a non-null result as the signal to emit it and
     * stop before building any request.
     */
    private NetworkConnectException onNetworkConnection(String url) {
        if (!NetworkUtils.isConnected()) {
            String message = "无网络连接，请打开";
            // Code 0 marks a local failure, since no HTTP exchange took place.
            return onNetworkConnectException(url, message, 0);
        } else {
            return null;
        }
    }

    /**
     * Builds the exception, and logs the URL, message and code first when NotarySdkHelper reports
     * debug.
     */
    private NetworkConnectException onNetworkConnectException(String url, String message, int responseCode) {
        if (NotarySdkHelper.isDebug()) {
            Log.e("NoHttp", "Network Connect Exception Url>" + url + " Message>" + message + " ResponseCode>" + responseCode);
        }
        return new NetworkConnectException(message, responseCode);
    }

    /**
     * Expects response.getException() to be present: its message becomes the exception's message,
     * paired with the HTTP response code.
     */
    private ServerConnectException onServerConnectException(Response<String> response, String url) {
        Exception exception = response.getException();
        if (NotarySdkHelper.isDebug()) {
            Log.e("NoHttp", "Server Connect Exception Url>" + url + " Message>" + exception.getMessage() + " ResponseCode>"
                    + response.responseCode());
        }
        return new ServerConnectException(exception.getMessage(), response.responseCode());
    }

    /**
     * Wraps a parsed body whose code was not a success; msg and code come straight from the
     * server's JSON.
     */
    private <T> ResponseException onResponseException(ZzSdkResponseResultBean<T> result, String url) {
        if (NotarySdkHelper.isDebug()) {
            Log.e("NoHttp", "Response Exception Url>" + url + " Message>" + result.getMsg() + " ResponseCode>" +
                    result.getCode());
        }
        return new ResponseException(result.getMsg(), result.getCode());
    }

    /**
     * All debug output goes through Log.e under the tag NoHttp, and nothing is logged otherwise.
     */
    private void onPrintLogInfo(String logInfo) {
        if (NotarySdkHelper.isDebug()) {
            Log.e("NoHttp", logInfo);
        }
    }

}
