/*
 * Holds the server paths that AppApi appends to its base URL, built from private prefixes: finance
 * paths sit under /gateway_server/finance and user paths under /auth. Every path starts with a
 * slash because callers concatenate it directly after the base URL without adding a separator.
 */
package com.talvovan.finance.notary.factory.network;

/**
 * 服务器资源地址
 */
public final class AppURLs {

    public static final String SERVER_VERSION = "V20210311";

    private static final String GATEWAY = "/gateway_server";

    /**
     * For example, FILE_UPLOAD_SINGLE expands to /gateway_server/finance/platform/file/upload.
     */
    private static final String FINANCE_SERVER = GATEWAY + "/finance";

    private static final String AUTH_SERVER = "/auth";

    // 参数key
    public static class Keys {
        public static String files = "files";

        public static String sysId = "sysId";

        public static String userId = "userId";

        public static String current = "current";

        public static String name = "name";

        public static String size = "size";
    }

    // *****************************************************************************************
    // ****** 公共模块
    // *****************************************************************************************

    /**
     * 文件下载
     */
    public static final String FILE_DOWNLOAD = "";

    /**
     * 单个文件上传
     */
    public static final String FILE_UPLOAD_SINGLE = FINANCE_SERVER + "/platform/file/upload";

    /**
     * 检测版本
     */
    public static final String CHECK_VERSION = FINANCE_SERVER + "/api/sdk/c_app/check-update";

    // *****************************************************************************************
    // ****** 用户模块
    // *****************************************************************************************

    public static final String INPUT_USER_INFO = AUTH_SERVER + "/register/account/binding"; //完善信息
    public static final String REGISTER_USER_INFO = AUTH_SERVER + "/register/account"; //注册
    /**
     * Shared by loginByPassword and loginByPhone in AppApi; only the request body tells the two
     * apart.
     */
    public static final String USER_LOGIN = AUTH_SERVER + "/login/app"; //用户登录
    public static final String VERIFY_CODE = AUTH_SERVER + "/api/message/mobile/verify_code"; //获取手机验证码
    /**
     * Ends with the query key so the caller appends only the phone number; any further parameter
     * added after it would need an ampersand.
     */
    public static final String VERIFY_LOGIN_CODE = AUTH_SERVER + "/api/message/login/verify_code?telephone="; //获取登录验证码
    public static final String CHECK_VERIFY_CODE = AUTH_SERVER + "/api/message/code/verify"; //验证手机验证码
    public static final String VERIFY_SMS_LOGIN = AUTH_SERVER + "/login/sms_code"; //校验手机验证码
    public static final String LOGIN_WX = AUTH_SERVER + "/login/wx/app"; //微信app登录
    public static final String RETRIEVE_PASSWORD = AUTH_SERVER + "/api/account/retrieve_password"; //设置密码
    public static final String CHANGE_PASSWORD = AUTH_SERVER + "/api/account/update_password"; //修改密码
    public static final String UPDATE_ACCOUNT = AUTH_SERVER + "/api/account/update"; //个人信息更新

}
