/*
 * Lets a user enter a phone number and request a registration verification code, then opens
 * VerifyCodeInputActivity with the phone, the user id from the intent and flags marking the
 * previous page. The send button is enabled only while the input is non-empty and no resend
 * countdown is running. A text watcher tracks the first condition, and the shared WxCodeCountdown
 * drives the second through onCount and onFinish. The activity registers with the countdown in
 * onCreate and must unregister in onDestroy, where it also cancels the delayed navigation.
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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.talvovan.finance.notary.common.WxCodeCountdown;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.ui.activity.VerifyCodeInputActivity;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.Util;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class BindPhoneActivity extends BaseNotaryActivity implements CountdownListener {

  public static final String WX_CODE = "wx_code";
  /**
   * Intent extra key for the user id; a missing extra leaves mUserId at 0, and that 0 is still
   * forwarded to the next page.
   */
  public static final String BIND_USER_ID = "userId";
  @BindView(R.id.btn_back)
  Button mBtnBack;
  @BindView(R.id.btn_right)
  Button mBtnRight;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.rl_title_bar)
  RelativeLayout mRlTitleBar;
  @BindView(R.id.bind_phone_input)
  EditText mBindPhoneInput;
  @BindView(R.id.bind_phone_clean_btn)
  ImageView mBindPhoneCleanBtn;
  @BindView(R.id.bind_phone_main_btn)
  TextView mBindPhoneMainBtn;
  @BindView(R.id.bind_phone_goto_login_btn)
  TextView mBindPhoneGotoLoginBtn;
  /**
   * Both flags feed showRegisterBtn: the text watcher sets isInputPhone, and the countdown
   * callbacks set isCountDown.
   */
  private boolean isInputPhone = false;
  private boolean isCountDown = false;
  private long mUserId;
  /**
   * Handler on the creating thread, used only to delay navigation; onDestroy clears its queue.
   */
  private final Handler mHandler = new Handler();

  /**
   * Closes any open instance of this activity from elsewhere, via ActivityUtils.
   */
  public static void finishActivity() {
    ActivityUtils.finishActivity(BindPhoneActivity.class);
  }

  @Override
  public int setLayout() {
    return R.layout.activity_bind_phone;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    mTvTitle.setText("");
    mUserId = getIntent().getLongExtra(BIND_USER_ID, 0);
    //监听手机框内容
    mBindPhoneInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // Any character counts as input here; the phone format is checked only when a code is
        // requested.
        if (editable.toString().length() > 0) {
          mBindPhoneCleanBtn.setVisibility(View.VISIBLE);
          isInputPhone = true;
        } else {
          mBindPhoneCleanBtn.setVisibility(View.GONE);
          isInputPhone = false;
        }
        showRegisterBtn();
      }
    });
    // Sets the initial disabled state before the user types, because the watcher fires only on
    // change.
    showRegisterBtn();
    // Registering with the singleton means a countdown started earlier still updates this screen's
    // button.
    WxCodeCountdown.getInstance().addListener(this);
  }

  /**
   * 更新发送验证码按钮状态
   */
  private void showRegisterBtn() {
    // Example: with "13800000000" typed and the countdown at 42, isCountDown is true, so the
    // button stays inactive and shows "42秒重新发送".
    if (isInputPhone && !isCountDown) {
      mBindPhoneMainBtn.setClickable(true);
      mBindPhoneMainBtn.setActivated(true);
    } else {
      mBindPhoneMainBtn.setClickable(false);
      mBindPhoneMainBtn.setActivated(false);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering keeps the singleton from calling back into a destroyed activity.
    WxCodeCountdown.getInstance().removeListener(this);
    // Cancels a pending gotoVerifyCodePage if the screen closes within the one-second delay.
    mHandler.removeCallbacksAndMessages(null);
  }

  @OnClick({R.id.btn_back, R.id.bind_phone_clean_btn, R.id.bind_phone_main_btn, R.id.bind_phone_goto_login_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
      // Back and go-to-login are handled the same way: hide the keyboard, then close.
      case R.id.bind_phone_goto_login_btn:
        hideSoftKeyboard();
        finish();
        break;
      case R.id.bind_phone_clean_btn:
        mBindPhoneInput.setText("");
        break;
      case R.id.bind_phone_main_btn:
        getVerifyCode();
        break;
    }
  }

  /**
   * 获取验证码
   */
  private void getVerifyCode() {
    hideSoftKeyboard();
    final String phone = mBindPhoneInput.getText().toString();
    //判断电话号码
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showShort("请输入电话号码");
      return;
    }
    // Empty and malformed numbers are rejected with separate toasts before any network call.
    if (!Util.isPhone(phone)) {
      ToastUtils.showShort("请输入正确的电话号码");
      return;
    }
    loading("发送验证码...");
    //获取验证码
    AppApi.getInstance().getVerifyCode(phone, VerifyCodeType.register)
            .compose(new SchedulerTransformer<>())
            .compose(super.bindToLifecycle())
            .subscribe(new ErrorHandleSubscriber<String>(RxErrorHandleUtil.getViewErrorHandler(this)) {
              @Override
              public void onNext(String verifyCode) {
                cancelLoading();
                showSuccess("验证码发送成功");
                // The countdown starts only after the server accepted the request, so a failed
                // request leaves the button usable.
                WxCodeCountdown.getInstance().startCountdown();
                // Navigation waits one second after the success message; phone is final so that
                // this runnable can capture it.
                mHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    gotoVerifyCodePage(phone);
                  }
                }, 1000);
              }
            });

  }

  /**
   * 跳转至验证页面
   */
  private void gotoVerifyCodePage(String phoneNumber) {
    Intent intent = new Intent(this, VerifyCodeInputActivity.class);
    intent.putExtra(VerifyCodeInputActivity.VERIFY_CODE_PHONE, phoneNumber);
    intent.putExtra(VerifyCodeInputActivity.VERIFY_CODE_GOTO_TYPE, VerifyCodeInputActivity.VERIFY_CODE_GOTO_INPUT_USER);
    intent.putExtra(VerifyCodeInputActivity.VERIFY_CODE_PREVIOUS_PAGE, VerifyCodeInputActivity.VERIFY_CODE_WX);
    intent.putExtra(VerifyCodeInputActivity.VERIFY_USER_ID, mUserId);
    startActivity(intent);
  }

  /**
   * 隐藏键盘
   */
  private void hideSoftKeyboard() {
    InputMethodManager imm = (InputMethodManager) mContext
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    // The input's window token identifies the window whose soft keyboard is hidden.
    imm.hideSoftInputFromWindow(mBindPhoneInput.getWindowToken(), 0);
  }

  /**
   * 修改验证码按钮内容
   */
  @Override
  public void onCount(final int count) {
    // Posts to the main thread, so view updates happen there whichever thread the countdown
    // reports from.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mBindPhoneMainBtn.setText(count + "秒重新发送");
        isCountDown = true;
        showRegisterBtn();
      }
    });
  }

  /**
   * 倒计时结束
   */
  @Override
  public void onFinish() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Restores the original label and, if a number is still typed, re-enables the button.
        mBindPhoneMainBtn.setText("发送验证码");
        isCountDown = false;
        showRegisterBtn();
      }
    });
  }
}
