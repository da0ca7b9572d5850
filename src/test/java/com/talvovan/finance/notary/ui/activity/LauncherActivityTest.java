/*
 * Tests of LauncherActivity's start path and of PermissionUtil's result handling. Each test signs
 * out first, then waits 1800 ms with AppStart.settle so the launcher's delayed decision has run
 * before the views and started intents are checked. Whether consent was given is read from the
 * version flag in CommonPreference: agreeing lets a later launcher run skip the consent,
 * disagreeing leaves the flag unset. The activities here are built directly, not through Screens,
 * so they are not tracked for closing.
 */
package com.talvovan.finance.notary.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.galsavan.basecore.utils.PermissionUtil;
import com.talvovan.finance.notary.AccountFixture;
import com.talvovan.finance.notary.AppStart;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.factory.preference.CommonPreference;
import com.talvovan.finance.notary.ui.login.LoginActivity;
import com.talvovan.finance.notary.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1 start path: launcher, privacy consent on a first run, then login (main for a complete stored user); disagree leaves. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void signedOut() {
        // The stored user decides between the login and main paths, so each test starts with none.
        GlobalContext.setUser(null);
    }

    @Test
    public void firstRunShowsConsentAndAgreeOpensLogin() throws Exception {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppStart.settle(1800);
        // On a first run the consent tips show and nothing has started yet: the launcher waits for
        // an answer.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.launcher_tips).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        activity.findViewById(R.id.btn_agree).performClick();
        // settle(0) only drains the main looper, which is enough to run the click's work.
        AppStart.settle(0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // a later run skips the consent
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // The agree click above stored the consent flag in the same test, so this second launcher
        // goes straight to LoginActivity after the wait.
        AppStart.settle(1800);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunWithCompleteStoredUserOpensMain() throws Exception {
        // Setting the version flag to 1.3.0 stands for consent already given. Together with the
        // complete user from AccountFixture, this sends the launcher to MainActivity.
        CommonPreference.getInstance().setVersionFlag("1.3.0");
        AccountFixture.loggedIn();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppStart.settle(1800);
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeLeavesWithoutConsent() throws Exception {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppStart.settle(1800);
        activity.findViewById(R.id.btn_not_agree).performClick();
        AppStart.settle(0);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Disagreeing must not leave the flag at the value that a granted consent stores.
        assertTrue(!"1.3.0".equals(CommonPreference.getInstance().getVersionFlag()));
    }

    @Test
    public void interruptedPermissionRequestIsReportedRefused() {
        List<String> answers = new ArrayList<>();
        PermissionUtil permissions = new PermissionUtil();
        permissions.bindActivity(Robolectric.buildActivity(LauncherActivity.class).setup().get(), new PermissionUtil.PermissionCall() {
            @Override
            public void onAllPermissionOk(int requestCode) {
                answers.add("granted");
            }

            @Override
            public void onPermissionRefuse(ArrayList<String> refused, ArrayList<String> requestsAgain) {
                answers.add("refused " + refused);
            }
        });
        // The first result grants CAMERA and reports all permissions ok. The second has empty
        // arrays, as an interrupted request gives, and is reported as refused with an empty list,
        // which prints as "refused []".
        permissions.onPermissionResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        permissions.onPermissionResult(0, new String[0], new int[0]);
        assertEquals(List.of("granted", "refused []"), answers);
    }
}
