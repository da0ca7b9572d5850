/*
 * Shows a verification-code entry screen for one phone number. The host must call setPhone and
 * setListener before the view is built, because initView writes the phone into the hint only once.
 * When the full code has been typed, the keyboard is hidden and the code goes to the listener.
 * Tapping the resend button asks AppApi for a new code. On success it starts the shared
 * RegisterCodeCountdown, whose ticks this fragment receives as a CountdownListener and shows as
 * seconds left. When the countdown finishes, the button is enabled again. The countdown is one
 * shared instance, so a countdown already running is read back when the fragment's activity is
 * created.
 */
package com.talvovan.finance.notary.ui.verifycode.frag;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.common.CodeCountdown;
import com.talvovan.finance.notary.common.CountdownListener;
import com.talvovan.finance.notary.common.RegisterCodeCountdown;
import com.talvovan.finance.notary.factory.AppApi;
import com.galsavan.basecore.BaseNotaryFragment;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.wynsbin.vciv.VerificationCodeInputView;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class VerifyCodeFragment extends BaseNotaryFragment implements CountdownListener, View.OnClickListener {

  private TextView mVerifyCodePhoneTips;
  private TextView mVerifyCodePhoneCountdownBtn;
  private VerificationCodeInputView mVerifyCodeInput;
  /**
   * This is true while a countdown runs, and it decides the resend button's colour and whether it
   * can be clicked.
   */
  private boolean isCountdown = false;
  private CodeCountdown mCountdown;
  private TextView mVerifyCodePhoneCountdownSecond;
  private String mPhone;
  private VerifyCodeListener listener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.verify_code_fragment_layout, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView(view);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The fragment registers here and removes itself in onDestroy. isRun restores the disabled
    // button if the shared countdown is already running.
    mCountdown = RegisterCodeCountdown.getInstance();
    mCountdown.addListener(this);
    isCountdown = mCountdown.isRun();
    showCountdownBtn();
  }

  @Override
  public void onResume() {
    super.onResume();
    keyBoardShow(true);
  }

  @Override
  public void onDestroy() {
    hideSoftKeyboard();
    // Without this the shared countdown would keep a reference to this fragment and keep calling
    // onCount on it after destroy.
    RegisterCodeCountdown.getInstance().removeListener(this);
    super.onDestroy();
  }

  private void initView(View view) {
    mVerifyCodePhoneTips = view.findViewById(R.id.verify_code_phone_tips);
    mVerifyCodePhoneCountdownBtn = view.findViewById(R.id.verify_code_phone_countdown_btn);
    mVerifyCodeInput = view.findViewById(R.id.verify_code_input);
    mVerifyCodePhoneCountdownSecond = view.findViewById(R.id.verify_code_phone_countdown_second);
    mVerifyCodePhoneCountdownBtn.setOnClickListener(this);
    mVerifyCodeInput.requestFocus();
    // If setPhone was not called first, String.format writes the literal text "null" in place of
    // the number.
    mVerifyCodePhoneTips.setText(String.format("已发送到手机 %s", mPhone));
    mVerifyCodeInput.setOnInputListener(new VerificationCodeInputView.OnInputListener() {
      @Override
      public void onComplete(String code) {
        LogUtils.d("mVerifyCodeInput onComplete");
        // The keyboard is hidden before the callback, and a missing listener just drops the code.
        hideSoftKeyboard();
        if (listener != null) {
          listener.verifyCodeComplete(code);
        }
      }

      @Override
      public void onInput() {
        LogUtils.d("mVerifyCodeInput mVerifyCodeInput");
      }
    });
  }

  @Override
  protected void onLazyData() {
    super.onLazyData();
    keyBoardShow(true);
  }

  public void setPhone(String phone) {
    this.mPhone = phone;
  }

  public void setListener(VerifyCodeListener listener) {
    this.listener = listener;
  }

  public void refresh() {
    keyBoardShow(true);
  }

  private void showCountdownBtn() {
    if (isCountdown) {
      // Color.parseColor reads eight hex digits as alpha then RGB, so this is the same orange with
      // the alpha reduced, shown while the button is disabled.
      mVerifyCodePhoneCountdownBtn.setTextColor(Color.parseColor("#99FF9500"));
      mVerifyCodePhoneCountdownBtn.setClickable(false);
    } else {
      mVerifyCodePhoneCountdownBtn.setTextColor(Color.parseColor("#FF9500"));
      mVerifyCodePhoneCountdownBtn.setClickable(true);
    }
  }

  /**
   * The countdown starts only in onNext, so a failed request leaves the button clickable. Errors
   * go to the view error handler instead.
   */
  private void setVerifyCode() {
    hideSoftKeyboard();
    loading("验证码发送中…");
    AppApi.getInstance().getVerifyCode(mPhone)
        .compose(new SchedulerTransformer<>())
        .compose(super.<Object>bindToLifecycle())
        .subscribe(new ErrorHandleSubscriber<Object>(RxErrorHandleUtil.getViewErrorHandler(this)) {
          @Override
          public void onNext(Object o) {
            cancelLoading();
            isCountdown = true;
            ToastUtils.showShort("验证码发送成功");
            showCountdownBtn();
            mCountdown.startCountdown();
          }
        });
  }

  /**
   * The 300 ms delay lets the view settle before the keyboard is asked to show or hide.
   */
  private void keyBoardShow(final boolean isShow) {
    getHandler().postDelayed(new Runnable() {
      @Override
      public void run() {
        showKeyboard(isShow);
      }
    }, 300);
  }

  @Override
  public void onCount(final int count) {
    // Ticks that arrive once the fragment is detached are dropped. runOnUiThread is used because
    // the countdown may call from another thread.
    if (getActivity() == null) {
      return;
    }
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // For example, a count of 45 shows as "45s".
        mVerifyCodePhoneCountdownSecond.setText(count + "s");
      }
    });
  }

  @Override
  public void onFinish() {
    if (getActivity() == null) {
      return;
    }
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // The flag and the button are reset together on the UI thread, so the resend button is
        // enabled again and the seconds text is cleared.
        isCountdown = false;
        showCountdownBtn();
        mVerifyCodePhoneCountdownSecond.setText("");
      }
    });
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.verify_code_phone_countdown_btn:
        setVerifyCode();
        break;
    }
  }

  /**
   * The host implements this to receive the completed code string.
   */
  public interface VerifyCodeListener {
    void verifyCodeComplete(String codeStr);
  }
}
