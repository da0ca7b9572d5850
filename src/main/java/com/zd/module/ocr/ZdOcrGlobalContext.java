/*
 * Holds module-wide mutable static settings: local storage paths, SDK version, server hosts and
 * the user token. ZdOcrHelper.init fills them, and the API and network layers read them.
 */
package com.zd.module.ocr;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class ZdOcrGlobalContext {

    /**
     * Resolved once at class load to the external storage directory plus ZzSdk/Ocr/ with a
     * trailing separator, so VIDEO_PATH can append to it directly.
     */
    public static String LOCAL_FILE_ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "ZzSdk" + File.separator + "Ocr" + File.separator;
    public static String VIDEO_PATH = LOCAL_FILE_ROOT_PATH + "Video" + File.separator;
    public static String SDK_VERSION_NAME = "";
    public static int SDK_VERSION_CODE = -1;
    public static String APP_HOST = "";
    public static String FILE_SERVER = "";
    private static String USER_TOKEN = "";

    public static String getUserToken() {
        if (TextUtils.isEmpty(USER_TOKEN)) {

        }
        return USER_TOKEN;
    }

    public static void setUserToken(String userToken) {
        ZdOcrGlobalContext.USER_TOKEN = userToken;
        Log.d("GlobalContext", "=============设置的"+"token"+"============");
    }
}
