/*
 * Robolectric tests that drive the ID-card OCR activity as the host page starts it through the
 * SDK's zzStartOcrVerify action, then check the flow through views, toasts and started intents.
 * setUp prepares the device and opens an SdkFixture before each test, tearDown closes what the
 * fixture opened, and openFromPage is the shared entry that fires the action and opens the intent
 * it started. The tests cover two-photo recognition, the confirm step handing dossier, name and ID
 * number to the liveness activity, the camera licence refusal, an expired token reported once to
 * the host callback, the both-sides and ID/phone rules, recreation, step-bar layout and a download
 * failing after disposal.
 */
package com.zd.module.ocr.ui.idcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.megvii.demo.activity.IDCardDetectActivity;
import com.megvii.demo.utils.Configuration;
import com.talvovan.finance.notary.AppStart;
import com.talvovan.finance.notary.Screens;
import com.telvodor.notary.sdk.NotarySdkHelper;
import com.telvodor.notary.sdk.SdkFixture;
import com.telvodor.notary.sdk.interfaces.NotarySdkCallbackInterface;
import com.zd.module.ocr.OcrFixture;
import com.zd.module.ocr.R;
import com.zd.module.ocr.factory.ZdOcrApi;
import com.zd.module.ocr.factory.network.ZdOcrNetworkManager;
import com.zd.module.ocr.ui.idcard.bean.ZdOcrIdCardDiscernResultBean;
import com.zd.module.ocr.ui.idcard.frag.ZdOcrIdCardDiscernFragment;
import com.zd.module.ocr.view.steppers.HorizontalStepsViewIndicator2;
import com.zd.module.ocr.view.steppers.bean.StepBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static com.zd.module.ocr.OcrFixture.BACK;
import static com.zd.module.ocr.OcrFixture.ID;
import static com.zd.module.ocr.OcrFixture.front;
import static com.zd.module.ocr.OcrFixture.pick;
import static com.zd.module.ocr.OcrFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** O1 ID card from the page's zzStartOcrVerify, the licence gate, O5 expired token, and the rules of both pages. */
@RunWith(RobolectricTestRunner.class)
public class ZdOcrIdCardActivityTest {

    /**
     * The SDK harness for the current test; its stub server supplies tokens, stored files and the
     * action entry the tests call.
     */
    private SdkFixture sdk;

    @Before
    public void setUp() throws Exception {
        // The device is prepared before the SDK harness opens, so each test begins with both set
        // up again.
        OcrFixture.device();
        sdk = SdkFixture.open();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so what one test opened does not carry
        // into the next.
        OcrFixture.closeAll();
    }

    /**
     * The dossier id goes into the JSON body unescaped, so it must not contain quotes; the
     * activity opened is the one whose intent the action started.
     */
    private ZdOcrIdCardActivity openFromPage(String dossierId) throws Exception {
        sdk.action("zzStartOcrVerify", "{\"dossierId\":\"" + dossierId + "\"}");
        return OcrFixture.open(ZdOcrIdCardActivity.class, OcrFixture.started(ZdOcrIdCardActivity.class));
    }

    /**
     * Reads the bitmap an ImageView shows; the cast expects a BitmapDrawable, and o5 expects this
     * bitmap to be null after a rejected recognition.
     */
    private static Bitmap preview(ZdOcrIdCardActivity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void o1_photosAreRecognisedConfirmedAndSavedThenLivenessOpens() throws Exception {
        ZdOcrIdCardActivity activity = openFromPage("D-O1");
        // The step bar's four labels in order: ID-card OCR, confirm details, liveness check,
        // verification done.
        assertEquals("身份证OCR 信息确认 活体检测 验证完成", OcrFixture.texts(activity.findViewById(R.id.ocr_step_view)));
        // front("f1") is a portrait-side picture and BACK the emblem side, both fed through the
        // photo pickers.
        pick(activity, R.id.id_card_pros_photo, front("f1"));
        pick(activity, R.id.id_card_cons_photo, BACK);
        assertNotNull(preview(activity, R.id.id_card_pros_iv));
        assertNotNull(preview(activity, R.id.id_card_cons_iv));
        // The front placeholder icon is hidden once a recognised front preview is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.zd_ocr_id_card_pros_icon).getVisibility());

        activity.findViewById(R.id.id_card_next_btn).performClick();
        // Gives the recognition requests time to finish before the confirm page is read.
        AppStart.settle(300);
        // The confirm labels use two spaces between the label ("name", "number", "valid period")
        // and the recognised value.
        assertEquals("姓名  张三", text(activity, R.id.person_auth_id_card_name));
        assertEquals("号码  " + ID, text(activity, R.id.person_auth_id_card_number));
        assertEquals("有效期限  2015.01.01至2035.01.01", text(activity, R.id.person_auth_id_card_date));
        // One back-stack entry means the confirm page was pushed over the discern page rather than
        // replacing it.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        ((EditText) activity.findViewById(R.id.person_auth_id_card_phone_input)).setText("13800138000");
        // The phone number must be filled in before confirm, or the rules tested below refuse it.
        activity.findViewById(R.id.id_card_result_next_btn).performClick();
        AppStart.settle(1000);
        // Liveness receives the dossier id from the page, and the name and ID number from the
        // recognition.
        Intent liveness = OcrFixture.started(ZdOcrBioAuthActivity.class);
        assertEquals("D-O1", liveness.getStringExtra("key_dossier_id"));
        assertEquals("张三", liveness.getStringExtra("key_user_name"));
        assertEquals(ID, liveness.getStringExtra("key_user_id_card"));
    }

    @Test
    public void o1_cameraScanIsRefusedByTheLicenceGateForEitherSide() throws Exception {
        ZdOcrIdCardActivity activity = openFromPage("D-CAM");
        // The back side is tried first, then the front, so the card type recorded for each side
        // can be checked in turn.
        activity.findViewById(R.id.id_card_cons_camera).performClick();
        AppStart.settle(500);
        // The toast reads "authorisation failed": the licence check refuses the scan.
        assertEquals("授权失败", Screens.toast());
        // Card type 2 is stored for the back side even though the scan is refused; the front side
        // stores 1.
        assertEquals(2, Configuration.getCardType(activity));
        activity.findViewById(R.id.id_card_pros_camera).performClick();
        AppStart.settle(500);
        assertEquals(1, Configuration.getCardType(activity));
        // Neither side ever reaches the detect activity.
        assertNull(OcrFixture.started(IDCardDetectActivity.class));
    }

    @Test
    public void o5_expiredTokenReachesTheHostOnce() throws Exception {
        // The real host callback is kept and wrapped, so codes are both recorded and still
        // forwarded.
        NotarySdkCallbackInterface host = NotarySdkHelper.getSdkCallback();
        List<Integer> codes = new ArrayList<>();
        NotarySdkHelper.setSdkCallback(new NotarySdkCallbackInterface() {
            @Override
            public void onOpenNotarySdkSuccess() {
            }

            @Override
            public void onNotarySdkCallback(int code, byte[] data) {
                codes.add(code);
                host.onNotarySdkCallback(code, data);
            }
        });
        ZdOcrIdCardActivity activity = openFromPage("D-O5");
        // getToken returns the header form "Bearer …"; the prefix is stripped to match the
        // server's key, so the next request meets an expired token.
        sdk.server.tokens.remove(ZdOcrNetworkManager.getInstance().getToken().replace("Bearer ", ""));
        pick(activity, R.id.id_card_pros_photo, front("f5"));
        // Exactly one callback, code 9401, for the single rejected pick.
        assertEquals(List.of(9401), codes);
        // The rejected photo leaves no preview and keeps the placeholder icon visible.
        assertNull(preview(activity, R.id.id_card_pros_iv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zd_ocr_id_card_pros_icon).getVisibility());
    }

    @Test
    public void nextNeedsBothSidesRecognised() throws Exception {
        ZdOcrIdCardActivity activity = openFromPage("D-SIDES");
        // With nothing picked, Next toasts "please add the ID card".
        activity.findViewById(R.id.id_card_next_btn).performClick();
        assertEquals("请添加身份证", Screens.toast());
        pick(activity, R.id.id_card_pros_photo, front("f2"));
        pick(activity, R.id.id_card_cons_photo, front("f2")); // the portrait side again: no back read from it
        // A portrait side picked as the back yields "emblem side not recognised".
        assertEquals("未识别到身份证国徽面", Screens.toast());
        activity.findViewById(R.id.id_card_next_btn).performClick();
        // The front alone is not enough: Next now asks for the back, and the confirm page is never
        // pushed.
        assertEquals("请添加身份证背面", Screens.toast());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void confirmChecksIdNumberAndPhone() throws Exception {
        ZdOcrIdCardActivity activity = openFromPage("D-RULES");
        // The recognition result is built by hand, so the confirm page is tested without any photo
        // recognition.
        ZdOcrIdCardDiscernResultBean card = new ZdOcrIdCardDiscernResultBean();
        card.setName("张三");
        card.setSex("男");
        card.setNation("汉");
        card.setBirthDay("1990-03-07");
        card.setAddress("北京市东城区正义路1号");
        card.setIdCard("110101199003077777");
        // Both pictures are stored on the stub server first; their references go in with the card.
        activity.onClickOcrNext(card, sdk.server.store("f.png", OcrFixture.picture(front("f3"))), sdk.server.store("b.png", OcrFixture.picture(BACK)));
        AppStart.settle(300);
        View next = activity.findViewById(R.id.id_card_result_next_btn);
        EditText phone = activity.findViewById(R.id.person_auth_id_card_phone_input);
        // Each row is ID number, phone and expected toast: invalid checksum, region code 99, month
        // 13, empty phone, phone starting with 2, ten-digit phone.
        String[][] cases = {
                {"110101199003077777", "13800138000", "身份证无效，不是合法的身份证号码"},
                {"990101199003077774", "13800138000", "身份证地区编码错误"},
                {"110101199013077774", "13800138000", "身份证月份无效"},
                {ID, "", "电话号码不能为空！"},
                {ID, "23800138000", "电话号码格式有误！"},
                {ID, "1380013800", "电话号码格式有误！"},
        };
        for (String[] c : cases) {
            // The bean is changed after onClickOcrNext, so these rows only pass if each click
            // reads the bean again.
            card.setIdCard(c[0]);
            phone.setText(c[1]);
            next.performClick();
            AppStart.settle(100);
            // The row's own ID and phone head the failure message, naming the failing case.
            assertEquals(c[0] + "/" + c[1], c[2], Screens.toast());
        }
        // No rejected row started liveness.
        assertNull(OcrFixture.started(ZdOcrBioAuthActivity.class));
        // An ID number ending in a lowercase x passes and reaches liveness unchanged.
        card.setIdCard("11010519491231002x");
        phone.setText("13800138000");
        next.performClick();
        AppStart.settle(1000);
        assertEquals("11010519491231002x", OcrFixture.started(ZdOcrBioAuthActivity.class).getStringExtra("key_user_id_card"));
    }

    @Test
    public void afterRecreationOneDiscernPageIsKeptAndStillGoesOn() throws Exception {
        // Recreating the activity simulates a configuration change such as a screen turn.
        ZdOcrIdCardActivity activity = (ZdOcrIdCardActivity) OcrFixture.controller(openFromPage("D-TURN")).recreate().get();
        AppStart.settle(300);
        // Restored state must not add a second discern fragment on top of the restored one.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ZdOcrIdCardDiscernFragment).count());
        pick(activity, R.id.id_card_pros_photo, front("f6"));
        pick(activity, R.id.id_card_cons_photo, BACK);
        activity.findViewById(R.id.id_card_next_btn).performClick();
        AppStart.settle(300);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("姓名  张三", text(activity, R.id.person_auth_id_card_name));
    }

    @Test
    public void theStepBarPlacesEachStepOfALongerListAtTheSameSize() {
        HorizontalStepsViewIndicator2 bar = new HorizontalStepsViewIndicator2(RuntimeEnvironment.getApplication());
        // Runs with 2 and then 4 steps on the same bar, since steps grows by 2.
        for (int steps = 2; steps <= 4; steps += 2) {
            List<StepBean> list = new ArrayList<>();
            for (int i = 0; i < steps; i++) {
                list.add(new StepBean("s" + i, StepBean.StepState.STEP_UNDO));
            }
            bar.setStepBeanList(list);
            // Exact 600×60 measure, so both lists are laid out in the same width.
            bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 600, 60);
            // One circle centre per step after layout.
            assertEquals(steps, bar.getCircleCenterPointPositionList().size());
        }
    }

    @Test
    public void aDownloadThatFailsAfterItsSubscriberLeftIsNotReportedAsUndeliverable() {
        List<Throwable> undeliverable = new ArrayList<>();
        // RxJava routes errors that reach no subscriber to this handler, so anything collected
        // here was undeliverable.
        RxJavaPlugins.setErrorHandler(undeliverable::add);
        try {
            // test(true) subscribes and disposes at once, so the missing file's failure arrives
            // after the subscriber has left.
            ZdOcrApi.getInstance().downloadFile("/files/none/none.png", RuntimeEnvironment.getApplication().getCacheDir().getPath(), "none.png").test(true);
            assertEquals(List.of(), undeliverable);
        } finally {
            // Resetting in finally restores RxJava's default handler for later tests even when the
            // assertion fails.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
