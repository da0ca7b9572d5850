/*
 * Collects a name and ID number for the account named by the "user_id" and "user_phone" extras and
 * submits them through AppApi. On success it stores a merged user in GlobalContext, opens
 * MainActivity and closes the login screens. Each field's CleanBtnWatcher toggles that field's
 * clear icon and re-runs showNextBtn, so the main button tracks both fields as they change. The
 * two extras are read once in onCreate; they are sent with the request and also fill gaps in the
 * user stored afterwards.
 */
package com.talvovan.finance.notary.ui.login;

import android.content.Context;
import android.os.Bundle;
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

import com.blankj.utilcode.util.ToastUtils;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.ui.activity.VerifyCodeInputActivity;
import com.talvovan.finance.notary.ui.main.MainActivity;
import com.zd.module.ocr.util.IDCardUtil;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * @description 完善个人信息: name and ID number for the account of "user_id" / "user_phone", then the
 * main page
 */
public class InputUserInfoActivity extends BaseNotaryActivity {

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

    /**
     * Defaults to 0 when the extra is absent; onNext copies it into the user only when the
     * server's uid is 0.
     */
    private long mUserId;
    private String mPhone;

    @Override
    public int setLayout() {
        return R.layout.activity_input_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any use of the @BindView fields, which stay null until then.
        ButterKnife.bind(this);
        mTvTitle.setText("");
        mUserId = getIntent().getLongExtra("user_id", 0);
        mPhone = getIntent().getStringExtra("user_phone");
        mInputUserNameInput.addTextChangedListener(new CleanBtnWatcher(mInputUserNameCleanBtn));
        mInputUserIdNumberInput.addTextChangedListener(new CleanBtnWatcher(mInputUserIdNumberCleanBtn));
        // The watchers fire only on later edits, so this call sets the button's starting state;
        // with both fields empty it starts unclickable.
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
                inputUserInfo();
                break;
        }
    }

    /**
     * The button is usable once both fields hold text; the rules are checked on tap.
     */
    private void showNextBtn() {
        // Length counts spaces, so a field holding only "  " still enables the button; the trim in
        // inputUserInfo then rejects it with a toast.
        boolean isInput = mInputUserNameInput.getText().length() > 0 && mInputUserIdNumberInput.getText().length() > 0;
        mInputUserMainBtn.setClickable(isInput);
        mInputUserMainBtn.setActivated(isInput);
    }

    private void inputUserInfo() {
        final String name = mInputUserNameInput.getText().toString().trim();
        // Upper-casing means a letter typed in lower case is checked and sent in upper case.
        final String idNumber = mInputUserIdNumberInput.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtils.showShort("请输入身份证号");
            return;
        }
        // A non-empty result is the validator's own message and is shown as it is; an empty result
        // lets the request go ahead.
        String tips = IDCardUtil.checkIDCardValidate(idNumber);
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.showShort(tips);
            return;
        }
        loading("提交中...");
        // The request sends the typed values together with the id and phone from the intent. The
        // subscription is bound to this activity's lifecycle, and errors go to the base view error
        // handler.
        AppApi.getInstance().inputUserInfo(idNumber, name, mUserId, mPhone)
                .compose(new SchedulerTransformer<LoginResultBean>())
                .compose(super.<LoginResultBean>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<Object>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(Object o) {
                        cancelLoading();
                        // The current user is read before it is replaced, so its token can be
                        // carried over below.
                        LoginResultBean current = GlobalContext.getUSER();
                        // The server's account when it sends one, else the signed-in one completed
                        // with what was typed; a reply without a token keeps the current token.
                        LoginResultBean user = o instanceof LoginResultBean ? (LoginResultBean) o
                                : current != null ? current : new LoginResultBean();
                        // For example, if the server returns a bean with uid 0 and an empty name,
                        // and the extra was 42 and the typed name was "张三", the stored user gets
                        // uid 42 and that name; any fields the server did fill are kept.
                        if (user.getUid() == 0) user.setUid(mUserId);
                        if (TextUtils.isEmpty(user.getName())) user.setName(name);
                        if (TextUtils.isEmpty(user.getCredentialsNo())) user.setCredentialsNo(idNumber);
                        if (TextUtils.isEmpty(user.getTelephone())) user.setTelephone(mPhone);
                        if (TextUtils.isEmpty(user.getAccess_token()) && current != null) {
                            user.setAccess_token(current.getAccess_token());
                        }
                        user.setBinding(1);
                        // This must run before MainActivity starts, because MainActivity sends the
                        // user back to login when GlobalContext.getUSER() is null.
                        GlobalContext.setUser(user);
                        ToastUtils.showShort("信息已完善");
                        // Passing a null archive id means MainActivity opens the SDK without a
                        // specific archive.
                        MainActivity.gotoActivity(InputUserInfoActivity.this, null);
                        // The login flow is over, so none of its screens stay behind main.
                        LoginActivity.finishActivity();
                        BindPhoneActivity.finishActivity();
                        VerifyCodeInputActivity.finishActivity();
                        finish();
                    }
                });
    }

    private void hideSoftKeyboard() {
        // Any view's window token identifies this window, so the name field's token hides the
        // keyboard whichever field has focus.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputUserNameInput.getWindowToken(), 0);
    }

    /**
     * Shows the field's clean button while it holds text and refreshes the main button.
     */
    private class CleanBtnWatcher implements TextWatcher {
        private final View mCleanBtn;

        CleanBtnWatcher(View cleanBtn) {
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
            // GONE hides the icon without leaving space, and it reappears as soon as one character
            // is typed.
            mCleanBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            showNextBtn();
        }
    }
}
