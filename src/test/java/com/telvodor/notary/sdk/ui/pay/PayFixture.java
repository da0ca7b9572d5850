package com.telvodor.notary.sdk.ui.pay;

import android.app.Activity;
import android.content.Intent;

import com.talvovan.finance.notary.AppStart;
import com.talvovan.finance.notary.TestServer;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.factory.ZzSdkApi;
import com.telvodor.notary.sdk.factory.network.ZzSdkNetworkManager;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubserver.PayRoutes;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

import com.talvovan.finance.notary.wxapi.WXPayEntryActivity;

/** For the pay tests: dossiers the notary office sets, their orders, the pay service's report and WeChat's answer. */
final class PayFixture {

    static final String API = "/gateway_server/finance/api/sdk/c_business/";

    private PayFixture() {
    }

    /** A token for the SDK's calls (tests that don't open the main screen). */
    static StubServer signedIn() throws Exception {
        StubServer server = TestServer.start();
        ZzSdkApi.getInstance().setToken(server.signIn(server.newUser("u" + UUID.randomUUID())));
        return server;
    }

    /** A new dossier with these fees (notarial, translation, postage, copy) and its notary office. */
    static String dossier(String... fees) throws Exception {
        String id = "d" + UUID.randomUUID().toString().replace("-", "");
        post("/notary_office/dossier", String.format("{\"id\":\"%s\",\"eventName\":\"出生公证\",\"amount\":\"2\","
                        + "\"litigantName\":\"张三\",\"translation\":\"英语\",\"isPost\":\"1\",\"postAddress\":\"北京市朝阳区1号\","
                        + "\"notaryAgencyName\":\"朝阳公证处\",\"notaryAgencyTelPhone\":\"010-12345678\",\"notaryAgencyAddress\":"
                        + "\"朝阳路2号\",\"notaryName\":\"李公证\",\"postTelPhone\":\"13900000001\",\"notarialFees\":\"%s\","
                        + "\"translationFee\":\"%s\",\"postageFees\":\"%s\",\"copyFee\":\"%s\"}",
                id, fees[0], fees[1], fees[2], fees[3]), null);
        return id;
    }

    /** The notary office changes the notarial fee. */
    static void notarialFee(String dossierId, String fee) throws Exception {
        post("/notary_office/dossier", "{\"id\":\"" + dossierId + "\",\"notarialFees\":\"" + fee + "\"}", null);
    }

    /** The dossier's latest order on the server. */
    static PayRoutes.Order order(String dossierId) {
        return PayRoutes.DOSSIERS.get(dossierId).order;
    }

    /** A WeChat order of the dossier placed as the app does (pay/detail, then pay/order with its id and version). */
    static PayRoutes.Order ordered(String dossierId) throws Exception {
        String detail = post(API + "pay/detail", "{\"id\":\"" + dossierId + "\"}", token());
        String version = detail.replaceAll("(?s).*\"version\":(\\d+).*", "$1");
        post(API + "pay/order", "{\"id\":\"" + payId(detail) + "\",\"version\":" + version + ",\"paymentSource\":\"WX\"}", token());
        return order(dossierId);
    }

    /** Cancels the dossier's open order as the app does (pay/cancel with the bill's id). */
    static void cancel(String dossierId) throws Exception {
        String payId = payId(post(API + "pay/detail", "{\"id\":\"" + dossierId + "\"}", token()));
        post(API + "pay/cancel", "{\"id\":\"" + payId + "\"}", token());
    }

    private static String payId(String detail) {
        return detail.replaceAll("(?s).*\"id\":\"([^\"]+)\".*", "$1");
    }

    private static String token() {
        return ZzSdkNetworkManager.getInstance().getToken();
    }

    /** The pay service reports the order paid (or failed) for its full amount. */
    static String report(PayRoutes.Order order, boolean paid) throws Exception {
        return post("/pay_service/notify", "{\"orderId\":\"" + order.id + "\",\"totalFee\":\"" + order.amount.movePointRight(2)
                + "\",\"result\":\"" + (paid ? "SUCCESS" : "FAIL") + "\"}", null);
    }

    /** WeChat answers a pay request: its pay entry activity gets the response. */
    static void weChatAnswers(int errCode) throws Exception {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        AppStart.settle(300);
    }

    /** Opens the pay detail of the dossier and confirms it; returns the pay info screen. */
    static ZzSdkPayInfoActivity confirmDetail(String dossierId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZzSdkPayInfoActivity.class).putExtra("eventId", dossierId);
        ZzSdkPayInfoActivity info = Robolectric.buildActivity(ZzSdkPayInfoActivity.class, intent).setup().get();
        AppStart.settle(500);
        click(info, R.id.btn_sure_to_pay, 600);
        return info;
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void click(Activity activity, int id, long waitMillis) throws Exception {
        activity.findViewById(id).performClick();
        AppStart.settle(waitMillis);
    }

    static String post(String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
