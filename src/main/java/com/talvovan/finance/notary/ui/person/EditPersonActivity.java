/*
 * Shows the signed-in user's name, ID number and phone for editing and saves them through
 * AppApi.updateAccount under the stored uid. After a successful save it updates the user object
 * read from GlobalContext, stores it back and closes the screen. The stored user is read once to
 * fill the fields and again at save time.
 */
package com.talvovan.finance.notary.ui.person;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.Util;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.factory.AppApi;
import com.zd.module.ocr.util.IDCardUtil;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 编辑个人信息: name, ID number and phone of the signed-in user, saved on the server and then in the
 * stored user (PersonActivity shows them when the user comes back).
 */
public class EditPersonActivity extends BaseNotaryActivity {

    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.btn_right)
    Button mBtnRight;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.person_name_edit)
    EditText mPersonNameEdit;
    @BindView(R.id.person_name_item)
    FrameLayout mPersonNameItem;
    @BindView(R.id.person_id_card_edit)
    EditText mPersonIdCardEdit;
    @BindView(R.id.person_id_card_item)
    FrameLayout mPersonIdCardItem;
    @BindView(R.id.person_telephone_edit)
    EditText mPersonTelephoneEdit;
    @BindView(R.id.person_telephone_item)
    FrameLayout mPersonTelephoneItem;
    @BindView(R.id.person_save_btn)
    TextView mPersonSaveBtn;

    @Override
    public int setLayout() {
        return R.layout.activity_edit_person;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mTvTitle.setText("个人信息");
        // With no stored user the fields stay empty, and saving stops in updateAccount with a
        // sign-in toast.
        LoginResultBean user = GlobalContext.getUSER();
        if (user != null) {
            mPersonNameEdit.setText(user.getName());
            mPersonIdCardEdit.setText(user.getCredentialsNo());
            mPersonTelephoneEdit.setText(user.getTelephone());
        }
        // No watchers are attached, so the save button keeps its active look whatever the fields
        // hold.
        mPersonSaveBtn.setActivated(true);
    }

    @OnClick({R.id.btn_back, R.id.person_save_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                hideSoftKeyboard();
                finish();
                break;
            case R.id.person_save_btn:
                hideSoftKeyboard();
                updateAccount();
                break;
            default:
                break;
        }
    }

    private void updateAccount() {
        // The user is re-read at tap time and captured final, so onNext updates this same object.
        final LoginResultBean user = GlobalContext.getUSER();
        if (user == null) {
            ToastUtils.showShort("请先登录");
            return;
        }
        final String name = mPersonNameEdit.getText().toString().trim();
        // There is no separate empty check for the ID number; an empty value goes to the
        // validator, whose message is shown.
        final String idNumber = mPersonIdCardEdit.getText().toString().trim().toUpperCase();
        final String phone = mPersonTelephoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
            return;
        }
        String tips = IDCardUtil.checkIDCardValidate(idNumber);
        if (!TextUtils.isEmpty(tips)) {
            ToastUtils.showShort(tips);
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入电话号码");
            return;
        }
        // Util.isPhone decides the accepted format; a non-empty phone it rejects gets its own
        // toast.
        if (!Util.isPhone(phone)) {
            ToastUtils.showShort("请输入正确的电话号码");
            return;
        }
        loading("保存中...");
        AppApi.getInstance().updateAccount(user.getUid(), name, idNumber, phone)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<Object>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(Object o) {
                        cancelLoading();
                        // The local object changes only after the server accepts the update; on
                        // error the stored user keeps its old values.
                        user.setName(name);
                        user.setCredentialsNo(idNumber);
                        user.setTelephone(phone);
                        GlobalContext.setUser(user);
                        ToastUtils.showShort("保存成功");
                        finish();
                    }
                });
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The name field's token stands for the whole window, so the keyboard hides whichever
        // field is focused.
        imm.hideSoftInputFromWindow(mPersonNameEdit.getWindowToken(), 0);
    }
}
