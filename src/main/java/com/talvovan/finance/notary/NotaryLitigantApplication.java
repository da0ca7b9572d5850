package com.talvovan.finance.notary;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.galsavan.basecore.BaseNotaryActivity;
import com.talvovan.finance.notary.common.OtherLogin;
import com.talvovan.finance.notary.factory.network.AppNetworkManager;
import com.talvovan.finance.notary.notification.NotificationHelper;
import com.talvovan.finance.notary.ui.login.LoginActivity;
import com.telvodor.notary.sdk.NotarySdkConfig;
import com.telvodor.notary.sdk.NotarySdkHelper;

/**
 * The application: sets up the shared libraries once, and sends the user back to login when the
 * session expires.
 */
public class NotaryLitigantApplication extends Application {

    private static NotaryLitigantApplication sInstance;

    public static NotaryLitigantApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        //工具类
        Utils.init(this);
        //网络请求
        AppNetworkManager.getInstance().init(this);
        //网络状态监听
        BaseNotaryActivity.initNetworkListener(this);
        //通知
        NotificationHelper.getInstance().init(this);
        //公证SDK
        NotarySdkHelper.init(this, NotarySdkConfig.RELEASE, false);
        //微信
        OtherLogin.getInstance().registerWX(this);
    }

    /**
     * 重新登录: clears the user and opens login as a new task, once: with no user signed in there
     * is nothing to do. Network threads call this, so the work is posted to the main thread.
     */
    public void reSignIn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (GlobalContext.getUSER() == null) {
                    return;
                }
                GlobalContext.setUser(null);
                LoginActivity.gotoLoginActivity(NotaryLitigantApplication.this);
            }
        });
    }
}
