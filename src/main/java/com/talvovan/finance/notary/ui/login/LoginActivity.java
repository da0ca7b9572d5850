/*
 * Runs the login screen, which offers two ways in: a phone number that requests an SMS
 * verification code, and WeChat authorization. The phone field's watcher and the shared
 * RegisterCodeCountdown callbacks set two flags that showLoginBtn combines, so the main button
 * works only with text entered and no countdown running. A successful code request starts the
 * countdown and opens LoginVerifyCodeActivity. A WeChat tap sends an auth request whose response
 * comes back through EventBus to onMessageEvent, which after a delay calls loginByWx to sign in
 * and route onward. onCreate registers with EventBus and the countdown, and onDestroy undoes both,
 * so those registrations must stay paired.
 */
package com.talvovan.finance.notary.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.common.CountdownListener;
import com.talvovan.finance.notary.common.OtherLogin;
import com.talvovan.finance.notary.common.RegisterCodeCountdown;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.ui.activity.WebDocActivity;
import com.talvovan.finance.notary.ui.main.MainActivity;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.Util;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页
 *
 */
public class LoginActivity extends BaseNotaryActivity implements CountdownListener {

    /**
     * Intent extra key written by gotoLoginActivity and read back in onCreate.
     */
    private static final String KEY_SDK_ARCHIVE_ID="key_sdk_archive_id";
    /**
     * Optional archive id from the launching intent. It is null when none was passed, and is
     * forwarded unchanged to LoginVerifyCodeActivity and MainActivity.
     */
    private String mArchiveId;


    //隐私协议
    private static final String H5_NOTICE_URL="https://app.example:9000/privacy.html";


    @BindView(R.id.login_phone_input)
    EditText mLoginPhoneInput;

    @BindView(R.id.login_phone_clean_btn)
    ImageView mLoginPhoneCleanBtn;

    @BindView(R.id.login_main_btn)
    TextView mLoginMainBtn;

    @BindView(R.id.login_agree_private_protocol_cb)
    CheckBox mLoginAgreePrivateProtocolCb;

    @BindView(R.id.login_agree_private_protocol_tips)
    TextView mLoginAgreePrivateProtocolTips;

    @BindView(R.id.login_private_protocol_btn)
    TextView mLoginPrivateProtocolBtn;

    @BindView(R.id.login_wx_login_btn)
    LinearLayout mLoginWxLoginBtn;

    /**
     * True while the phone field holds at least one character. The text watcher keeps it in step,
     * and showLoginBtn reads it.
     */
    private boolean isInputPhone=false;

    //登录时间戳
    private long mLoginTimeStamp=0;

    /**
     * Convenience form that launches without an archive id, so mArchiveId ends up null.
     */
    public static void gotoLoginActivity(Context context){
        gotoLoginActivity(context,null);
    }

    public static void gotoLoginActivity(Context context,String archiveId){
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        // 在新任务中启动，并清空原有任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A null archiveId is still put as an extra; getStringExtra then returns null, the same as
        // if it were absent.
        intent.putExtra(KEY_SDK_ARCHIVE_ID,archiveId);

        context.startActivity(intent);
    }

    public static void finishActivity(){
        // Finishes any running LoginActivity through the utility library's activity tracking,
        // without needing a reference to it.
        ActivityUtils.finishActivity(LoginActivity.class);
    }

    @Override
    public int setLayout() {
        return R.layout.login_activity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the listeners below touch the checkbox, the tips and the
        // input field.
        ButterKnife.bind(this);
        //注册EventBus，接收微信回调
        EventBus.getDefault().register(this);



        //设置隐私协议按钮
        mLoginAgreePrivateProtocolCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box hides the warning that login() and startWXAuthorization() show
                // when it is unchecked. Unchecking does not bring the warning back.
                if(isChecked){
                    mLoginAgreePrivateProtocolTips.setVisibility(View.GONE);
                }
            }
        });


        mLoginPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Any non-empty text, valid or not, shows the clear button and counts as input;
                // the number's format is checked only in login().
                if(str.length()>0){
                    mLoginPhoneCleanBtn.setVisibility(View.VISIBLE);
                    isInputPhone = true;
                }else{
                    mLoginPhoneCleanBtn.setVisibility(View.GONE);
                    isInputPhone = false;
                }
                showLoginBtn();
            }
        });
        // Sets the initial button state, since the watcher fires only on later edits.
        showLoginBtn();

        //接收验证码倒计时
        RegisterCodeCountdown.getInstance().addListener(this);

        // The extra is read last; if it is missing, mArchiveId stays null.
        if(getIntent()!=null){
            mArchiveId=getIntent().getStringExtra(KEY_SDK_ARCHIVE_ID);
        }

    }

    /**
     * True from the first countdown tick until onFinish. While it is set the main button stays
     * disabled, so a new code cannot be requested.
     */
    private boolean isCountdown=false;

    private void showLoginBtn(){
        // Example: text typed with no countdown gives a clickable, activated button. Text typed
        // during a countdown, or an empty field, gives a disabled, non-activated one.
        if(isInputPhone && !isCountdown){
            mLoginMainBtn.setClickable(true);
            mLoginMainBtn.setActivated(true);
        }else{
            mLoginMainBtn.setClickable(false);
            mLoginMainBtn.setActivated(false);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        //停止验证码倒计时
        RegisterCodeCountdown.getInstance().stopCountdown();
        // The countdown is a shared instance obtained through getInstance, so this listener must
        // be removed or its callbacks would keep reaching this destroyed activity's views.
        RegisterCodeCountdown.getInstance().removeListener(this);

        //关闭EventBus事件接收
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.login_phone_clean_btn,R.id.login_main_btn,R.id.login_wx_login_btn,R.id.login_private_protocol_btn,R.id.login_register_btn})
    public void onClick(View view) {
        // One handler serves all five clickable views, and the switch tells them apart by id; any
        // other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.login_phone_clean_btn://电话号码删除按钮
                mLoginPhoneInput.setText("");
                break;
            case R.id.login_main_btn://点击下一步
                login();
                break;
            case R.id.login_wx_login_btn://微信登录
                startWXAuthorization();
                break;
            case R.id.login_private_protocol_btn: //隐私政策
                // The privacy page opens only with a network connection; offline, a toast is shown
                // instead.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("网络链接异常，请检查");
                    return;
                }
                Intent intent = new Intent(this, WebDocActivity.class);
                intent.putExtra(WebDocActivity.WEB_URL, H5_NOTICE_URL);
                startActivity(intent);
                break;
            case R.id.login_register_btn://注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;

        }
    }

    /**
     * 获取验证码
     * 短信登录
     */
    private void login() {
        /**键盘收起*/
        hideSoftKeyboard();

        final String phone = mLoginPhoneInput.getText().toString();
        // Checks run in the order empty, format, agreement, and the first that fails stops the
        // request. The agreement warning therefore appears only after a valid number is entered.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入电话号码");
            return;
        }
        if (!Util.isChinaPhoneLegal(phone)) {
            ToastUtils.showShort("请输入正确的电话号码");
            return;
        }
        if(!mLoginAgreePrivateProtocolCb.isChecked()){
            mLoginAgreePrivateProtocolTips.setVisibility(View.VISIBLE);
            return;
        }
        // The loading indicator is cleared in onNext, and failures go to the view error handler
        // given to the subscriber.
        loading("登陆中...");
        AppApi.getInstance().getVerifyCode(phone)
                .compose(new SchedulerTransformer<>())
                .compose(super.<Object>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<Object>(RxErrorHandleUtil.getViewErrorHandler(LoginActivity.this)){
                    @Override
                    public void onNext(Object object) {
                        cancelLoading();
                        ToastUtils.showShort("验证码发送成功");
                        //验证码发送成功后开启验证码倒计时
                        RegisterCodeCountdown.getInstance().startCountdown();
                        // The phone number and archive id are passed on to the code entry screen.
                        LoginVerifyCodeActivity.gotoActivity(LoginActivity.this,phone,mArchiveId);
                    }
                });

    }

    /**
     * 收起软键盘
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the phone field's window token to tell the input method service which window's
        // keyboard to hide.
        imm.hideSoftInputFromWindow(mLoginPhoneInput.getWindowToken(), 0);
    }

    /**判断是否安装了微信*/
    private boolean isWeixinAvailable() {
        final PackageManager packageManager = mContext.getPackageManager();// 获取packagemanager
        // Scans every installed package for an exact match on the WeChat package name and stops at
        // the first hit. A null list counts as not installed.
        final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                final String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 开始微信授权并获取用户信息
     */
    private void startWXAuthorization() {
        // The agreement check comes before the install check, so the tips appear even when WeChat
        // is not installed.
        if(!mLoginAgreePrivateProtocolCb.isChecked()){
            mLoginAgreePrivateProtocolTips.setVisibility(View.VISIBLE);
            return;
        }

        if(!isWeixinAvailable()){
            ToastUtils.showShort("未安装微信");
            return;
        }

        // The API instance comes from OtherLogin's shared object. The result of sendReq arrives
        // later through onMessageEvent, not as a return value.
        IWXAPI api= OtherLogin.getInstance().getWXApi();
        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "weixinLogin";
        //向微信发送请求
        api.sendReq(req);
    }

    /**
     * 微信登录
     * @param code
     */
    private void loginByWx(final String code){

        //取消重复请求
        long curTime=System.currentTimeMillis();
        // Drops a call made less than 1000 ms after the last accepted one, and a zero stamp means
        // no call has been accepted yet. Example: a call accepted at 5000 ms sets the stamp; a
        // call at 5600 is dropped (600 < 1000); one at 6200 passes and becomes the new stamp.
        if(mLoginTimeStamp!=0 && (curTime-mLoginTimeStamp)<1000){
            return;
        }
        mLoginTimeStamp=curTime;

        loading("登陆中");
        AppApi.getInstance().loginByWX(code)
                .compose(new SchedulerTransformer<LoginResultBean>())
                .compose(super.<LoginResultBean>bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<LoginResultBean>(RxErrorHandleUtil.getViewErrorHandler(LoginActivity.this)) {
                    @Override
                    public void onNext(LoginResultBean loginResultBean) {
                        cancelLoading();

                        //设置用户
                        GlobalContext.setUser(loginResultBean);
                        // The user is stored before this check, so it is set on both branches. An
                        // empty telephone sends the user to BindPhoneActivity with the same WeChat
                        // code and the user id; otherwise the user goes straight to MainActivity
                        // with mArchiveId.
                        if(TextUtils.isEmpty(loginResultBean.getTelephone())){
                            //若用户没绑定过手机号，进入绑定手机号页面
                            Intent intent=new Intent(LoginActivity.this,BindPhoneActivity.class);
                            intent.putExtra(BindPhoneActivity.WX_CODE,code);
                            intent.putExtra(BindPhoneActivity.BIND_USER_ID,loginResultBean.getUid());
                            startActivity(intent);
                        }else{
                            //进入首页
                            MainActivity.gotoActivity(LoginActivity.this,mArchiveId);
                        }
                    }
                });

    }

    /**
     * 接收微信回调信息
     * @param baseResp
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseResp baseResp) {
        // EventBus delivers this on the main thread, and only errCode decides the branch.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // An ERR_OK response of any other type is ignored.
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp= (SendAuth.Resp) baseResp;
                    final String code = resp.code;

                    showSuccess("微信授权登录成功");
                    // The Handler is created on the main thread, so loginByWx runs there one
                    // second after the success message is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loginByWx(code);
                        }
                    }, 1000);

                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showError("用户取消");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                showError("用户拒绝");
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                showError("授权失败");
                break;
            // These codes, and any not listed, end without a message.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            case BaseResp.ErrCode.ERR_COMM:
            default:
                break;
        }
    }

    @Override
    public void onCount(final int count) {
        // Posts to the UI thread, so the text and button updates happen there whatever thread the
        // countdown calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //更新倒计时
                mLoginMainBtn.setText(String.format("%s秒重新发送", count));
                // Each tick sets the flag again, so this screen disables the button even if it
                // registered after the countdown began.
                isCountdown=true;
                showLoginBtn();
            }
        });
    }

    @Override
    public void onFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示发送按钮
                mLoginMainBtn.setText("下一步");
                // Clearing the flag re-enables the button only if the phone field still holds
                // text.
                isCountdown=false;
                showLoginBtn();
            }
        });
    }
}
