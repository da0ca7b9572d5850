/*
 * Hosts the liveness-check step of the identity flow. gotoActivity passes in a dossier id, a name
 * and an ID card number. onCreate shows the step bar with the third step current and places a
 * ZdOcrLivingVerifyFragment in its container. The fragment reports back through the
 * VerifyInterface methods, which switch the title and step bar between the checking and result
 * states. When the user moves on, onClickNext closes the ID card screen, hands the dossier id and
 * card number as JSON to the callback registered on ZdOcrHelper, and closes this screen.
 */
package com.zd.module.ocr.ui.idcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.zd.module.ocr.R;
import com.zd.module.ocr.ZdOcrHelper;
import com.zd.module.ocr.ui.base.ZdOcrBaseActivity;
import com.zd.module.ocr.ui.ks.KSFaceVerifyStatusInterface;
import com.zd.module.ocr.ui.living.frag.ZdOcrLivingVerifyFragment;
import com.zd.module.ocr.view.steppers.HorizontalStepView2;
import com.zd.module.ocr.view.steppers.bean.StepBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZdOcrBioAuthActivity extends ZdOcrBaseActivity
        implements KSFaceVerifyStatusInterface,
        View.OnClickListener,
        ZdOcrLivingVerifyFragment.VerifyInterface {

    private static final String TAG = "BioAuthActivity";
    //视图绑定
    private TextView           mTvTitle;
    private HorizontalStepView2 vStepView;
    private RelativeLayout     mRlTitleBar;

    private static final String KEY_DOSSIER_ID    = "key_dossier_id";
    private static final String KEY_USER_NAME     = "key_user_name";
    private static final String KEY_USER_ID_CARD  = "key_user_id_card";

    private String mDossierId;
    private String mName;
    private String mNumber;

    private List<StepBean> mStepsBeanList;

    /**
     * Packs the three values as string extras under the same keys that onCreate reads back.
     */
    public static void gotoActivity(Context activity, String dossierId, String name, String idCard) {
        Intent intent = new Intent(activity, ZdOcrBioAuthActivity.class);
        intent.putExtra(KEY_DOSSIER_ID, dossierId);
        intent.putExtra(KEY_USER_NAME, name);
        intent.putExtra(KEY_USER_ID_CARD, idCard);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_ocr_activity_bio_auth_layout);

        // initView must run first, because refreshStep writes into the step view that it looks up.
        initView();
        if (getIntent() != null) {
            mDossierId = getIntent().getStringExtra(KEY_DOSSIER_ID);
            mName = getIntent().getStringExtra(KEY_USER_NAME);
            mNumber = getIntent().getStringExtra(KEY_USER_ID_CARD);
            // Step 2 marks the first three entries completed, so the liveness step shows as the
            // current one.
            refreshStep(2);
            initChildFragment();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }


    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mRlTitleBar = findViewById(R.id.rl_title_bar);
        vStepView = findViewById(R.id.ocr_step_view);

        vStepView.setTextSize(10);
        vStepView.setStepViewUnComplectedTextColor(Color.parseColor("#000000"));
        vStepView.setStepViewComplectedTextColor(Color.parseColor("#000000"));

        initStatusBar(mRlTitleBar, true);
        mTvTitle.setText("活体检测");
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void initChildFragment() {
        // After a recreation the manager has restored the check; it only gets its interface again.
        ZdOcrLivingVerifyFragment restored = (ZdOcrLivingVerifyFragment) getSupportFragmentManager().findFragmentById(R.id.bio_auth_living_container);
        if (restored != null) {
            restored.setInterface(this);
            return;
        }
        // On a first start the fragment receives the dossier id, name and card number and is added
        // to the container without a back stack entry.
        ZdOcrLivingVerifyFragment fragment = ZdOcrLivingVerifyFragment.createFragment(mDossierId, mName, mNumber);
        fragment.setInterface(this);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.show(fragment).add(R.id.bio_auth_living_container, fragment);
        transaction.commit();
    }

    /**
     * Rebuilds the four-entry step list on each call and marks every entry up to and including
     * index step as completed, the rest as undone. For example, step 2 completes indices 0 to 2
     * and leaves 3 undone, and step 3 completes all four. A negative step is clamped to 0 and
     * still completes the first entry.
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
        for (int i = 0; i < mStepsBeanList.size(); i++) {
            if (i < max) {
                mStepsBeanList.get(i).setState(StepBean.StepState.STEP_COMPLETED);
            } else if (i == max) {
                mStepsBeanList.get(i).setState(StepBean.StepState.STEP_COMPLETED);
            } else {
                mStepsBeanList.get(i).setState(StepBean.StepState.STEP_UNDO);
            }
        }

        vStepView.setStepViewTexts(mStepsBeanList);
    }

    @Override
    public void onClickNext() {
        // Closes the ID card screen through its static helper, so the earlier steps are gone once
        // this screen finishes.
        ZdOcrIdCardActivity.finishActivity();
        Map<String, Object> map = new HashMap<>();
        map.put("dossierId", mDossierId);
        map.put("idcard", mNumber);

        String json = JSON.toJSONString(map);

        // The JSON holds only dossierId and idcard and goes out under code 3001 as bytes in the
        // platform default charset; it is dropped if no callback is registered.
        if (ZdOcrHelper.getCallback() != null) {
            ZdOcrHelper.getCallback().onOcrCallback(3001, json.getBytes());
        }
        finish();
    }

    @Override
    public void onVerifyUnder() {

    }

    @Override
    public void onVerifyFinish() {
        // Called by the fragment once a check is done: the title changes, and step 3 marks all
        // four entries completed.
        mTvTitle.setText("检测结果");
        refreshStep(3);
    }

    @Override
    public void onVerifyReset() {
        // Returns the title and step bar to the state set up in onCreate, ready for a new attempt.
        mTvTitle.setText("活体检测");
        refreshStep(2);
    }
}
