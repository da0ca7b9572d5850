/*
 * Runs the first two steps of the identity flow: reading an ID card and confirming the read data.
 * A discern fragment is added as the base page without a back stack entry. When it reports a
 * result, the result fragment is pushed on the back stack, and every back stack change redraws the
 * step bar from the entry count. Confirming on the result page uploads the card data with the
 * stored image URLs and, on completion, starts ZdOcrBioAuthActivity with the dossier id, name and
 * card number. Sticky OcrCallbackEvents posted on EventBus are forwarded to the callback
 * registered on ZdOcrHelper.
 */
package com.zd.module.ocr.ui.idcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.coorchice.library.SuperTextView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.zd.module.ocr.R;
import com.zd.module.ocr.ZdOcrHelper;
import com.zd.module.ocr.events.OcrCallbackEvent;
import com.zd.module.ocr.factory.ZdOcrApi;
import com.zd.module.ocr.ui.base.ZdOcrBaseActivity;
import com.zd.module.ocr.ui.base.ZdOcrBaseFragment;
import com.zd.module.ocr.ui.idcard.bean.ZdOcrIdCardDiscernResultBean;
import com.zd.module.ocr.ui.idcard.bean.ZdOcrIdCardUpdateInfoRequest;
import com.zd.module.ocr.ui.idcard.frag.ZdOcrIdCardDiscernFragment;
import com.zd.module.ocr.ui.idcard.frag.ZdOcrIdCardResultFragment;
import com.zd.module.ocr.view.steppers.HorizontalStepView2;
import com.zd.module.ocr.view.steppers.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZdOcrIdCardActivity extends ZdOcrBaseActivity implements View.OnClickListener,
        FragmentManager.OnBackStackChangedListener,
        ZdOcrIdCardDiscernFragment.OnListener,
        ZdOcrIdCardResultFragment.OnListener {
    private static final String TAG = "IDCardOCRActivity";

    private static final String KEY_DOSSIER_ID = "key_dossier_id";
    //视图绑定
    private RelativeLayout mIdCardToolbar;
    private SuperTextView vBtnBack;
    private HorizontalStepView2 vStepView;

    //数据
    private FragmentManager mManager;
    private ZdOcrIdCardDiscernFragment mIdCardOcrFragment;
    private ZdOcrIdCardResultFragment mIdCardOcrResultFragment;

    /**
     * Set from the discern page in onClickOcrNext and replaced by the confirmed copy in
     * onClickOcrResultNext. The result page reads it through onOcrResultLazyData, and the upload
     * takes the name and card number from it.
     */
    private ZdOcrIdCardDiscernResultBean mOcrResult;
    /**
     * Image URLs handed over together with the read result and sent along in the upload request.
     */
    private String                       mFrontUrl;
    private String                       mBackUrl;
    private String                       mDossierId;

    private List<StepBean> mStepsBeanList;

    /**
     * 跳转方法
     */
    public static void gotoActivity(Context activity, String dossierId) {
        Intent intent = new Intent(activity, ZdOcrIdCardActivity.class);
        intent.putExtra(KEY_DOSSIER_ID, dossierId);
        activity.startActivity(intent);
    }

    /**
     * 关闭方法
     */
    public static void finishActivity() {
        // Used by ZdOcrBioAuthActivity when the flow ends, so this screen does not stay beneath
        // the finished flow.
        ActivityUtils.finishActivity(ZdOcrIdCardActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_ocr_activity_id_card_ocr_layout);

        initView();
        // Because the subscriber is sticky, registering here also delivers any OcrCallbackEvent
        // posted before this screen existed; onDestroy undoes the registration.
        EventBus.getDefault().register(this);
        mManager = getSupportFragmentManager();
        // From here on, every push or pop of the result page redraws the step bar through
        // onBackStackChanged.
        mManager.addOnBackStackChangedListener(this);

        if (getIntent() != null) {
            mDossierId = getIntent().getStringExtra(KEY_DOSSIER_ID);
            initChildView();

            // Step 0 marks only the first entry completed, matching an empty back stack.
            refreshStep(0);
        }
    }

    private void initView() {
        mIdCardToolbar = findViewById(R.id.zd_notary_id_card_toolbar);
        vBtnBack = findViewById(R.id.zd_notary_id_btn_back);
        vStepView = findViewById(R.id.ocr_step_view);
        vStepView.setTextSize(10);
        vStepView.setStepViewUnComplectedTextColor(Color.parseColor("#000000"));
        vStepView.setStepViewComplectedTextColor(Color.parseColor("#000000"));

        initStatusBar(mIdCardToolbar, true);
        vBtnBack.setOnClickListener(this);

    }

    private void initChildView() {
        // After a recreation the manager has restored the pages it held; they are kept and only
        // get their listener again.
        Fragment discern = mManager.findFragmentByTag(ZdOcrIdCardDiscernFragment.class.getSimpleName());
        Fragment result = mManager.findFragmentByTag(ZdOcrIdCardResultFragment.class.getSimpleName());
        mIdCardOcrFragment = discern != null ? (ZdOcrIdCardDiscernFragment) discern : ZdOcrIdCardDiscernFragment.createFragment(mDossierId);
        mIdCardOcrFragment.setListener(this);
        mIdCardOcrResultFragment = result != null ? (ZdOcrIdCardResultFragment) result : ZdOcrIdCardResultFragment.createFragment();
        mIdCardOcrResultFragment.setListener(this);
        // A restored discern page means the manager has also restored what it was showing, so
        // nothing is added; adding again would place a second discern page in the container.
        if (discern != null) {
            return;
        }

        // The base page is added with its class name as tag, the same tag used to find it after a
        // recreation. It gets no back stack entry, so a pop never removes it.
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.add(R.id.ocr_id_card_container, mIdCardOcrFragment, mIdCardOcrFragment.getClass().getSimpleName())
                .hide(mIdCardOcrFragment);

        transaction.show(mIdCardOcrFragment).commit();
    }

    /**
     * Uses the same scheme as the liveness screen: entries up to and including index step become
     * completed. Here step is the back stack depth, so 0 completes only the OCR entry, and 1, with
     * the result page open, completes the first two.
     */
    private void refreshStep(int step) {
        if (mStepsBeanList == null) {
            mStepsBeanList = new ArrayList<>();
        } else {
            mStepsBeanList.clear();
        }

        mStepsBeanList.add(new StepBean("身份证OCR", StepBean.StepState.STEP_UNDO));
        mStepsBeanList.add(new StepBean("信息确认", StepBean.StepState.STEP_UNDO));
        mStepsBeanList.add(new StepBean("活体检测", StepBean.StepState.STEP_UNDO));
        mStepsBeanList.add(new StepBean("验证完成", StepBean.StepState.STEP_UNDO));


        step = Math.max(0, step);
        int max = Math.min(mStepsBeanList.size(), step);
        for(int i = 0; i<mStepsBeanList.size(); i++){
            if(i < max) {
                mStepsBeanList.get(i).setState(StepBean.StepState.STEP_COMPLETED);
            }else if(i == max) {
                mStepsBeanList.get(i).setState(StepBean.StepState.STEP_COMPLETED);
            }else {
                mStepsBeanList.get(i).setState(StepBean.StepState.STEP_UNDO);
            }
        }

        vStepView.setStepViewTexts(mStepsBeanList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zd_notary_id_btn_back:
                // With the result page open, back pops it and the step bar returns to step 0; on
                // the base page, back closes the screen.
                if (mManager.getBackStackEntryCount() > 0) {
                    mManager.popBackStack();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The fragment is added under its class name as both tag and back stack name. The result page
     * can therefore be found by tag in onOcrResultLazyData and removed by a single pop.
     */
    private void openFragment(ZdOcrBaseFragment fragment) {
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.add(R.id.ocr_id_card_container, fragment, fragment.getClass().getSimpleName())
                .hide(fragment);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.show(fragment).commit();
    }

    /**
     * ocr回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOcrCallbackEvent(OcrCallbackEvent event) {
        // Removing the sticky event at once keeps it from being delivered again on a later
        // registration, such as after a recreation.
        EventBus.getDefault().removeStickyEvent(OcrCallbackEvent.class);
        if (ZdOcrHelper.getCallback() != null) {
            byte[] buffer = null;
            // An empty or null message is forwarded as a null buffer; otherwise it goes out as
            // bytes in the platform default charset.
            if (!TextUtils.isEmpty(event.getMessage())) {
                buffer = event.getMessage().getBytes();
            }
            ZdOcrHelper.getCallback().onOcrCallback(event.getCode(), buffer);
        }
    }


    /**
     * 上传个人信息
     */
    private void uploadPerson(ZdOcrIdCardUpdateInfoRequest info) {
        // The request runs on the schedulers set by SchedulerTransformer and is disposed when this
        // screen is destroyed; errors go to the view error handler. onNext ignores the returned
        // string, so only completion moves the flow on.
        ZdOcrApi.getInstance().uploadPersonInfo(info)
                .compose(new SchedulerTransformer<String>())
                .compose(ZdOcrIdCardActivity.super.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ErrorHandleSubscriber<String>(RxErrorHandleUtil.getViewErrorHandler(ZdOcrIdCardActivity.this)) {
                    @Override
                    public void onNext(String strCode) { }

                    @Override
                    public void onComplete() {
                        // The name and card number come from mOcrResult, which
                        // onClickOcrResultNext set to the confirmed data before starting the
                        // upload.
                        cancelLoading();
                        String name = mOcrResult.getName();
                        String idCard = mOcrResult.getIdCard();
                        ZdOcrBioAuthActivity.gotoActivity(ZdOcrIdCardActivity.this, mDossierId, name, idCard);
                    }
                });
    }

    /*******************识别详情回调*****************/
    @Override
    public void onClickOcrNext(ZdOcrIdCardDiscernResultBean resultBean,
      String frontUrl, String backUrl) {
        // Kept in fields because the result page fetches the data later through
        // onOcrResultLazyData, and the upload needs the URLs.
        mOcrResult = resultBean;
        mFrontUrl = frontUrl;
        mBackUrl = backUrl;
        openFragment(mIdCardOcrResultFragment);
    }

    @Override
    public void onClickOcrRetransmission() {
        // Popping the result page returns to the discern page for another read; with an empty back
        // stack there is nothing to pop.
        if (mManager.getBackStackEntryCount() > 0) {
            mManager.popBackStack();
        }
    }

    /*******************识别结果回调*****************/
    @Override
    public void onClickOcrResultNext(ZdOcrIdCardDiscernResultBean resultBean, String phoneNumber) {
        mOcrResult = resultBean;
        // The request combines the dossier id and the image URLs kept from the discern step with
        // the fields confirmed on the result page and the entered phone number.
        ZdOcrIdCardUpdateInfoRequest info = new ZdOcrIdCardUpdateInfoRequest();
        info.setBusinessId(mDossierId);
        info.setFrontUrl(mFrontUrl);
        info.setBackUrl(mBackUrl);
        info.setHost(1);
        info.setName(resultBean.getName());
        info.setIdCard(resultBean.getIdCard());
        info.setSex(resultBean.getSex());
        info.setBirthDay(resultBean.getBirthDay());
        info.setNation(resultBean.getNation());
        info.setAddress(resultBean.getAddress());
        info.setOrganization(resultBean.getOrganization());
        info.setExpiryDateStart(resultBean.getExpiryDateStart());
        info.setExpiryDateEnd(resultBean.getExpiryDateEnd());
        info.setPhone(phoneNumber);

        uploadPerson(info);
    }

    @Override
    public void onOcrResultLazyData() {
        // The lookup uses the tag that openFragment gave the page; if no such fragment is in the
        // manager, nothing is passed.
        Fragment fragment = mManager.findFragmentByTag(mIdCardOcrResultFragment.getClass().getSimpleName());
        if (fragment instanceof ZdOcrIdCardResultFragment) {
            ((ZdOcrIdCardResultFragment) fragment).setOcrInfo(mOcrResult);
        }
    }

    @Override
    public void onBackStackChanged() {
        // The back stack depth doubles as the step index: 0 with only the discern page, 1 with the
        // result page on top.
        refreshStep(mManager.getBackStackEntryCount());
    }
}
