package com.talvovan.finance.notary.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.ui.activity.VerifyCodeInputActivity;
import com.zd.module.ocr.util.IDCardUtil;

import java.util.regex.Pattern;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * @description 注册信息: name, ID number and password for the verified phone "user_phone"; the new
 * account then signs in from the login page
 */
public class InputPasswordUserInfoActivity extends BaseNotaryActivity {

    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.input_user_name_input)
    EditText mInputUserNameInput;
    @BindView(R.id.input_user_name_clean_btn)
    ImageView mInputUserNameCleanBtn;
    @BindView(R.id.input_user_id_number_input)
    EditText mInputUserIdNumberInput;
    @BindView(R.id.input_user_id_number_clean_btn)
    ImageView mInputUserIdNumberCleanBtn;
    @BindView(R.id.input_user_main_btn)
    TextView mInputUserMainBtn;
    @BindView(R.id.input_user_password_input)
    EditText mInputUserPasswordInput;
    @BindView(R.id.input_user_password_show_cb)
    CheckBox mInputUserPasswordShowCb;

    private String mPhone;

    @Override
    public int setLayout() {
        return R.layout.activity_input_password_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mTvTitle.setText("");
        mPhone = getIntent().getStringExtra("user_phone");
        mInputUserPasswordShowCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A null transformation shows the password as plain text.
                mInputUserPasswordInput.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
                mInputUserPasswordInput.setSelection(mInputUserPasswordInput.getText().length());
            }
        });
        mInputUserNameInput.addTextChangedListener(new InputWatcher(mInputUserNameCleanBtn));
        mInputUserIdNumberInput.addTextChangedListener(new InputWatcher(mInputUserIdNumberCleanBtn));
        mInputUserPasswordInput.addTextChangedListener(new InputWatcher(null));
        showNextBtn();
    }

    @OnClick({R.id.btn_back, R.id.input_user_name_clean_btn, R.id.input_user_id_number_clean_btn, R.id.input_user_main_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.input_user_name_clean_btn:
                mInputUserNameInput.setText("");
                break;
            case R.id.input_user_id_number_clean_btn:
                mInputUserIdNumberInput.setText("");
                break;
            case R.id.input_user_main_btn:
                hideSoftKeyboard();
                registerUserInfo();
                break;
        }
    }

    private void showNextBtn() {
        boolean isInput = mInputUserNameInput.getText().length() > 0
                && mInputUserIdNumberInput.getText().length() > 0
                && mInputUserPasswordInput.getText().length() > 0;
        mInputUserMainBtn.setClickable(isInput);
        mInputUserMainBtn.setActivated(isInput);
    }

    // 6 to 20 letters and digits, neither only digits nor only letters
    private boolean checkPassword(String password) {
        return Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$", password);
    }

    private void registerUserInfo() {
        String name = mInputUserNameInput.getText().toString().trim();
        String idNumber = mInputUserIdNumberInput.getText().toString().trim().toUpperCase();
        String password = mInputUserPasswordInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtils.showShort("请输入身份证号");
            return;
        }
        String tips = IDCardUtil.checkIDCardValidate(idNumber);
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.showShort(tips);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        if (!checkPassword(password)) {
            ToastUtils.showShort("请输入长度为6～20，且字母加数字的密码");
            return;
        }
        loading("注册中...");
        AppApi.getInstance().registerUserInfo(idNumber, password, name, mPhone)
                .compose(new SchedulerTransformer<LoginResultBean>())
                .compose(super.<LoginResultBean>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<Object>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(Object o) {
                        cancelLoading();
                        // The register and code screens are closed, so back from the finish page
                        // does not return into the flow.
                        RegisterActivity.finishActivity();
                        VerifyCodeInputActivity.finishActivity();
                        Intent intent = new Intent(InputPasswordUserInfoActivity.this, ProcessFinishActivity.class);
                        intent.putExtra(ProcessFinishActivity.FINISH_STATUS, "注册成功");
                        intent.putExtra(ProcessFinishActivity.FINISH_SUB_STATUS, "账号注册成功，请登录！");
                        startActivity(intent);
                        finish();
                    }
                });
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputUserNameInput.getWindowToken(), 0);
    }

    /**
     * Shows the field's clean button (if any) while it holds text and refreshes the main button.
     */
    private class InputWatcher implements TextWatcher {
        private final View mCleanBtn;

        InputWatcher(View cleanBtn) {
            mCleanBtn = cleanBtn;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mCleanBtn != null) {
                mCleanBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
            showNextBtn();
        }
    }
}
