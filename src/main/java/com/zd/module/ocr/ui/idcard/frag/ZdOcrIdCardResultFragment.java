/*
 * Shows the fields read from an ID card, collects a phone number, and only lets the next step go
 * ahead once both are complete. The host passes a result in through setOcrInfo, which stores it
 * and fills the front-side and back-side views, with each label-and-value line built by
 * spannableStr. Pressing next runs the checks in onClick against the stored result and the typed
 * phone, and only when all of them pass hands both to the listener. The other button and the
 * lazy-load hook just forward to the listener. setOcrInfo touches views found in initView, so
 * onViewCreated must have run first.
 */
package com.zd.module.ocr.ui.idcard.frag;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zd.module.ocr.R;
import com.zd.module.ocr.ui.base.ZdOcrBaseFragment;
import com.zd.module.ocr.ui.idcard.bean.ZdOcrIdCardDiscernResultBean;
import com.zd.module.ocr.util.CommonUtil;
import com.zd.module.ocr.util.IDCardUtil;

public class ZdOcrIdCardResultFragment extends ZdOcrBaseFragment implements View.OnClickListener {
    private ScrollView vScrollView;
    private TextView mPersonAuthIdCardName;
    private TextView mPersonAuthIdCardGender;
    private TextView mPersonAuthIdCardBirth;
    private TextView mPersonAuthIdCardNation;
    private TextView mPersonAuthIdCardAddress;
    private TextView mPersonAuthIdCardNumber;
    private TextView mPersonAuthIdCardIssuedBy;
    private TextView mPersonAuthIdCardDate;
    private EditText mPersonAuthIdCardPhoneInput;
    /**
     * Holds the last non-null result given to setOcrInfo and stays null until then, which is the
     * case the first check in onClick rejects.
     */
    private ZdOcrIdCardDiscernResultBean mOcrResult;
    /**
     * Optional host callback; every call site checks it for null, so with none set, taps and the
     * lazy-load hook do nothing beyond their checks.
     */
    private OnListener listener;

    /**
     * Takes no arguments and sets no Bundle; data arrives later through setOcrInfo.
     */
    public static ZdOcrIdCardResultFragment createFragment() {
        return new ZdOcrIdCardResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zd_ocr_fragment_id_card_result_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onLazyData() {
        super.onLazyData();
        // Runs after the base class's lazy-load step, so the host can supply a result from here.
        if (listener != null) listener.onOcrResultLazyData();
    }

    private void initView(View view) {
        vScrollView = view.findViewById(R.id.id_card_result_scrollview);
        mPersonAuthIdCardName = view.findViewById(R.id.person_auth_id_card_name);
        mPersonAuthIdCardGender = view.findViewById(R.id.person_auth_id_card_gender);
        mPersonAuthIdCardBirth = view.findViewById(R.id.person_auth_id_card_birth);
        mPersonAuthIdCardNation = view.findViewById(R.id.person_auth_id_card_nation);
        mPersonAuthIdCardAddress = view.findViewById(R.id.person_auth_id_card_address);
        mPersonAuthIdCardNumber = view.findViewById(R.id.person_auth_id_card_number);
        mPersonAuthIdCardIssuedBy = view.findViewById(R.id.person_auth_id_card_issued_by);
        mPersonAuthIdCardDate = view.findViewById(R.id.person_auth_id_card_date);
        mPersonAuthIdCardPhoneInput = view.findViewById(R.id.person_auth_id_card_phone_input);

        view.findViewById(R.id.id_card_result_retransmission).setOnClickListener(this);
        view.findViewById(R.id.id_card_result_next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_card_result_retransmission) {
            if (listener != null) listener.onClickOcrRetransmission();
        } else if (id == R.id.id_card_result_next_btn) {
            // The checks run in a fixed order and stop at the first failure with one toast, so
            // each tap reports one problem: result present, name, sex, birth date, nation,
            // address, ID number, phone present, phone format. Issuing office and validity dates
            // are shown but not checked.
            if (mOcrResult == null) {
                ToastUtils.showShort("没有身份信息，不能继续后面流程");
                return;
            }

            if (TextUtils.isEmpty(mOcrResult.getName())) {
                ToastUtils.showLong("姓名不能为空");
                return;
            }

            if (TextUtils.isEmpty(mOcrResult.getSex())) {
                ToastUtils.showLong("性别不能为空");
                return;
            }

            if (TextUtils.isEmpty(mOcrResult.getBirthDay())) {
                ToastUtils.showLong("出生日期不能为空");
                return;
            }

            if (TextUtils.isEmpty(mOcrResult.getNation())) {
                ToastUtils.showLong("民族不能为空");
                return;
            }

            if (TextUtils.isEmpty(mOcrResult.getAddress())) {
                ToastUtils.showLong("地址不能为空");
                return;
            }

            // IDCardUtil returns an empty or null string when the number passes, otherwise a
            // message that is shown as it is.
            String tips = IDCardUtil.checkIDCardValidate(mOcrResult.getIdCard());
            if (!TextUtils.isEmpty(tips)) {
                ToastUtils.showLong(tips);
                return;
            }

            // The phone is read fresh from the input on each tap and is not kept in a field.
            String phone = mPersonAuthIdCardPhoneInput.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showLong("电话号码不能为空！");
                // Scrolling to the bottom brings the empty phone input into sight; the format
                // failure below does not scroll.
                vScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                return;
            }
            if (!CommonUtil.isChinaPhoneLegal(phone)) {
                ToastUtils.showLong("电话号码格式有误！");
                return;
            }

            if (listener != null) listener.onClickOcrResultNext(mOcrResult, phone);
        }
    }

    private void setFrontInfo(ZdOcrIdCardDiscernResultBean ocrResult) {
        mPersonAuthIdCardName.setText(spannableStr("姓名", ocrResult.getName()));
        mPersonAuthIdCardGender.setText(spannableStr("性别", ocrResult.getSex()));
        mPersonAuthIdCardNation.setText(spannableStr("民族", ocrResult.getNation()));
        mPersonAuthIdCardBirth.setText(spannableStr("出生", ocrResult.getBirthDay()));
        // The address is set bare, with no label or colour span, and a missing value becomes empty
        // text.
        mPersonAuthIdCardAddress.setText(TextUtils.isEmpty(ocrResult.getAddress()) ? "" : ocrResult.getAddress());
        mPersonAuthIdCardNumber.setText(spannableStr("号码", ocrResult.getIdCard()));
    }

    private void setBackInfo(ZdOcrIdCardDiscernResultBean ocrResult) {
        mPersonAuthIdCardIssuedBy.setText(spannableStr("签发机关", ocrResult.getOrganization()));
        // A missing start or end date becomes empty text around the separator, so with neither
        // present the line shows only the separator.
        String date = String.format("%s至%s",
                TextUtils.isEmpty(ocrResult.getExpiryDateStart()) ? "" : ocrResult.getExpiryDateStart(),
                TextUtils.isEmpty(ocrResult.getExpiryDateEnd()) ? "" : ocrResult.getExpiryDateEnd()
        );
        mPersonAuthIdCardDate.setText(spannableStr("有效期限", date));
    }

    /**
     * Joins head and content with two spaces and colours everything from the second space to the
     * end, with null or empty parts becoming empty text. For a two-character head and content
     * "ABC", the text has seven characters, indexOf(" ") is 2, and the span covers indexes 3 to 7.
     */
    private SpannableString spannableStr(String head, String content) {
        String text = String.format("%s  %s",
                TextUtils.isEmpty(head) ? "" : head,
                TextUtils.isEmpty(content) ? "" : content);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        spannableString.setSpan(colorSpan, text.indexOf(" ") + 1, text.length(), 0);
        return spannableString;
    }

    public void setOcrInfo(ZdOcrIdCardDiscernResultBean ocrResult) {
        // A null result is ignored, so the previous result and views stay as they were.
        if (ocrResult == null) return;

        mOcrResult = ocrResult;
        setFrontInfo(ocrResult);
        setBackInfo(ocrResult);
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    public interface OnListener {
        /***
         * 懒加载完成
         */
        void onOcrResultLazyData();

        /***
         * 点击下一步,进入人脸识别
         */
        void onClickOcrResultNext(ZdOcrIdCardDiscernResultBean ocrResult, String phone);

        /***
         * 点击重新识别
         */
        void onClickOcrRetransmission();
    }
}
