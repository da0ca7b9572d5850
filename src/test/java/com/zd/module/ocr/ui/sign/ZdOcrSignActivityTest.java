/*
 * Robolectric tests of the signing flow the page starts with zzStartLivingSign: liveness on
 * ZdOcrSignIndexActivity, then the signature pad on ZdOcrSignActivity, whose autograph is uploaded
 * to the stub server. o3 follows the whole path and checks the record kept under the dossier in
 * SignRoutes.SIGNED, the stored image file and the signature-status URL the page loads. The other
 * test opens the pad directly through gotoActivity and checks that an empty pad, including one
 * just cleared, is refused and nothing is stored.
 */
package com.zd.module.ocr.ui.sign;

import android.os.Looper;
import android.view.View;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.talvovan.finance.notary.AppStart;
import com.talvovan.finance.notary.Screens;
import com.telvodor.notary.sdk.SdkFixture;
import com.zd.module.ocr.OcrFixture;
import com.zd.module.ocr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.SignRoutes;

import static com.zd.module.ocr.OcrFixture.ID;
import static com.zd.module.ocr.OcrFixture.number;
import static com.zd.module.ocr.OcrFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O3 signing from the page's zzStartLivingSign: liveness, the signature pad, the autograph upload, 2002 to the page. */
@RunWith(RobolectricTestRunner.class)
public class ZdOcrSignActivityTest {

    /**
     * The face registered for the dossier, read back with the liveness number.
     */
    private static final String FACE = "s1g2n3f4a5";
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

    @Test
    public void o3_livenessThenTheSignatureIsStoredAndThePageShowsItsStatus() throws Exception {
        // The face is registered before the action, so the liveness check can match it.
        OcrFixture.register("D-O3", FACE);
        // The action carries the dossier id, the signer's name and the ID number used later as
        // credentialsNo.
        sdk.action("zzStartLivingSign", "{\"dossierId\":\"D-O3\",\"name\":\"张三\",\"credentialsNo\":\"" + ID + "\"}");
        ZdOcrSignIndexActivity index = OcrFixture.open(ZdOcrSignIndexActivity.class, OcrFixture.started(ZdOcrSignIndexActivity.class));
        index = (ZdOcrSignIndexActivity) OcrFixture.controller(index).recreate().get(); // the screen turns: one check stays
        AppStart.settle(500);
        OcrFixture.record(index, number(index), FACE);
        // After five seconds the pass page opens the signature pad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the pass page goes on by itself

        ZdOcrSignActivity sign = OcrFixture.open(ZdOcrSignActivity.class, OcrFixture.started(ZdOcrSignActivity.class));
        // The pad shows "signer:" followed by the name from the action.
        assertEquals("签名人:张三", text(sign, R.id.zd_notary_sign_user_name));
        SignSteps.write(sign.findViewById(R.id.zd_notary_sign_confirm_draw_view));
        sign.findViewById(R.id.zd_notary_sign_confirm_save_btn).performClick();
        // Saving uploads the autograph; the wait ends when the pad finishes.
        Screens.until("signed", sign::isFinishing);
        sdk.settle(200);

        // The liveness index closes with the pad.
        assertTrue(index.isFinishing());
        // SignRoutes.SIGNED keeps each signing request by dossier id.
        Map<String, Object> signed = SignRoutes.SIGNED.get("D-O3");
        assertEquals(ID, signed.get("credentialsNo"));
        String image = (String) signed.get("autograph");
        // The text after "/files/" (7 characters) is the stored file's key, so the autograph URL
        // points at an uploaded file.
        assertTrue(sdk.server.files.containsKey(image.substring(image.indexOf("/files/") + 7)));
        // The page goes to the signature-status page for the dossier.
        assertTrue(sdk.lastUrl(), sdk.lastUrl().endsWith("/h5/#/signaturestatus/D-O3"));
    }

    @Test
    public void anEmptyPadIsRefusedAndClearEmptiesIt() throws Exception {
        // Opens the pad directly, skipping liveness.
        ZdOcrSignActivity.gotoActivity(sdk.activity, "D-EMPTY", ID, "张三");
        ZdOcrSignActivity sign = OcrFixture.open(ZdOcrSignActivity.class, OcrFixture.started(ZdOcrSignActivity.class));
        SignaturePad pad = sign.findViewById(R.id.zd_notary_sign_confirm_draw_view);
        View clean = sign.findViewById(R.id.zd_notary_sign_confirm_clean_btn);
        sign.findViewById(R.id.zd_notary_sign_confirm_save_btn).performClick();
        // Saving an empty pad toasts "please sign".
        Screens.awaitToast("请填写签名");

        SignSteps.write(pad);
        // The clear button appears only once the pad holds ink.
        assertEquals(View.VISIBLE, clean.getVisibility());
        clean.performClick();
        assertTrue(pad.isEmpty());
        // Clearing empties the pad and hides the clear button again.
        assertEquals(View.INVISIBLE, clean.getVisibility());
        // Clears the recorded toasts so the next wait must see a new toast rather than the first
        // one.
        ShadowToast.reset();
        sign.findViewById(R.id.zd_notary_sign_confirm_save_btn).performClick();
        Screens.awaitToast("请填写签名");
        // Time to upload is given, yet the pad stays open and nothing is stored.
        sdk.settle(300);
        assertFalse(sign.isFinishing());
        assertNull(SignRoutes.SIGNED.get("D-EMPTY"));
    }
}
