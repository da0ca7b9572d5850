/*
 * Hosts the notary SDK's main fragment: a caller starts it through openNotarySDKActivity with a
 * ZzNotaryOpenParam, which travels as a Serializable Intent extra under KEY_SDK_LOGIN. Both
 * onCreate and onNewIntent pass the Intent to loadIntentData. That method builds the fragment
 * once, and on later intents only hands it the new parameters before putting it back into the
 * layout root. Key presses go to the fragment first, so it can consume them before the activity's
 * default handling.
 */
package com.telvodor.notary.sdk.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.ui.base.ZzSdkBaseActivity;
import com.telvodor.notary.sdk.ui.main.bean.ZzNotaryOpenParam;

/**
 * 公证类型选择和H5界面的容器
 *
 */
public class ZzNotarySdkMainActivity extends ZzSdkBaseActivity {
    /**
     * 启动 此Activity 需要 必要的参数，用传递给fragment
     */
    private static final String KEY_SDK_LOGIN = "key_sdk_login";

    private static final String TAG = "ZzNotarySdkMainActivity";

    /**
     * Created from the first Intent that carries parameters and reused for later ones; it stays
     * null until valid parameters arrive, which is why onKeyDown checks it.
     */
    private ZzNotarySdkMainFragment mNotarySdkMainFragment;

    /**
     * 启动 Activity 必须传递的参数
     *
     * @param openParam 启动参数对象
     */
    public static void openNotarySDKActivity(Context context, ZzNotaryOpenParam openParam) {
        Intent intent = new Intent(context, ZzNotarySdkMainActivity.class);
        intent.putExtra(KEY_SDK_LOGIN, openParam);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zz_notary_sdk_activity_main_layout);

        initStatusBar(true);

        loadIntentData(getIntent());
    }

    /**
     * 重新启动时携带新的启动参数
     *
     * @param intent 意图，携带有启动参数
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored Intent keeps getIntent in step with the parameters now in use.
        setIntent(intent);

        loadIntentData(intent);
    }

    private void loadIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        // When the extra is absent it reads as null and the method returns, leaving any existing
        // fragment untouched.
        ZzNotaryOpenParam openParam = (ZzNotaryOpenParam) intent.getSerializableExtra(KEY_SDK_LOGIN);
        if (openParam == null) {
            return;
        }

        // 已有 fragment 实例时只刷新参数
        if (mNotarySdkMainFragment == null) {
            mNotarySdkMainFragment = ZzNotarySdkMainFragment.openNotarySDKFragment(openParam);
        } else {
            mNotarySdkMainFragment.onRefreshBundle(openParam);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The hide is undone by the show in the same transaction, so after commit the single
        // fragment instance sits visible in the root container.
        ft.replace(R.id.zz_notary_sdk_activity_layout_root, mNotarySdkMainFragment)
                .hide(mNotarySdkMainFragment);

        ft.show(mNotarySdkMainFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true when the fragment consumes the key skips super.onKeyDown; otherwise the
        // activity's default handling runs.
        if (mNotarySdkMainFragment != null) {
            if (mNotarySdkMainFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
