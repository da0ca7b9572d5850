/*
 * Shows the outcome of a payment and keeps polling the server while it is still in progress. The
 * screen opens either with a dossier id from the in-app flow or with an order id through
 * otherAppPayFinish. queryPayResult chooses the matching server query, trying the dossier id
 * first. Each response goes to checkPayState, which sets the icon, the colored hint text and the
 * status label. checkPayState also starts or stops a Timer that re-runs queryPayResult every two
 * seconds. The timer is cancelled in onDestroy.
 */
package com.telvodor.notary.sdk.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ConvertUtils;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.factory.ZzSdkApi;
import com.telvodor.notary.sdk.ui.base.ZzSdkBaseActivity;
import com.telvodor.notary.sdk.ui.pay.bean.ZzSdkPayResultBean;

import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class ZzSdkPayResultActivity extends ZzSdkBaseActivity implements View.OnClickListener {
    /**
     * The extra name here differs from the pay-mode activity's key; only this class writes and
     * reads it.
     */
    private static final String KEY_DOSSIER_ID = "eventId";
    private static final String MATERIAL_DATA = "materialData";
    private static final String KEY_ORDER_ID = "key_order_id";

    /**
     * Converted once at class load, so 12sp is fixed in pixels for all spans.
     */
    private static final int SP_12 = ConvertUtils.sp2px(12);
    private static final int COLOR_ORANGE = Color.parseColor("#FF9500");
    private static final int COLOR_GRAY = Color.parseColor("#4D4C49");

    private String mDossierId;
    private String mOrderId;

    private AppCompatImageView mIvResultIcon;
    private TextView mTvResultHint;
    private TextView mTvResultFlag;
    private Button mBtnGoHome;

    private Timer mTimer;
    /**
     * Becomes true only when a scheduled task first runs; startTimer returns early once it is set.
     */
    private boolean mTimerIsActive = false;

    public static void gotoActivity(Context context, String dossierId) {
        Intent intent = new Intent(context, ZzSdkPayResultActivity.class);
        intent.putExtra(KEY_DOSSIER_ID, dossierId);
        context.startActivity(intent);
    }

    public static void gotoActivity(Fragment fragment, String dossierId) {
        Intent intent = new Intent(fragment.getContext(), ZzSdkPayResultActivity.class);
        intent.putExtra(KEY_DOSSIER_ID, dossierId);
        fragment.startActivity(intent);
    }

    /**
     * Only the order id is set, so queryPayResult takes the order-id branch.
     */
    public static void otherAppPayFinish(Context context, String orderId) {
        Intent intent = new Intent(context, ZzSdkPayResultActivity.class);
        intent.putExtra(KEY_ORDER_ID, orderId);
        // The host calls this with the application context (NotarySdkHelper.notifiedPayFinish): a new task is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zz_notary_sdk_pay_result_activity_layout);
        initView();

        ZzSdkPayInfoActivity.finishActivity();
    }

    private void initView() {
        mIvResultIcon = findViewById(R.id.im_result_icon);
        mTvResultHint = findViewById(R.id.result_hint_text);
        mTvResultFlag = findViewById(R.id.tv_result_flag);
        mBtnGoHome = findViewById(R.id.result_btn_go_home);
        mBtnGoHome.setOnClickListener(this);

        // Both extras are read, and the first query starts straight from onCreate.
        if (getIntent() != null) {
            mDossierId = getIntent().getStringExtra(KEY_DOSSIER_ID);
            mOrderId = getIntent().getStringExtra(KEY_ORDER_ID);
            queryPayResult();
        }
    }

    private void queryPayResult(){
        // The dossier id wins when both are set; with neither, no query runs and the screen keeps
        // its layout defaults.
        if(!TextUtils.isEmpty(mDossierId)){
            getResultFromCloudByDossierId();
        }else if(!TextUtils.isEmpty(mOrderId)){
            getResultFromCloudByOrderId();
        }
    }

    private void appendAndSetAppearance(SpannableStringBuilder builder, String content, int color) {
        // Each segment is drawn at 12sp in the given color. color is a color int, not a resource
        // id. The span covers only the text just appended, and null or empty content gives a
        // zero-length span.
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(null, 0, SP_12,
                ColorStateList.valueOf(color), null);
        int start = builder.length();
        builder.append(TextUtils.isEmpty(content) ? "" : content);
        // SPAN_INCLUSIVE_EXCLUSIVE keeps a span from growing at its end, so the next append gets
        // only its own color and not the previous one.
        builder.setSpan(appearanceSpan, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        // The go-home button is the only registered view, so any click closes the screen.
        finish();
    }

    /**
     * Only onNext is overridden; errors go to the base handler and are not retried here.
     */
    private void getResultFromCloudByDossierId(){
        ZzSdkApi.getInstance().getPayResultFromCloud(mDossierId)
                .compose(new SchedulerTransformer<ZzSdkPayResultBean>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<ZzSdkPayResultBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(ZzSdkPayResultBean bean) {
                        checkPayState(bean);
                    }
                });
    }

    private void getResultFromCloudByOrderId(){
        ZzSdkApi.getInstance().queryOtherAppPayResultByOrderId(mOrderId)
                .compose(new SchedulerTransformer<ZzSdkPayResultBean>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<ZzSdkPayResultBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {

                    @Override
                    public void onNext(ZzSdkPayResultBean bean) {
                        checkPayState(bean);
                    }
                });
    }

    private void checkPayState(@NonNull ZzSdkPayResultBean data){
        int orderStatus = data.getOrderStatus();
        // Status 1 shows the in-progress view and starts polling. Status 2 shows success and 3
        // shows failure, and both stop polling. Any other value shows failure but leaves a running
        // timer alone. For example, a sequence of 1 then 2 starts the timer on the first response
        // and cancels it on the second.
        if(orderStatus == 1){
            onPaying(data);
            startTimer();
        }else if(orderStatus == 2){
            onPaySuccess(data);
            stopTimer();
        }else if(orderStatus == 3){
            onPayFailed(data);
            stopTimer();
        }else {
            onPayFailed(data);
        }
        // The label text comes from the server in every branch.
        mTvResultFlag.setText(data.getOrderStatusName());
    }

    /**
     * 正在支付
     */
    private void onPaying(@NonNull ZzSdkPayResultBean data) {
        mIvResultIcon.setImageResource(R.drawable.vector_drawable_paying);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Segments alternate gray text and orange values in this order; a null phone or address
        // becomes an empty segment, leaving a gap in the sentence.
        appendAndSetAppearance(builder, "您的在线申办公证线上支付正在支付中，请耐心等待，如遇问题，请联系电话", COLOR_GRAY);
        appendAndSetAppearance(builder, data.getNotaryAgencyTelPhone(), COLOR_ORANGE);
        appendAndSetAppearance(builder, "或到", COLOR_GRAY);
        appendAndSetAppearance(builder, data.getNotaryAgencyAddress(), COLOR_ORANGE);
        appendAndSetAppearance(builder, "现场处理。注意核实来电，谨防电信诈骗。", COLOR_GRAY);

        mTvResultHint.setText(builder);
    }

    /**
     * 支付失败
     */
    private void onPayFailed(@NonNull ZzSdkPayResultBean data){
        mIvResultIcon.setImageResource(R.drawable.vector_drawable_error);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        appendAndSetAppearance(builder, "您的在线申办公证线上支付显示失败，请尝试重新支付，如已经支付，请联系电话", COLOR_GRAY);
        appendAndSetAppearance(builder, data.getNotaryAgencyTelPhone(), COLOR_ORANGE);
        appendAndSetAppearance(builder, "或到", COLOR_GRAY);
        appendAndSetAppearance(builder, data.getNotaryAgencyAddress(), COLOR_ORANGE);
        appendAndSetAppearance(builder, "现场处理。注意核实来电，谨防电信诈骗。", COLOR_GRAY);
        mTvResultHint.setText(builder);
    }

    /**
     * 支付成功
     */
    private void onPaySuccess(@NonNull ZzSdkPayResultBean data){
        mIvResultIcon.setImageResource(R.drawable.vector_drawable_get);

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // The success text names the agency and notary, the user's contact phone, and the agency's
        // phone and address, each highlighted in orange.
        appendAndSetAppearance(builder, "您的在线申办公证已由", COLOR_GRAY);
        appendAndSetAppearance(builder, data.getNotaryAgencyName(), COLOR_ORANGE);
        appendAndSetAppearance(builder, "的公证员", COLOR_GRAY);
        appendAndSetAppearance(builder, data.getNotaryName(), COLOR_ORANGE);
        appendAndSetAppearance(builder, "受理，请保持电话", COLOR_GRAY);
        appendAndSetAppearance(builder, data.getPostTelPhone(), COLOR_ORANGE);
        appendAndSetAppearance(builder, "畅通，公证员如有疑问会联系您。如有疑问或需退费，请联系电话", COLOR_GRAY);
        appendAndSetAppearance(builder, data.getNotaryAgencyTelPhone(), COLOR_ORANGE);
        appendAndSetAppearance(builder, "或到", COLOR_GRAY);
        appendAndSetAppearance(builder, data.getNotaryAgencyAddress(), COLOR_ORANGE);
        appendAndSetAppearance(builder, "现场处理。注意核实来电，谨防电信诈骗。", COLOR_GRAY);

        mTvResultHint.setText(builder);
    }

    /**
     * 循环刷新支付内容 2s
     */
    private void startTimer() {
        // The Timer is created lazily and reused until stopTimer discards it.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerIsActive) {
            return;
        }
        // First run after 2000 ms, then every 2000 ms. queryPayResult is called on the Timer's own
        // thread, not the main thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimerIsActive = true;
                queryPayResult();
            }
        }, 2000, 2000);
    }

    /**
     * A cancelled Timer cannot schedule again, so it is nulled to force a new one on the next
     * startTimer; the flag is reset with it.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerIsActive = false;
        }
    }


    @Override
    protected void onDestroy() {
        // Stops polling so no query fires after the activity is gone.
        stopTimer();
        super.onDestroy();
    }

}
