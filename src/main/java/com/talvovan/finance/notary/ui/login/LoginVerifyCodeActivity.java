/*
 * Runs the code-entry step of phone login. onCreate reads the phone and optional archive id from
 * the intent, then embeds a VerifyCodeFragment for that phone with this activity as its listener.
 * When the fragment reports a full code, checkVerifyCode sends phone and code to AppApi. On
 * success the returned user is stored in GlobalContext and the binding flag picks the main page or
 * the user-info form. On failure the fragment is refreshed, and mPhone is read before the fragment
 * is built so every check carries it.
 */
package com.talvovan.finance.notary.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.ui.main.MainActivity;
import com.talvovan.finance.notary.ui.verifycode.frag.VerifyCodeFragment;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * @description 登录页面的验证码页面
 */

public class LoginVerifyCodeActivity extends BaseNotaryActivity implements View.OnClickListener, VerifyCodeFragment.VerifyCodeListener {
    private Button mBtnBack;
    private Button mBtnRight;
    private TextView mTvTitle;
    private RelativeLayout mRlTitleBar;

    private VerifyCodeFragment verifyCodeFragment;//验证码页面
    private static final String KEY_PHONE = "key_phone";
    private String mPhone;
    private static final String KEY_ARCHIVE_ID = "key_archive_id";
    /**
     * Handed to MainActivity after login; null when the caller passed no archive.
     */
    private String mArchiveId;


    /**
     * Opens the code-entry screen for the given phone. The number travels as the KEY_PHONE extra,
     * the archive to open after login (may be null) as KEY_ARCHIVE_ID; both are read back in
     * onCreate.
     */
    public static void gotoActivity(Context context,String phone,String archiveId){
        Intent intent = new Intent(context,LoginVerifyCodeActivity.class);
        intent.putExtra(KEY_PHONE,phone);
        intent.putExtra(KEY_ARCHIVE_ID,archiveId);
        context.startActivity(intent);
    }

    /**
     * Closes this screen by class through ActivityUtils, so other screens can dismiss it without
     * holding a reference.
     */
    public static void finishActivity(){
        ActivityUtils.finishActivity(LoginVerifyCodeActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnRight = findViewById(R.id.btn_right);
        mTvTitle = findViewById(R.id.tv_title);
        mRlTitleBar = findViewById(R.id.rl_title_bar);
        mTvTitle.setText("");
        mBtnBack.setOnClickListener(this);
        mBtnBack.setFocusable(false);

        // Without an intent the fragment is never added and has no listener, so verifyCodeComplete
        // cannot be reached and no check is sent.
        if (getIntent() != null) {
            mPhone = getIntent().getStringExtra(KEY_PHONE);
            mArchiveId = getIntent().getStringExtra(KEY_ARCHIVE_ID);
            initChildView();
        }
    }

    @Override
    public int setLayout() {
        return R.layout.login_activity_verify_code_layout;
    }


    /**
     * 初始化子view
     */
    private void initChildView() {
        // Phone and listener are set before the fragment is attached, so it can show the number
        // and report the code back as soon as it appears.
        verifyCodeFragment = new VerifyCodeFragment();
        verifyCodeFragment.setPhone(mPhone);
        verifyCodeFragment.setListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.login_activity_container, verifyCodeFragment).hide(verifyCodeFragment);
        fragmentTransaction.show(verifyCodeFragment).commit();
    }

    /**
     * Opens the main screen with the archive id, then closes LoginActivity and this screen so back
     * does not lead into the login flow again.
     */
    private void gotoMainPage(){
        MainActivity.gotoActivity(this,mArchiveId);
        LoginActivity.finishActivity();
        finish();
    }

    /**
     * 跳转到用户信息完善页面
     */
    private void gotoUserInfoPage(LoginResultBean data) {
        // The keys user_id and user_phone are literal strings here, so the receiving screen has to
        // read them with the same text.
        Intent intent = new Intent(this, InputUserInfoActivity.class);
        intent.putExtra("user_id", data.getUid());
        intent.putExtra("user_phone", mPhone);
        startActivity(intent);
        finish();
    }

    /**
     * @description 校验验证码
     */
    private void checkVerifyCode(String code) {
        // SchedulerTransformer sets the threads and bindToLifecycle ties the request to this
        // activity, so the result is not delivered after it is gone.
        loading("校验验证码…");
        AppApi.getInstance()
                .checkVerifyCode(mPhone,code)
                .compose(new SchedulerTransformer<LoginResultBean>())
                .compose(super.<LoginResultBean>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<LoginResultBean>(RxErrorHandleUtil.getViewErrorHandler(LoginVerifyCodeActivity.this)) {
                    @Override
                    public void onNext(LoginResultBean data) {
                        cancelLoading();
                        ToastUtils.showShort("验证成功");
                        // Only a binding value of exactly 1 goes to the main page. Any other value
                        // first copies mPhone into the result, so the stored user carries the
                        // phone, then opens the user-info form.
                        if (data.getBinding() == 1) {
                            GlobalContext.setUser(data);
                            gotoMainPage();
                        } else {
                            data.setTelephone(mPhone);
                            GlobalContext.setUser(data);
                            gotoUserInfoPage(data);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The shared view error handler reports the failure first; only then is
                        // the fragment reset.
                        super.onError(t);
                        if(null!=verifyCodeFragment){//重新获取验证码
                            verifyCodeFragment.refresh();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void verifyCodeComplete(String code) {
        checkVerifyCode(code);
    }
}
