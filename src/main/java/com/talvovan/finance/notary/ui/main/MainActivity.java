package com.talvovan.finance.notary.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.blankj.utilcode.util.AppUtils;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.NotaryLitigantApplication;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.bean.UpdateVersionBean;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.factory.interfaces.AppResultCodeInterface;
import com.talvovan.finance.notary.factory.utils.SecureHashAlgorithm;
import com.talvovan.finance.notary.ui.activity.VersionUpdateActivity;
import com.talvovan.finance.notary.ui.login.LoginActivity;
import com.talvovan.finance.notary.ui.person.PersonActivity;
import com.telvodor.notary.sdk.NotarySdkHelper;
import com.telvodor.notary.sdk.interfaces.NotarySdkCallbackInterface;
import com.telvodor.notary.sdk.interfaces.SdkInteractiveInterface;
import com.telvodor.notary.sdk.ui.main.ZzNotarySdkMainFragment;
import com.telvodor.notary.sdk.ui.main.bean.ZzNotaryOpenParam;

import java.util.UUID;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 首页: hosts the notary SDK's main fragment for the signed-in user and checks for a new app version.
 */
public class MainActivity extends BaseNotaryActivity {

    private static final String TAG = "MainActivity";
    private static final String KEY_ARCHIVE_ID = "key_archive_id";
    /**
     * 接入ID: the app's client id, the same one every app request names in its headers
     */
    private static final String ACCESS_ID = "system_c_app";
    private static final String ACTION_GOTO_PERSON = "gotoPerson";

    private ZzNotarySdkMainFragment mNotarySdkMainFragment;

    /**
     * @param archiveId 事项ID, opened in the SDK once it has logged in; may be null
     */
    public static void gotoActivity(Context context, String archiveId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(KEY_ARCHIVE_ID, archiveId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNotaryFragment(getIntent());
        checkAppVersion();
    }

    /**
     * A new archive id (the activity is singleTask) opens a fresh SDK fragment, which logs in again
     * and shows that archive.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showNotaryFragment(intent);
    }

    private void showNotaryFragment(Intent intent) {
        LoginResultBean user = GlobalContext.getUSER();
        if (user == null) {
            LoginActivity.gotoLoginActivity(this);
            finish();
            return;
        }
        String archiveId = intent == null ? null : intent.getStringExtra(KEY_ARCHIVE_ID);
        if (mNotarySdkMainFragment != null) {
            // Removed first, so its onDestroy clears the SDK token before the new one starts.
            getSupportFragmentManager().beginTransaction().remove(mNotarySdkMainFragment).commitNow();
        }
        mNotarySdkMainFragment = NotarySdkHelper.startNotaryEncrypt(createOpenParam(user, archiveId),
                mSdkCallback, mSdkInteractiveCallback);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment_container, mNotarySdkMainFragment)
                .commitNow();
    }

    private ZzNotaryOpenParam createOpenParam(LoginResultBean user, String archiveId) {
        String userId = String.valueOf(user.getUid());
        long timeStamp = System.currentTimeMillis();
        String random = UUID.randomUUID().toString().replace("-", "");
        String dataSign = SecureHashAlgorithm.shaEncrypt(ACCESS_ID + userId + user.getCredentialsNo()
                + user.getTelephone() + user.getName() + timeStamp + random);
        return new ZzNotaryOpenParam(ACCESS_ID, userId, user.getCredentialsNo(), user.getTelephone(),
                user.getName(), timeStamp, random, dataSign, archiveId);
    }

    private final NotarySdkCallbackInterface mSdkCallback = new NotarySdkCallbackInterface() {
        @Override
        public void onOpenNotarySdkSuccess() {
            Log.d(TAG, "notary sdk opened");
        }

        @Override
        public void onNotarySdkCallback(int code, byte[] data) {
            Log.d(TAG, "notary sdk callback: " + code);
            // 认证失效: the user signs in again
            if (code == AppResultCodeInterface.LOGIN_OVERDUE) {
                NotaryLitigantApplication.getInstance().reSignIn();
            }
        }
    };

    private final SdkInteractiveInterface mSdkInteractiveCallback = new SdkInteractiveInterface() {
        @Override
        public void onSdkCallback(Context context, String action, String data) {
            if (ACTION_GOTO_PERSON.equals(action)) {
                startActivity(PersonActivity.class);
            }
        }
    };

    /**
     * The SDK page gets the key first (web history back); otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mNotarySdkMainFragment != null && mNotarySdkMainFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 检测版本: opens the update screen when the server holds a newer version than this one.
     */
    private void checkAppVersion() {
        final int versionCode = AppUtils.getAppVersionCode();
        AppApi.getInstance().checkAppVersion(versionCode)
                .compose(new SchedulerTransformer<UpdateVersionBean>())
                .compose(super.<UpdateVersionBean>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<Object>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(Object o) {
                        // A reply without data (no update) arrives as an empty placeholder, not a bean.
                        if (!(o instanceof UpdateVersionBean)) {
                            return;
                        }
                        UpdateVersionBean bean = (UpdateVersionBean) o;
                        if (bean.getVersionCode() > versionCode) {
                            Intent intent = new Intent(MainActivity.this, VersionUpdateActivity.class);
                            intent.putExtra(VersionUpdateActivity.UPDATE_INFO, bean);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A failed check is not the user's concern; the page stays as it is.
                        Log.w(TAG, "check version failed: " + t);
                    }
                });
    }
}
