/*
 * Hosts a ZdOcrLivingVerifyFragment for a dossier, name and credentials number passed in the
 * intent, and acts as that fragment's VerifyInterface. The fragment's calls switch the title
 * between 活体检测 and 检测结果, and onClickNext opens ZdOcrSignActivity. While the activity is
 * registered, between onCreate and onDestroy, it also takes sticky OcrCallbackEvent posts from
 * EventBus and hands their code and message to the ZdOcrHelper callback.
 */
package com.zd.module.ocr.ui.sign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ActivityUtils;
import com.zd.module.ocr.R;
import com.zd.module.ocr.ZdOcrHelper;
import com.zd.module.ocr.events.OcrCallbackEvent;
import com.zd.module.ocr.ui.base.ZdOcrBaseActivity;
import com.zd.module.ocr.ui.ks.KSFaceVerifyStatusInterface;
import com.zd.module.ocr.ui.living.frag.ZdOcrLivingVerifyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName ZdOcrSignIndexActivity
 * @Description
 */
public class ZdOcrSignIndexActivity extends ZdOcrBaseActivity
        implements KSFaceVerifyStatusInterface, View.OnClickListener, ZdOcrLivingVerifyFragment.VerifyInterface {

    private static final String TAG = "SignIndexActivity";

    /** 案件id 身份证 姓名 */
    private static final String KEY_DOSSIER_ID = "dossierId";
    /**
     * These keys differ from the ones ZdOcrSignActivity uses, so each screen must be started
     * through its own gotoActivity.
     */
    private static final String KEY_ID_CARD = "credentialsNo";
    private static final String KEY_NAME = "name";

    private TextView mTvTitle;
    /** 顶部导航栏 */
    private RelativeLayout mRlTitleBar;

    private String mDossierId;
    private String mNumber;
    private String mName;

    /**
     * Here the name comes before the credentials number, whereas ZdOcrSignActivity.gotoActivity
     * takes the number first.
     */
    public static void gotoActivity(Context context, String dossierId, String name, String number) {
        Intent intent = new Intent(context, ZdOcrSignIndexActivity.class);
        intent.putExtra(KEY_DOSSIER_ID, dossierId);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_ID_CARD, number);
        context.startActivity(intent);
    }

    public static void finishActivity() {
        ActivityUtils.finishActivity(ZdOcrSignIndexActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zd_sign_index_activity_layout);
        /** 初始化布局 */
        initView();
        // Registration comes after initView; because the subscriber is sticky, an event posted
        // before this point is delivered when it registers.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mDossierId = getIntent().getStringExtra(KEY_DOSSIER_ID);
            mName = getIntent().getStringExtra(KEY_NAME);
            mNumber = getIntent().getStringExtra(KEY_ID_CARD);
            // The fragment is set up only when an intent exists, using the extras just read.
            initChildFragment();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        }
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mRlTitleBar = findViewById(R.id.rl_title_bar);
        initStatusBar(mRlTitleBar, true);
        mTvTitle.setText("活体检测");
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void initChildFragment() {
        // After a recreation the manager has restored the check; it only gets its interface again.
        ZdOcrLivingVerifyFragment restored = (ZdOcrLivingVerifyFragment) getSupportFragmentManager().findFragmentById(R.id.sign_index_living_container);
        // A restored fragment is not added again, which would put a second check into the
        // container.
        if (restored != null) {
            restored.setInterface(this);
            return;
        }
        ZdOcrLivingVerifyFragment fragment = ZdOcrLivingVerifyFragment.createFragment(mDossierId, mName, mNumber);
        fragment.setInterface(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment already has its interface before the transaction commits.
        transaction.show(fragment).add(R.id.sign_index_living_container, fragment);
        transaction.commit();
    }

    /**
     * 监听进来的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onOcrCallbackEvent(OcrCallbackEvent event) {
        // Removing the sticky event keeps it from being delivered again to the next subscriber
        // that registers, such as a later instance of this screen.
        EventBus.getDefault().removeStickyEvent(OcrCallbackEvent.class);
        if (ZdOcrHelper.getCallback() != null) {
            // An empty or null message reaches the callback as null rather than as an empty array.
            byte[] messageByte = TextUtils.isEmpty(event.getMessage()) ? null
                    : event.getMessage().getBytes();
            ZdOcrHelper.getCallback().onOcrCallback(event.getCode(), messageByte);
        }
    }

    @Override
    public void onClickNext() {
        // Arguments follow ZdOcrSignActivity's order: dossier id, credentials number, then name.
        ZdOcrSignActivity.gotoActivity(this, mDossierId, mNumber, mName);
    }

    @Override
    public void onVerifyFinish() {
        /** 检测结束 */
        mTvTitle.setText("检测结果");
    }

    @Override
    public void onVerifyReset() {
        /** 检测刷新 */
        mTvTitle.setText("活体检测");
    }

    /**
     * The in-progress state changes nothing on this screen.
     */
    @Override
    public void onVerifyUnder() {

    }
}
