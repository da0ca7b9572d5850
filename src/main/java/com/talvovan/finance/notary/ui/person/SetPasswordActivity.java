/*
 * Lets the user enter a new password for the phone number passed in the "user_phone" extra and
 * sends it to the server. A checkbox toggles whether the text is masked. A text watcher makes the
 * main button active once anything is typed. The full format rule is only checked on submit. On
 * success, after a one-second delay, the screen closes the retrieve and verify-code screens, opens
 * ProcessFinishActivity with success texts, and finishes itself.
 */
package com.talvovan.finance.notary.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.ui.activity.VerifyCodeInputActivity;
import com.talvovan.finance.notary.ui.login.ProcessFinishActivity;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;

import java.util.regex.Pattern;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class SetPasswordActivity extends BaseNotaryActivity {

  @BindView(R.id.btn_back)
  Button mBtnBack;
  @BindView(R.id.btn_right)
  Button mBtnRight;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.rl_title_bar)
  RelativeLayout mRlTitleBar;
  @BindView(R.id.set_password_input)
  EditText mSetPasswordInput;
  @BindView(R.id.set_password_show_cb)
  CheckBox mSetPasswordShowCb;
  @BindView(R.id.set_password_main_btn)
  TextView mSetPasswordMainBtn;
  private boolean isInputPassword = false;
  private long mUserId;
  /**
   * Read from the intent in onCreate; getStringExtra returns null if the caller gave no
   * "user_phone" extra, and that value is sent as it is.
   */
  private String mTelephone;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    mTvTitle.setText("");
    mTelephone = getIntent().getStringExtra("user_phone");
    mSetPasswordShowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          // With no transformation method the characters show as typed;
          // PasswordTransformationMethod masks them again.
          mSetPasswordInput.setTransformationMethod(null);
        } else {
          mSetPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Puts the cursor back at the end of the text after the display mode changes.
        mSetPasswordInput.setSelection(mSetPasswordInput.getText().length());
      }
    });
    mSetPasswordInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only emptiness is tracked here; length and character rules are checked by checkPassword
        // on submit.
        if (s.toString().length() > 0) {
          isInputPassword = true;
        } else {
          isInputPassword = false;
        }
        showNextBtn();
      }
    });
  }

  // 6 to 20 letters and digits, neither only digits nor only letters
  private boolean checkPassword(String password) {
    // Worked cases: "abc123" matches; "123456" fails the digits-only lookahead; "abcdef" fails the
    // letters-only lookahead; "abc12" is too short; "abc_123" fails because '_' is outside the
    // character class.
    String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
    // Pattern.matches must match the whole string and compiles the regex on every call.
    return Pattern.matches(regex, password);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public int setLayout() {
    return R.layout.activity_set_password;
  }

  @OnClick({R.id.btn_back, R.id.set_password_main_btn})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.set_password_main_btn:
        hideSoftKeyboard();
        setPassword();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Called only from the text watcher, so until the first edit the button keeps whatever state the
   * layout gives it.
   */
  private void showNextBtn() {
    if (isInputPassword) {
      mSetPasswordMainBtn.setClickable(true);
      mSetPasswordMainBtn.setActivated(true);
    } else {
      mSetPasswordMainBtn.setClickable(false);
      mSetPasswordMainBtn.setActivated(false);
    }
  }

  private void hideSoftKeyboard() {
    InputMethodManager imm = (InputMethodManager) mContext.
        getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(mSetPasswordInput.getWindowToken(), 0);
  }

  private void setPassword() {
    final String password = mSetPasswordInput.getText().toString();
    // An empty password gets its own toast before the format check runs; neither failure sends a
    // request.
    if (TextUtils.isEmpty(password)) {
      ToastUtils.showShort("请输入密码");
      return;
    }
    if (!checkPassword(password)) {
      ToastUtils.showShort("请输入长度为6～20，且字母加数字的密码");
      return;
    }
    loading("修改密码...");

    // The password is sent with the phone number from the intent; bindToLifecycle drops the result
    // once this activity's lifecycle ends.
    AppApi.getInstance().setPassword(password, mTelephone)
        .compose(new SchedulerTransformer<>())
        .compose(super.bindToLifecycle())
        .subscribe(new ErrorHandleSubscriber<Object>(RxErrorHandleUtil.getViewErrorHandler(this)) {
          @Override
          public void onNext(Object o) {
            cancelLoading();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                // Closes the earlier screens of the flow through their static finishers, so going
                // back from the finish page cannot return to them.
                RetrievePasswordActivity.finishActivity();
                VerifyCodeInputActivity.finishActivity();
                Intent intent = new Intent(SetPasswordActivity.this, ProcessFinishActivity.class);
                intent.putExtra(ProcessFinishActivity.FINISH_STATUS, "找回成功");
                intent.putExtra(ProcessFinishActivity.FINISH_SUB_STATUS, "密码找回成功！");
                startActivity(intent);
                // This screen finishes too, leaving ProcessFinishActivity as the end of the flow.
                finish();
              }
            }, 1000);
          }
        });
  }
}
