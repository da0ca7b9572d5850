/*
 * Screen that collects a phone verification code, checks it with the server and then opens a
 * follow-up page. The launching screen passes the phone number, a next-page code and a
 * previous-page code as intent extras. The next-page code picks the code purpose: retrieve for a
 * password change, register otherwise. The previous-page code picks which shared countdown
 * singleton tracks the resend timer, and the activity listens to that countdown from onCreate
 * until onDestroy. When the input view reports a complete code, checkVerifyCode calls the API, and
 * on success gotoNextPage starts the matching activity.
 */
package com.talvovan.finance.notary.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.VerifyCodeType;
import com.talvovan.finance.notary.common.CodeCountdown;
import com.talvovan.finance.notary.common.CountdownListener;
import com.talvovan.finance.notary.common.RegisterCodeCountdown;
import com.talvovan.finance.notary.common.RetrieveCodeCountdown;
import com.talvovan.finance.notary.common.WxCodeCountdown;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.ui.login.InputPasswordUserInfoActivity;
import com.talvovan.finance.notary.ui.login.InputUserInfoActivity;
import com.talvovan.finance.notary.ui.person.SetPasswordActivity;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.wynsbin.vciv.VerificationCodeInputView;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class VerifyCodeInputActivity extends BaseNotaryActivity implements CountdownListener {

    /**
     * Values for the previous-page extra; onCreate maps each one to one of the three countdown
     * singletons.
     */
    public static final int VERIFY_CODE_REGISTER = 1;

    public static final int VERIFY_CODE_WX = 2;

    public static final int VERIFY_CODE_RETRIEVE = 3;


    /**
     * Values for the next-page extra, read by onCreate to choose the code type and by gotoNextPage
     * to choose the target activity. They reuse the numbers 1 to 3 of the previous-page values, so
     * swapping the two extras still yields valid but different behaviour.
     */
    public static final int VERIFY_CODE_GOTO_INPUT_USER = 1;

    public static final int VERIFY_CODE_GOTO_INPUT_PASSWORD_USER = 2;

    public static final int VERIFY_CODE_GOTO_CHANGE_PASSWORD = 3;

    /**
     * Intent extra keys for launching this screen. A missing phone finishes the screen at once,
     * and missing int or long extras read as 0.
     */
    public static final String VERIFY_CODE_PHONE = "phone_number";
    public static final String VERIFY_CODE_GOTO_TYPE = "goto_page";
    public static final String VERIFY_CODE_PREVIOUS_PAGE = "previous_page";
    public static final String VERIFY_USER_ID = "v_user_id";

    /**
     * Finishes any running instance of this activity through ActivityUtils, so later screens can
     * close it without holding a reference.
     */
    public static void finishActivity() {
        ActivityUtils.finishActivity(VerifyCodeInputActivity.class);
    }


    /**
     * Views assigned by ButterKnife.bind in onCreate through VerifyCodeInputActivity_ViewBinding;
     * they are null before bind and after unbind.
     */
    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.verify_code_phone_tips)
    TextView mVerifyCodePhoneTips;
    @BindView(R.id.verify_code_phone_countdown_btn)
    TextView mVerifyCodePhoneCountdownBtn;
    @BindView(R.id.verify_code_input)
    VerificationCodeInputView mVerifyCodeInput;
    @BindView(R.id.verify_code_phone_countdown_second)
    TextView mVerifyCodePhoneCountdownSecond;

    private String mPhone;
    private VerifyCodeType mVerifyCodeType;
    private CodeCountdown mCountdown;
    /**
     * Whether the resend timer is running. It is copied from the shared countdown in onCreate, set
     * true after a successful send, set false in onFinish, and read only by showCountdownBtn.
     */
    private boolean isCountdown = false;
    /**
     * Both page codes default to 0, which matches no constant, so with no next-page extra
     * gotoNextPage starts nothing.
     */
    private int mNextPage = 0;
    private int mPreviousPage = 0;
    /**
     * Forwarded only to InputUserInfoActivity; the other destinations receive just the phone.
     */
    private long mUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mTvTitle.setText("");
        Intent intent = getIntent();
        mPhone = intent.getStringExtra(VERIFY_CODE_PHONE);
        mNextPage = intent.getIntExtra(VERIFY_CODE_GOTO_TYPE, 0);
        mUserId = intent.getLongExtra(VERIFY_USER_ID, 0);
        mPreviousPage = intent.getIntExtra(VERIFY_CODE_PREVIOUS_PAGE, 0);

        // Only the change-password destination (3) uses the retrieve type. The two user-info
        // destinations and an unknown or 0 value all fall back to register.
        if (mNextPage == VERIFY_CODE_GOTO_CHANGE_PASSWORD) {
            mVerifyCodeType = VerifyCodeType.createInstance(VerifyCodeType.retrieve.getIndex());
        } else {
            mVerifyCodeType = VerifyCodeType.createInstance(VerifyCodeType.register.getIndex());
        }
        // The countdowns are singletons, so a timer started on the previous screen for the same
        // flow is the one this screen shows and can restart.
        if (mPreviousPage == VERIFY_CODE_REGISTER) {
            mCountdown = RegisterCodeCountdown.getInstance();
        } else if (mPreviousPage == VERIFY_CODE_WX) {
            mCountdown = WxCodeCountdown.getInstance();

        } else if (mPreviousPage == VERIFY_CODE_RETRIEVE) {
            mCountdown = RetrieveCodeCountdown.getInstance();
        }

        // Registered before the empty-phone check, so even after the immediate finish below,
        // onDestroy still removes this listener.
        mCountdown.addListener(this);


        if (TextUtils.isEmpty(mPhone)) {
            finish();
            return;
        }

        mVerifyCodePhoneTips.setText("已发送到手机 " + mPhone);

        // Reading the singleton's state instead of assuming false keeps the resend button disabled
        // when the previous screen has just sent a code.
        isCountdown = mCountdown.isRun();
        showCountdownBtn();
        // onComplete fires once the input view holds a full code, which starts server
        // verification; onInput only logs.
        mVerifyCodeInput.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
            @Override
            public void onComplete(String code) {
                Log.d("VerifyCodeInputActivity", "mVerifyCodeInput onComplete=" + code);
                checkVerifyCode(code);
            }

            @Override
            public void onInput() {
                Log.d("VerifyCodeInputActivity", "mVerifyCodeInput");
            }
        });

    }

    /**
     * The disabled style is the same color string with an extra alpha byte in front, so the text
     * looks faded. Setting clickable to false blocks onClick, so no second send can start while
     * the timer runs.
     */
    private void showCountdownBtn() {
        if (isCountdown) {
            mVerifyCodePhoneCountdownBtn.setTextColor(Color.parseColor("#99FF9500"));
            mVerifyCodePhoneCountdownBtn.setClickable(false);
        } else {
            mVerifyCodePhoneCountdownBtn.setTextColor(Color.parseColor("#FF9500"));
            mVerifyCodePhoneCountdownBtn.setClickable(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is requested 300 ms after every resume rather than at once, targeting the
        // code view's inner EditText in showSoftKeyboard.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
            }
        }, 300);
    }

    private void showSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mVerifyCodeInput.getEditText(), InputMethodManager.SHOW_FORCED);
    }

    private void hideSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of whichever view currently holds focus.
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hiding on stop keeps the keyboard from staying up when another screen covers this one.
        hideSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mCountdown stays null when the previous-page value matched none of the three constants.
        if (mCountdown != null) {
            mCountdown.removeListener(this);
        }
    }

    @OnClick({R.id.btn_back, R.id.verify_code_phone_countdown_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.verify_code_phone_countdown_btn:
                setVerifyCode();
                break;
        }
    }

    /**
     * Requests a new code for mPhone with the chosen type. bindToLifecycle ties the request to
     * this activity, errors go to the view error handler, and only onNext handles success. There
     * the flag is set before showCountdownBtn so the button disables, and startCountdown then
     * drives onCount and onFinish.
     */
    private void setVerifyCode() {
        hideSoftKeyboard();
        loading("验证码发送中…");
        AppApi.getInstance().getVerifyCode(mPhone, mVerifyCodeType)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<String>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(String s) {
                        cancelLoading();
                        isCountdown = true;
                        showSuccess("验证码发送成功");
                        showCountdownBtn();
                        mCountdown.startCountdown();
                    }
                });
    }

    /**
     * Verifies the entered code on the server. A failure is reported by the error handler and the
     * user stays here to retry. On success the next page opens, but this activity is not finished;
     * finishActivity lets a later screen close it.
     */
    private void checkVerifyCode(String code) {
        hideSoftKeyboard();
        loading("校验验证码…");
        AppApi.getInstance().checkVerifyCode(mPhone, code, mVerifyCodeType)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<Object>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(Object o) {
                        cancelLoading();
                        showSuccess("验证成功");
                        hideSoftKeyboard();
                        gotoNextPage();
                    }
                });

    }

    /**
     * Example: a next-page value of 2 opens InputPasswordUserInfoActivity with only "user_phone".
     * A value of 1 also passes "user_id", and any value other than 1 to 3 does nothing.
     */
    private void gotoNextPage() {
        if (mNextPage == VERIFY_CODE_GOTO_INPUT_USER) {
            Intent intent = new Intent(this, InputUserInfoActivity.class);
            intent.putExtra("user_id", mUserId);
            intent.putExtra("user_phone", mPhone);
            startActivity(intent);
        } else if (mNextPage == VERIFY_CODE_GOTO_INPUT_PASSWORD_USER) {
            Intent intent = new Intent(this, InputPasswordUserInfoActivity.class);
            intent.putExtra("user_phone", mPhone);
            startActivity(intent);
        } else if (mNextPage == VERIFY_CODE_GOTO_CHANGE_PASSWORD) {
            Intent intent = new Intent(this, SetPasswordActivity.class);
            intent.putExtra("user_phone", mPhone);
            startActivity(intent);
        }
    }

    /**
     * Countdown ticks are posted to the UI thread before touching views, and each tick shows the
     * remaining count with an "s" suffix, for example 42 becomes "42s".
     */
    @Override
    public void onCount(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVerifyCodePhoneCountdownSecond.setText(count + "s");
            }
        });
    }

    /**
     * Clears the running flag, re-enables the resend button and blanks the seconds label, all on
     * the UI thread.
     */
    @Override
    public void onFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isCountdown = false;
                showCountdownBtn();
                mVerifyCodePhoneCountdownSecond.setText("");
            }
        });
    }

    /**
     * Layout resource handed to BaseNotaryActivity through setLayout.
     */
    @Override
    public int setLayout() {
        return R.layout.activity_verify_code;
    }
}
