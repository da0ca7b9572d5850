/*
 * Holds process-wide static SDK state: a lazily created string set, folder paths under external
 * storage, and the user token, which is also offered with a Bearer prefix for API headers.
 */
package com.telvodor.notary.sdk;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashSet;

/**
 * @Description 全局context
 */
public class NotarySdkGlobalContext {

    private static HashSet<String> HAD_SCAN_SET;

    /**
     * 文件夹
     */
    public static final String INNER_CACHE_FILE_NAME = "ZzCache";
    /**
     * Resolved once at class load, e.g. <storage>/Zz/, and FILES appends file directly to it.
     */
    public static final String FILES_ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "Zz" + File.separator;
    public static final String FILES = FILES_ROOT_PATH + "file";


    public static HashSet<String> getHadScanSet() {
        if (HAD_SCAN_SET == null) {
            HAD_SCAN_SET = new HashSet<>();
        }
        return HAD_SCAN_SET;
    }

    private static String USER_TOKEN = "";

    public static void setUserToken(String userToken) {
        USER_TOKEN = userToken;
    }

    public static String getApiUserToken() {
        // Token abc gives Bearer abc; a null or empty token gives null instead of a bare prefix.
        if (!TextUtils.isEmpty(USER_TOKEN)) {
            return String.format("Bearer %s", USER_TOKEN);
        }
        return null;
    }

    public static String getUserToken() {
        return USER_TOKEN;
    }

}
