/*
 * Robolectric tests of the video room screen against a StubServer. The notary's side is played by
 * console(), which posts forms to the server's notary-console paths to register a dossier with its
 * litigants, bring notaries online, and answer or refuse calls. The shared TRTCCloud, reached
 * through peekSharedInstance, lets the tests simulate remote users entering and leaving and report
 * which view shows each stream. The call's progress is read by reflection from the step view's
 * curStep: 1 before dialling, 2 while calling, 3 in the call and 4 once it has ended, as the
 * asserts use it. Each test signs in a fresh user. tearDown destroys every room in opened and
 * takes each notary in online offline again.
 */
package com.telvodor.notary.sdk.ui.rtc;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.talvovan.finance.notary.AppStart;
import com.talvovan.finance.notary.Screens;
import com.talvovan.finance.notary.TestServer;
import com.telvodor.notary.sdk.NotarySdkGlobalContext;
import com.telvodor.notary.sdk.NotarySdkHelper;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.SdkFixture;
import com.telvodor.notary.sdk.events.NotaryVideoCallbackEvent;
import com.telvodor.notary.sdk.factory.ZzSdkApi;
import com.telvodor.notary.sdk.ui.rtc.bean.ZzSdkNotaryRoomInfo;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import stubserver.StubServer;
import stubserver.VideoRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S7 video call from the page's chatVideo to the result page; the rules of the video room: dialling allowed by the litigant count, refused call and no free notary, grid layout, end of call. */
@RunWith(RobolectricTestRunner.class)
public class RTCActivityTest {

    /**
     * open grants these before building the room, so the room starts with them held. The s7 test
     * instead answers the screen's own permission request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Started anew in setUp. console posts to it, and its token table links the signed-in user to
     * the room's userId.
     */
    private StubServer server;
    /**
     * Codes of the notaries this test brought online. tearDown takes each one offline so it is not
     * free for a later test.
     */
    private final List<String> online = new ArrayList<>();
    /**
     * Every room built by start, including the second room made from the same intent in
     * dialAllowedOnceEveryLitigantIsInTheRoom.
     */
    private final List<ActivityController<RTCActivity>> opened = new ArrayList<>();
    /**
     * The room built most recently; the view helpers read from it.
     */
    private RTCActivity activity;
    private TRTCCloud cloud;
    private String dossier;
    private SdkFixture sdk;
    /**
     * Registered only in notaryLeavingEndsTheCallAfterTheCountdown and unregistered in tearDown.
     */
    private final Ended ended = new Ended();

    /** Hears the end-of-call event (a main screen left by another test may take the sticky copy first). */
    public static class Ended {
        /**
         * volatile makes a write from another thread visible to the test's read.
         */
        volatile String message;

        /**
         * The event's message is the dossier id, as the countdown test asserts.
         */
        @Subscribe
        public void on(NotaryVideoCallbackEvent event) {
            message = event.getMessage();
        }
    }

    @Before
    public void setUp() throws Exception {
        Screens.clearStarted();
        server = TestServer.start();
        // A random user per test keeps the server records of earlier tests' users apart from this
        // one.
        ZzSdkApi.getInstance().setToken(server.signIn(server.newUser("u" + UUID.randomUUID())));
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void tearDown() throws Exception {
        // Rooms are destroyed before the listener is unregistered and the notaries are taken
        // offline.
        for (ActivityController<RTCActivity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        EventBus.getDefault().unregister(ended);
        if (sdk != null && !sdk.activity.isDestroyed()) {
            sdk.controller.pause().stop().destroy();
        }
        for (String code : online) {
            console(server, "offline", "code", code);
        }
    }

    @Test
    public void s7_chatVideoFromThePageEndsOnTheResultPage() throws Exception {
        sdk = SdkFixture.open();
        dossier = "d" + UUID.randomUUID();
        // A single litigant, so the call button is usable as soon as this user is in the room.
        console(server, "dossier", "id", dossier, "names", "张三");
        String notary = online("吴公证", "13800000004");
        // The dossier id goes in as notaryId, the same value open() sets with setNotaryID.
        sdk.action("chatVideo", "{\"notaryId\":\"" + dossier + "\"}");
        sdk.settle(800);
        Intent started = Screens.next(RTCActivity.class);
        // The room info travels to the video screen inside the started intent, under ROOM_TAG.
        ZzSdkNotaryRoomInfo room = (ZzSdkNotaryRoomInfo) started.getSerializableExtra(RTCActivity.ROOM_TAG);
        activity = start(started);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A fresh int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested
        // permission is reported granted.
        int[] granted = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        sdk.settle(800);

        cloud = TRTCCloud.peekSharedInstance();
        TRTCCloudDef.TRTCParams params = cloud.getRoomParams();
        assertTrue(cloud.isInRoom());
        // The room is entered with the server's id for the signed-in token, plus the room id and
        // signature from the room info and the server's app id.
        assertEquals(sdk.server.tokens.get(NotarySdkGlobalContext.getUserToken()).id, params.userId);
        assertEquals(room.getRoomId(), params.roomId);
        assertEquals(room.getUserSign(), params.userSig);
        assertEquals(VideoRoutes.SDK_APP_ID, params.sdkAppId);
        // Dialling moves the call to step 2 and shows the free notary's name and phone.
        callButton().performClick();
        sdk.settle(800);
        assertEquals(2, step());
        assertEquals("吴公证 13800000004", text(R.id.trtc_tc_cloud_text_four_name_notary));

        // The notary entering and answering moves the call to step 3. The notary leaving then
        // moves it to step 4.
        cloud.simulateRemoteUserEnter(notary);
        console(server, "answer", "id", dossier, "code", notary);
        sdk.settle(300);
        assertEquals(3, step());
        cloud.simulateRemoteUserLeave(notary, 0);
        sdk.settle(300);
        assertEquals(4, step());
        // Waits up to 50 × 200 ms = 10 s for the SDK page to load the result URL for this dossier.
        for (int i = 0; i < 50 && !(NotarySdkHelper.getSdkConfig().getWebURL() + "notaryresult/" + dossier).equals(sdk.lastUrl()); i++) {
            sdk.settle(200);
        }
        assertTrue(activity.isFinishing());
        assertEquals(NotarySdkHelper.getSdkConfig().getWebURL() + "notaryresult/" + dossier, sdk.lastUrl());
    }

    @Test
    public void dialAllowedOnceEveryLitigantIsInTheRoom() throws Exception {
        open("张三");
        assertTrue(callButton().isClickable());
        // A second room is built from the same intent while the server is unreachable. With no
        // litigants or room loaded, its call button stays unclickable.
        ZzSdkApi.getInstance().setBaseUrl("http://127.0.0.1:1"); // the network is gone: no litigants, no room
        activity = start(activity.getIntent());
        AppStart.settle(800);
        // Restarts the server so that the rest of the test can reach it again.
        TestServer.start();
        assertFalse(callButton().isClickable());

        // With three litigants, dialling is allowed only after both other remote users have
        // entered, and the call stays at step 1.
        open("张三", "李四", "王五");
        assertFalse(callButton().isClickable());
        cloud.simulateRemoteUserEnter("lisi");
        AppStart.settle(300);
        assertFalse(callButton().isClickable());
        cloud.simulateRemoteUserEnter("wangwu");
        AppStart.settle(300);
        assertTrue(callButton().isClickable());
        assertEquals(1, step());
    }

    @Test
    public void refusedCallOffersRedialAndNoFreeNotaryIsSaid() throws Exception {
        open("张三");
        callButton().performClick();
        AppStart.settle(1000);
        // No notary is online, so dialling ends in the no-free-notary dialog.
        assertEquals("没有空闲公证员", dialogTitle());

        String notary = online("刘公证", "13800000001");
        // Its right button redials, and this time the newly online notary is called.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        AppStart.settle(1000);
        assertEquals(2, step());
        assertEquals("刘公证 13800000001", text(R.id.trtc_tc_cloud_text_four_name_notary));

        // After the console's refusal, the refused dialog shows within 3.5 s.
        console(server, "refuse", "id", dossier, "code", notary);
        AppStart.settle(3500);
        assertEquals("公证员拒绝接听", dialogTitle());
        // Redialling from the refused dialog returns the call to step 2. The latest dialog is
        // still the refused one and is no longer showing, so no new dialog appeared within 3.5 s.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        AppStart.settle(3500);
        assertEquals(2, step());
        assertEquals("公证员拒绝接听", dialogTitle());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void fourGridUpToTwoRemoteUsersNineGridPast() throws Exception {
        open("张三", "李四", "王五");
        String notary = online("陈公证", "13800000002");
        // Three remote users (two litigants and the notary) fit the four grid, with wangwu in
        // view_2.
        cloud.simulateRemoteUserEnter("lisi");
        cloud.simulateRemoteUserEnter("wangwu");
        AppStart.settle(300);
        callButton().performClick();
        AppStart.settle(800);
        cloud.simulateRemoteUserEnter(notary);
        AppStart.settle(300);
        assertEquals(3, step());
        assertGrid(R.id.trtc_tc_cloud_multi_four_group, R.id.trtc_tc_cloud_view_myself, R.id.trtc_tc_cloud_view_notary, notary);
        assertSame(activity.findViewById(R.id.trtc_tc_cloud_view_2), cloud.getRemoteView("wangwu"));

        // A fourth remote user switches to the nine grid and hides the four grid.
        cloud.simulateRemoteUserEnter("zhaoliu");
        AppStart.settle(300);
        assertGrid(R.id.trtc_tc_cloud_multi_nine_group, R.id.trtc_tc_cloud_nine_view_myself, R.id.trtc_tc_cloud_nine_view_notary, notary);
        assertSame(activity.findViewById(R.id.trtc_tc_cloud_nine_view_3), cloud.getRemoteView("zhaoliu"));
        assertEquals(View.GONE, activity.findViewById(R.id.trtc_tc_cloud_multi_four_group).getVisibility());

        // Once lisi leaves, three remote users remain. The room falls back to the four grid,
        // wangwu moves up to view_1, and the call stays at step 3.
        cloud.simulateRemoteUserLeave("lisi", 0);
        AppStart.settle(300);
        assertGrid(R.id.trtc_tc_cloud_multi_four_group, R.id.trtc_tc_cloud_view_myself, R.id.trtc_tc_cloud_view_notary, notary);
        assertSame(activity.findViewById(R.id.trtc_tc_cloud_view_1), cloud.getRemoteView("wangwu"));
        assertEquals(3, step());
    }

    @Test
    public void notaryLeavingEndsTheCallAfterTheCountdown() throws Exception {
        open("张三", "李四");
        String notary = online("周公证", "13800000003");
        cloud.simulateRemoteUserEnter("lisi");
        AppStart.settle(300);
        callButton().performClick();
        AppStart.settle(800);
        cloud.simulateRemoteUserEnter(notary);
        AppStart.settle(300);
        console(server, "answer", "id", dossier, "code", notary);
        // A litigant leaving mid-call neither ends the call nor shows a dialog within 3.5 s.
        cloud.simulateRemoteUserLeave("lisi", 0);
        AppStart.settle(3500);
        assertEquals(3, step());
        assertNull(ShadowDialog.getLatestDialog());

        // The notary leaving ends the call at step 4 and starts a countdown.
        cloud.simulateRemoteUserLeave(notary, 0);
        AppStart.settle(1500);
        assertEquals(4, step());
        Spanned tips = (Spanned) ((TextView) activity.findViewById(R.id.zz_sdk_trtc_tips_view)).getText();
        // 1.5 s into the countdown the tip shows 2 to 5 seconds left.
        assertTrue(tips.toString(), tips.toString().matches("远程视频已结束 [2-5]秒 后将跳转到视频结果页面"));
        ForegroundColorSpan red = tips.getSpans(0, tips.length(), ForegroundColorSpan.class)[0];
        // The red span ends right before " 后", so it covers the number of seconds.
        assertEquals(tips.toString().indexOf(" 后"), tips.getSpanEnd(red));
        assertFalse(activity.isFinishing());

        // Registered only now, after the countdown has begun. The loop then waits up to 10 s for
        // the room to close and for the end event to carry the dossier.
        EventBus.getDefault().register(ended);
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            AppStart.settle(200);
        }
        assertTrue(activity.isFinishing());
        assertEquals(dossier, ended.message);
    }

    @Test
    public void noRoomInfoCloses() throws Exception {
        // A room started with no room info closes itself and shows a toast.
        RTCActivity none = Robolectric.buildActivity(RTCActivity.class).setup().get();
        AppStart.settle(0);
        assertTrue(none.isFinishing());
        assertEquals("无法进行视频交互", Screens.toast());
    }

    /** Registers a dossier with these litigants (the first is this user) and opens its room with the permissions held. */
    private void open(String... litigants) throws Exception {
        dossier = "d" + UUID.randomUUID();
        console(server, "dossier", "id", dossier, "names", String.join(",", litigants));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Fetches the room info straight from the API instead of going through the SDK page.
        ZzSdkNotaryRoomInfo room = ZzSdkApi.getInstance().getRoomInfo(dossier).blockingFirst();
        room.setNotaryID(dossier);
        activity = start(new Intent(RuntimeEnvironment.getApplication(), RTCActivity.class).putExtra(RTCActivity.ROOM_TAG, room));
        AppStart.settle(800);
        // Read after the room has settled, so the shared cloud is the one this room entered.
        cloud = TRTCCloud.peekSharedInstance();
    }

    private RTCActivity start(Intent intent) {
        // Every room goes into opened so that tearDown can destroy it.
        ActivityController<RTCActivity> controller = Robolectric.buildActivity(RTCActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private String online(String name, String phone) throws Exception {
        // A random code keeps each notary distinct from those in other tests.
        String code = "n" + UUID.randomUUID();
        console(server, "online", "code", code, "name", name, "telPhone", phone);
        online.add(code);
        return code;
    }

    /**
     * Checks that the grid is visible, the local preview sits in the local view and the notary's
     * stream sits in the notary view.
     */
    private void assertGrid(int group, int local, int notaryView, String notary) {
        assertEquals(View.VISIBLE, activity.findViewById(group).getVisibility());
        assertSame(activity.findViewById(local), cloud.getLocalPreviewView());
        assertSame(activity.findViewById(notaryView), cloud.getRemoteView(notary));
    }

    private View callButton() {
        return activity.findViewById(R.id.video_call_btn);
    }

    private int step() {
        // curStep is read by reflection from the step view.
        return ReflectionHelpers.getField(activity.findViewById(R.id.zz_sdk_trtc_step_view), "curStep");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // null when no dialog has been shown yet.
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    /** A call from the notary's console: registers dossiers, brings notaries online, answers, refuses. */
    static void console(StubServer server, String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        // params alternate name and value and must have an even length. For example ("id", "d1",
        // "code", "n2") becomes "id=d1&code=n2", with each value URL-encoded as UTF-8.
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/notary-console/video/" + path).openConnection();
        // setDoOutput makes the request a POST that carries the form as its body.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The reply must contain "code":9200; if it does not, the body becomes the failure
        // message.
        assertTrue(body, body.contains("\"code\":9200"));
    }
}
