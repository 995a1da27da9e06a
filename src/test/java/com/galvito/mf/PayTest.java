/*
 * Tests the tenant's pay screen against the test server, from an accepted order through voucher
 * choice to payment attempts that don't complete. `order()` places an order through the booking
 * flow and then edits the stored record directly, so the order is payable without a landlord step.
 * `pay()` logs tenant 1 in and reaches the pay screen through the order detail's pay button. The
 * tests read labels by id and check both the screen and the server records. No test completes a
 * payment.
 */
package com.galvito.mf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.home.PayActivity;
import com.galvito.mf.orderManage.activity.OrderDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTestSupport {

    /** Tenant 1's order of house 1001 for the total, placed through order/add and, with status 70, accepted by the landlord. */
    private String order(int total, int status) throws Exception {
        String id = BookingTest.placeOrder(server, "1001", 3, 5, total, "1");
        JSONObject order = server.find("orders", "rv_id", id);
        // The status is written under the record's "id" key, which is the same key the first test
        // reads back to show that the order was left at 70.
        order.put("id", status);
        // The host confirmation time is set to now, so the first test can expect the
        // remaining-time countdown to read 01:59:xx.
        order.put("rv_host_confirm_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return id;
    }

    /** The pay screen opened with "去支付" on the order's detail, once the order and the vouchers are in. */
    private PayActivity pay(String order) throws Exception {
        loginAs("1", "seed-token-1", "张三");
        OrderDetailActivity detail = launch(OrderDetailActivity.class, OrderDetailActivity.getIntent(app(), order, 1, 0, 0)).get();
        waitFor(() -> "去支付".equals(text(detail, R.id.info_bt_1)));
        while (nextStarted() != null) ;
        detail.findViewById(R.id.info_bt_1).performClick();
        PayActivity pay = launch(PayActivity.class, nextStarted()).get();
        // Waits on the voucher label as the sign that the vouchers have loaded and the best one
        // was applied.
        waitFor(() -> text(pay, R.id.voucherPrice).length() > 0);
        return pay;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theOrderIsShownTheBestVoucherPickedAnotherChosenAndBothPaymentsAnswerUnpaid() throws Exception {
        String id = order(600, 70);
        PayActivity pay = pay(id);
        assertEquals(server.find("orders", "rv_id", id).getString("rv_no"), text(pay, R.id.rv_id_tv));
        assertEquals("剩余支付时间", text(pay, R.id.order_timer_title));
        assertTrue(text(pay, R.id.order_timer), text(pay, R.id.order_timer).startsWith("01:59:"));
        // For a 600 total the best voucher is 50, so the amount due is 600 − 50 = 550.00.
        assertEquals("￥50", text(pay, R.id.voucherPrice));
        assertEquals("￥550.00", text(pay, R.id.realPrice));

        pay.findViewById(R.id.voucherLayout).performClick();
        PopupWindow dialog = shadowOf(app()).getLatestPopupWindow();
        ListView vouchers = (ListView) dialog.getContentView().findViewById(R.id.ListView);
        assertEquals(3, vouchers.getAdapter().getCount());
        // Row 2 carries the visible selection mark of the preselected voucher; tapping row 1
        // closes the popup and switches to the 20 voucher, so 600 − 20 = 580.00.
        assertEquals(View.VISIBLE, vouchers.getAdapter().getView(2, null, vouchers).findViewById(R.id.selectLayout).getVisibility());
        vouchers.performItemClick(null, 1, 0);
        assertFalse(dialog.isShowing());
        assertEquals("￥20", text(pay, R.id.voucherPrice));
        assertEquals("￥580.00", text(pay, R.id.realPrice));

        pay.findViewById(R.id.alipay_ll).performClick();
        waitFor(() -> text(pay, R.id.order_num_et).length() > 0);
        // Alipay fills the order number and the amount but answers 支付未完成, so the amount stays at
        // the chosen voucher's 580.00.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("￥580.00", text(pay, R.id.price_in_fact_et));
        pay.findViewById(R.id.wxpay_ll).performClick();
        assertEquals("请安装微信最新版", ShadowToast.getTextOfLatestToast());

        assertEquals(View.GONE, pay.findViewById(R.id.pay_success_ll).getVisibility());
        // Neither payment attempt changed the order's status or gave voucher 2 a used time.
        assertEquals(70, server.find("orders", "rv_id", id).getIntValue("id"));
        assertEquals("", server.find("vouchers", "cr_cp_id", "2").getString("cr_cp_usedtime"));
        pay.onBackPressed();
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    }

    @Test
    public void theBestVoucherFollowsThePriceTiers() throws Exception {
        // 200 to 499 takes at most 20, 100 to 199 at most 10, below 100 none.
        assertEquals("￥20", text(pay(order(300, 70)), R.id.voucherPrice));
        // At 150 only the 10 tier fits; at 90 no voucher fits, so the label says none are usable
        // and the voucher row stops taking taps.
        assertEquals("￥10", text(pay(order(150, 70)), R.id.voucherPrice));
        PayActivity cheap = pay(order(90, 70));
        assertEquals("无代金劵可用", text(cheap, R.id.voucherPrice));
        assertFalse(cheap.findViewById(R.id.voucherLayout).isClickable());
    }
}
