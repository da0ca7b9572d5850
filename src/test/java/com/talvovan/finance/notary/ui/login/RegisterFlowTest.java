/*
 * Drives two account flows through real activities under Robolectric against the stub account
 * server: registration started from the login screen, and password retrieval started from the
 * change-password screen. Each test walks the screens in order, using awaitNext to catch the
 * activity the previous screen started and open to bring it up. The verification code is read back
 * from the stub server through accounts.code, and each test ends by logging in through AppApi,
 * which shows the server stored what the screens sent. setUp clears the global user and stops both
 * countdown singletons so state from an earlier test does not carry over; tearDown closes every
 * opened screen.
 */
package com.talvovan.finance.notary.ui.login;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovan.finance.notary.AccountFixture;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.Screens;
import com.talvovan.finance.notary.common.RegisterCodeCountdown;
import com.talvovan.finance.notary.common.RetrieveCodeCountdown;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.factory.utils.SecureHashAlgorithm;
import com.talvovan.finance.notary.ui.activity.VerifyCodeInputActivity;
import com.talvovan.finance.notary.ui.person.ChangePasswordActivity;
import com.talvovan.finance.notary.ui.person.RetrievePasswordActivity;
import com.talvovan.finance.notary.ui.person.SetPasswordActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.AccountRoutes;

import static com.talvovan.finance.notary.Screens.awaitNext;
import static com.talvovan.finance.notary.Screens.awaitToast;
import static com.talvovan.finance.notary.Screens.click;
import static com.talvovan.finance.notary.Screens.open;
import static com.talvovan.finance.notary.Screens.toast;
import static com.talvovan.finance.notary.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** A5 register from the login screen and A7 retrieve password from change password, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

    /**
     * Stub server routes set up by AccountFixture, used to read the codes it issued and the
     * accounts it stored.
     */
    private AccountRoutes accounts;

    @Before
    public void setUp() throws Exception {
        accounts = AccountFixture.accounts();
        // No user is logged in when the login screen opens for registration.
        GlobalContext.setUser(null);
        // Both countdowns are singletons shared across tests, so one still running from an earlier
        // test is stopped before this test requests a code.
        RegisterCodeCountdown.getInstance().stopCountdown();
        RetrieveCodeCountdown.getInstance().stopCountdown();
    }

    @After
    public void tearDown() {
        // Closes the screens this test opened so none of them is still around for the next test.
        Screens.closeAll();
    }

    @Test
    public void registerFromTheLoginLinkVerifiesPhoneThenCreatesAccountThatCanLogIn() throws Exception {
        // The same number is typed on screen and used to look up both the issued code and the
        // stored account.
        String phone = AccountFixture.newPhone();
        click(open(LoginActivity.class), R.id.login_register_btn);
        RegisterActivity register = open(awaitNext(RegisterActivity.class));
        type(register, R.id.register_phone_input, phone);
        ((CheckBox) register.findViewById(R.id.register_agree_private_protocol_cb)).setChecked(true);
        // The agreement box is ticked before the main button is clicked, and the test expects the
        // code input screen to follow.
        click(register, R.id.register_main_btn);
        VerifyCodeInputActivity verify = open(awaitNext(VerifyCodeInputActivity.class));
        // The code is looked up by phone under the "register" purpose; the retrieve test asks for
        // "retrieve" instead.
        Screens.typeCode(verify, R.id.verify_code_input, accounts.code(phone, "register"));

        InputPasswordUserInfoActivity details = open(awaitNext(InputPasswordUserInfoActivity.class));
        type(details, R.id.input_user_name_input, "赵六");
        type(details, R.id.input_user_id_number_input, AccountFixture.ID_NUMBER);
        type(details, R.id.input_user_password_input, "pass1234");
        ((CheckBox) details.findViewById(R.id.input_user_password_show_cb)).setChecked(true);
        // A null transformation method means the password field shows plain text once the show box
        // is checked.
        assertNull(((EditText) details.findViewById(R.id.input_user_password_input)).getTransformationMethod());
        click(details, R.id.input_user_main_btn);

        ProcessFinishActivity finish = open(awaitNext(ProcessFinishActivity.class));
        assertEquals("注册成功", ((TextView) finish.findViewById(R.id.process_finish_status_tx)).getText().toString());
        AccountRoutes.Account account = accounts.byPhone(phone);
        assertEquals("赵六", account.name);
        // The server holds the SecureHashAlgorithm.shaEncrypt hash rather than the typed password,
        // so hashes are compared.
        assertEquals(SecureHashAlgorithm.shaEncrypt("pass1234"), account.password);
        click(finish, R.id.process_finish_goto_login_btn);
        Screens.next(LoginActivity.class);
        // blockingFirst waits for the login reply, and its uid must match the account the server
        // created.
        assertEquals(account.uid, AppApi.getInstance().loginByPassword(phone, "pass1234").blockingFirst().getUid());
    }

    @Test
    public void retrievePasswordFromChangePasswordSetsTheOneTheServerChecks() throws Exception {
        // The phone of the account AccountFixture.loggedIn sets up, so retrieval works on an
        // existing account.
        String phone = AccountFixture.loggedIn().getTelephone();
        click(open(ChangePasswordActivity.class), R.id.change_forget_password_btn);
        RetrievePasswordActivity retrieve = open(awaitNext(RetrievePasswordActivity.class));
        type(retrieve, R.id.retrieve_password_phone_input, phone);
        click(retrieve, R.id.retrieve_password_main_btn);
        VerifyCodeInputActivity verify = open(awaitNext(VerifyCodeInputActivity.class));
        Screens.typeCode(verify, R.id.verify_code_input, accounts.code(phone, "retrieve"));

        SetPasswordActivity set = open(awaitNext(SetPasswordActivity.class));
        // "123456" has digits only, so it fails the letters-and-digits rule and the screen reports
        // it in a toast instead of moving on.
        type(set, R.id.set_password_input, "123456");
        click(set, R.id.set_password_main_btn);
        assertEquals("请输入长度为6～20，且字母加数字的密码", toast());
        type(set, R.id.set_password_input, "newpass99");
        click(set, R.id.set_password_main_btn);

        ProcessFinishActivity finish = open(awaitNext(ProcessFinishActivity.class));
        assertEquals("找回成功", ((TextView) finish.findViewById(R.id.process_finish_status_tx)).getText().toString());
        click(finish, R.id.process_finish_goto_login_btn);
        Screens.next(LoginActivity.class);
        // The new password logs in as the same uid.
        assertEquals(accounts.byPhone(phone).uid, AppApi.getInstance().loginByPassword(phone, "newpass99").blockingFirst().getUid());
        // The fixture's old password must now fail with the server's wrong-credentials message
        // within 10 seconds.
        AppApi.getInstance().loginByPassword(phone, AccountFixture.PASSWORD).test()
                .awaitDone(10, TimeUnit.SECONDS).assertErrorMessage("用户名或密码错误");
    }
}
