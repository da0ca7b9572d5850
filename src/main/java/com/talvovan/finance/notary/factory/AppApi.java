/*
 * Builds each request the app sends to its notary backend. Every method joins the base URL with a
 * path from AppURLs, fills a parameter map with the server's field names, hands both to the shared
 * AppNetworkManager, and returns its Observable unchanged. Passwords pass through
 * SecureHashAlgorithm.shaEncrypt before they go into any map, so registration, login and password
 * changes all send the same hashed form. The auth token lives in the network manager, and this
 * class only forwards reads and writes of it. One lazily created instance serves the whole app.
 */
package com.talvovan.finance.notary.factory;

import com.talvovan.finance.notary.bean.DownloadFileBean;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.bean.UpdateVersionBean;
import com.talvovan.finance.notary.bean.VerifyCodeType;
import com.talvovan.finance.notary.factory.network.AppNetworkManager;
import com.talvovan.finance.notary.factory.network.AppURLs;
import com.talvovan.finance.notary.factory.preference.CommonPreference;
import com.talvovan.finance.notary.factory.utils.SecureHashAlgorithm;
import com.yanzhenjie.nohttp.FileBinary;
import com.telvodor.notary.sdk.factory.bean.ZzSdkUploadFileBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppApi {

    /**
     * volatile so the double-checked lock in getInstance never hands another thread a reference to
     * a partly built instance.
     */
    private static volatile AppApi instance;

    /**
     * Read through getBaseUrl at the moment a method builds its URL, so setBaseUrl affects only
     * requests created afterwards, not Observables already returned.
     */
    private String baseUrl = "https://service.example:9000";

    private AppNetworkManager mNetworkManager;
    private CommonPreference mCommonPreference;

    private AppApi() {
        mNetworkManager = AppNetworkManager.getInstance();
        mCommonPreference = CommonPreference.getInstance();
    }

    /**
     * The outer null check avoids locking once the instance exists; the inner one stops two
     * threads that both passed the outer check from each constructing an instance.
     */
    public static AppApi getInstance() {
        if (instance == null) {
            synchronized (AppApi.class) {
                if (instance == null) {
                    instance = new AppApi();
                }
            }
        }
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * Delegates to the network manager, which holds the token; nothing in this class persists it.
     */
    public void setToken(String token) {
        mNetworkManager.setToken(token);
    }

    public String getToken() {
        return mNetworkManager.getToken();
    }

    /**
     * 文件下载
     * @param url       文件地址
     * @param folderName 文件夹名
     * @param fileName   文件名
     */
    public Observable<DownloadFileBean> downloadFile(String url, String folderName, String fileName) {
        String urlPath;
        // Any address starting with http, which includes https, is used as it is; anything else is
        // treated as a path on the server, so /doc/a.pdf becomes the base URL followed by
        // /doc/a.pdf. A null url throws NullPointerException here.
        if (!url.startsWith("http")) {
            urlPath = getBaseUrl() + url;
        } else {
            urlPath = url;
        }

        return mNetworkManager.downloadFile(urlPath, folderName, fileName);
    }

    /**
     * 单个文件上传
     */
    public Observable<ZzSdkUploadFileBean> uploadFile(String filePath) {
        String urlPath = getBaseUrl() + AppURLs.FILE_UPLOAD_SINGLE;
        Map<String, Object> fileParams = new HashMap<>();

        // The path is wrapped without checking that the file exists, and the file is sent under
        // the multipart field name file.
        File file = new File(filePath);
        fileParams.put("file", new FileBinary(file));

        return mNetworkManager.uploadFile(urlPath, fileParams, ZzSdkUploadFileBean.class);
    }

    /**
     * 单个或多个文件上传
     */
    public Observable<Boolean> uploadFile(List<String> filePathList) {
        String urlPath = getBaseUrl() + "";
        Map<String, Object> fileParams = new HashMap<>();

        // A null or empty list leaves the map empty but the request is still sent; otherwise every
        // path becomes one FileBinary in a single list under the files key, in the list's order.
        if (filePathList != null && filePathList.size() > 0) {
            List<FileBinary> fileBinaryList = new ArrayList<>();
            for (String path : filePathList) {
                File file = new File(path);
                fileBinaryList.add(new FileBinary(file));
            }
            fileParams.put("files", fileBinaryList);
        }

        return mNetworkManager.uploadFile(urlPath, fileParams, Boolean.class);
    }

    /**
     * 输入个人信息
     */
    public Observable<LoginResultBean> inputUserInfo(String id, String name, long organizationId, String phoneNum) {
        String urlPath = getBaseUrl() + AppURLs.INPUT_USER_INFO;
        Map<String, Object> params = new HashMap<>();
        // The server names differ from the parameters: id goes out as credentialsNo and
        // organizationId as accountId.
        params.put("credentialsNo", id);
        params.put("displayName", name);
        params.put("accountId", organizationId);
        params.put("telephone", phoneNum);

        return mNetworkManager.POST(urlPath, false, params, LoginResultBean.class);
    }

    /**
     * 注册个人信息
     */
    public Observable<LoginResultBean> registerUserInfo(String no, String pwd, String name, String phoneNum) {
        String urlPath = getBaseUrl() + AppURLs.REGISTER_USER_INFO;

        // Hashed with the same function as loginByPassword, setPassword and changePassword, so a
        // password set here matches the one sent at login.
        String password = SecureHashAlgorithm.shaEncrypt(pwd);
        Map<String, Object> params = new HashMap<>();
        params.put("credentialsNo", no);
        params.put("password", password);
        // The phone number doubles as the user name, which is why loginByPassword sends its
        // phoneNum argument as userName.
        params.put("userName", phoneNum);
        params.put("displayName", name);
        params.put("telephone", phoneNum);

        return mNetworkManager.POST(urlPath, false, params, LoginResultBean.class);
    }

    /**
     * 用户登录
     *
     * @param phoneNum 用户名
     * @param password 密码
     */
    public Observable<LoginResultBean> loginByPassword(String phoneNum, String password) {
        String loginUrl = getBaseUrl() + AppURLs.USER_LOGIN;

        String pwd = SecureHashAlgorithm.shaEncrypt(password);
        Map<String, Object> params = new HashMap<>();
        params.put("userName", phoneNum);
        params.put("password", pwd);

        return mNetworkManager.POST(loginUrl, false, params, LoginResultBean.class);
    }

    /**
     * 手机号登录
     */
    public Observable<LoginResultBean> loginByPhone(String phone) {
        // Shares the USER_LOGIN path with loginByPassword; only the body differs, carrying phone
        // instead of userName and password.
        String loginUrl = getBaseUrl() + AppURLs.USER_LOGIN;
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);

        return mNetworkManager.POST(loginUrl, false, params, LoginResultBean.class);
    }

    /**
     * 获取手机验证码
     */
    public Observable<String> getVerifyCode(String phoneNum, VerifyCodeType type) {
        String url = getBaseUrl() + AppURLs.VERIFY_CODE;
        Map<String, Object> params = new HashMap<>();
        params.put("telephone", phoneNum);
        // The VerifyCodeType value goes into the map as the enum object itself; how it is written
        // into the request is left to the network manager.
        params.put("messageType", type);

        return mNetworkManager.POST(url, false, params, String.class);
    }

    /**
     * 获取登录验证码
     */
    public Observable<String> getVerifyCode(String phoneNum) {
        // The phone number is appended straight after the telephone= that ends VERIFY_LOGIN_CODE,
        // with no encoding applied here, so 123 yields a URL ending in verify_code?telephone=123.
        String url = getBaseUrl() + AppURLs.VERIFY_LOGIN_CODE + phoneNum;

        return mNetworkManager.GET(url, false, String.class);
    }

    /**
     * 校验手机号验证码
     */
    public Observable<String> checkVerifyCode(String phoneNum, String code, VerifyCodeType type) {
        String url = getBaseUrl() + AppURLs.CHECK_VERIFY_CODE;
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("telephone", phoneNum);
        params.put("messageType", type);

        return mNetworkManager.POST(url, false, params, String.class);
    }

    /**
     * 校验手机号验证码登录
     */
    public Observable<LoginResultBean> checkVerifyCode(String phoneNum, String code) {
        // Same body as the three-argument check minus messageType, but sent to the SMS login path,
        // so success yields a LoginResultBean rather than a String.
        String url = getBaseUrl() + AppURLs.VERIFY_SMS_LOGIN;
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("telephone", phoneNum);

        return mNetworkManager.POST(url, false, params, LoginResultBean.class);
    }

    /**
     * 微信登录
     */
    public Observable<LoginResultBean> loginByWX(String wxCode) {
        String url = getBaseUrl() + AppURLs.LOGIN_WX;
        Map<String, Object> params = new HashMap<>();
        params.put("code", wxCode);

        return mNetworkManager.POST(url, false, params, LoginResultBean.class);
    }

    /**
     * 设置密码
     */
    public Observable<String> setPassword(String password, String phoneNum) {
        Map<String, Object> params = new HashMap<>();
        String pwd = SecureHashAlgorithm.shaEncrypt(password);
        // Sends the phone number and a single new hash to RETRIEVE_PASSWORD with no old password,
        // unlike changePassword, which sends both old and new hashes.
        String url = getBaseUrl() + AppURLs.RETRIEVE_PASSWORD;
        params.put("password", pwd);
        params.put("telephone", phoneNum);

        return mNetworkManager.POST(url, false, params, String.class);
    }

    /**
     * 检测版本
     */
    public Observable<UpdateVersionBean> checkAppVersion(int versionCode) {
        String urlPath = getBaseUrl() + AppURLs.CHECK_VERSION;
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", versionCode);

        // Uses the three-argument POST, as do updateAccount, changePassword and sendMessage, while
        // the sign-in and verification calls above pass false as the second argument.
        return mNetworkManager.POST(urlPath, params, UpdateVersionBean.class);
    }

    /**
     * 更新个人信息
     */
    public Observable<Object> updateAccount(long id, String name, String no, String phone) {
        String urlPath = getBaseUrl() + AppURLs.UPDATE_ACCOUNT;

        HashMap<String, Object> params = new HashMap<>();
        params.put("accountId", id);
        params.put("credentialsNo", no);
        params.put("displayName", name);
        params.put("telephone", phone);

        return mNetworkManager.POST(urlPath, params, Object.class);
    }

    /**
     * 修改密码
     */
    public Observable<Object> changePassword(String oldPwd, String newPwd) {
        // Both values are hashed separately before they enter the map, so the raw strings never
        // leave this method.
        String oldPassword = SecureHashAlgorithm.shaEncrypt(oldPwd);
        String newPassword = SecureHashAlgorithm.shaEncrypt(newPwd);
        String urlPath = getBaseUrl() + AppURLs.CHANGE_PASSWORD;

        HashMap<String, Object> params = new HashMap<>();
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);

        return mNetworkManager.POST(urlPath, params, Object.class);
    }

    /**
     * 测试代码段
     */
    public Observable<Object> sendMessage() {
        String urlPath = getBaseUrl() + "/finance/api/push/litigant/message";

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", "2df6f653bffa093f021fe5ff5d5e0b89");
        params.put("account", "system_c_app_452");
        params.put("title", "消息标题");
        params.put("content", "测试消息");

        return mNetworkManager.POST(urlPath, params, Object.class);
    }

}
