/*
 * Collects a phone number for registration and requests a register-type verification code for it.
 * The send button is enabled only while the field has text and no countdown runs. isInputPhone
 * follows the text watcher, and isCountDown follows the shared RegisterCodeCountdown, which this
 * screen listens to from onCreate to onDestroy. Sending checks emptiness, format and privacy
 * consent, then calls AppApi. Success starts the shared countdown and, one second later, opens
 * VerifyCodeInputActivity with the phone and register-flow flags.
 */
package com.talvovan.finance.notary.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.VerifyCodeType;
import com.talvovan.finance.notary.common.CountdownListener;
import com.talvovan.finance.notary.common.RegisterCodeCountdown;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.ui.activity.VerifyCodeInputActivity;
import com.talvovan.finance.notary.ui.activity.WebDocActivity;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.Util;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * @description 注册页面
 */
public class RegisterActivity extends BaseNotaryActivity implements CountdownListener {
    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.register_phone_input)
    EditText mRegisterPhoneInput;
    @BindView(R.id.register_phone_clean_btn)
    ImageView mRegisterPhoneCleanBtn;
    @BindView(R.id.register_main_btn)
    TextView mRegisterMainBtn;
    @BindView(R.id.register_private_protocol_check_bar)
    LinearLayout mRegisterPrivateProtocolCheckBar;
    @BindView(R.id.register_private_protocol_btn)
    TextView mRegisterPrivateProtocolBtn;
    @BindView(R.id.register_agree_private_protocol_tips)
    TextView mRegisterAgreePrivateProtocolTips;
    @BindView(R.id.register_agree_private_protocol_cb)
    CheckBox mRegisterAgreePrivateProtocolCb;
    @BindView(R.id.register_goto_login_btn)
    TextView mRegisterGotoLoginBtn;

    private boolean isInputPhone = false;//是否已经输入手机号
    private boolean isCountDown = false;//是否在倒计时内

    /**
     * A page packaged in the app's assets, opened in WebDocActivity from the protocol link.
     */
    private final static String H5_NOTICE_URL = "file:///android_asset/privacy.html"; //隐私协议地址

    /**
     * Closes this screen by class through ActivityUtils, so other screens can dismiss it without
     * holding a reference.
     */
    public static void finishActivity() {
        ActivityUtils.finishActivity(RegisterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mTvTitle.setText("");
        // Ticking the box only hides the consent warning; unticking does not bring it back, only
        // the next send attempt does.
        mRegisterAgreePrivateProtocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRegisterAgreePrivateProtocolTips.setVisibility(View.GONE);
                }
            }
        });

        mRegisterPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any non-empty text, even a single space, counts as entered; the number's format
                // is checked only when sending.
                if (s.toString().length() > 0) {
                    mRegisterPhoneCleanBtn.setVisibility(View.VISIBLE);
                    isInputPhone = true;
                } else {
                    mRegisterPhoneCleanBtn.setVisibility(View.GONE);
                    isInputPhone = false;
                }
                showRegisterBtn();
            }
        });
        // Sets the starting state once: with an empty field and no countdown seen yet, the button
        // begins disabled.
        showRegisterBtn();
        RegisterCodeCountdown.getInstance().addListener(this);
    }

    /**
     * 判断是否显示获取验证码按钮
     */
    private void showRegisterBtn() {
        // Example: text entered and isCountDown false makes the button clickable and activated;
        // the same text during a countdown disables it. Activated is toggled with clickable so the
        // drawn state can follow it.
        if (isInputPhone && !isCountDown) {
            mRegisterMainBtn.setClickable(true);
            mRegisterMainBtn.setActivated(true);
        } else {
            mRegisterMainBtn.setClickable(false);
            mRegisterMainBtn.setActivated(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Back and go-to-login share one branch; both hide the keyboard and close this screen.
     */
    @OnClick({R.id.btn_back, R.id.register_goto_login_btn, R.id.register_phone_clean_btn, R.id.register_main_btn, R.id.register_private_protocol_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.register_goto_login_btn:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.register_phone_clean_btn:
                // Clearing the text fires the watcher, which hides this clean button and disables
                // sending.
                mRegisterPhoneInput.setText("");
                break;
            case R.id.register_main_btn:
                hideSoftKeyboard();
                getVerifyCode();
                break;
            case R.id.register_private_protocol_btn:
                Intent intent = new Intent(this, WebDocActivity.class);
                intent.putExtra(WebDocActivity.WEB_URL, H5_NOTICE_URL);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener keeps the singleton countdown from holding this screen and calling
        // into its views after destruction.
        RegisterCodeCountdown.getInstance().removeListener(this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_register_user;
    }

    /**
     * 请求验证码
     */
    private void getVerifyCode() {
        // Checks run in order: empty, format through Util.isPhone, then consent. The first that
        // fails shows its message and returns without a request.
        final String phone = mRegisterPhoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入电话号码");
            return;
        }
        if (!Util.isPhone(phone)) {
            ToastUtils.showShort("请输入正确的电话号码");
            return;
        }
        if (!mRegisterAgreePrivateProtocolCb.isChecked()) {
            mRegisterAgreePrivateProtocolTips.setVisibility(View.VISIBLE);
            return;
        }
        loading("发送验证码...");
        AppApi.getInstance()
                .getVerifyCode(phone, VerifyCodeType.register)
                .compose(new SchedulerTransformer<String>())
                .compose(super.<String>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<String>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(String s) {
                        cancelLoading();
                        showSuccess("验证码发送成功");
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable.
                        RegisterCodeCountdown.getInstance().startCountdown();
                        // The one-second delay keeps the success message visible before the
                        // code-entry page opens; the runnable is posted to this thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gotoVerifyCodePage(phone);
                            }
                        }, 1000);
                    }
                });
    }

    /**
     * 进入验证码输入页面
     */
    private void gotoVerifyCodePage(String phone) {
        Intent intent = new Intent(RegisterActivity.this, VerifyCodeInputActivity.class);
        intent.putExtra(VerifyCodeInputActivity.VERIFY_CODE_PHONE, phone);
        // The two flag extras mark this launch as coming from registration and heading to the
        // input-password-user step; VerifyCodeInputActivity reads them by the same constants.
        intent.putExtra(VerifyCodeInputActivity.VERIFY_CODE_GOTO_TYPE, VerifyCodeInputActivity.VERIFY_CODE_GOTO_INPUT_PASSWORD_USER);
        intent.putExtra(VerifyCodeInputActivity.VERIFY_CODE_PREVIOUS_PAGE, VerifyCodeInputActivity.VERIFY_CODE_REGISTER);
        startActivity(intent);
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftKeyboard() {
        // The phone field's window token identifies this window to the input method service.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRegisterPhoneInput.getWindowToken(), 0);
    }

    @Override
    public void onCount(final int count) {
        // UI changes go through runOnUiThread in case ticks arrive off the main thread. Each tick
        // sets the label, for example 59秒重新发送 for a count of 59, and keeps the button disabled.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRegisterMainBtn.setText(count + "秒重新发送");
                isCountDown = true;
                showRegisterBtn();
            }
        });
    }

    @Override
    public void onFinish() {
        // At the end the label is restored, and the button is enabled again only if a phone is
        // still entered.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRegisterMainBtn.setText("发送验证码");
                isCountDown = false;
                showRegisterBtn();
            }
        });
    }
}
