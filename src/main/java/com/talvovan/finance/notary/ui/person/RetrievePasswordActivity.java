/*
 * Handles a phone-number screen that requests a verification code of type retrieve and then opens
 * VerifyCodeInputActivity. The send button depends on two flags: isInputPhone, set by the input's
 * text watcher, and isCountDown, set by the callbacks of the RetrieveCodeCountdown instance.
 * showRegisterBtn recomputes the button from both flags after every change. The activity registers
 * as a countdown listener in onCreate and removes itself in onDestroy. After a successful request
 * it starts the countdown and opens the code page one second later. SetPasswordActivity closes
 * this screen at the end of the flow through the static finishActivity.
 */
package com.talvovan.finance.notary.ui.person;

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
import com.talvovan.finance.notary.common.RetrieveCodeCountdown;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.ui.activity.VerifyCodeInputActivity;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.Util;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class RetrievePasswordActivity extends BaseNotaryActivity implements CountdownListener {

  private static final String H5_PERMISSION_URL = "file:///android_asset/permissions.html";

  @BindView(R.id.btn_back)
  Button mBtnBack;
  @BindView(R.id.btn_right)
  Button mBtnRight;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.rl_title_bar)
  RelativeLayout mRlTitleBar;
  @BindView(R.id.retrieve_password_phone_input)
  EditText mRetrievePasswordPhoneInput;
  @BindView(R.id.retrieve_password_phone_clean_btn)
  ImageView mRetrievePasswordPhoneCleanBtn;
  @BindView(R.id.retrieve_password_main_btn)
  TextView mRetrievePasswordMainBtn;
  /**
   * True while the phone input holds at least one character.
   */
  private boolean isInputPhone = false;
  /**
   * Set on every countdown tick and cleared by onFinish.
   */
  private boolean isCountDown = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    mTvTitle.setText("");
    mRetrievePasswordPhoneInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Any non-empty text counts, spaces included; the number format is only checked when
        // sending, in getVerifyCode.
        if (s.toString().length() > 0) {
          mRetrievePasswordPhoneCleanBtn.setVisibility(View.VISIBLE);
          isInputPhone = true;
        } else {
          mRetrievePasswordPhoneCleanBtn.setVisibility(View.GONE);
          isInputPhone = false;
        }
        showRegisterBtn();
      }
    });
    // Runs after ButterKnife.bind because attaching a click listener makes a view clickable again;
    // with the field empty, this leaves the send button disabled.
    showRegisterBtn();

    // Paired with removeListener in onDestroy; until then the countdown holds a reference to this
    // activity.
    RetrieveCodeCountdown.getInstance().addListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public int setLayout() {
    return R.layout.activity_retrieve_password;
  }

  @OnClick({R.id.btn_back, R.id.retrieve_password_main_btn, R.id.retrieve_password_phone_clean_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        hideSoftKeyboard();
        finish();
        break;
      case R.id.retrieve_password_phone_clean_btn:
        // Emptying the text fires afterTextChanged, which hides this clean button and disables the
        // send button.
        mRetrievePasswordPhoneInput.setText("");
        break;
      case R.id.retrieve_password_main_btn:
        getVerifyCode();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Without this removal, countdown ticks would keep reaching a destroyed activity and its
    // views.
    RetrieveCodeCountdown.getInstance().removeListener(this);
  }

  // The send button is enabled only with a phone number entered and no countdown running
  private void showRegisterBtn() {
    if (isInputPhone && !isCountDown) {
      mRetrievePasswordMainBtn.setClickable(true);
      mRetrievePasswordMainBtn.setActivated(true);
    } else {
      mRetrievePasswordMainBtn.setClickable(false);
      mRetrievePasswordMainBtn.setActivated(false);
    }
  }

  private void getVerifyCode() {
    hideSoftKeyboard();
    final String phone = mRetrievePasswordPhoneInput.getText().toString();
    // Empty input and a badly formatted number get different toasts; no request is sent in either
    // case.
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showShort("请输入电话号码");
      return;
    }
    if (!Util.isPhone(phone)) {
      ToastUtils.showShort("请输入正确的电话号码");
      return;
    }
    loading("发送验证码...");
    // bindToLifecycle ties the request to this activity's lifecycle, so the result is dropped once
    // that lifecycle ends.
    AppApi.getInstance().getVerifyCode(phone, VerifyCodeType.retrieve)
        .compose(new SchedulerTransformer<>())
        .compose(super.bindToLifecycle())
        .subscribe(new ErrorHandleSubscriber<String>(RxErrorHandleUtil.getViewErrorHandler(this)) {
          @Override
          public void onNext(String s) {
            cancelLoading();
            showSuccess("验证码发送成功");

            // Starting the countdown here means the send button is locked from now until onFinish,
            // even after returning from the code page.
            RetrieveCodeCountdown.getInstance().startCountdown();
            Handler handler = new Handler();
            // The one-second delay leaves the success message visible before navigating. The phone
            // is captured as a final local, so the page receives the same number that passed
            // validation.
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                gotoVerifyCodePage(phone);
              }
            }, 1000);
          }
        });
  }

  private void gotoVerifyCodePage(String phone) {
    Intent intent = new Intent(this, VerifyCodeInputActivity.class);
    intent.putExtra(VerifyCodeInputActivity.VERIFY_CODE_PHONE, phone);
    // These extras tell the code page to continue to the change-password step and that it was
    // opened from the retrieve screen.
    intent.putExtra(VerifyCodeInputActivity.VERIFY_CODE_GOTO_TYPE, VerifyCodeInputActivity.VERIFY_CODE_GOTO_CHANGE_PASSWORD);
    intent.putExtra(VerifyCodeInputActivity.VERIFY_CODE_PREVIOUS_PAGE, VerifyCodeInputActivity.VERIFY_CODE_RETRIEVE);
    startActivity(intent);
  }

  private void hideSoftKeyboard() {
    InputMethodManager imm = (InputMethodManager) mContext.
        getSystemService(Context.INPUT_METHOD_SERVICE);
    // The input's window token selects the window whose keyboard is hidden; the flag 0 requests no
    // special behaviour.
    imm.hideSoftInputFromWindow(mRetrievePasswordPhoneInput.getWindowToken(), 0);
  }

  /**
   * Static so that a later screen in the flow can close this activity without holding a reference
   * to it.
   */
  public static void finishActivity() {
    ActivityUtils.finishActivity(RetrievePasswordActivity.class);
  }

  @Override
  public void onCount(final int count) {
    // runOnUiThread runs the update on the main thread, whichever thread the countdown calls from,
    // and runs it at once if already there.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // For a count of 59 the label reads "59秒重新发送"; each tick sets isCountDown again and keeps
        // the button disabled.
        mRetrievePasswordMainBtn.setText(count + "秒重新发送");
        isCountDown = true;
        showRegisterBtn();
      }
    });
  }

  @Override
  public void onFinish() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Restores the label; the button turns active again only if a number is still entered.
        mRetrievePasswordMainBtn.setText("发送验证码");
        isCountDown = false;
        showRegisterBtn();
      }
    });
  }
}
