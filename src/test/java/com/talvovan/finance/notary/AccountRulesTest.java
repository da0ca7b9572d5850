/*
 * Robolectric tests that run the app's network calls against the stub server. One test drives two
 * open edit screens into an expired session. The others call AppApi directly to check the
 * verification-code and registration rules and the handling of a non-JSON reply. Each test takes a
 * fresh phone from AccountFixture, so tests do not share server state through a phone number, and
 * tearDown closes every screen Screens opened.
 */
package com.talvovan.finance.notary;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONException;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.bean.VerifyCodeType;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.factory.network.AppNetworkManager;
import com.talvovan.finance.notary.factory.preference.CommonPreference;
import com.talvovan.finance.notary.ui.login.LoginActivity;
import com.talvovan.finance.notary.ui.person.EditPersonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import stubserver.AccountRoutes;
import stubserver.StubServer;

import static com.talvovan.finance.notary.Screens.awaitNext;
import static com.talvovan.finance.notary.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A16 expired token back to login (once), and the server rules the account jobs rest on (codes, proven phones). */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private final AppApi api = AppApi.getInstance();

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Waits up to 10 seconds and requires an error whose message equals the given text; a success
     * or any other text fails the test.
     */
    private static void fails(Observable<?> call, String message) {
        call.test().awaitDone(10, TimeUnit.SECONDS).assertErrorMessage(message);
    }

    /**
     * Blocks for the first value; an error from the call is rethrown and fails the test.
     */
    private static <T> T ok(Observable<T> call) {
        return call.blockingFirst();
    }

    @Test
    public void expiredTokenClearsUserAndOpensLoginOnceForTwoCalls() throws Exception {
        LoginResultBean user = AccountFixture.loggedIn();
        // The account and the stored user remain, but the server forgets every token, so the next
        // token-carrying call gets the expired-session answer.
        AccountFixture.expireTokens();
        EditPersonActivity edit = open(EditPersonActivity.class);
        EditPersonActivity again = open(EditPersonActivity.class);
        edit.findViewById(R.id.person_save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife lets the next click through (no reply yet)
        again.findViewById(R.id.person_save_btn).performClick();

        // Both saves fail on the expired token, yet only one login screen should start.
        Intent login = awaitNext(LoginActivity.class);
        Screens.pass(1000);
        // After time has passed, no second start follows, showing that the two failures opened
        // login once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // CLEAR_TASK makes the login screen replace the screens left open.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(GlobalContext.getUSER());
        assertNull(CommonPreference.getInstance().getUser());
        // The server account itself survives; only the local session is cleared.
        assertEquals(AccountFixture.NAME, AccountFixture.accounts().byPhone(user.getTelephone()).name);
    }

    @Test
    public void codesAreCheckedOnceAndProveThePhoneForRegistering() throws Exception {
        AccountRoutes accounts = AccountFixture.accounts();
        String phone = AccountFixture.newPhone();
        // Before any code exists, registering, checking a code and asking for a retrieve code are
        // all refused for a brand-new phone.
        fails(api.registerUserInfo(AccountFixture.ID_NUMBER, "abc123", "甲", phone), "请先验证手机号");
        fails(api.checkVerifyCode(phone, "1234", VerifyCodeType.register), "请先获取验证码");
        fails(api.getVerifyCode(phone, VerifyCodeType.retrieve), "该手机号未注册");

        assertEquals("", ok(api.getVerifyCode(phone, VerifyCodeType.register)));
        String code = accounts.code(phone, "register");
        assertEquals(4, code.length());
        // A correct code passes once; the same code is then refused, because the check used it up.
        assertEquals("", ok(api.checkVerifyCode(phone, code, VerifyCodeType.register)));
        fails(api.checkVerifyCode(phone, code, VerifyCodeType.register), "请先获取验证码");
        // Once the code has proved the phone, registering succeeds, and a second registration of
        // the same phone is refused.
        assertEquals(phone, ok(api.registerUserInfo(AccountFixture.ID_NUMBER, "abc123", "甲", phone)).getTelephone());
        fails(api.registerUserInfo(AccountFixture.ID_NUMBER, "abc123", "甲", phone), "该手机号已注册");
    }

    @Test
    public void codeExpiresAfterItsLife() throws Exception {
        AccountRoutes accounts = AccountFixture.accounts();
        String phone = AccountFixture.newPhone();
        // The one-argument call issues a code that the stub stores under "login", which the check
        // below reads.
        ok(api.getVerifyCode(phone));
        long issued = System.currentTimeMillis();
        // Moves the stub's clock to one second past the code's life, so the check sees an expired
        // code without waiting.
        AccountRoutes.clock = () -> issued + AccountRoutes.CODE_LIFE + 1000;
        try {
            fails(api.checkVerifyCode(phone, accounts.code(phone, "login")), "验证码已过期，请重新获取");
        } finally {
            // Restored in finally, so later tests see real time even if the assertion fails.
            AccountRoutes.clock = System::currentTimeMillis;
        }
    }

    @Test
    public void unreadableBodyFailsThePost() throws Exception {
        StubServer server = TestServer.start();
        // The route answers 200 with an HTML body, so the failure can only come from parsing, and
        // it must surface as fastjson's JSONException.
        server.route("/test/not-json", call -> new StubServer.Raw(200, "text/html", "<html>busy</html>".getBytes("UTF-8")));
        AppNetworkManager.getInstance().POST(server.url() + "/test/not-json", new HashMap<>(), LoginResultBean.class).test()
                .awaitDone(10, TimeUnit.SECONDS).assertError(JSONException.class);
    }
}
