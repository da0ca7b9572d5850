/*
 * Builds the module's backend calls. Each method forms a URL from baseUrl and a gateway path,
 * packs its arguments into a map, and hands it to the shared ZdOcrNetworkManager as a JSON POST, a
 * GET or a multipart upload. Every call returns an Observable created with Observable.create, so
 * nothing is sent until it is subscribed. The singleton reads APP_HOST once at construction, and
 * the token is kept in the network manager rather than here.
 */
package com.zd.module.ocr.factory;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.BitmapBinary;
import com.yanzhenjie.nohttp.ByteArrayBinary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.zd.module.ocr.ZdOcrGlobalContext;
import com.zd.module.ocr.factory.bean.ZdOcrDownloadFileBean;
import com.zd.module.ocr.factory.bean.ZdOcrUploadFileBean;
import com.zd.module.ocr.factory.network.ZdOcrNetworkManager;
import com.zd.module.ocr.ui.idcard.bean.ZdOcrIdCardDiscernResultBean;
import com.zd.module.ocr.ui.idcard.bean.ZdOcrIdCardUpdateInfoRequest;
import com.zd.module.ocr.ui.living.bean.ZdOcrLivingRandomNumberBean;
import com.zd.module.ocr.ui.living.bean.ZdOcrLivingVerifyResultBean;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ZdOcrApi {
    /**
     * volatile lets the double-checked getInstance publish a fully built object to other threads.
     */
    private static volatile ZdOcrApi instance;

    /**
     * Copied from ZdOcrGlobalContext.APP_HOST when the singleton is built; only setBaseUrl changes
     * it after that.
     */
    private String baseUrl = ZdOcrGlobalContext.APP_HOST;
    private ZdOcrNetworkManager mNetworkManager;

    private ZdOcrApi() {
        this.mNetworkManager = ZdOcrNetworkManager.getInstance();
    }

    /**
     * Double-checked locking: only the first caller that finds instance null under the class lock
     * builds it.
     */
    public static ZdOcrApi getInstance() {
        if (instance == null) {
            synchronized (ZdOcrApi.class) {
                if (instance == null) {
                    instance = new ZdOcrApi();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Stores the token on the shared network manager, whose addHeader sends it as Authorization on
     * every request except uploadFileWithProcess.
     */
    public void setToken(String token){
        this.mNetworkManager.setToken(token);
    }

    public String getToken(){
        return this.mNetworkManager.getToken();
    }

    @SuppressWarnings("unchecked")
    public Observable<ZdOcrDownloadFileBean> downloadFile(String url, String filePath, String name) {
        // Relative paths get baseUrl prepended with no separator added, so with baseUrl B the path
        // /f/a.jpg becomes B/f/a.jpg, while f/a.jpg would give Bf/a.jpg. A null url throws
        // NullPointerException here.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = getBaseUrl() + url;
        }
        return mNetworkManager.downloadFile(url, filePath, name);
    }

    /**
     * 上传文件
     *
     * @param filepath String
     * @return Observable
     */
    @SuppressWarnings("unchecked")
    public Observable<ZdOcrUploadFileBean> uploadFile(String filepath) {
        // Sends one multipart part named file, holding the file at filepath, and parses the
        // envelope's data into ZdOcrUploadFileBean.
        String url = getBaseUrl() + "/gateway_server/finance/platform/file/upload";
        Map<String, Object> params = new HashMap<>();
        File file = new File(filepath);
        FileBinary binary = new FileBinary(file);
        params.put("file", binary);
        return mNetworkManager.uploadFile(url, params, ZdOcrUploadFileBean.class);
    }

    /**
     * 上传文件
     *
     * @return Observable
     */
    @SuppressWarnings("unchecked")
    public Observable<Map> beforeUploadFile(String filepath) {
        // Sends the path as the JSON body {"path": filepath} and returns the envelope's data
        // parsed as a raw Map.
        String url = getBaseUrl() + "/gateway_server/finance/platform/file/upload_sign_post";
        HashMap<String, Object> map = new HashMap<>();
        map.put("path", filepath);
        return mNetworkManager.POST(url, map, Map.class);
    }

    @SuppressWarnings("unchecked")
    public Observable<ZdOcrUploadFileBean> uploadFileWithProcess(String filepath, int what, OnUploadListener listener, Map<String, Object> uploadParams) {
        // uploadParams must hold the full target URL under "uploadUrl". It is not prefixed with
        // baseUrl, and no auth or version headers are sent. Every uploadParams entry, uploadUrl
        // included, is also sent as a form field.
        String uploadUrl = (String) uploadParams.get("uploadUrl");
        // LinkedHashMap keeps the caller's field order with "file" last. Any "file" key in uploadParams
        // is overwritten by the binary.
        Map<String, Object> params = new LinkedHashMap<>();
        File file = new File(filepath);
        FileBinary binary = new FileBinary(file);
        binary.setUploadListener(what, listener);
        params.putAll(uploadParams);
        params.put("file", binary);
        return mNetworkManager.uploadFileWithNoHeader(uploadUrl, params, ZdOcrUploadFileBean.class);
    }

    /**
     * 上传byte
     *
     * @param bytes byte[]
     * @return Observable
     */
    @SuppressWarnings("unchecked")
    public Observable<ZdOcrUploadFileBean> uploadFile(byte[] bytes) {
        String url = getBaseUrl() + "/gateway_server/finance/platform/file/upload";
        Map<String, Object> params = new HashMap<>();
        // The bytes are sent under the fixed file name image.jpg, whatever their real format.
        ByteArrayBinary binary = new ByteArrayBinary(bytes, "image.jpg");
        params.put("file", binary);
        return mNetworkManager.uploadFile(url, params, ZdOcrUploadFileBean.class);
    }

    /**
     * 方便参数传递  所有
     *
     * @param t T
     * @return Map
     */
    private Map<String, Object> objectToMap(Object t) {
        HashMap<String, Object> params = new HashMap<>();
        Field[] fields = t.getClass().getDeclaredFields();
        return params;
    }

    /*** 上傳信息
     * @param litigantIdentity
     * @return
     */
    @SuppressWarnings("unchecked")
    public Observable<String> uploadPersonInfo(ZdOcrIdCardUpdateInfoRequest litigantIdentity){
        String url = getBaseUrl() + "/gateway_server/finance/api/sdk/c_business/litigant";
        // Serialising to a string and parsing it back yields a JSONObject, which is a Map<String,
        // Object> and so fits POST. Fields that fastjson skips by default, such as nulls, are left
        // out of the body.
        String s = JSONObject.toJSONString(litigantIdentity);
        return mNetworkManager.POST(url, JSONObject.parseObject(s), String.class);
    }

    /*** 提交签名
     * @param bitmap
     * @param businessId
     * @param identityMappingId
     * @return
     */
    @SuppressWarnings("unchecked")
    public Observable<String> submitSignature(Bitmap bitmap, String businessId, String identityMappingId){
        // The signature bitmap is sent as a multipart part named image.jpg next to businessId, and
        // identityMappingId goes out under the credentialsNo field.
        String url = getBaseUrl() + "/gateway_server/finance/api/sdk/c_business/litigant/autograph";
        Map<String, Object> params = new HashMap<>();
        params.put("businessId", businessId);
        params.put("credentialsNo", identityMappingId);
        BitmapBinary binary = new BitmapBinary(bitmap, "image.jpg");
        params.put("file", binary);
        return mNetworkManager.uploadFile(url, params, String.class);
    }

    /*** 提交签名带进度显示
     * @param bitmap
     * @param businessId
     * @param identityMappingId
     * @return
     */
    @SuppressWarnings("unchecked")
    public Observable<String> submitSignatureWithProcess(Bitmap bitmap, String businessId, String identityMappingId, int what, OnUploadListener listener){
        // Same request as submitSignature, but the listener is registered on the bitmap part with
        // the given what id, so progress reports refer to that part.
        String url = getBaseUrl() + "/gateway_server/finance/api/sdk/c_business/litigant/autograph";
        Map<String, Object> params = new HashMap<>();
        params.put("businessId", businessId);
        params.put("credentialsNo", identityMappingId);
        BitmapBinary binary = new BitmapBinary(bitmap, "image.jpg");
        binary.setUploadListener(what, listener);
        params.put("file", binary);
        return mNetworkManager.uploadFile(url, params, String.class);
    }


    /*** 获取视频流水号
     * @param businessId
     * @return
     */
    @SuppressWarnings("unchecked")
    public Observable<ZdOcrLivingRandomNumberBean> getVideoRandomNumber(String businessId){
        // businessId is appended to the query string as given, so a null becomes the text "null".
        String url = getBaseUrl() + "/gateway_server/finance/api/sdk/c_business/litigant/verify-video-number?businessId="+businessId;
        return mNetworkManager.GET(url, ZdOcrLivingRandomNumberBean.class);
    }

    /**
     * 视频流水号一致性校验
     * @param businessId
     * @param tokenRandomNumber
     * @param idCardName
     * @param idCardCode
     * @param filepath
     * @return
     */
    @SuppressWarnings("unchecked")
    public Observable<ZdOcrLivingVerifyResultBean> livingVerifyVideoNumber(String businessId, String tokenRandomNumber, String idCardName, String idCardCode, String filepath){
        // Posts the five arguments as one flat JSON object, with filepath sent under filePath, and
        // parses the envelope's data into ZdOcrLivingVerifyResultBean.
        String url = getBaseUrl() + "/gateway_server/finance/api/sdk/c_business/litigant/verify-video";
        HashMap<String, Object> map = new HashMap<>();
        map.put("businessId", businessId);
        map.put("tokenRandomNumber", tokenRandomNumber);
        map.put("idCardName", idCardName);
        map.put("idCardCode", idCardCode);
        map.put("filePath", filepath);
        return mNetworkManager.POST(url, map, ZdOcrLivingVerifyResultBean.class);
    }


    @SuppressWarnings("unchecked")
    public Observable<String> syncSignVideoMesToCloud(long time, String[] videosPaths, String signatureMappingId, String name, String idNo) {
        // fastjson writes videosPaths as a JSON array and time as a number, and idNo goes out
        // under the watermark key.
        String url = getBaseUrl() + "/gateway_server/finance/platform/file/mix-video";
        HashMap<String, Object> map = new HashMap<>();
        map.put("videoUris", videosPaths);
        map.put("id", signatureMappingId);
        map.put("time", time);
        map.put("name", name);
        map.put("watermark", idNo);
        return mNetworkManager.POST(url, map, String.class);
    }

    /*** 识别身份证
     * @param businessId
     * @param imgUrl
     * @return
     */
    @SuppressWarnings("unchecked")
    public Observable<ZdOcrIdCardDiscernResultBean> getIdCardInfo(String businessId, String imgUrl, String side){
        // The image is referenced by imgUrl rather than uploaded, and side is passed to the server
        // as given.
        String url = getBaseUrl() + "/gateway_server/finance/api/sdk/c_business/id-ocr";
        HashMap<String, Object> map = new HashMap<>();
        map.put("businessId", businessId);
        map.put("url", imgUrl);//ocr识别时，直接传照片链接
        map.put("side", side);
        return mNetworkManager.POST(url, map, ZdOcrIdCardDiscernResultBean.class);
    }
}
