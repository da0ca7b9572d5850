/*
 * Tests of RouteActivity, which takes a deep link carrying an archive id in its "id" extra and
 * always finishes itself. A complete stored user goes straight to MainActivity with the id under
 * key_archive_id. An incomplete one is sent through SMS login, and the id must still reach
 * MainActivity at the end. tearDown closes every activity opened through Screens and signs out.
 */
package com.talvovan.finance.notary.ui.activity;

import android.content.Intent;
import android.widget.CheckBox;

import com.talvovan.finance.notary.AccountFixture;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.Screens;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.ui.login.LoginActivity;
import com.talvovan.finance.notary.ui.login.LoginVerifyCodeActivity;
import com.talvovan.finance.notary.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A2 deep link: a complete stored user opens main with the archive, anyone else logs in first and then gets it. */
@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private static RouteActivity route() throws Exception {
        // The helper opens the route with the fixed archive id "archive-7", which both tests
        // expect to find on the MainActivity intent.
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class).putExtra("id", "archive-7"));
    }

    @Test
    public void completeUserOpensMainWithArchive() throws Exception {
        AccountFixture.loggedIn();
        assertTrue(route().isFinishing());
        assertEquals("archive-7", Screens.next(MainActivity.class).getStringExtra("key_archive_id"));
    }

    @Test
    public void incompleteUserLogsInBySmsThenMainOpensTheArchive() throws Exception {
        LoginResultBean user = AccountFixture.loggedIn();
        // Clearing the credentials number makes the stored user incomplete; setUser stores the
        // changed bean.
        user.setCredentialsNo(null);
        GlobalContext.setUser(user);
        assertTrue(route().isFinishing());
        LoginActivity login = Screens.open(Screens.next(LoginActivity.class));
        Screens.type(login, R.id.login_phone_input, user.getTelephone());
        ((CheckBox) login.findViewById(R.id.login_agree_private_protocol_cb)).setChecked(true);
        Screens.click(login, R.id.login_main_btn);
        LoginVerifyCodeActivity verify = Screens.open(Screens.awaitNext(LoginVerifyCodeActivity.class));
        // The code is read from the stub's account routes for this phone and the "login" purpose.
        // Typing it is what submits the login.
        Screens.typeCode(verify, R.id.verify_code_input, AccountFixture.accounts().code(user.getTelephone(), "login"));
        // awaitNext is used because MainActivity starts only after the login request has been
        // answered.
        assertEquals("archive-7", Screens.awaitNext(MainActivity.class).getStringExtra("key_archive_id"));
    }
}
