// Stand-in for com.yirong.library NetWorkUtils: current connectivity from ConnectivityManager.
package com.yirong.library.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yirong.library.manager.NetworkManager;

public final class NetWorkUtils {
    public static final String NONE = "NONE", AUTO = "AUTO", WIFI = "WIFI", CMNET = "CMNET", CMWAP = "CMWAP";

    private NetWorkUtils() {
    }

    public static boolean isNetWorkAvailable() {
        NetworkInfo info = activeInfo();
        return info != null && info.isConnected();
    }

    /** "NONE" offline, "WIFI", "CMWAP" (mobile via a wap APN), "CMNET" (other mobile), "AUTO" (any other link). */
    public static String getNetType() {
        NetworkInfo info = activeInfo();
        if (info == null || !info.isConnected()) return NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return WIFI;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String apn = info.getExtraInfo();
            return apn != null && apn.toLowerCase().contains("wap") ? CMWAP : CMNET;
        }
        return AUTO;
    }

    private static NetworkInfo activeInfo() {
        Context context = NetworkManager.getDefault().getApplication();
        if (context == null) {
            try { // before init: the running application
                context = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
