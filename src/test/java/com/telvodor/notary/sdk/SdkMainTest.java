/*
 * Robolectric tests that drive the SDK's main web screen through SdkFixture: each test opens the
 * screen, sends bridge actions as the page would, and asserts on the URL loaded, the JavaScript
 * sent back, toasts, started screens and whether the activity finishes. The tests share global
 * state: the user token in NotarySdkGlobalContext, the signed-in user in GlobalContext and the
 * started screens read through Screens. Later steps in a test therefore read the token that an
 * earlier open produced. The last test calls ZzSdkNetworkManager directly against a stub route
 * that answers with no body.
 */
package com.telvodor.notary.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.talvovan.finance.notary.AccountFixture;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.Screens;
import com.talvovan.finance.notary.TestServer;
import com.talvovan.finance.notary.factory.utils.SecureHashAlgorithm;
import com.talvovan.finance.notary.ui.login.LoginActivity;
import com.talvovan.finance.notary.ui.person.PersonActivity;
import com.telvodor.notary.sdk.factory.network.ZzSdkNetworkManager;
import com.telvodor.notary.sdk.interfaces.NotarySdkCallbackInterface;
import com.telvodor.notary.sdk.ui.main.ZzNotarySdkMainActivity;
import com.telvodor.notary.sdk.ui.main.bean.ZzNotaryOpenParam;
import com.telvodor.notary.sdk.ui.main.interfaces.impl.MyJavascriptInterface;
import com.telvodor.notary.sdk.view.zz_notary_sdk_volatileStepView;
import com.zd.module.ocr.ZdOcrGlobalContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1 main screen and login, S2 the bridge's simple actions, S8 back key, network return and expired token. */
@RunWith(RobolectricTestRunner.class)
public class SdkMainTest {

    /**
     * Screens.next and Screens.toast read state that outlives a single test, so the started-screen
     * record is cleared before each one.
     */
    @Before
    public void setUp() {
        Screens.clearStarted();
    }

    @Test
    public void s1_loginWithOpenParamLoadsHomeThenArchive() throws Exception {
        // Opening with an archive id makes the screen load the detail route for that id rather
        // than the home page.
        SdkFixture sdk = SdkFixture.open("A100");
        String web = NotarySdkHelper.getSdkConfig().getWebURL();
        assertEquals(web + "jumpdetail/A100", sdk.lastUrl());
        // the token came from the server and is the one the SDK (and the OCR module) now send
        assertTrue(sdk.server.tokens.containsKey(NotarySdkGlobalContext.getUserToken()));
        // pageFinished makes the screen push the token to the page; lastJs()[0] is the JavaScript
        // function called and lastJs()[1] is its argument.
        sdk.pageFinished();
        assertEquals("setUserToken", sdk.lastJs()[0]);
        assertEquals(NotarySdkGlobalContext.getUserToken(), sdk.lastJs()[1]);
    }

    @Test
    public void s1_activityFormReportsTheOpenAndNeedsNoInteractiveCallback() throws Exception {
        // This test opens the screen through NotarySdkHelper itself, so the fixture is only reset
        // here, not opened.
        SdkFixture.reset();
        List<String> host = new ArrayList<>();
        long time = System.currentTimeMillis();
        // The signature is a hash of the same seven values passed to ZzNotaryOpenParam,
        // concatenated in constructor order, so the helper can check it against the parameters.
        String sign = SecureHashAlgorithm.shaEncrypt("host-app" + "u9" + "110101199003077777" + "13900001111" + "李四" + time + "n1");
        // The callback records every event in host, so the assertions below can show which
        // callbacks fired and in what order.
        NotarySdkHelper.startNotaryEncrypt(Robolectric.buildActivity(Activity.class).setup().get(), new ZzNotaryOpenParam("host-app", "u9",
                "110101199003077777", "13900001111", "李四", time, "n1", sign), new NotarySdkCallbackInterface() {
            @Override
            public void onOpenNotarySdkSuccess() {
                host.add("opened");
            }

            @Override
            public void onNotarySdkCallback(int code, byte[] data) {
                host.add(String.valueOf(code));
            }
        }, null);
        // The helper only starts the main activity; its intent is taken from Screens and built
        // here as the real screen.
        Intent started = Screens.next(ZzNotarySdkMainActivity.class);
        SdkFixture sdk = SdkFixture.of(Robolectric.buildActivity(ZzNotarySdkMainActivity.class, started).setup());
        // Only the open was reported; no onNotarySdkCallback code reached the host.
        assertEquals(Arrays.asList("opened"), host);
        // With no archive id the home route, web URL plus "1", is loaded.
        assertEquals(NotarySdkHelper.getSdkConfig().getWebURL() + "1", sdk.lastUrl());
        // The OCR module's token only has to end with the SDK token, so it may carry a prefix.
        assertTrue(ZdOcrGlobalContext.getUserToken().endsWith(NotarySdkGlobalContext.getUserToken()));
        // In this mode zzToPerson starts no screen and leaves the SDK screen open, unlike the open
        // in s2_bridgeSimpleActions where it starts PersonActivity.
        sdk.action("zzToPerson", "");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(sdk.activity.isFinishing());

        // opened again for an archive, then rebuilt (e.g. rotated) from the intent it last held: the new parameters stay
        sdk.controller.newIntent(new Intent(started).putExtra("key_sdk_login", new ZzNotaryOpenParam("host-app", "u9",
                "110101199003077777", "13900001111", "李四", time, "n1", sign, "A200")));
        // The screen is rebuilt from sdk.activity.getIntent(), so jumpdetail/A200 can only load if
        // the screen kept the intent delivered by newIntent as its own.
        Bundle state = new Bundle();
        sdk.controller.pause().stop().saveInstanceState(state).destroy();
        SdkFixture rotated = SdkFixture.of(Robolectric.buildActivity(ZzNotarySdkMainActivity.class, sdk.activity.getIntent()).setup(state));
        assertEquals(NotarySdkHelper.getSdkConfig().getWebURL() + "jumpdetail/A200", rotated.lastUrl());
    }

    @Test
    public void s2_bridgeSimpleActions() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        // toastInfo shows its argument unchanged as a toast.
        sdk.action("toastInfo", "请先完成实名认证");
        assertEquals("请先完成实名认证", Screens.toast());
        sdk.action("zzNoSuchAction", "{}");
        // An unknown action name is reported in a toast that ends with that name.
        assertEquals("此功能正在开发:zzNoSuchAction", Screens.toast());
        sdk.action("zzToPerson", "");
        Screens.next(PersonActivity.class);

        shadowOf(sdk.webView).pushEntryToHistory(sdk.lastUrl());
        // One entry is pushed before clearing, so the first size check shows the history has not
        // been cleared yet.
        sdk.action("clearHistoryPage", "");
        assertEquals(1, sdk.webView.copyBackForwardList().getSize());
        // The clear takes effect only after a delay, which the 1100 ms wait covers; the size then
        // drops from 1 to 0.
        sdk.settle(1100);
        assertEquals(0, sdk.webView.copyBackForwardList().getSize());

        sdk.action("dismissNotaryWindow", "");
        assertTrue(sdk.activity.isFinishing());
    }

    @Test
    public void s2_loginOverdueFromPageSignsTheUserOut() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        // loginOverdue shows the page's message, starts LoginActivity and clears the signed-in
        // user.
        sdk.action("loginOverdue", "登录已过期");
        assertEquals("登录已过期", Screens.toast());
        Screens.next(LoginActivity.class);
        assertNull(GlobalContext.getUSER());
    }

    @Test
    public void s8_backKeyGoesBackOnInnerPagesAndLeavesFromHome() throws Exception {
        SdkFixture sdk = SdkFixture.open("A7");
        String web = NotarySdkHelper.getSdkConfig().getWebURL();
        // The history now holds the home page and then the archive page, which is the current
        // page.
        shadowOf(sdk.webView).pushEntryToHistory(web + "1");
        shadowOf(sdk.webView).pushEntryToHistory(web + "jumpdetail/A7");
        back(sdk);
        // On an inner page, back calls goBack exactly once and keeps the screen.
        assertEquals(1, shadowOf(sdk.webView).getGoBackInvocations());
        assertFalse(sdk.activity.isFinishing());

        back(sdk);  // now on the home page
        // From the home page, back sends onRefresh to the page and then finishes the activity.
        assertEquals("onRefresh", sdk.lastJs()[0]);
        assertTrue(sdk.activity.isFinishing());
    }

    @Test
    public void s8_networkReturnRefreshesOrLogsInAgain() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        String token = NotarySdkGlobalContext.getUserToken();
        // While a token is held, a returning network only refreshes the page, which the 100 ms
        // wait lets arrive.
        sdk.fragment.onNetWorkOpen();
        sdk.settle(100);
        assertEquals("onRefresh", sdk.lastJs()[0]);

        // Without a token, the same event has to sign in again; the test polls for up to 5 s for a
        // non-empty token that differs from the first.
        NotarySdkGlobalContext.setUserToken(null);
        sdk.fragment.onNetWorkOpen();
        assertTrue(sdk.until(() -> NotarySdkGlobalContext.getUserToken() != null && !NotarySdkGlobalContext.getUserToken().isEmpty(), 5000));
        assertFalse(token.equals(NotarySdkGlobalContext.getUserToken()));
    }

    @Test
    public void s8_expiredTokenFromAnSdkCallReachesTheHostOnce() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        // From here the server rejects the current tokens, so the QR code request below gets an
        // expired-token answer.
        AccountFixture.expireTokens();
        sdk.action("zzStartQrCode", "{\"dossierId\":\"D1\"}");
        sdk.until(() -> GlobalContext.getUSER() == null, 5000);
        sdk.settle(300);
        Screens.next(LoginActivity.class);
        // The second read returns null, which proves LoginActivity was started only once, even
        // after the extra 300 ms.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(GlobalContext.getUSER());
    }

    @Test
    public void pageLinks_onTheSdkWebHostStayInTheWebView_othersAreStopped() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        WebViewClient client = shadowOf(sdk.webView).getWebViewClient();
        Uri web = Uri.parse(NotarySdkHelper.getSdkConfig().getWebURL());
        assertFalse(client.shouldOverrideUrlLoading(sdk.webView, web + "jumpdetail/A1"));
        // Only the port differs from the SDK web host, so the check compares the port as well as
        // the scheme and host.
        String other = web.getScheme() + "://" + web.getHost() + ":1/#/pay";
        assertTrue(client.shouldOverrideUrlLoading(sdk.webView, other));
        // A stopped link is reported in a toast that carries the full URL.
        assertEquals("有第三方网址请求访问-url=" + other, Screens.toast());
    }

    @Test
    public void certificateError_thePageIsNotLoaded() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // A null SslError is passed because the test only needs the dialog and the handler's
        // answer.
        shadowOf(sdk.webView).getWebViewClient().onReceivedSslError(sdk.webView, handler, null);
        AlertDialog said = (AlertDialog) ShadowDialog.getLatestDialog();
        // Even the positive button only cancels: answers ends up holding "cancel" and never
        // "proceed".
        said.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        sdk.settle(50);
        assertEquals(Arrays.asList("cancel"), answers);
    }

    @Test
    public void stepBar_madeInCodeShowsItsSteps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is built from code with no XML attributes.
        zz_notary_sdk_volatileStepView bar = new zz_notary_sdk_volatileStepView(activity);
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The bar's first child is a ViewGroup that holds one child per step.
        assertEquals(4, ((ViewGroup) bar.getChildAt(0)).getChildCount());  // its four placeholder steps
    }

    @Test
    public void bridgeDispatch_actionsAfterTheScreenIsGoneAreDropped() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        // The bridge object is fetched under the JavaScript name the page uses, so the test can
        // call it after the screen is gone.
        MyJavascriptInterface bridge = (MyJavascriptInterface) shadowOf(sdk.webView).getJavascriptInterface("ZzNotarySdkInject");
        sdk.controller.pause().stop().destroy();
        // The call runs on its own thread, as a page's JavaScript call would, and only after the
        // activity has been destroyed.
        Thread page = new Thread(() -> bridge.doSomeThingAtAndroid("zzToPerson", ""));
        page.start();
        page.join();
        sdk.settle(100);
        // No screen was started: the action was dropped instead of being run against the destroyed
        // activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void successWithoutData_completesTypedCallsWithNoItem_objectCallsGetOne() throws Exception {
        StubServer server = TestServer.start();
        // The route's handler returns null, so the response carries no data.
        server.route("/test/no-data", call -> null);
        TestObserver<Boolean> typed = ZzSdkNetworkManager.getInstance().POST(server.url() + "/test/no-data", new HashMap<>(), Boolean.class).test();
        TestObserver<Object> untyped = ZzSdkNetworkManager.getInstance().POST(server.url() + "/test/no-data", new HashMap<>(), Object.class).test();
        typed.awaitTerminalEvent(5, TimeUnit.SECONDS);
        untyped.awaitDone(5, TimeUnit.SECONDS);
        // A call typed as Boolean ends with onComplete and emits nothing, while a call typed as
        // Object emits exactly one item.
        typed.assertNoValues().assertComplete();
        untyped.assertValueCount(1);
    }

    private static void back(SdkFixture sdk) throws Exception {
        // Both ACTION_DOWN and ACTION_UP are sent so the activity sees a whole key press; the 100
        // ms settle lets its posted work run.
        sdk.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sdk.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        sdk.settle(100);
    }
}
