/*
 * Robolectric tests of the liveness step on ZdOcrBioAuthActivity, which follows the ID card.
 * liveness registers the face for a dossier and opens the activity with the three extras the
 * ID-card page passes; openLiveness fires zzStartOcrVerify first so the page's callback is set,
 * while one test starts from the SDK main screen's debug button instead. OcrFixture.record reads a
 * shown four-digit number with a face string, and the confidence is the share of characters
 * matching the registered face, where a pass needs more than 70%. Tests cover the pass that
 * finishes and loads the result page, retries with new numbers, leaving during recording and
 * recreation.
 */
package com.zd.module.ocr.ui.living;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvovan.finance.notary.AppStart;
import com.talvovan.finance.notary.Screens;
import com.telvodor.notary.sdk.SdkFixture;
import com.zd.module.ocr.OcrFixture;
import com.zd.module.ocr.R;
import com.zd.module.ocr.ui.base.ZdOcrBaseFragment;
import com.zd.module.ocr.ui.idcard.ZdOcrBioAuthActivity;
import com.zd.module.ocr.ui.living.frag.ZdOcrLivingVerifyFragment;
import com.zd.module.ocr.view.MagicProgressCircle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static com.zd.module.ocr.OcrFixture.ID;
import static com.zd.module.ocr.OcrFixture.number;
import static com.zd.module.ocr.OcrFixture.record;
import static com.zd.module.ocr.OcrFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O2 liveness on ZdOcrBioAuthActivity (the step after the ID card), its result back to the page, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class ZdOcrLivingVerifyFragmentTest {

    /**
     * The registered face; recordings are compared with it character by character, so "a1b2c3XXX5"
     * matches 7 of 10 and scores 70%.
     */
    private static final String FACE = "a1b2c3d4e5";
    private SdkFixture sdk;

    @Before
    public void setUp() throws Exception {
        OcrFixture.device();
        sdk = SdkFixture.open();
    }

    @After
    public void tearDown() {
        OcrFixture.closeAll();
    }

    /** The page starts the ID check (which sets the callback); the person is saved; the liveness screen opens. */
    private ZdOcrBioAuthActivity openLiveness(String dossierId) throws Exception {
        // Sets the page callback through the ID-check action before liveness opens.
        sdk.action("zzStartOcrVerify", "{\"dossierId\":\"" + dossierId + "\"}");
        return liveness(dossierId);
    }

    private ZdOcrBioAuthActivity liveness(String dossierId) throws Exception {
        // The face must be registered before the activity opens, or no recording can match it.
        OcrFixture.register(dossierId, FACE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZdOcrBioAuthActivity.class)
                .putExtra("key_dossier_id", dossierId).putExtra("key_user_name", "张三").putExtra("key_user_id_card", ID);
        // Opening settles 500 ms so the first number is shown before a test reads it.
        ZdOcrBioAuthActivity activity = OcrFixture.open(ZdOcrBioAuthActivity.class, intent);
        AppStart.settle(500);
        return activity;
    }

    @Test
    public void o2_passedCheckGoesOnByItselfAndThePageLoadsTheResult() throws Exception {
        ZdOcrBioAuthActivity activity = openLiveness("D-O2");
        // The number to read aloud is exactly four digits.
        assertTrue(number(activity).matches("\\d{4}"));
        // Reading the shown number with the registered face gives 10 of 10 alike.
        record(activity, number(activity), FACE);
        assertEquals("检测通过", text(activity, R.id.auth_verify_result));
        // The score text is the percentage, a line break, then "confidence".
        assertEquals("100%\n置信度", text(activity, R.id.auth_verify_score));
        // The progress circle holds the score as a fraction, 1.0 for 100%.
        assertEquals(1f, ((MagicProgressCircle) activity.findViewById(R.id.auth_percent_mpc)).getPercent(), 0.001f);
        assertEquals("检测结果", text(activity, R.id.tv_title));
        // A passed check does not finish the activity straight away.
        assertFalse(activity.isFinishing());

        // Five seconds of main-looper time let the pass page go on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Lets the SDK side load the page URL the result sends.
        sdk.settle(200);
        assertTrue(activity.isFinishing());
        // The result page URL carries the dossier id and then the ID number.
        assertTrue(sdk.lastUrl(), sdk.lastUrl().endsWith("/h5/#/notarymarriage/D-O2/" + ID));
    }

    @Test
    public void failedChecksOfferARetryWithANewNumberAndPassNeedsMoreThanSeventy() throws Exception {
        // the main screen's debug button starts the check without a callback
        sdk.fragment.getView().findViewById(com.telvodor.notary.sdk.R.id.zz_notary_sdk_main_ocr).performClick();
        // Liveness opens here with no page callback set.
        ZdOcrBioAuthActivity activity = liveness("45dc6b07a67d5ef0817b5a1bdd194421");
        // The first number is kept to prove a retry shows a different one.
        String first = number(activity);
        record(activity, first, "a1b2c3XXX5"); // 7 of 10 alike: exactly 70 is not enough
        assertEquals("检测未通过", text(activity, R.id.auth_verify_result));
        assertEquals("70%\n置信度", text(activity, R.id.auth_verify_score));
        // A failed check shows only the retry button; the next button is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bio_auth_reset_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bio_auth_next_btn).getVisibility());

        activity.findViewById(R.id.bio_auth_reset_btn).performClick();
        AppStart.settle(500);
        String second = number(activity);
        // Each retry draws a new number.
        assertNotEquals(first, second);
        assertTrue(second.matches("\\d{4}"));
        // The retry resets the countdown to 5 s and the title to "liveness check".
        assertEquals("5s", text(activity, R.id.living_verify_time));
        assertEquals("活体检测", text(activity, R.id.tv_title));

        record(activity, first, FACE); // reads the old number
        // The right face reading a stale number still fails.
        assertEquals("检测未通过", text(activity, R.id.auth_verify_result));
        activity.findViewById(R.id.bio_auth_reset_btn).performClick();
        AppStart.settle(500);
        // 8 of 10 alike gives 80%, above the 70% bar.
        record(activity, number(activity), "a1b2c3dXX5"); // 8 of 10
        assertEquals("检测通过", text(activity, R.id.auth_verify_result));
        assertEquals("80%\n置信度", text(activity, R.id.auth_verify_score));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Without a callback the pass page still finishes by itself after five seconds.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWhileRecordingVoidsTheAttempt() throws Exception {
        ZdOcrBioAuthActivity activity = openLiveness("D-LEAVE");
        String first = number(activity);
        // Recording starts; after 1.5 s the countdown is on screen.
        OcrFixture.start(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.living_verify_time_layout).getVisibility());

        // The activity goes to the background mid-recording and stays there longer than the 5 s
        // countdown.
        OcrFixture.controller(activity).pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        OcrFixture.controller(activity).restart().resume();
        AppStart.settle(800);
        // On return the toast reads "check void, please verify again" and the attempt is dropped.
        assertEquals("检测失效，请重新验证", Screens.toast());
        // The voided attempt is replaced by a new number.
        assertNotEquals(first, number(activity));
        assertFalse(activity.findViewById(R.id.auth_verify_result).isShown());
        // The result is hidden and the start button shown again, ready for a fresh attempt.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.living_start_btn).getVisibility());
    }

    @Test
    public void afterRecreationOneCheckIsShownAndItStillGoesOn() throws Exception {
        // Recreating the activity simulates a screen turn during liveness.
        ZdOcrBioAuthActivity activity = (ZdOcrBioAuthActivity) OcrFixture.controller(openLiveness("D-TURN")).recreate().get();
        AppStart.settle(500);
        List<Fragment> checks = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ZdOcrLivingVerifyFragment).collect(Collectors.toList());
        // One liveness fragment after restore, not a restored one plus a new one.
        assertEquals(1, checks.size());
        // Its child manager holds two ZdOcrBaseFragment pages, also not doubled.
        assertEquals(2, checks.get(0).getChildFragmentManager().getFragments().stream().filter(f -> f instanceof ZdOcrBaseFragment).count());
        record(activity, number(activity), FACE);
        assertEquals("检测通过", text(activity, R.id.auth_verify_result));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(activity.isFinishing());
    }
}
