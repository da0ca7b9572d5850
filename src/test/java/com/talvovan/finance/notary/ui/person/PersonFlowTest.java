/*
 * Covers the profile area of the app: opening the profile from the main screen through the SDK
 * bridge, editing the profile, changing the password, clearing the cache and logging out. It runs
 * under Robolectric against the stub server. setUp takes the account routes and a logged-in user
 * from AccountFixture. Each test then compares what the screens show with that user, with the stub
 * server's stored account and with the locally stored user. tearDown closes every screen opened.
 */
package com.talvovan.finance.notary.ui.person;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.talvovan.finance.notary.AccountFixture;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.Screens;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.factory.preference.CommonPreference;
import com.talvovan.finance.notary.factory.utils.SecureHashAlgorithm;
import com.talvovan.finance.notary.ui.login.LoginActivity;
import com.talvovan.finance.notary.ui.main.MainActivity;
import com.telvodor.notary.sdk.ui.main.ZzNotarySdkMainFragment;
import com.telvodor.notary.sdk.ui.main.interfaces.impl.MyJavascriptInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubserver.AccountRoutes;

import static com.talvovan.finance.notary.Screens.awaitNext;
import static com.talvovan.finance.notary.Screens.click;
import static com.talvovan.finance.notary.Screens.awaitToast;
import static com.talvovan.finance.notary.Screens.open;
import static com.talvovan.finance.notary.Screens.toast;
import static com.talvovan.finance.notary.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A8 profile from main, A9 edit profile, A10 change password, A11 clear cache, A12 logout. */
@RunWith(RobolectricTestRunner.class)
public class PersonFlowTest {

    private AccountRoutes accounts;
    /**
     * The user logged in by setUp; its name, phone, ID number and uid are what the screens are
     * expected to show.
     */
    private LoginResultBean user;

    @Before
    public void setUp() throws Exception {
        accounts = AccountFixture.accounts();
        user = AccountFixture.loggedIn();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Reads the text of the view with this id; the view must be a TextView or the cast fails.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainOpensProfileWithNamePhoneCacheAndVersion() throws Exception {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The main screen hosts the SDK fragment in main_fragment_container, and the bridge is
        // built on that fragment.
        ZzNotarySdkMainFragment sdk = (ZzNotarySdkMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // Calling the bridge with "zzToPerson" plays the page's request to open the profile, here
        // on the test thread.
        new MyJavascriptInterface(sdk).doSomeThingAtAndroid("zzToPerson", "");
        PersonActivity person = open(awaitNext(PersonActivity.class));
        assertEquals(user.getName(), text(person, R.id.person_name));
        assertEquals(user.getTelephone(), text(person, R.id.person_telephone));
        assertEquals("1.3.0", text(person, R.id.person_version_num));
        // No cache file is written in this test, and the size label reads "0K".
        assertEquals("0K", text(person, R.id.person_local_data_size));
    }

    @Test
    public void editProfileSavesOnServerAndShowsInProfile() throws Exception {
        PersonActivity person = open(PersonActivity.class);
        click(person, R.id.person_info_item_btn);
        EditPersonActivity edit = open(Screens.next(EditPersonActivity.class));
        assertEquals(user.getCredentialsNo(), text(edit, R.id.person_id_card_edit));
        // A fresh phone, so the saved account can be found by it afterwards.
        String phone = AccountFixture.newPhone();
        type(edit, R.id.person_name_edit, "张三丰");
        type(edit, R.id.person_telephone_edit, phone);
        click(edit, R.id.person_save_btn);
        awaitToast("保存成功");

        AccountRoutes.Account account = accounts.byPhone(phone);
        // The account found by the new phone has the original uid, so the edit changed the
        // existing account rather than adding one.
        assertEquals(user.getUid(), account.uid);
        assertEquals("张三丰", account.name);
        // The locally stored user in CommonPreference takes the new phone as well as the server.
        assertEquals(phone, CommonPreference.getInstance().getUser().getTelephone());
        // Back on the profile screen, the labels show the edited name and phone.
        Screens.comeBack(person);
        assertEquals("张三丰", text(person, R.id.person_name));
        assertEquals(phone, text(person, R.id.person_telephone));
    }

    @Test
    public void changePasswordChecksRulesAndOldPasswordThenGoesToLogin() throws Exception {
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        // Each row is old password, new password, confirm and expected toast. Each row fixes the
        // earlier problem, so the next check is reached: "abcdef" has no digit and fails the rule,
        // while "abc123" passes it and the empty confirm is reported next.
        String[][] cases = {
                {"", "", "", "请输入旧密码"},
                {"x", "", "", "请输入密码"},
                {"x", "abcdef", "", "请输入长度为6～20，且字母加数字的密码"},
                {"x", "abc123", "", "请输入确认密码"},
                {"x", "abc123", "abc124", "新密码与确认密码不一致"},
        };
        for (String[] c : cases) {
            type(change, R.id.change_old_password, c[0]);
            type(change, R.id.change_new_password, c[1]);
            type(change, R.id.change_commit_password, c[2]);
            click(change, R.id.change_confirm_btn);
            assertEquals(c[3], toast());
        }
        // After the loop the fields hold "x" and "abc123"; a matching confirm passes every local
        // check, so only the server can reject the wrong old password, and the user stays logged
        // in.
        type(change, R.id.change_commit_password, "abc123");
        click(change, R.id.change_confirm_btn);
        awaitToast("原密码错误");
        assertEquals(user.getUid(), GlobalContext.getUSER().getUid());

        // With the correct old password the change succeeds, the login screen opens, the global
        // user is cleared and the server stores the hash of "abc123".
        type(change, R.id.change_old_password, AccountFixture.PASSWORD);
        click(change, R.id.change_confirm_btn);
        awaitNext(LoginActivity.class);
        assertEquals("更新成功", toast());
        assertNull(GlobalContext.getUSER());
        assertEquals(SecureHashAlgorithm.shaEncrypt("abc123"), accounts.byPhone(user.getTelephone()).password);
    }

    @Test
    public void clearCacheAfterConfirmShowsSmallerSize() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        // 20 * 1024 = 20480 bytes in the cache directory, which the profile shows as "20.00KB".
        Files.write(cached.toPath(), new byte[20 * 1024]);
        // Storage permissions are granted before the profile screen opens and reads the size.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonActivity person = open(PersonActivity.class);
        assertEquals("20.00KB", text(person, R.id.person_local_data_size));
        click(person, R.id.person_clean_local_data_size_item);
        Screens.confirmDialog();
        // Polls until the label reads "0K", since the label may update only after the dialog is
        // confirmed.
        Screens.until("cache cleared", () -> "0K".equals(text(person, R.id.person_local_data_size)));
        // The file itself is deleted, not just the label reset.
        assertFalse(cached.exists());
    }

    @Test
    public void logoutAfterConfirmClearsUserAndOpensLogin() throws Exception {
        PersonActivity person = open(PersonActivity.class);
        click(person, R.id.person_logout_btn);
        Screens.confirmDialog();
        Screens.next(LoginActivity.class);
        // Logout clears the user both in memory and in preferences, and finishes the profile
        // screen.
        assertNull(GlobalContext.getUSER());
        assertNull(CommonPreference.getInstance().getUser());
        assertTrue(person.isFinishing());
    }
}
