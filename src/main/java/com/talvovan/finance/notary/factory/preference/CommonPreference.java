/*
 * Stores the signed-in user, a token, a version flag and the last cache-clean time through
 * SharedPreferencesAccess, always under its default module. The user object is kept as a Gson JSON
 * string and turned back into a LoginResultBean on read, with an empty string meaning no user.
 */
package com.talvovan.finance.notary.factory.preference;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvovan.finance.notary.bean.LoginResultBean;

/**
 * 公共的数据保存类
 */
public class CommonPreference {

    private static final String TAG = "CommonPreference";

    // 保存用户相关的信息
    private static final String KEY_USER = "user";

    // 保存用户Token
    private static final String KEY_USER_IM_TOKEN = "user_token";
    // 用户的ID
    private static final String KEY_USER_IM_ACCOUNT = "nim_account";

    // 判断是否已经设置过提醒
    private static final String ALREADY_SET_ALARM_FOR_LOT = "already_SET_ALARM";

    // 判断是否已经清除过缓存文件
    private static final String IS_CLEANED_CACHE_FILE = "is_already_clean";

    //版本号
    private static final String VERSION_CODE = "version";

    private static CommonPreference sCommonPref;

    private final SharedPreferencesAccess mPreferences;


    // 保存用户是否已经设置过支付密码
    private static String KEY_HAS_PAY_PASS = "key_has_pay_pass";

    private CommonPreference() {
        mPreferences = SharedPreferencesAccess.getInstance();
    }

    /**
     * synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized CommonPreference getInstance() {
        if (sCommonPref == null) {
            sCommonPref = new CommonPreference();
        }
        return sCommonPref;
    }

    //获取清理缓存时间
    public static long cleanTime() {
        CommonPreference pref = CommonPreference.getInstance();
        // If no time was ever recorded, the current time is returned, so a caller measuring time
        // since the last clean gets zero rather than a huge interval.
        return pref.mPreferences.getLong(IS_CLEANED_CACHE_FILE, System.currentTimeMillis());
    }

    //记录清理时间
    public static void cleanedCacheFile(long time) {
        CommonPreference pref = CommonPreference.getInstance();
        pref.mPreferences.saveLong(IS_CLEANED_CACHE_FILE, time);
    }

    private <T> void saveBean(String key, T bean) {
        // A null bean is saved as an empty string, which getBean reads back as null.
        String json = "";
        if (bean != null) {
            Gson gson = new Gson();
            json = gson.toJson(bean);
        }
        mPreferences.saveString(key, json);
    }

    private <T> T getBean(String key, Class<T> clazz) {
        String json = mPreferences.getString(key, "");
        // A missing key and an empty saved string both give null, so callers cannot tell a removed
        // user from one set to null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }

    public String getVersionFlag() {
        return mPreferences.getString(VERSION_CODE, "");
    }

    public void setVersionFlag(String version) {
        mPreferences.saveString(VERSION_CODE, version);
    }

    public void setUserToken(String token) {
        mPreferences.saveString(KEY_USER_IM_TOKEN, token);
    }

    public String getUserToken() {
        return mPreferences.getString(KEY_USER_IM_TOKEN, "");
    }

    public LoginResultBean getUser() {
        return getBean(KEY_USER, LoginResultBean.class);
    }

    public void setUser(LoginResultBean user) {
        saveBean(KEY_USER, user);
    }

    public void removeUser() {
        // clear matches keys by prefix, so this removes the entry stored as default_user and any
        // other key beginning with that text, such as the token's default_user_token.
        mPreferences.clear(KEY_USER);
    }

}
