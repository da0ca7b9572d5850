/*
 * Splash screen that waits 1.5 seconds, then either routes straight on or shows a privacy-terms
 * panel with a web view and agree, decline and close buttons. The choice depends on a version flag
 * in CommonPreference: agreeing stores "1.3.0", and later launches with that value skip the panel.
 * Routing goes to login unless the global user has phone, credentials number and name all
 * non-empty, in which case it opens the main screen; the launcher finishes either way.
 */
package com.talvovan.finance.notary.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.factory.preference.CommonPreference;
import com.talvovan.finance.notary.ui.login.LoginActivity;
import com.talvovan.finance.notary.ui.main.MainActivity;
import com.galsavan.basecore.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

public class LauncherActivity extends PermissionActivity {

    private static final String H5_PERMISSION_URL = "https://privacy-host.example:9000/privacy.html";
    @BindView(R.id.btn_launcher_close_dialog)
    Button mBtnLauncherCloseDialog;
    @BindView(R.id.rl_launcher_web_view)
    WebView mRlLauncherWebView;
    @BindView(R.id.rl_launcher_bottom_web_view_container)
    RelativeLayout mRlLauncherBottomWebViewContainer;
    @BindView(R.id.btn_not_agree)
    Button mBtnNotAgree;
    @BindView(R.id.btn_agree)
    Button mBtnAgree;
    @BindView(R.id.launcher_tips)
    FrameLayout mLauncherTips;
    //进入下一页前的延时
    private final long DELAY_TIME = 1500;
    /**
     * 是否需要延时进入首页
     */
    private boolean mNeedDelayEnter = false;
    /**
     * Created in onCreate and cancelled in onDestroy so the pending task does not fire after the
     * activity is gone.
     */
    private Timer mEnterTimer;
    private TimerTask mTimerTask;
    private static final int FIRST_QUEST_ALL_PERMISSION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Util.initClickTime();
        // The delayed step runs showBottomDialog once, 1500 ms after creation.
        startTimer();
    }

    private void showBottomDialog() {
        // Exact string match; any other stored value, including none, shows the panel again.
        if ("1.3.0".equals(CommonPreference.getInstance().getVersionFlag())) {
            gotoNextPage();
        } else {
            mLauncherTips.setVisibility(View.VISIBLE);
            mRlLauncherWebView.loadUrl(H5_PERMISSION_URL);
        }
    }

    private void startTimer() {
        mEnterTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs its task on its own background thread, while view changes and
                // activity starts must happen on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBottomDialog();
                    }
                });
            }
        };
        // One-shot schedule, not repeating.
        mEnterTimer.schedule(mTimerTask, DELAY_TIME);
    }

    private void gotoNextPage() {
        // The user comes from GlobalContext here, whereas RouteActivity reads it from
        // CommonPreference.
        LoginResultBean user = GlobalContext.getUSER();
        if (user == null || TextUtils.isEmpty(user.getTelephone()) ||
                TextUtils.isEmpty(user.getCredentialsNo()) || TextUtils.isEmpty(user.getName())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            GlobalContext.setUserGlobal(user);
            MainActivity.gotoActivity(this, null);
        }
        // Finishing removes the splash from the back stack whichever screen was opened.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling drops the task if it has not fired yet; onCreate always created the timer, so
        // it is non-null here.
        mEnterTimer.cancel();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_launcher;
    }

    @OnClick({R.id.btn_launcher_close_dialog, R.id.btn_not_agree, R.id.btn_agree})
    public void onClick(View view) {
        switch (view.getId()) {
            // Close and decline both finish without saving the flag, so the panel appears again on
            // the next launch.
            case R.id.btn_launcher_close_dialog:
            case R.id.btn_not_agree:
                finish();
                break;
            case R.id.btn_agree:
                // The flag is written before navigating so that later launches skip the panel.
                CommonPreference.getInstance().setVersionFlag("1.3.0");
                gotoNextPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; on API 23+ it reports by toast whether permission to
        // draw over other apps is now granted.
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "未被授予权限，相关功能不可用", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
