package com.telvodor.notary.sdk;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.talvovan.finance.notary.AccountFixture;
import com.talvovan.finance.notary.TestServer;
import com.talvovan.finance.notary.ui.main.MainActivity;
import com.telvodor.notary.sdk.ui.main.ZzNotarySdkMainFragment;
import com.telvodor.notary.sdk.ui.main.interfaces.impl.MyJavascriptInterface;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK main screen as the program opens it: MainActivity with a stored, complete user → NotarySdkHelper.startNotaryEncrypt
 * → ZzNotarySdkMainFragment, logged in against the stub server. A run plays the H5 page: {@link #action} calls the bridge
 * from a background thread as the WebView does, and {@link #sent}/{@link #lastJs} read what the app sent back through
 * Hybrid.onFunAssemblyApp (messages are sampled while the fixture settles: call its settle/await, not only the looper).
 */
public final class SdkFixture {

    private static final Pattern JS = Pattern.compile("^javascript:Hybrid\\.onFunAssemblyApp\\('(.*)','(.*)'\\)$", Pattern.DOTALL);

    /** What the main screen asks (granted by open; a test may deny some again). */
    public static final String[] PERMISSIONS = {"android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE",
            "android.permission.CHANGE_WIFI_STATE", "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    public final StubServer server;
    public final ActivityController<? extends FragmentActivity> controller;
    public final FragmentActivity activity;
    public final ZzNotarySdkMainFragment fragment;
    public final WebView webView;
    /** Every message {type, data} the app sent to the page while this fixture settled, in order. */
    public final List<String[]> sent = new ArrayList<>();
    private String seen;
    private static SdkFixture current;

    private SdkFixture(StubServer server, ActivityController<? extends FragmentActivity> controller) throws Exception {
        this.server = server;
        this.controller = controller;
        this.activity = controller.get();
        this.fragment = (ZzNotarySdkMainFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ZzNotarySdkMainFragment).findFirst().orElseThrow(IllegalStateException::new);
        this.webView = findWebView(fragment.getView());
    }

    /** Opens the main screen for a new logged-in account (AccountFixture) and waits for the SDK login and the home page. */
    public static SdkFixture open() throws Exception {
        return open(null);
    }

    /** As {@link #open()}, with an archive id (the route's deep link), so jumpdetail/&lt;id&gt; loads too. */
    public static SdkFixture open(String archiveId) throws Exception {
        reset();
        AccountFixture.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_archive_id", archiveId);
        return of(Robolectric.buildActivity(MainActivity.class, intent).setup());
    }

    /** The main screen in an activity already set up (e.g. ZzNotarySdkMainActivity from the helper's activity form). */
    public static SdkFixture of(ActivityController<? extends FragmentActivity> controller) throws Exception {
        SdkFixture fixture = current = new SdkFixture(TestServer.start(), controller);
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end && (NotarySdkGlobalContext.getUserToken() == null
                || NotarySdkGlobalContext.getUserToken().isEmpty() || fixture.lastUrl() == null)) {
            fixture.settle(50);
        }
        fixture.settle(100);
        return fixture;
    }

    /** Before a main screen opens: no SDK session, no sticky events, the screen's permissions granted, no earlier screen. */
    public static void reset() throws Exception {
        TestServer.start();
        // one main screen at a time, as the app has (an earlier test's screen only leaves the static EventBus)
        if (current != null && current.activity.getApplication() != RuntimeEnvironment.getApplication()) {
            EventBus.getDefault().unregister(current.fragment);
        } else if (current != null && !current.activity.isDestroyed()) {
            current.controller.pause().stop().destroy();
        }
        current = null;
        NotarySdkGlobalContext.setUserToken(null);
        EventBus.getDefault().removeAllStickyEvents();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** The page calls ZzNotarySdkInject.doSomeThingAtAndroid(action, data) (on a bridge thread), then the app runs a while. */
    public void action(String action, String data) throws Exception {
        MyJavascriptInterface bridge = (MyJavascriptInterface) shadowOf(webView).getJavascriptInterface("ZzNotarySdkInject");
        Thread thread = new Thread(() -> bridge.doSomeThingAtAndroid(action, data), "JavaBridge");
        thread.start();
        thread.join();
        settle(300);
    }

    /** The WebView reports the last loaded page finished (the app then sends setUserToken). */
    public void pageFinished() throws Exception {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, lastUrl());
        settle(50);
    }

    /** Runs the main looper (its clock in step) while real threads run, recording the messages sent to the page. */
    public void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            record();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        record();
    }

    /** Settles until the condition holds (at most millis); returns whether it does. */
    public boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(50);
        }
        return condition.getAsBoolean();
    }

    /** Settles until the app sends a message of this type (null when none came in time); returns its data. */
    public String await(String type, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        int from = sent.size();
        while (true) {
            for (int i = from; i < sent.size(); i++) {
                if (sent.get(i)[0].equals(type)) {
                    return sent.get(i)[1];
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            settle(50);
        }
    }

    /** The last message {type, data} sent to the page, or null. */
    public String[] lastJs() {
        return decode(shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** The data of the last message of this type sent while settling, or null. */
    public String lastSent(String type) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i)[0].equals(type)) {
                return sent.get(i)[1];
            }
        }
        return null;
    }

    /** The last page the WebView was asked to load. */
    public String lastUrl() {
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    private void record() {
        if (webView == null) {
            return;
        }
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        if (js != null && js != seen) {
            seen = js;
            String[] message = decode(js);
            if (message != null) {
                sent.add(message);
            }
        }
    }

    /** Undoes callJsFunction's \\uXXXX escaping. */
    static String[] decode(String js) {
        Matcher m = js == null ? null : JS.matcher(js);
        return m == null || !m.matches() ? null : new String[]{unescape(m.group(1)), unescape(m.group(2))};
    }

    private static String unescape(String text) {
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(out).toString();
    }

    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
