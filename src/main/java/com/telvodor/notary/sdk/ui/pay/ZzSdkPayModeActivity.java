/*
 * Shows the payment-mode choice for one pay record and starts a WeChat payment for it. Callers
 * open it through gotoActivity, which puts the pay id, dossier id, amount and version into the
 * intent, and onCreate reads them back. The flow then runs from the confirm click to
 * createOrderFromCloud, which fetches an order string from the server. startRequestPay parses that
 * string, and startWeiXinPay hands the fields to the WeChat SDK. The result comes back as a sticky
 * ZzSdkWeixinPayEvent on EventBus, which opens the result screen or asks the server to cancel. The
 * EventBus registration is held from onCreate to onDestroy.
 */
package com.telvodor.notary.sdk.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.databinding.ZzNotarySdkPayModeActivityLayoutBinding;
import com.telvodor.notary.sdk.factory.ZzSdkApi;
import com.telvodor.notary.sdk.ui.base.ZzSdkBaseActivity;
import com.telvodor.notary.sdk.ui.pay.adapter.ZzSdkPayModeAdapter;
import com.telvodor.notary.sdk.ui.pay.bean.ZzSdkPayModeItemViewMode;
import com.telvodor.notary.sdk.ui.pay.bean.ZzSdkPayType;
import com.telvodor.notary.sdk.ui.pay.utils.ZzSdkOtherLoginUtil;
import com.telvodor.notary.sdk.ui.pay.weixin.bean.ZzSdkWeiXinPayBean;
import com.telvodor.notary.sdk.ui.pay.weixin.event.ZzSdkWeixinPayEvent;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZzSdkPayModeActivity extends ZzSdkBaseActivity implements View.OnClickListener {
    private static final String TAG = "SdkPayModeActivity";

    /**
     * Intent extra keys written by both gotoActivity overloads and read in onCreate; the two sides
     * must use the same constant or the value arrives as null or -1.
     */
    private static final String KEY_PAY_ID = "key_pay_id";
    private static final String KEY_DOSSIER_ID = "key_dossier_id";
    private static final String KEY_PAY_RECEIVABLE = "key_pay_receivable";
    private static final String KEY_PAY_VERSION = "key_pay_version";

    private ZzNotarySdkPayModeActivityLayoutBinding viewBinding;

    private String mPayInfoId;
    private String mDossierId;
    private String mReceivable;
    /**
     * -1 marks "no version passed", the same default onCreate gives getLongExtra.
     */
    private long mPayVersion = -1;

    /**
     * Backs the adapter and is scanned in onClick for the first selected entry.
     */
    private List<ZzSdkPayModeItemViewMode> mPayModeList;

    /**
     * Set on each confirm click and read again in startRequestPay when the order string arrives,
     * so it names the mode the order was requested for.
     */
    private ZzSdkPayType mSelectPayType;

    /**
     * 跳转
     */
    public static void gotoActivity(Context context, String payInfoId, String dossierId, String receivable, long payVersion) {
        // Packs the four pay values under the KEY_ constants so onCreate can read them back.
        Intent intent = new Intent(context, ZzSdkPayModeActivity.class);
        intent.putExtra(KEY_PAY_ID, payInfoId);
        intent.putExtra(KEY_DOSSIER_ID, dossierId);
        intent.putExtra(KEY_PAY_RECEIVABLE, receivable);
        intent.putExtra(KEY_PAY_VERSION, payVersion);
        context.startActivity(intent);
    }

    /**
     * 跳转
     */
    public static void gotoActivity(Fragment fragment, String payInfoId, String dossierId, String receivable, long payVersion) {
        // Same extras as the Context overload, but the intent is built from fragment.getContext()
        // and started through the fragment.
        Intent intent = new Intent(fragment.getContext(), ZzSdkPayModeActivity.class);
        intent.putExtra(KEY_PAY_ID, payInfoId);
        intent.putExtra(KEY_DOSSIER_ID, dossierId);
        intent.putExtra(KEY_PAY_RECEIVABLE, receivable);
        intent.putExtra(KEY_PAY_VERSION, payVersion);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ZzNotarySdkPayModeActivityLayoutBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        // Because the subscriber is sticky, a ZzSdkWeixinPayEvent already posted is delivered
        // during this call, before initView runs and before the intent extras are read.
        EventBus.getDefault().register(this);

        // initView depends only on the binding, so it can run before the pay values are known.
        initView();

        // Without an intent the fields stay null and -1, and createOrderFromCloud later stops at
        // its empty-id check.
        if (getIntent() != null) {
            mPayInfoId = getIntent().getStringExtra(KEY_PAY_ID);
            mDossierId = getIntent().getStringExtra(KEY_DOSSIER_ID);
            mReceivable = getIntent().getStringExtra(KEY_PAY_RECEIVABLE);
            mPayVersion = getIntent().getLongExtra(KEY_PAY_VERSION, -1);
            // A null or empty amount shows just the currency sign.
            viewBinding.txtNotaryMoney.setText(String.format("¥%s",
                    TextUtils.isEmpty(mReceivable) ? "" : mReceivable));
        }
    }

    private void initView() {
        // The list holds a single entry, the WeChat mode with type WX.
        if (mPayModeList == null) mPayModeList = new ArrayList<>();
        mPayModeList.add(new ZzSdkPayModeItemViewMode("微信支付", R.drawable.zz_notary_sdk_pay_we_chat, ZzSdkPayType.WX, true));
        viewBinding.payModeSelectRecycler.setLayoutManager(new LinearLayoutManager(this));

        // Vertical divider between rows, drawn with the SDK's own divider drawable.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResDrawable(R.drawable.zz_notary_sdk_pay_mode_item_divider));
        viewBinding.payModeSelectRecycler.addItemDecoration(dividerItemDecoration);

        viewBinding.payModeSelectRecycler.setAdapter(new ZzSdkPayModeAdapter(mPayModeList));

        viewBinding.btnSureToPay.setOnClickListener(this);
        viewBinding.zzNotaryPayInfoBtnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sure_to_pay) {
            // 确认支付
            mSelectPayType = null;
            // The first selected entry wins; later ones are ignored.
            for (ZzSdkPayModeItemViewMode bean : mPayModeList) {
                if (bean.isSelect()) {
                    mSelectPayType = bean.getPayType();
                    break;
                }
            }
            if (mSelectPayType == null) {
                ToastUtils.showShort("请选择支付方式");
                return;
            }
            // The primitive mPayVersion is boxed to Long here, so -1 reaches the API when no
            // version was passed.
            createOrderFromCloud(mPayInfoId, mPayVersion, mSelectPayType);
        } else if (id == R.id.zz_notary_pay_info_btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * An empty pay id only shows a toast and never shows the loading view. Otherwise the loading
     * view stays up until the order string arrives. bindToLifecycle drops the request when the
     * activity ends. The order string then goes to startRequestPay, and any error is reported by
     * the base handler before the screen closes.
     */
    private void createOrderFromCloud(String payInfoId, Long payVersion, ZzSdkPayType payType) {
        if (TextUtils.isEmpty(payInfoId)) {
            ToastUtils.showShort("支付信息有误，请稍后再试！");
            return;
        }
        loading();
        ZzSdkApi.getInstance().startOrderFromCloud(payInfoId, payVersion, payType)
                .compose(new SchedulerTransformer<String>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<String>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(String orderInfoStr) {
                        cancelLoading();
                        startRequestPay(orderInfoStr);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A failed order request closes the pay screen after the error handler has
                        // reported it.
                        finish();
                    }
                });
    }

    private void startRequestPay(String orderInfoStr) {
        // An empty order string means the server gave nothing to pay with, so the screen closes.
        if (TextUtils.isEmpty(orderInfoStr)) {
            ToastUtils.showShort("订单异常，请重新确认金额");
            finish();
            return;
        }
        switch (mSelectPayType) {
            case WX:
                try {
                    // Parsing comes before the WeChat check. A parse failure lands in the catch
                    // block and closes the screen, while a missing WeChat app only shows a toast
                    // and leaves the screen open.
                    ZzSdkWeiXinPayBean payBean = JSON.parseObject(orderInfoStr, ZzSdkWeiXinPayBean.class);
                    if (!isWeixinAvailable()) {
                        ToastUtils.showShort("检查到没有安装微信，无法支付");
                        return;
                    }
                    startWeiXinPay(payBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("发起订单失败，请重新确认金额");
                    finish();
                }
                break;
            // ZFB shows a toast and goes no further.
            case ZFB:
                ToastUtils.showShort("正在开发");
                break;
        }
    }

    /**
     * 支付取消
     */
    private void payCancel() {
        // Tells the server to cancel mPayInfoId, then closes the screen whether the call succeeds
        // or fails. The subscription is dropped on DESTROY.
        loading();
        ZzSdkApi.getInstance().cancelPay(mPayInfoId)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ErrorHandleSubscriber<Object>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(Object o) {
                        cancelLoading();
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        cancelLoading();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        finish();
                    }
                });
    }

    /**
     * 判断是否安装了微信
     */
    private boolean isWeixinAvailable() {
        // Walks every installed package and matches the WeChat package name exactly; a null list
        // counts as not installed.
        final PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                if (installedPackages.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void startWeiXinPay(ZzSdkWeiXinPayBean payBean) {
        // Registers with the app id from the order, then copies the server-signed fields one to
        // one into the PayReq; extData carries the pay description.
        IWXAPI api = ZzSdkOtherLoginUtil.getInstance().registerWX(this, payBean.getAppId());
        PayReq request = new PayReq();
        request.appId = payBean.getAppId();
        request.partnerId = payBean.getPartnerId();
        request.prepayId = payBean.getPrepayId();
        request.nonceStr = payBean.getNonceStr();
        request.timeStamp = payBean.getTimeStamp();
        request.packageValue = payBean.getPackageValue();
        request.sign = payBean.getSign();
        request.extData = payBean.getPayDesc();
        // sendReq hands control to WeChat; the outcome arrives later as a ZzSdkWeixinPayEvent, not
        // as a return value.
        api.sendReq(request);
    }

    /**
     * Runs on the main thread so it can show toasts and start activities. Being sticky, it also
     * receives an event posted while this activity was not registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onWeixinPayEvent(ZzSdkWeixinPayEvent event) {
        // Removed at once so the same result is not delivered again to a later registration.
        EventBus.getDefault().removeStickyEvent(ZzSdkWeixinPayEvent.class);
        LogUtils.dTag(TAG, "微信支付 errCode:" + event.getResp().errCode);
        // ERR_OK opens the result screen for mDossierId and closes this one. A user cancel or
        // ERR_COMM shows a toast and calls payCancel. Any other code is only logged, and the
        // screen stays open.
        if (event.getResp().errCode == BaseResp.ErrCode.ERR_OK) {
            // 本类finish由该类去做
            ZzSdkPayResultActivity.gotoActivity(this, mDossierId);
            finish();
        } else if(event.getResp().errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
            ToastUtils.showShort("用户取消支付");
            payCancel();
        }else if(event.getResp().errCode == BaseResp.ErrCode.ERR_COMM){
            ToastUtils.showShort("支付失败");
            payCancel();
        }
    }
}
