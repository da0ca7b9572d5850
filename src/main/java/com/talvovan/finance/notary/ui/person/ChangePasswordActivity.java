/*
 * Lets a signed-in user change the password. The confirm tap validates three fields in turn, and
 * only when all of them pass does it send the old and new password through AppApi while a loading
 * indicator shows. On success the user is cleared from GlobalContext, any open PersonActivity is
 * closed, the login screen is opened and this screen finishes, so the next session starts with a
 * fresh login. The back button simply finishes, and the forgot-password link opens
 * RetrievePasswordActivity instead.
 */
package com.talvovan.finance.notary.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.ui.login.LoginActivity;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;

import java.util.regex.Pattern;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class ChangePasswordActivity extends BaseNotaryActivity {

    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.change_old_password)
    EditText mChangeOldPassword;
    @BindView(R.id.textView2)
    TextView mTextView2;
    @BindView(R.id.change_new_password)
    EditText mChangeNewPassword;
    @BindView(R.id.textView3)
    TextView mTextView3;
    @BindView(R.id.change_commit_password)
    EditText mChangeCommitPassword;
    @BindView(R.id.change_confirm_btn)
    TextView mChangeConfirmBtn;

    private final int PASSWORD_MIN_LENGTH = 6;
    private final int PASSWORD_MAX_LENGTH = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //没有这句软键盘不能再此activity顶起.XML
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int setLayout() {
        return R.layout.change_password_activity;
    }

    public void initView() {
        // Fields annotated with @BindView are null until this binding runs, so it must come before
        // the title view is touched on the next line.
        ButterKnife.bind(this);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.change_password_title);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_back, R.id.change_confirm_btn, R.id.change_forget_password_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.change_forget_password_btn:
                startActivity(new Intent(this, RetrievePasswordActivity.class));
                break;
            case R.id.change_confirm_btn:
                // Checks run in a fixed order: old password empty, new password empty, new
                // password failing checkPassword, confirmation empty, then confirmation different
                // from the new password. Each failure shows one toast and returns, so no request
                // is sent.
                String oldPass = mChangeOldPassword.getText().toString();
                if (TextUtils.isEmpty(oldPass)){
                    ToastUtils.showShort("请输入旧密码");
                    return;
                }

                String pass = mChangeNewPassword.getText().toString();
                if (TextUtils.isEmpty(pass)){
                    ToastUtils.showShort("请输入密码");
                    return;
                }

                boolean passwordIsCheck = checkPassword(pass);
                if (!passwordIsCheck){
                    ToastUtils.showShort("请输入长度为6～20，且字母加数字的密码");
                    return;
                }
                String cPass = mChangeCommitPassword.getText().toString();
                if (TextUtils.isEmpty(cPass)){
                    ToastUtils.showShort("请输入确认密码");
                    return;
                }

                // The comparison is exact and case-sensitive, so "Abc123" against "abc123" is
                // rejected.
                if (!pass.equals(cPass)){
                    ToastUtils.showShort("新密码与确认密码不一致");
                    return;
                }
                loading("修改中...");
                AppApi.getInstance().changePassword(oldPass,pass)
                        .compose(new SchedulerTransformer<>())
                        .compose(super.bindToLifecycle())
                        .subscribe(new ErrorHandleSubscriber<Object>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(Object o) {
                        // Reached only after the server accepts the change; failures go to the
                        // error handler obtained from RxErrorHandleUtil instead of this method.
                        cancelLoading();
                        ToastUtils.showShort("更新成功");
                        PersonActivity.finishActivity();
                        // The stored user is cleared before the login screen is opened, so later
                        // reads of GlobalContext.getUSER see no signed-in user.
                        GlobalContext.setUser(null);
                        LoginActivity.gotoLoginActivity(mContext);
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 密码检查
     */
    private boolean checkPassword(String pass) {
        //这里的正则表达式意思是至少含有一个数字和一个字母
        String pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";
        // The pattern accepts 6 to 20 ASCII letters or digits, and its two lookaheads reject
        // strings made only of digits or only of letters. For example, "abc123" matches, "abcdef"
        // and "123456" fail, "abc12!" fails on the character class, and "ab12" is too short.
        return Pattern.matches(pattern, pass);
    }

}
