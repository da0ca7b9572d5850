/*
 * Shows the fee breakdown for one case, whose id comes in as an intent extra, and lets the user
 * confirm payment. Each fetch in queryPayInfoFromCloud stores the result in mPayInfoBean and
 * redraws the screen. The isOnClickSurePay flag, set by onClick, marks a fetch as the pre-payment
 * re-check. That fetch compares the new amount with mLastPayMoney, taken at click time, and only
 * an equal amount reaches openPayPage. From there the order goes either to the host app's
 * registered pay callback or to the pay mode page. A TO_PAY activity result leads on to the result
 * page.
 */
package com.telvodor.notary.sdk.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.telvodor.notary.sdk.NotarySdkHelper;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.factory.ZzSdkApi;
import com.telvodor.notary.sdk.ui.base.ZzSdkBaseActivity;
import com.telvodor.notary.sdk.ui.pay.bean.ZzSdkPayInfoBean;
import com.telvodor.notary.sdk.ui.pay.temp.SimulatePayActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class ZzSdkPayInfoActivity extends ZzSdkBaseActivity implements View.OnClickListener {

    /**
     * Shared by both gotoActivity overloads and initData, so callers and this screen agree on the
     * extra's name.
     */
    private static final String KEY_DOSSIER_ID = "eventId";

    private String mDossierId;
    private RelativeLayout vTitleBar;

    //基本信息
    private TextView mTvBaseMesTitle;
    private TextView mTvBaseMesCopyCount;
    private TextView mTvBaseMesUserName;
    private TextView mTvBaseMesTransLanguage;
    private TextView mTvBaseMesNeedMail;
    private TextView mTvBaseMesMailAddress;
    //费用明细
    private TableLayout mTbInfoList;

    //合计、大额钱
    private TextView mTvTotalPayMoney;
    private TextView mTvHugePayMoney;
    //确定支付
    private Button mBtnSureToPay;

    //防止付款时金额突变
    private boolean isOnClickSurePay = false;
    /**
     * The amount seen when confirm was tapped, which the re-check compares against the freshly
     * fetched one.
     */
    private Float mLastPayMoney = 0f;
    private ZzSdkPayInfoBean mPayInfoBean;


    public static void gotoActivity(Context context, String eventId) {
        Intent starter = new Intent(context, ZzSdkPayInfoActivity.class);
        starter.putExtra(KEY_DOSSIER_ID, eventId);
        context.startActivity(starter);
    }

    public static void gotoActivity(Fragment fragment, String eventId) {
        Intent starter = new Intent(fragment.getContext(), ZzSdkPayInfoActivity.class);
        starter.putExtra(KEY_DOSSIER_ID, eventId);
        fragment.startActivity(starter);
    }

    /**
     * Closes any open instance of this screen from outside it, e.g. once payment has moved on.
     */
    public static void finishActivity() {
        ActivityUtils.finishActivity(ZzSdkPayInfoActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.zz_notary_sdk_pay_info_activity_layout);

        // initView must run before any fetch, because showPayInfo writes into the views it looks
        // up; initData only stores the id, and the first fetch comes from onResume.
        initView();

        initData();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The fee info is fetched again every time the screen comes back to the front, e.g. after
        // returning from the pay mode page. Nothing is fetched when no id was passed. This is a
        // plain refresh: a confirm whose re-check failed, or was dropped at pause, pays nothing.
        isOnClickSurePay = false;
        if (!TextUtils.isEmpty(mDossierId)) {
            queryPayInfoFromCloud();
        }
    }

    private void initView() {
        vTitleBar = findViewById(R.id.zz_notary_sdk_pay_info_title_bar);

        initStatusBar(vTitleBar, true);

        mTvBaseMesTitle = findViewById(R.id.base_mes_title);
        mTvBaseMesCopyCount = findViewById(R.id.base_mes_copy_count);
        mTvBaseMesUserName = findViewById(R.id.base_mes_user_name);
        mTvBaseMesTransLanguage = findViewById(R.id.base_mes_trans_language);
        mTvBaseMesNeedMail = findViewById(R.id.base_mes_need_mail);
        mTvBaseMesMailAddress = findViewById(R.id.base_mes_mail_address);

        mTbInfoList = findViewById(R.id.tb_pay_list);

        mTvTotalPayMoney = findViewById(R.id.tv_total_money);
        mTvHugePayMoney = findViewById(R.id.tv_huge_money);
        mBtnSureToPay = findViewById(R.id.btn_sure_to_pay);
        mBtnSureToPay.setOnClickListener(this);
        View backView = findViewById(R.id.zz_notary_pay_info_btn_back);
        backView.setOnClickListener(this);
    }

    private void initData() {

        if (getIntent() != null) {
            mDossierId = getIntent().getStringExtra(KEY_DOSSIER_ID);
        }

    }

    /**
     * The same request serves plain refreshes and the confirm re-check; only the flag tells the
     * callback which one it is.
     */
    private void queryPayInfoFromCloud() {
        loading();

        ZzSdkApi.getInstance().getPayInfoDetail(this.mDossierId)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<ZzSdkPayInfoBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(ZzSdkPayInfoBean payInfo) {

                        cancelLoading();
                        mPayInfoBean = payInfo;
                        showPayInfo(payInfo);

                        // The flag is cleared before the check, so a later plain refresh never
                        // pays by accident.
                        if (isOnClickSurePay) {
                            //这个请求是付款请求，付款之前会核对费用(防止费用变动)
                            isOnClickSurePay = false;
                            boolean needFee = checkReceivable(payInfo);
                            if (needFee) {
                                // Safe to parse here, since checkReceivable has already parsed the
                                // same string successfully.
                                Float receivable = Float.valueOf(payInfo.receivable);
                                // Both sides are parsed floats, so "100" and "100.00" match. If
                                // the click saw 100.0 and the refresh returns "120", they differ;
                                // the screen already shows 120, so the user can confirm again.
                                if (mLastPayMoney.equals(receivable)) {
                                    openPayPage();
                                    return;
                                } else {
                                    ToastUtils.showLong("检测到订单金额发生变化，已为您刷新，请在核对一次");
                                    return;
                                }
                            } else {
                                ToastUtils.showShort("费用金额异常");
                                return;
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }



    /**
     * 展示订单基本信息、费用信息
     *
     * @param payInfoBean
     */
    private void showPayInfo(ZzSdkPayInfoBean payInfoBean) {

        //基本信息
        mTvBaseMesTitle.setText(payInfoBean.eventName);
        mTvBaseMesCopyCount.setText(String.format("副本%s份", payInfoBean.amount));
        mTvBaseMesUserName.setText(payInfoBean.litigantName);
        mTvBaseMesTransLanguage.setText(payInfoBean.translation);
        // Only the exact string "0" reads as no; any other value, null included, shows yes.
        mTvBaseMesNeedMail.setText("0".equals(payInfoBean.isPost) ? "否" : "是");
        mTvBaseMesMailAddress.setText(payInfoBean.postAddress);

        //费用信息
        //合计
        mTvTotalPayMoney.setText(String.format("¥%s", payInfoBean.receivable));
        setHugeMoneyText(payInfoBean.receivable);

        //费用明细
        //顺序  公证费   翻译费  邮寄费  副本费
        Map<String, String> moneyList = new LinkedHashMap<>();
        moneyList.put("公证费", String.format("¥%s", payInfoBean.notarialFees));
        moneyList.put("翻译费", String.format("¥%s", payInfoBean.translationFee));
        moneyList.put("邮寄费", String.format("¥%s", payInfoBean.postageFees));
        moneyList.put("副本费", String.format("¥%s", payInfoBean.copyFee));
        // Cleared first because every fetch redraws the table; without it rows would pile up on
        // each resume.
        mTbInfoList.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        Set<String> keys = moneyList.keySet();
        for (String key : keys) {
            //如果有key就动态生成钱单行
            View item = inflater.inflate(R.layout.tb_row_item_pay_list, mTbInfoList, false);
            TextView tvKey = item.findViewById(R.id.rv_item_pay_key);
            tvKey.setText(key);
            TextView tvMoney = item.findViewById(R.id.rv_item_pay_value);
            tvMoney.setText(moneyList.get(key));

            mTbInfoList.addView(item);
        }


    }

    /**
     * Enlarges only the integer part. For "128.50" the text is "¥128.50", dotIndex is 4, and the
     * span covers 1..4, which is "128". With no dot, "¥128" is styled from index 1 to the end.
     */
    private void setHugeMoneyText(String moneyText) {
        //整数部分加粗放大

        TextAppearanceSpan appearanceSpan =
                new TextAppearanceSpan(null, Typeface.BOLD, SP_40, ColorStateList.valueOf(Color.parseColor("#FF2D55")), null);
        String money = String.format("¥%s", moneyText);

        int dotIndex = money.length();
        if (money.contains(".")) {
            dotIndex = money.indexOf(".");
        }
        SpannableStringBuilder st = new SpannableStringBuilder(money);
        st.setSpan(appearanceSpan, 1, dotIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvHugePayMoney.setText(st);
    }


    /**
     * 打开 支付方式 页面
     */
    private void openPayPage() {
        // 商家自身有支付的情况

        if (NotarySdkHelper.getSdkPayCallback() != null) {
            createOtherAppOrderFromCloud();
            return;
        }
        // Without a host callback, the built-in pay mode page gets the bill id, case id, amount
        // and version from the latest fetched bean.
        ZzSdkPayModeActivity.gotoActivity(this
                , mPayInfoBean.id
                , mDossierId
                , mPayInfoBean.receivable
                , mPayInfoBean.version);
        return;
    }

    /**
     * Decides whether there is a positive amount to pay. It is false for a null bean, an empty
     * string, or a value that is not above zero; the !(x > 0) form also rejects "NaN", since NaN >
     * 0 is false.
     */
    private boolean checkReceivable(ZzSdkPayInfoBean payInfoBean) {
        //防止金额异常，进入支付页面
        if (payInfoBean == null) {
            return false;
        }
        if (TextUtils.isEmpty(payInfoBean.receivable)) {
            return false;
        }
        Float receivable = Float.valueOf(payInfoBean.receivable);
        if (receivable == null || !(receivable > 0)) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        // Confirm does not pay at once: it validates the shown bill, remembers its amount, raises
        // the flag and fetches again, and the callback decides.
        if (v.getId() == R.id.btn_sure_to_pay) {

            boolean needFee = checkReceivable(this.mPayInfoBean);
            if (!needFee) {
                ToastUtils.showShort("费用信息错误，请重新进入本页面");
                return;
            }

            //确定支付
            mLastPayMoney = Float.valueOf(mPayInfoBean.receivable);
            isOnClickSurePay = true;

            //重新拉取费用信息，核对金额后再支付
            queryPayInfoFromCloud();

        } else if (v.getId() == R.id.zz_notary_pay_info_btn_back) {
            finish();
        }
    }


    private void createOtherAppOrderFromCloud() {
        loading();

        // Uses the id and version of the most recently fetched bean, the same one just re-checked.
        ZzSdkApi.getInstance().createOtherAppOrderFromCloud(this.mPayInfoBean.id, this.mPayInfoBean.version)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<Map>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(Map payParams) {

                        cancelLoading();

                        // The callback is read again when the result arrives; if it is gone by
                        // then, the returned params go nowhere.
                        if (NotarySdkHelper.getSdkPayCallback() != null) {
                            NotarySdkHelper.getSdkPayCallback().onNotarySdkPayParamsCallback(mContext, payParams);
                            return;
                        }
                    }
                });
    }


    private void onCreateOrderSuccessTest(String outTradeNo) {

        //SimulatePayActivity 模拟支付操作，结果在 onActivityResult 中处理

        SimulatePayActivity.gotoActivity(this, outTradeNo, TO_PAY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for TO_PAY, cancel included, opens the result page and closes this screen.
        if (requestCode == TO_PAY) {
            ZzSdkPayResultActivity.gotoActivity(this, this.mDossierId);
            finish();
        }
    }

    /**
     * Request code linking the simulated pay launch to onActivityResult.
     */
    private static final int TO_PAY = 1001;
    /**
     * 40sp converted to pixels once at class load; setHugeMoneyText uses it as the text size for
     * the enlarged integer part.
     */
    private static final int SP_40 = ConvertUtils.sp2px(40);

}
