/*
 * Drives the SMS login, info completion and WeChat login screens against the stub server's account
 * routes. requestCode takes a phone from the login screen to an open verify screen. The tests then
 * read each sent code back from AccountRoutes by phone and purpose ("login" or "register") and
 * type it into the code view. setUp signs out and stops both countdown singletons, and tearDown
 * closes the opened activities, so no state carries between tests.
 */
package com.talvovan.finance.notary.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.talvovan.finance.notary.AccountFixture;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.Screens;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.common.OtherLogin;
import com.talvovan.finance.notary.common.RegisterCodeCountdown;
import com.talvovan.finance.notary.common.WxCodeCountdown;
import com.talvovan.finance.notary.ui.activity.VerifyCodeInputActivity;
import com.talvovan.finance.notary.ui.main.MainActivity;
import com.talvovan.finance.notary.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountRoutes;

import static com.talvovan.finance.notary.Screens.awaitNext;
import static com.talvovan.finance.notary.Screens.awaitToast;
import static com.talvovan.finance.notary.Screens.click;
import static com.talvovan.finance.notary.Screens.open;
import static com.talvovan.finance.notary.Screens.toast;
import static com.talvovan.finance.notary.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3 SMS login and A4 complete info, A6 WeChat login, through the login screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private AccountRoutes accounts;

    @Before
    public void setUp() throws Exception {
        accounts = AccountFixture.accounts();
        GlobalContext.setUser(null);
        // The countdowns are singletons, so one started by an earlier test would otherwise still
        // be running here.
        RegisterCodeCountdown.getInstance().stopCountdown();
        WxCodeCountdown.getInstance().stopCountdown();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private LoginVerifyCodeActivity requestCode(String phone) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_phone_input, phone);
        ((CheckBox) login.findViewById(R.id.login_agree_private_protocol_cb)).setChecked(true);
        click(login, R.id.login_main_btn);
        Intent verify = awaitNext(LoginVerifyCodeActivity.class);
        // Waiting for the send-success toast before returning ensures the stub holds the code when
        // a test reads it.
        awaitToast("验证码发送成功");
        return open(verify);
    }

    private static void enterCode(LoginVerifyCodeActivity activity, String code) {
        Screens.typeCode(activity, R.id.verify_code_input, code);
    }

    @Test
    public void smsLoginOfNewPhoneCompletesInfoThenMain() throws Exception {
        String phone = AccountFixture.newPhone();
        enterCode(requestCode(phone), accounts.code(phone, "login"));

        // A phone with no account leads to the info page, with the phone passed in the user_phone
        // extra.
        Intent info = awaitNext(InputUserInfoActivity.class);
        assertEquals(phone, info.getStringExtra("user_phone"));
        InputUserInfoActivity input = open(info);
        type(input, R.id.input_user_name_input, "李四");
        type(input, R.id.input_user_id_number_input, "11010519491231002x");
        click(input, R.id.input_user_main_btn);

        awaitNext(MainActivity.class);
        LoginResultBean user = GlobalContext.getUSER();
        assertEquals("李四", user.getName());
        assertEquals(1, user.getBinding());
        AccountRoutes.Account account = accounts.byPhone(phone);
        // The ID number was typed ending in a lowercase x, but the account must store it with an
        // uppercase X.
        assertEquals("11010519491231002X", account.credentialsNo);
        assertEquals(account.uid, user.getUid());
        assertNotNull(user.getAccess_token());
    }

    @Test
    public void smsLoginOfBoundAccountGoesToMainAfterWrongCodeAndResend() throws Exception {
        LoginResultBean existing = AccountFixture.loggedIn();
        GlobalContext.setUser(null);
        String phone = existing.getTelephone();
        LoginVerifyCodeActivity verify = requestCode(phone);
        String first = accounts.code(phone, "login");
        // The wrong code is chosen to differ from the real one: if the real code is "0000", "1111"
        // is typed, otherwise "0000".
        enterCode(verify, "0000".equals(first) ? "1111" : "0000");
        awaitToast("验证码错误");
        // Drops any activities recorded so far, so the awaitNext for MainActivity below only sees
        // what the resent code starts.
        Screens.clearStarted();

        // Stopping the running countdown first lets the resend button send a new code; the
        // countdown must run again afterwards.
        RegisterCodeCountdown.getInstance().stopCountdown();
        click(verify, R.id.verify_code_phone_countdown_btn);
        awaitToast("验证码发送成功");
        assertTrue(RegisterCodeCountdown.getInstance().isRun());
        // The code is read again because the resend replaced it on the stub.
        enterCode(verify, accounts.code(phone, "login"));

        awaitNext(MainActivity.class);
        assertEquals(existing.getUid(), GlobalContext.getUSER().getUid());
        assertEquals(1, GlobalContext.getUSER().getBinding());
    }

    @Test
    public void phoneRulesStopBeforeAnyRequest() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.login_main_btn);
        assertEquals("请输入电话号码", toast());
        // This ten-digit number is rejected by the phone check.
        type(login, R.id.login_phone_input, "2380000000");
        click(login, R.id.login_main_btn);
        assertEquals("请输入正确的电话号码", toast());
        String phone = AccountFixture.newPhone();
        type(login, R.id.login_phone_input, phone);
        click(login, R.id.login_main_btn);
        // A valid phone with the agreement unticked only shows the agreement tips.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_agree_private_protocol_tips).getVisibility());
        Screens.pass(500);
        // After 500 ms the stub holds no code for the phone and no activity has started, so none
        // of the three cases sent a request.
        assertNull(accounts.code(phone, "login"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void weChatLoginBindsPhoneThenCompletesInfo() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.login_agree_private_protocol_cb)).setChecked(true);
        click(login, R.id.login_wx_login_btn);
        // The sandbox has no WeChat app, so the button answers with a toast, and the authorisation
        // answer is delivered by hand below.
        assertEquals("未安装微信", toast());

        // WeChat answers the authorisation through the opensdk's channel to the app's WXEntryActivity (WeChat adds the token)
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // nanoTime makes the code unique per run, so the stub creates a fresh account for it that
        // byWxCode finds again.
        resp.code = "wx-" + System.nanoTime();
        resp.state = "weixinLogin";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.content = "weixin://sendresp?appid=" + OtherLogin.WX_APP_ID;
        MMessageActV2.send(login, args);
        Intent fromWeChat = Screens.next(WXEntryActivity.class).putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // WXEntryActivity handles the answer and finishes right away.
        assertTrue(open(fromWeChat).isFinishing());

        Intent bind = awaitNext(BindPhoneActivity.class);
        AccountRoutes.Account account = accounts.byWxCode(resp.code);
        // The bind page receives the new account's uid in BIND_USER_ID, and that account has no
        // phone yet.
        assertEquals(account.uid, bind.getLongExtra(BindPhoneActivity.BIND_USER_ID, 0));
        assertNull(account.telephone);
        BindPhoneActivity bindPhone = open(bind);
        String phone = AccountFixture.newPhone();
        type(bindPhone, R.id.bind_phone_input, phone);
        click(bindPhone, R.id.bind_phone_main_btn);
        VerifyCodeInputActivity verify = open(awaitNext(VerifyCodeInputActivity.class));
        // Binding a phone sends a "register" code, not a "login" one, and VerifyCodeInputActivity
        // takes it.
        Screens.typeCode(verify, R.id.verify_code_input, accounts.code(phone, "register"));

        InputUserInfoActivity input = open(awaitNext(InputUserInfoActivity.class));
        type(input, R.id.input_user_name_input, "王五");
        type(input, R.id.input_user_id_number_input, AccountFixture.ID_NUMBER);
        click(input, R.id.input_user_main_btn);
        awaitNext(MainActivity.class);
        // account is the stub's record for this user, so after the flow it must hold the bound
        // phone and the entered name.
        assertEquals(phone, account.telephone);
        assertEquals("王五", account.name);
        assertEquals(account.uid, GlobalContext.getUSER().getUid());
        assertEquals(phone, GlobalContext.getUSER().getTelephone());
    }
}
