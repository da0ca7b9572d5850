/*
 * Wraps the SDK's server endpoints in one shared client object. Each method joins the configured
 * base URL to a fixed gateway path and puts its arguments into a HashMap under the server's field
 * names. It then hands URL, map and expected response class to the network manager, whose GET,
 * POST, upload and download calls return RxJava Observables of that type. setBaseUrl must run
 * before requests, since almost every URL is built from it; the exceptions are caller-supplied
 * whole URLs and sendMessage. The auth token is not held here but read and written through the
 * network manager.
 */
package com.telvodor.notary.sdk.factory;

import com.yanzhenjie.nohttp.FileBinary;
import com.telvodor.notary.sdk.factory.bean.ZzSdkDownloadFileBean;
import com.telvodor.notary.sdk.factory.bean.ZzSdkDownloadPdfFileBean;
import com.telvodor.notary.sdk.factory.bean.ZzSdkUploadBean;
import com.telvodor.notary.sdk.factory.bean.ZzSdkUploadFileBean;
import com.telvodor.notary.sdk.factory.network.ZzSdkNetworkManager;
import com.telvodor.notary.sdk.ui.main.bean.ZzSdkLoginResultBean;
import com.telvodor.notary.sdk.ui.pay.bean.ZzSdkPayInfoBean;
import com.telvodor.notary.sdk.ui.pay.bean.ZzSdkPayResultBean;
import com.telvodor.notary.sdk.ui.pay.bean.ZzSdkPayType;
import com.telvodor.notary.sdk.ui.rtc.bean.ZzSdkNotaryRoomInfo;
import com.telvodor.notary.sdk.ui.rtc.bean.ZzSdkVideoLitigantList;
import com.telvodor.notary.sdk.ui.rtc.bean.ZzSdkVideoNotaryInfo;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ZzSdkApi {

    /**
     * Null until setBaseUrl runs; string concatenation then yields URLs beginning with the text
     * null rather than throwing.
     */
    private String baseUrl;
    private ZzSdkNetworkManager mNetworkManager;
    /**
     * volatile makes the fully built instance visible to other threads in the double-checked
     * getInstance below.
     */
    private static volatile ZzSdkApi instance;

    /**
     * The unsynchronized first check skips the lock once the instance exists, and the second check
     * inside the lock stops two threads that both saw null from each building one.
     */
    public static ZzSdkApi getInstance() {
        if (instance == null) {
            synchronized (ZzSdkApi.class) {
                if (instance == null) {
                    instance = new ZzSdkApi();
                }
            }
        }
        return instance;
    }

    private ZzSdkApi() {
        // The network manager is fetched once here and used for every request, so the token set
        // through this class is stored in that manager, not here.
        mNetworkManager = ZzSdkNetworkManager.getInstance();
    }


    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setToken(String token) {
        mNetworkManager.setToken(token);
    }

    public String getToken() {
        return mNetworkManager.getToken();
    }

    /**
     * URLs starting with http, including https, are used as given; anything else is treated as
     * relative, so a path such as /files/a.pdf becomes baseUrl followed by /files/a.pdf. A null
     * url throws NullPointerException at startsWith.
     */
    public Observable<ZzSdkDownloadFileBean> downloadFile(String url, String fileDir, String fileName) {
        if (!url.startsWith("http")) {
            url = getBaseUrl() + url;
        }
        return mNetworkManager.downloadFile(url, fileDir, fileName);
    }

    public Observable<ZzSdkUploadFileBean> uploadFile(String path) {
        final String uploadFileUrl = getBaseUrl() + "/gateway_server/finance/platform/file/upload";
        Map<String, Object> params = new HashMap<>();
        // The path is wrapped as a File and sent as a binary under the form key file.
        File file = new File(path);
        params.put("file", new FileBinary(file));
        return mNetworkManager.uploadFile(uploadFileUrl, params, ZzSdkUploadFileBean.class);
    }
    public Observable<Boolean> uploadFile(List<String> filePaths) {
        final String uploadFileUrl = "" + getBaseUrl();
        Map<String, Object> params = new HashMap<>();

        // With a null or empty list no files key is added and the request is still sent with an
        // empty map.
        if (filePaths != null && filePaths.size() > 0) {
            List<FileBinary> fileBinaries = new ArrayList<>();
            for (String path : filePaths) {
                File file = new File(path);
                fileBinaries.add(new FileBinary(file));
            }
            params.put("files", fileBinaries);
        }
        return mNetworkManager.uploadFile(uploadFileUrl, params, Boolean.class);
    }

    /**
     * Sends identity fields with a timestamp, nonce and signature to the same login endpoint as
     * login; the signature is computed by the caller, not here.
     */
    public Observable<ZzSdkLoginResultBean> loginEncrypt(String appId,
                                                         String userId,
                                                         String idCardCode,
                                                         String phone,
                                                         String name,
                                                         long timestamp,
                                                         String nonce, String signature) {
        final String url = getBaseUrl() + "/gateway_server/finance/api/c/sdk/login";
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("userId", userId);
        params.put("idCardCode", idCardCode);
        params.put("name", name);
        params.put("phone", phone);
        params.put("timestamp", timestamp);
        params.put("nonce", nonce);
        params.put("signature", signature);

        // The boolean here, and the string second argument in some calls below, select a different
        // network manager overload and are passed through unchanged.
        return mNetworkManager.POST(url, false, params, ZzSdkLoginResultBean.class);
    }

    /**
     * Same endpoint as loginEncrypt, but authenticates with the app secret key instead of signed
     * identity fields.
     */
    public Observable<ZzSdkLoginResultBean> login(String appId, String secretKey, String userId) {
        final String url = getBaseUrl() + "/gateway_server/finance/api/c/sdk/login";
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("secretKey", secretKey);
        params.put("userId", userId);

        return mNetworkManager.POST(url, false, params, ZzSdkLoginResultBean.class);
    }

    /**
     * The caller builds the whole parameter map; it is passed on without changes.
     */
    public Observable<Boolean> checkCloudNeedUpdatePdf(Map<String, Object> params) {
        String url = getBaseUrl() + "/gateway_server/finance/platform/file/check-pdf-update";
        return mNetworkManager.POST(url, params, Boolean.class);
    }

    public Observable<ZzSdkNotaryRoomInfo> getRoomInfo(String id) {
        Map<String, Object> params = new HashMap<>();
        String url = getBaseUrl()+"/gateway_server/finance/platform/wx/event-info";
        params.put("id", id);

        return mNetworkManager.POST(url, "V20210311", params, ZzSdkNotaryRoomInfo.class);
    }

    public Observable<String> heartbeatVideo(String id) {
        Map<String, Object> params = new HashMap<>();
        String url = getBaseUrl()+"/gateway_server/finance/platform/video-meeting/litigant-hart";
        params.put("id", id);

        return mNetworkManager.POST(url, params, String.class);
    }

    public Observable<String> queryNotaryVideoOperator(String id) {
        Map<String, Object> params = new HashMap<>();
        String url = getBaseUrl()+"/gateway_server/finance/api/sdk/c_business/next-action";
        params.put("id", id);

        return mNetworkManager.POST(url, params, String.class);
    }

    public Observable<ZzSdkVideoNotaryInfo> dialNotaryVideo(int roomId, String eventId) {
        Map<String, Object> params = new HashMap<>();
        String url = getBaseUrl()+"/gateway_server/finance/notary/poll/one";
        params.put("roomId", roomId);
        params.put("eventId", eventId);

        return mNetworkManager.POST(url, "V20210311", params, ZzSdkVideoNotaryInfo.class);
    }

    public Observable<ZzSdkVideoNotaryInfo> checkNotary(String id) {
        Map<String, Object> params = new HashMap<>();
        String url = getBaseUrl()+"/gateway_server/finance/platform/video-meeting/check-notary";
        params.put("id", id);

        return mNetworkManager.POST(url, params, ZzSdkVideoNotaryInfo.class);
    }

    /**
     * The id reaches the server in the query string of a GET request.
     */
    public Observable<ZzSdkVideoLitigantList> queryLitigants(String id) {
        Map<String, Object> params = new HashMap<>();
        String url = getBaseUrl()+"/gateway_server/finance/api/sdk/c_business/litigant/list?id="+id;
        params.put("id", id);
        return mNetworkManager.GET(url, ZzSdkVideoLitigantList.class);
    }

    /**
     * fileOrigin becomes the last path segment, and only the value 0 adds cloudPdfPath as a
     * filePath query parameter: origin 1 yields a URL ending preview-pdf/1 with no query, while
     * origin 0 ends preview-pdf/0?filePath= followed by cloudPdfPath as given. Calling equals on
     * the literal keeps a null fileOrigin from throwing.
     */
    public Observable<ZzSdkDownloadPdfFileBean> downloadFileOfPdf(String fileOrigin, String filePath, String fileName, String cloudPdfPath) {
        String url = getBaseUrl() + "/gateway_server/finance/platform/file/preview-pdf/" + fileOrigin;
        if ("0".equals(fileOrigin)) {
            url += "?filePath=" + cloudPdfPath;
        }
        return mNetworkManager.downloadPdfFile(url, filePath, fileName);
    }

    /**
     * The id is appended to the query string as given, and the response is read as a raw Map.
     */
    public Observable<Map> getQrCode(String id) {
        String url = getBaseUrl()+"/gateway_server/finance/api/platform/qrcode/detail?id="+id;
        return mNetworkManager.GET(url, Map.class);
    }

    /**
     * The fileType argument is sent under the key path; the result comes back as a raw Map.
     */
    public Observable<Map> beforeUploadFile(String fileType) {
        final String url = getBaseUrl() + "/gateway_server/finance/platform/file/upload_sign_post";
        HashMap<String, Object> params = new HashMap<>();
        params.put("path", fileType);

        return mNetworkManager.POST(url, params, Map.class);
    }

    /**
     * Unlike the other methods, the URL is used whole and not prefixed with baseUrl, and the
     * caller supplies the complete form field map.
     */
    public Observable<ZzSdkUploadBean> uploadChoseFile(String url, HashMap<String, Object> params) {
        return mNetworkManager.uploadFormFile(url, params, ZzSdkUploadBean.class);
    }

    /**
     * Every payment call below sends the order number under the key id.
     */
    public Observable<String> checkPayState(String orderNo) {
        final String url = getBaseUrl() + "/gateway_server/finance/api/sdk/c_business/pay_status";
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", orderNo);
        return mNetworkManager.POST(url, params, String.class);
    }

    public Observable<ZzSdkPayInfoBean> getPayInfoDetail(String orderNo) {
        final String url = getBaseUrl() + "/gateway_server/finance/api/sdk/c_business/pay/detail";
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", orderNo);

        return mNetworkManager.POST(url, params, ZzSdkPayInfoBean.class);
    }

    /**
     * version and paymentSource go into the map as a long and an enum value; how they are
     * serialized is left to the network manager.
     */
    public Observable<String> startOrderFromCloud(String orderNo, long version, ZzSdkPayType paymentSource) {
        String url = getBaseUrl()+"/gateway_server/finance/api/sdk/c_business/pay/order";
        HashMap<String, Object> params = new HashMap<>();

        params.put("id", orderNo);
        params.put("version", version);
        params.put("paymentSource", paymentSource);

        return mNetworkManager.POST(url, params, String.class);
    }

    public Observable<Object> cancelPay(String orderNo) {
        String url = getBaseUrl()+"/gateway_server/finance/api/sdk/c_business/pay/cancel";
        HashMap<String, Object> params = new HashMap<>();

        params.put("id", orderNo);

        return mNetworkManager.POST(url, params, Object.class);
    }

    public Observable<ZzSdkPayResultBean> getPayResultFromCloud(String orderNo) {
        String url = getBaseUrl()+"/gateway_server/finance/api/sdk/c_business/pay/result";
        HashMap<String, Object> params = new HashMap<>();

        params.put("id", orderNo);

        return mNetworkManager.POST(url, params, ZzSdkPayResultBean.class);
    }


    /**
     * Uses the third_pay order path and returns the response as a raw Map rather than a String.
     */
    public Observable<Map> createOtherAppOrderFromCloud(String orderNo, long version) {
        String url = getBaseUrl()+"/gateway_server/finance/api/sdk/c_business/third_pay/order";
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", orderNo);
        params.put("version", version);

        return mNetworkManager.POST(url, params, Map.class);
    }

    public Observable<ZzSdkPayResultBean> queryOtherAppPayResultByOrderId(String orderNo) {
        String url = getBaseUrl()+"/gateway_server/finance/api/sdk/c_business/third_pay/result";
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", orderNo);

        return mNetworkManager.POST(url, params, ZzSdkPayResultBean.class);
    }

    /**
     * Takes no arguments and posts a fixed set of fields to a fixed absolute URL, so baseUrl has
     * no effect on it.
     */
    public Observable<Object> sendMessage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", "2df6f653bffa093f021fe5ff5d5e0b89");
        params.put("account", "system_c_app_452");
        params.put("title", "消息标题");
        params.put("content", "测试消息");

        return mNetworkManager.POST("http://api.test.notary-sdk.example/finance/api/push/litigant/message", params, Object.class);
    }

}
