/*
 * Robolectric tests of recorded signing: after liveness, ZdOcrSignRecordActivity asks for camera,
 * audio, phone and storage permissions, waits for screen-capture consent, then has the user write
 * the name one character at a time while camera and screen are recorded, and uploads both videos
 * with the autograph. setUp also binds ScreenRecordService through SignSteps, as Robolectric hands
 * out no binder itself; openSigning reaches the page through ZdOcrHelper.startSignRecordFlow and,
 * when asked, grants everything and gives consent. hint and dialogs read the SignHintDialog
 * fragment the page uses for upload progress, timeouts and errors. tearDown restores the API base
 * URL, as some tests point it at an unreachable address.
 */
package com.zd.module.ocr.ui.sign;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvovan.finance.notary.AppStart;
import com.talvovan.finance.notary.Screens;
import com.telvodor.notary.sdk.SdkFixture;
import com.yanzhenjie.permission.Permission;
import com.zd.module.ocr.OcrFixture;
import com.zd.module.ocr.R;
import com.zd.module.ocr.ZdOcrHelper;
import com.zd.module.ocr.factory.ZdOcrApi;
import com.zd.module.ocr.ui.sign.frag.ZdOcrSignPersonRecordFragment;
import com.zd.module.ocr.view.dialog.SignHintDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.SignRoutes;
import stubserver.StubServer;

import static com.zd.module.ocr.OcrFixture.ID;
import static com.zd.module.ocr.OcrFixture.number;
import static com.zd.module.ocr.OcrFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** O4 signing while camera and screen are recorded, from the page's zzStartLivingRecordSign, and its rules. */
@RunWith(RobolectricTestRunner.class)
public class ZdOcrSignRecordActivityTest {

    /**
     * The face registered for o4's dossier, read back with the liveness number.
     */
    private static final String FACE = "r1e2c3o4r5";
    /**
     * The page must request exactly these five permissions, in this order, as o4 asserts.
     */
    private static final String[] ASKED = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private SdkFixture sdk;

    @Before
    public void setUp() throws Exception {
        OcrFixture.device();
        sdk = SdkFixture.open();
        // The record service is bound before any test opens the signing page that uses it.
        SignSteps.recordService();
    }

    @After
    public void tearDown() {
        // Restores the real server even when a test that moved the base URL fails before moving it
        // back.
        ZdOcrApi.getInstance().setBaseUrl(sdk.server.url());
        OcrFixture.closeAll();
    }

    /** Answers the permission request of the signing page: all granted, or all refused. */
    private static void answerPermissions(ZdOcrSignRecordActivity page, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // One result per requested permission, all the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // Granting also marks the permissions granted in the app, so later checks by the page
            // agree with the result.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // The page's callback is called directly, then the looper drains what it posted.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signing page as liveness's "next" opens it, in a flow started without a callback (as the SDK's debug button
     *  does), with the recording started when asked. */
    private ZdOcrSignRecordActivity openSigning(String dossierId, boolean recording) throws Exception {
        ZdOcrHelper.startSignRecordFlow(sdk.activity, dossierId, "张三", ID);
        // Skips liveness by clicking next on the index page.
        OcrFixture.open(ZdOcrSignRecordIndexActivity.class, OcrFixture.started(ZdOcrSignRecordIndexActivity.class)).onClickNext();
        // Denied before the page opens, so the page has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ASKED);
        ZdOcrSignRecordActivity page = OcrFixture.open(ZdOcrSignRecordActivity.class, OcrFixture.started(ZdOcrSignRecordActivity.class));
        if (recording) {
            // Recording needs the permissions first, then the camera surface and the
            // screen-capture answer.
            answerPermissions(page, true);
            SignSteps.consent(page, true);
            AppStart.settle(300);
        }
        return page;
    }

    private static String current(ZdOcrSignRecordActivity page) {
        // The character the user is to write next.
        return text(page, R.id.zd_notary_sign_tv_sign_back_word);
    }

    private static int signed(ZdOcrSignRecordActivity page) {
        // The number of characters written so far is the item count of the written-words list.
        return ((RecyclerView) page.findViewById(R.id.zd_notary_sign_rv_words)).getAdapter().getItemCount();
    }

    /** A view of the hint dialog the page shows last, or null while none is shown. */
    private static <T extends View> T hint(ZdOcrSignRecordActivity page, int id) {
        // Idling first commits pending fragment transactions, so a dialog just shown or dismissed
        // is seen.
        shadowOf(Looper.getMainLooper()).idle();
        // The page shows its hint dialog under the tag "SignHintDialog".
        SignHintDialog dialog = (SignHintDialog) page.getSupportFragmentManager().findFragmentByTag("SignHintDialog");
        return dialog == null || dialog.getView() == null || !dialog.isVisible() ? null : dialog.getView().findViewById(id);
    }

    private static String hintText(ZdOcrSignRecordActivity page, int id) {
        TextView view = hint(page, id);
        return view == null ? null : view.getText().toString();
    }

    /** How many hint dialogs the page holds, shown or not yet removed. */
    private static long dialogs(ZdOcrSignRecordActivity page) {
        shadowOf(Looper.getMainLooper()).idle();
        // Counts every SignHintDialog fragment, so a progress dialog left behind would raise the
        // count above one.
        return page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SignHintDialog).count();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)  // the ink and the page are drawn for real
    public void o4_recordedSigningUploadsBothVideosMixesThemAndThePageShowsTheStatus() throws Exception {
        OcrFixture.register("D-O4", FACE);
        // The face is registered before the action so liveness can pass.
        sdk.action("zzStartLivingRecordSign", "{\"dossierId\":\"D-O4\",\"name\":\"张三\",\"credentialsNo\":\"" + ID + "\"}");
        ZdOcrSignRecordIndexActivity index = OcrFixture.open(ZdOcrSignRecordIndexActivity.class,
                OcrFixture.started(ZdOcrSignRecordIndexActivity.class));
        index = (ZdOcrSignRecordIndexActivity) OcrFixture.controller(index).recreate().get(); // the screen turns: one check stays
        AppStart.settle(500);
        OcrFixture.record(index, number(index), FACE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Permissions are denied before the signing page opens, so it must request them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ASKED);

        ZdOcrSignRecordActivity page = OcrFixture.open(ZdOcrSignRecordActivity.class, OcrFixture.started(ZdOcrSignRecordActivity.class));
        // The request lists exactly the five permissions of ASKED, in order.
        assertEquals(Arrays.asList(ASKED), Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions));
        answerPermissions(page, true);
        SignSteps.consent(page, true);
        AppStart.settle(300);
        // Consent starts recording with the toast "video recording started!".
        assertEquals("开始录制视频！", Screens.toast());
        // The first character of "张三" is asked first, with a 180-second countdown.
        assertEquals("张", current(page));
        assertEquals("180", text(page, R.id.zd_notary_tv_sign_count));
        View next = page.findViewById(R.id.zd_notary_btn_sign_next);
        assertFalse(next.isEnabled()); // nothing is signed yet

        // Both characters of the two-character name enable next.
        SignSteps.writeCharacter(page);
        SignSteps.writeCharacter(page);
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hint(page, R.id.zd_notary_sign_progress_container).isShown()); // the upload ring
        Screens.until("signed", page::isFinishing);
        sdk.settle(200);

        // The liveness index closes along with the signing page.
        assertTrue(index.isFinishing());
        assertTrue(sdk.lastUrl(), sdk.lastUrl().endsWith("/h5/#/signaturestatus/D-O4"));
        // The stored record has the person video first and the screen video second.
        Map<String, Object> record = SignRoutes.SIGNED.get("D-O4");
        List<?> videos = (List<?>) record.get("videos");
        assertTrue(videos.get(0).toString().contains("/Person-"));
        assertTrue(videos.get(1).toString().contains("/Screenshots-"));
        assertEquals("张三", record.get("name"));
        // The watermark is the name, a space and the ID number.
        assertEquals("张三 " + ID, record.get("watermark"));
        String screen = videos.get(1).toString();
        // The key after "/files/" finds the uploaded screen video.
        StubServer.Upload stored = sdk.server.files.get(screen.substring(screen.indexOf("/files/") + 7));
        assertTrue(stored.bytes.length > 0); // the screen recorder's encoder output reached the server
        String autograph = record.get("autograph").toString();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(sdk.server.files.get(autograph.substring(autograph.indexOf("/files/") + 7)).bytes));
        // Every second pixel in each direction is sampled, recording whether its lowest (blue)
        // byte exceeds 200; only one value would mean the image is all light or all dark.
        Set<Boolean> light = new HashSet<>();  // the JPEG keeps a white page under the black ink
        for (int x = 0; x < image.getWidth(); x += 2) {
            for (int y = 0; y < image.getHeight(); y += 2) {
                light.add((image.getRGB(x, y) & 0xff) > 200);
            }
        }
        assertEquals(2, light.size());
    }

    @Test
    public void oneCharacterAtATimeWithDeleteAndReSign() throws Exception {
        ZdOcrSignRecordActivity page = openSigning("D-CHARS", true);
        View next = page.findViewById(R.id.zd_notary_btn_sign_next);
        SignSteps.writeCharacter(page);
        // After one character the page asks for "三"; next stays disabled until the whole name is
        // written.
        assertEquals("三", current(page));
        assertFalse(next.isEnabled());
        assertEquals(1, signed(page));
        // The word hint hides once a character is written.
        assertEquals(View.GONE, page.findViewById(R.id.zd_notary_sign_tv_word_hint).getVisibility());

        // Delete removes the last character and asks for "张" again, showing the hint once more.
        page.findViewById(R.id.zd_notary_ll_sign_delete).performClick();
        assertEquals("张", current(page));
        assertEquals(0, signed(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.zd_notary_sign_tv_word_hint).getVisibility());

        AppStart.settle(450); // the page drops taps closer than 400 ms
        SignSteps.writeCharacter(page);
        SignSteps.writeCharacter(page);
        assertEquals(2, signed(page));
        assertTrue(next.isEnabled());
        // With the name complete, the writing pad is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.zd_notary_sign_word_pad).getVisibility());

        AppStart.settle(450);
        page.findViewById(R.id.zd_notary_tv_clear_and_re_sign).performClick();
        // Clear-and-re-sign takes effect after about a second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppStart.settle(300);
        assertEquals("张", current(page));
        assertEquals(0, signed(page));
        // Everything is cleared: first character asked again, list empty, next disabled, pad
        // shown.
        assertFalse(next.isEnabled());
        assertEquals(View.VISIBLE, page.findViewById(R.id.zd_notary_sign_word_pad).getVisibility());
    }

    @Test
    public void afterTheTimeLimitTheUserReSignsOrLeaves() throws Exception {
        ZdOcrSignRecordActivity page = openSigning("D-TIME", true);
        // The countdown field read by reflection, so the 180-second limit can be reached at once.
        Field count = ZdOcrSignRecordActivity.class.getDeclaredField("mCount");
        count.setAccessible(true);
        SignSteps.writeCharacter(page);
        count.setInt(page, 0); // 180 s have passed
        // Waits for the dialog titled "signing timed out".
        Screens.until("timeout", () -> "签名超时".equals(hintText(page, R.id.zd_notary_sign_dialog_title)));

        hint(page, R.id.zd_notary_sign_dialog_positive_btn).performClick(); // 重新签字
        AppStart.settle(300);
        // Re-signing restarts the countdown near 180 and clears the written characters.
        assertTrue(Integer.parseInt(text(page, R.id.zd_notary_tv_sign_count)) > 170);
        assertEquals("张", current(page));
        assertEquals(0, signed(page));

        count.setInt(page, 0);
        Screens.until("second timeout", () -> "签名超时".equals(hintText(page, R.id.zd_notary_sign_dialog_title)));
        // At the second timeout the negative button leaves the page.
        hint(page, R.id.zd_notary_sign_dialog_negative_btn).performClick(); // 退出
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedUploadOffersReuploadWhichCompletesTheSigning() throws Exception {
        ZdOcrSignRecordActivity page = openSigning("D-RETRY", true);
        SignSteps.writeCharacter(page);
        SignSteps.writeCharacter(page);
        ZdOcrApi.getInstance().setBaseUrl("http://127.0.0.1:1"); // the network is gone
        page.findViewById(R.id.zd_notary_btn_sign_next).performClick();
        // The failed upload shows "error while signing", hint "signature image upload failed" and
        // a single "re-upload" button.
        Screens.until("error", () -> "签字过程出错".equals(hintText(page, R.id.zd_notary_sign_dialog_title)));
        assertEquals("签名图上传出错", hintText(page, R.id.zd_notary_sign_dialog_hint));
        assertEquals("重新上传", hintText(page, R.id.zd_notary_sign_dialog_single_btn));
        assertEquals(1, dialogs(page)); // the upload's progress dialog is gone
        // Nothing was stored for the dossier while uploads failed.
        assertFalse(SignRoutes.SIGNED.containsKey("D-RETRY"));

        ZdOcrApi.getInstance().setBaseUrl(sdk.server.url());
        hint(page, R.id.zd_notary_sign_dialog_single_btn).performClick();
        Screens.until("signed", page::isFinishing);
        // Re-uploading completes the signing, and the stored record includes the mixed video.
        assertTrue(SignRoutes.SIGNED.get("D-RETRY").containsKey("mixed"));
    }

    @Test
    public void aFailedVideoPreUploadOffersReuploadToo() throws Exception {
        ZdOcrSignRecordActivity page = openSigning("D-PRE", true);
        // A dialog built without a type still shows its title and is dismissed by its single
        // button before signing starts.
        new SignHintDialog.Builder().setTitle("提示").setBtnCount(1).build(page).show(page.getSupportFragmentManager());
        assertEquals("提示", hintText(page, R.id.zd_notary_sign_dialog_title)); // a dialog built without a type
        hint(page, R.id.zd_notary_sign_dialog_single_btn).performClick();
        SignSteps.writeCharacter(page);
        SignSteps.writeCharacter(page);
        String path = "/gateway_server/finance/platform/file/upload_sign_post";
        // The existing upload route is kept so the wrapper can pass accepted calls on to it.
        StubServer.Route signing = sdk.server.find(path);
        // A one-element array lets the test change, between attempts, which upload path the lambda
        // refuses.
        String[] refused = {"/Screenshots-"};
        sdk.server.route(path, call -> {
            // Uploads whose path contains the refused part fail with "upload signature failed".
            if (call.param("path").contains(refused[0])) {
                throw new StubServer.Fail(StubServer.FAILURE, "上传签名失败");
            }
            return signing.handle(call);
        });
        page.findViewById(R.id.zd_notary_btn_sign_next).performClick();
        // A refused screen video gives the hint "screen-recording upload failed".
        Screens.until("screen video error", () -> "录屏文件上传出错".equals(hintText(page, R.id.zd_notary_sign_dialog_hint)));
        // Only the error dialog remains; the progress dialog is gone.
        assertEquals(1, dialogs(page));

        refused[0] = "/Person-";
        hint(page, R.id.zd_notary_sign_dialog_single_btn).performClick(); // 重新上传
        // After the screen video succeeds, the person video fails with its own hint asking for a
        // re-upload.
        Screens.until("person video error", () -> "录像文件上传出错了!请重新上传".equals(hintText(page, R.id.zd_notary_sign_dialog_hint)));
        assertEquals(1, dialogs(page));
        // "none" matches no upload path, so every upload now succeeds.
        refused[0] = "none";
        hint(page, R.id.zd_notary_sign_dialog_single_btn).performClick();
        Screens.until("signed", page::isFinishing);
    }

    @Test
    public void refusingPermissionsOrScreenCaptureLeaves() throws Exception {
        ZdOcrSignRecordActivity page = openSigning("D-NO", false);
        shadowOf(page).clearNextStartedActivities();
        // An empty result, as an interrupted request gives, must not start the screen-capture
        // request.
        page.onRequestPermissionsResult(0, new String[0], new int[0]); // an interrupted request asks for no screen capture
        assertNull(shadowOf(page).getNextStartedActivity());
        // Camera counts as still askable; the other permissions count as never-ask-again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true); // still askable
        answerPermissions(page, false);
        // The dialog lists the camera before the section headed "do not remind again for these
        // permissions".
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        String camera = Permission.transformText(page, Manifest.permission.CAMERA).get(0);
        String never = message.substring(message.indexOf("以下权限不再提醒"));
        assertTrue(message, message.indexOf(camera) < message.indexOf("以下权限不再提醒") && !never.contains(camera));
        // The audio permission appears inside the do-not-remind section.
        assertTrue(message, never.contains(Permission.transformText(page, Manifest.permission.RECORD_AUDIO).get(0)));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's negative button leaves the page.
        assertTrue(page.isFinishing());

        page = openSigning("D-NO2", false);
        // Recreating the activity simulates a screen turn before permissions are answered.
        page = (ZdOcrSignRecordActivity) OcrFixture.controller(page).recreate().get(); // the screen turns: one camera view stays
        // Restore keeps a single camera fragment, not a second one.
        assertEquals(1, page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ZdOcrSignPersonRecordFragment).count());
        answerPermissions(page, true);
        SignSteps.consent(page, false);
        // Refusing screen capture after granting permissions also leaves the page.
        assertTrue(page.isFinishing());
    }
}
