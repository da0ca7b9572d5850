/*
 * Robolectric tests of the pay result screen and of the two ways of paying outside WeChat. The
 * result screen takes a dossier as eventId. It polls the order on the test server until the order
 * is paid, failed or cancelled, and each poll increments the order's queries counter. When a host
 * pay callback is set, confirming the detail hands the order to that callback and starts no
 * screen, and NotarySdkHelper.notifiedPayFinish then opens the result screen. The simulate pay
 * screen returns its trade number to the detail screen as an activity result. The field result
 * holds the open result screen until tearDown.
 */
package com.telvodor.notary.sdk.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talvovan.finance.notary.AppStart;
import com.talvovan.finance.notary.Screens;
import com.telvodor.notary.sdk.NotarySdkHelper;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.ui.pay.temp.SimulatePayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S6b result screen (paying → polls → paid or failed), S6c the host's own pay, and the simulate pay screen. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    /**
     * Set by open and destroyed in tearDown. The failed/cancelled test calls tearDown mid-test
     * before opening a second result screen.
     */
    private ActivityController<ZzSdkPayResultActivity> result;

    @Before
    public void setUp() throws Exception {
        PayFixture.signedIn();
        Screens.clearStarted();
    }

    @After
    public void tearDown() {
        // The callback is set on NotarySdkHelper itself, so it is cleared here to keep the next
        // test from paying through s6c's list.
        NotarySdkHelper.setSdkPayCallback(null);
        if (result != null && !result.get().isDestroyed()) {
            result.pause().stop().destroy();
        }
    }

    @Test
    public void s6b_payingPollsEveryTwoSecondsUntilPaidThenStops() throws Exception {
        String dossier = PayFixture.dossier("100", "0", "0", "0");
        PayRoutes.Order order = PayFixture.ordered(dossier);
        open(new Intent(RuntimeEnvironment.getApplication(), ZzSdkPayResultActivity.class).putExtra("eventId", dossier));
        assertEquals("待支付", text(R.id.tv_result_flag));
        assertTrue(text(R.id.result_hint_text).contains("正在支付中"));
        assertTrue(text(R.id.result_hint_text).contains("010-12345678"));
        // open already settled 500 ms, so about 2.8 s have passed in total. Two queries means one
        // query at open and one at the 2 s mark.
        AppStart.settle(2300);
        assertEquals(2, order.queries.get());

        // Once the order is reported paid, the next poll within 2.2 s turns the flag to paid, and
        // the hint lists the office, notary, phone numbers and address.
        PayFixture.report(order, true);
        AppStart.settle(2200);
        assertEquals("支付成功", text(R.id.tv_result_flag));
        String hint = text(R.id.result_hint_text);
        for (String part : new String[] {"朝阳公证处", "李公证", "13900000001", "010-12345678", "朝阳路2号"}) {
            assertTrue(hint, hint.contains(part));
        }
        // The count must not move over a further 2.3 s, which shows that polling stopped after the
        // paid result.
        int queries = order.queries.get();
        AppStart.settle(2300);
        assertEquals(queries, order.queries.get());
    }

    @Test
    public void failedOrCancelledOrderShowsFailureAndStopsPolling() throws Exception {
        String dossier = PayFixture.dossier("100", "0", "0", "0");
        PayRoutes.Order order = PayFixture.ordered(dossier);
        // The order is reported failed before the screen opens, so the very first query already
        // shows the failure.
        PayFixture.report(order, false);
        open(new Intent(RuntimeEnvironment.getApplication(), ZzSdkPayResultActivity.class).putExtra("eventId", dossier));
        assertEquals("支付失败", text(R.id.tv_result_flag));
        assertTrue(text(R.id.result_hint_text).contains("支付显示失败"));

        // A second order for the same dossier is cancelled. The first result screen is destroyed
        // first, so the count below belongs to the new screen alone.
        PayRoutes.Order next = PayFixture.ordered(dossier);
        PayFixture.cancel(dossier);
        tearDown();
        open(new Intent(RuntimeEnvironment.getApplication(), ZzSdkPayResultActivity.class).putExtra("eventId", dossier));
        assertEquals("订单已取消", text(R.id.tv_result_flag));
        AppStart.settle(2300);
        // One query in about 2.8 s shows that a cancelled order stops polling after its first
        // query.
        assertEquals(1, next.queries.get());
    }

    @Test
    public void s6c_hostPaysWithItsOwnParamsAndNotifiesFinish() throws Exception {
        List<Map<String, Object>> handed = new ArrayList<>();
        // Records each parameter map the SDK hands to the host instead of paying itself.
        NotarySdkHelper.setSdkPayCallback((context, params) -> handed.add(params));
        String dossier = PayFixture.dossier("100", "20", "0", "0");
        // Confirming calls the callback once. The order is stored with source THIRD, and its
        // amount is 100 + 20 formatted as "120.00".
        PayFixture.confirmDetail(dossier);
        assertEquals(1, handed.size());
        PayRoutes.Order order = PayFixture.order(dossier);
        assertEquals("THIRD", order.source);
        assertEquals(order.id, handed.get(0).get("orderId"));
        assertEquals("120.00", handed.get(0).get("amount"));
        assertNull(PayFixture.nextStarted());

        PayFixture.report(order, true);
        // Told that the order is finished, the SDK starts the result screen, which shows the paid
        // flag since the server already holds the order as paid.
        NotarySdkHelper.notifiedPayFinish(order.id);
        open(Screens.next(ZzSdkPayResultActivity.class));
        assertEquals("支付成功", text(R.id.tv_result_flag));
    }

    @Test
    public void simulatePayShowsTheTradeNoAndReturnsItsResult() throws Exception {
        String dossier = PayFixture.dossier("100", "0", "0", "0");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZzSdkPayInfoActivity.class).putExtra("eventId", dossier);
        ZzSdkPayInfoActivity info = Robolectric.buildActivity(ZzSdkPayInfoActivity.class, start).setup().get();
        // Opens the simulate screen for result with trade number T100 and request code 1001.
        SimulatePayActivity.gotoActivity(info, "T100", 1001);
        ShadowActivity.IntentForResult asked = shadowOf(info).getNextStartedActivityForResult();
        Activity simulate = Robolectric.buildActivity(SimulatePayActivity.class, asked.intent).setup().get();
        assertEquals("T100", ((TextView) simulate.findViewById(R.id.edit_pay_no)).getText().toString());
        // The go-back button finishes the simulate screen with RESULT_OK and the trade number
        // under outTradeNo.
        PayFixture.click(simulate, R.id.result_btn_go_back, 0);
        assertTrue(simulate.isFinishing());
        Intent answer = shadowOf(simulate).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(simulate).getResultCode());
        assertEquals("T100", answer.getStringExtra("outTradeNo"));

        // Passing that answer back to the detail starts the result screen for the dossier and
        // finishes the detail.
        shadowOf(info).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        assertEquals(dossier, Screens.next(ZzSdkPayResultActivity.class).getStringExtra("eventId"));
        assertTrue(info.isFinishing());
    }

    /**
     * Keeps the controller in result for tearDown, then settles 500 ms so the first query has run.
     */
    private void open(Intent intent) throws Exception {
        result = Robolectric.buildActivity(ZzSdkPayResultActivity.class, intent).setup();
        AppStart.settle(500);
    }

    private String text(int id) {
        return ((TextView) result.get().findViewById(id)).getText().toString();
    }
}
