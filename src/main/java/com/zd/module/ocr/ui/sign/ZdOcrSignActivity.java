/*
 * Shows a signature pad for a signer whose name, dossier id and credentials number arrive as
 * intent extras, and uploads the drawn signature through ZdOcrApi. The save button submits only
 * when the pad holds strokes. On successful completion the ZdOcrHelper callback, if one is set,
 * receives code 2002, and both this screen and ZdOcrSignIndexActivity are finished. The clean
 * button appears once something is signed and is hidden again when the pad is cleared.
 */
package com.zd.module.ocr.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.zd.module.ocr.R;
import com.zd.module.ocr.ZdOcrHelper;
import com.zd.module.ocr.factory.ZdOcrApi;
import com.zd.module.ocr.ui.base.ZdOcrBaseActivity;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * @ClassName ZdOcrSignActivity
 * @Description 电子签名页面
 */
public class ZdOcrSignActivity extends ZdOcrBaseActivity implements View.OnClickListener {

    /**
     * These extra keys are private to this class, so callers must go through gotoActivity to pass
     * the data.
     */
    private static final String KEY_DOSSIER_ID = "key_dossier_id";
    private static final String KEY_CREDENTIALS_NO = "key_credentials_no";
    private static final String KEY_USER_NAME = "key_user_name";

    private RelativeLayout vTitleBar;

    /** 清空签名按钮 */
    private SuperTextView vBtnClean;
    private SuperTextView vTextViewUserName;

    /** 手写签名View */
    private SignaturePad vSignatureConfirmDrawView;

    private String mDossierId;
    private String mCredentialsNo;
    private String mUserName;

    public static void gotoActivity(Context context, String dossierId, String credentialsNo, String userName) {
        Intent intent = new Intent(context, ZdOcrSignActivity.class);
        intent.putExtra(KEY_DOSSIER_ID, dossierId);
        intent.putExtra(KEY_CREDENTIALS_NO, credentialsNo);
        intent.putExtra(KEY_USER_NAME, userName);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with no extras, so the dossier id, credentials number and name stay null
     * and the label reads 签名人:null.
     */
    public static void gotoActivity(Context context) {
        Intent intent = new Intent(context, ZdOcrSignActivity.class);
        context.startActivity(intent);
    }

    /**
     * Finishes any open instance of this activity through ActivityUtils, without needing a
     * reference to it.
     */
    public static void finishActivity() {
        ActivityUtils.finishActivity(ZdOcrSignActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_sign_activity_layout);
        initView();
        // The label is set only after initView has found vTextViewUserName; reversing these steps
        // would dereference a null view.
        if (getIntent() != null) {
            mDossierId = getIntent().getStringExtra(KEY_DOSSIER_ID);
            mCredentialsNo = getIntent().getStringExtra(KEY_CREDENTIALS_NO);
            mUserName = getIntent().getStringExtra(KEY_USER_NAME);
            vTextViewUserName.setText(String.format("签名人:%s", mUserName));
        }
    }

    private void initView() {
        vTitleBar = findViewById(R.id.zd_notary_sign_sign_title_bar);

        vBtnClean = findViewById(R.id.zd_notary_sign_confirm_clean_btn);
        vTextViewUserName = findViewById(R.id.zd_notary_sign_user_name);
        vSignatureConfirmDrawView = findViewById(R.id.zd_notary_sign_confirm_draw_view);

        initStatusBar(vTitleBar, true);
        vBtnClean.setOnClickListener(this);
        findViewById(R.id.zd_notary_sign_btn_back).setOnClickListener(this);
        findViewById(R.id.zd_notary_sign_confirm_save_btn).setOnClickListener(this);
        // Only onSigned reacts: the first completed stroke reveals the clean button.
        vSignatureConfirmDrawView.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
            }

            @Override
            public void onSigned() {
                vBtnClean.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClear() {
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.zd_notary_sign_btn_back) {
            finish();
        } else if (id == R.id.zd_notary_sign_confirm_clean_btn) {
            /** 清空签名 */
            clearDraw();
        } else if (id == R.id.zd_notary_sign_confirm_save_btn) {
            /** 签署 */
            if (!vSignatureConfirmDrawView.isEmpty()) {
                // An empty pad never reaches the upload and only shows a toast.
                confirmSendInfo();
            } else {
                ToastUtils.showShort("请填写签名");
            }
        }
    }

    /**
     * 清空签名板
     */
    private void clearDraw() {
        // The button is hidden before the pad is cleared, so it reappears only after the next
        // onSigned.
        vBtnClean.setVisibility(View.INVISIBLE);
        vSignatureConfirmDrawView.clearView();
    }

    private void confirmSendInfo() {
        // The bitmap is taken before the loading indicator is shown and the request starts.
        Bitmap signatureBitmap = vSignatureConfirmDrawView.getSignatureBitmap();
        loading();
        // The request sends the dossier id and credentials number read from the intent. Errors go
        // to the view error handler from RxErrorHandleUtil, and onNext ignores the result string,
        // so all follow-up work happens in onComplete.
        ZdOcrApi.getInstance().submitSignature(signatureBitmap, mDossierId, mCredentialsNo)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<String>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        cancelLoading();
                        /** 回调 */
                        if (ZdOcrHelper.getCallback() != null) {
                            // getBytes with no argument uses the platform default charset, which
                            // is UTF-8 on Android.
                            ZdOcrHelper.getCallback().onOcrCallback(2002, "签名完成".getBytes());
                        }
                        // Also closes the liveness screen that launched this one, so the user
                        // returns past both screens.
                        ZdOcrSignIndexActivity.finishActivity();
                        finish();
                    }

                    @Override
                    public void onNext(String result) {
                    }
                });
    }
}
