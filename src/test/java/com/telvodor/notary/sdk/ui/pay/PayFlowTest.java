/*
 * Robolectric tests that walk the SDK's pay screens against the test server. The pay detail is
 * opened either by the SDK page's toPay action or by an intent carrying the dossier as eventId.
 * Confirming the detail starts the pay-mode screen, and choosing a mode there places an order.
 * PayFixture.weChatAnswers then plays WeChat's reply to that order. The field mode holds the
 * pay-mode controller between openMode and tearDown. Each test first clears sticky EventBus events
 * and the record of started screens, so nothing from an earlier test reaches it.
 */
package com.telvodor.notary.sdk.ui.pay;

import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvovan.finance.notary.AppStart;
import com.talvovan.finance.notary.Screens;
import com.talvovan.finance.notary.TestServer;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.SdkFixture;
import com.telvodor.notary.sdk.factory.ZzSdkApi;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.PayRoutes;

import static com.telvodor.notary.sdk.ui.pay.PayFixture.click;
import static com.telvodor.notary.sdk.ui.pay.PayFixture.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** S6a: the page's toPay → pay detail → pay mode → WeChat order → WeChat's answer; and the rules on the way. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

    /**
     * Set by openMode and destroyed by tearDown; the loop in
     * cancelledOrFailedAnswerCancelsTheOrder replaces it on each pass.
     */
    private ActivityController<ZzSdkPayModeActivity> mode;

    @Before
    public void setUp() {
        // Without this, a sticky event posted in an earlier test could be delivered to a screen
        // opened in this one.
        EventBus.getDefault().removeAllStickyEvents();
        Screens.clearStarted();
    }

    @After
    public void tearDown() {
        // The isDestroyed check lets tearDown run twice for one controller: once inside the
        // cancelled/failed loop and once more after the test ends.
        if (mode != null && !mode.get().isDestroyed()) {
            mode.pause().stop().destroy();
        }
    }

    @Test
    public void s6a_toPayShowsFeesOrdersByWeChatAndPaidAnswerOpensResult() throws Exception {
        SdkFixture sdk = SdkFixture.open();
        // The four amounts add up to the ¥130.50 total asserted below (100 + 20.5 + 10 + 0). The
        // fee table must have four rows, and its second row shows 20.5 formatted as ¥20.50.
        String dossier = PayFixture.dossier("100", "20.5", "10", "0");
        // Cleared again once the SDK page is open, so the screen checked next is the one the toPay
        // action starts.
        Screens.clearStarted();
        sdk.action("toPay", "{\"dossierId\":\"" + dossier + "\"}");
        ZzSdkPayInfoActivity info = Screens.open(Screens.next(ZzSdkPayInfoActivity.class));
        // Gives the detail time to load before its views are read.
        AppStart.settle(500);
        assertEquals("出生公证", text(info, R.id.base_mes_title));
        assertEquals("¥130.50", text(info, R.id.tv_total_money));
        TableLayout fees = info.findViewById(R.id.tb_pay_list);
        assertEquals(4, fees.getChildCount());
        assertEquals("¥20.50", ((TextView) fees.getChildAt(1).findViewById(R.id.rv_item_pay_value)).getText().toString());

        // Confirming the detail starts the pay-mode screen, which openMode builds from the
        // recorded intent.
        click(info, R.id.btn_sure_to_pay, 600);
        openMode(Screens.next(ZzSdkPayModeActivity.class));
        assertEquals("¥130.50", text(mode.get(), R.id.txt_notary_money));
        RecyclerView modes = mode.get().findViewById(R.id.pay_mode_select_recycler);
        // Only one pay mode is offered, so clicking child 0 selects it.
        assertEquals(1, modes.getAdapter().getItemCount());
        modes.getChildAt(0).performClick();
        click(mode.get(), R.id.btn_sure_to_pay, 800);
        // WeChat is not installed, yet the order is still placed as UNPAID with source WX, as the
        // next two lines check.
        assertEquals("检查到没有安装微信，无法支付", Screens.toast());
        assertEquals(PayRoutes.UNPAID, order(dossier).status);
        assertEquals("WX", order(dossier).source);

        // Answer code 0 is the success case; the other test uses -2 and -1. The result screen
        // opens for the dossier and the mode screen finishes, but the server still holds the order
        // as UNPAID.
        PayFixture.weChatAnswers(0);
        Intent result = Screens.next(ZzSdkPayResultActivity.class);
        assertEquals(dossier, result.getStringExtra("eventId"));
        assertTrue(mode.get().isFinishing());
        assertEquals(PayRoutes.UNPAID, order(dossier).status);
    }

    @Test
    public void zeroOrChangedAmountIsRefused() throws Exception {
        // A dossier whose fees are all zero is refused at confirm with a toast, and no screen is
        // started.
        PayFixture.signedIn();
        ZzSdkPayInfoActivity info = PayFixture.confirmDetail(PayFixture.dossier("0", "0", "0", "0"));
        assertEquals("费用信息错误，请重新进入本页面", Screens.toast());
        assertNull(PayFixture.nextStarted());

        String dossier = PayFixture.dossier("100", "0", "0", "0");
        info = PayFixture.confirmDetail(dossier);
        // Takes the mode screen that this confirmDetail started, so the nextStarted check below
        // sees only what the second click starts.
        Screens.next(ZzSdkPayModeActivity.class);
        // The server's fee moves from 100 to 120 after the detail has loaded. The recheck on
        // confirm finds the change, shows a toast, redisplays the total as ¥120.00 and starts
        // nothing.
        PayFixture.notarialFee(dossier, "120");
        click(info, R.id.btn_sure_to_pay, 600);
        assertEquals("检测到订单金额发生变化，已为您刷新，请在核对一次", Screens.toast());
        assertEquals("¥120.00", text(info, R.id.tv_total_money));
        assertNull(PayFixture.nextStarted());
    }

    @Test
    public void aConfirmWhoseRecheckFailedPaysNothingOnReturn() throws Exception {
        PayFixture.signedIn();
        // The detail is built directly from an intent here, so this controller is not held in mode
        // and is destroyed at the end of the test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZzSdkPayInfoActivity.class)
                .putExtra("eventId", PayFixture.dossier("100", "0", "0", "0"));
        ActivityController<ZzSdkPayInfoActivity> info = Robolectric.buildActivity(ZzSdkPayInfoActivity.class, intent).setup();
        AppStart.settle(500);
        // With the server unreachable, the recheck that the confirm click triggers fails.
        ZzSdkApi.getInstance().setBaseUrl("http://127.0.0.1:1"); // the network is gone
        click(info.get(), R.id.btn_sure_to_pay, 600);
        // The server is back before the resume, so a request made on return would succeed. Even
        // so, no screen may be started.
        TestServer.start();
        info.pause().resume();
        AppStart.settle(600);
        assertNull(PayFixture.nextStarted());
        info.pause().stop().destroy();
    }

    @Test
    public void payModeRequiresSelectionAndAStaleAmountIsRefusedByTheServer() throws Exception {
        PayFixture.signedIn();
        String dossier = PayFixture.dossier("100", "0", "0", "0");
        PayFixture.confirmDetail(dossier);
        openMode(Screens.next(ZzSdkPayModeActivity.class));
        // Confirming with no mode selected shows a toast and places no order.
        click(mode.get(), R.id.btn_sure_to_pay, 600);
        assertEquals("请选择支付方式", Screens.toast());
        assertNull(order(dossier));

        // The fee drops to 90 while the mode screen still shows 100. The server refuses the order,
        // no order is stored, and the mode screen finishes.
        PayFixture.notarialFee(dossier, "90");
        ((RecyclerView) mode.get().findViewById(R.id.pay_mode_select_recycler)).getChildAt(0).performClick();
        click(mode.get(), R.id.btn_sure_to_pay, 800);
        assertEquals("订单金额已变动，请重新确认金额", Screens.toast());
        assertNull(order(dossier));
        assertTrue(mode.get().isFinishing());
    }

    @Test
    public void cancelledOrFailedAnswerCancelsTheOrder() throws Exception {
        PayFixture.signedIn();
        // -2 is the user cancelling and -1 is a failure, matching the toast chosen on the assert
        // line below.
        for (int errCode : new int[] {-2, -1}) {
            String dossier = PayFixture.dossier("100", "0", "0", "0");
            PayFixture.confirmDetail(dossier);
            openMode(Screens.next(ZzSdkPayModeActivity.class));
            ((RecyclerView) mode.get().findViewById(R.id.pay_mode_select_recycler)).getChildAt(0).performClick();
            click(mode.get(), R.id.btn_sure_to_pay, 800);
            assertEquals(PayRoutes.UNPAID, order(dossier).status);

            PayFixture.weChatAnswers(errCode);
            assertEquals(errCode == -2 ? "用户取消支付" : "支付失败", Screens.toast());
            AppStart.settle(500);
            // After either answer the server holds the order as CANCELLED, the mode screen
            // finishes and nothing new is started.
            assertEquals(PayRoutes.CANCELLED, order(dossier).status);
            assertTrue(mode.get().isFinishing());
            assertNull(PayFixture.nextStarted());
            // Destroys this pass's mode screen before the next pass's openMode replaces the field.
            tearDown();
        }
    }

    /**
     * Keeps the controller in mode so that tearDown can destroy it.
     */
    private void openMode(Intent intent) throws Exception {
        mode = Robolectric.buildActivity(ZzSdkPayModeActivity.class, intent).setup();
        AppStart.settle(200);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
