/*
 * Robolectric tests cover UpdateOrderConfirmActivity, the order form: changing a pending order
 * from its detail screen, reopening an order only as a new booking, and the minimum-nights check.
 * form() logs in, rewrites house 1001's calendar in the fake server, launches the form and waits
 * for its amount line. pick() answers the date picker the form starts with two dates. Orders are
 * seeded with BookingTest.placeOrder, and each test checks both the form's outcome and the
 * server's orders list.
 */
package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.home.UpdateOrderConfirmActivity;
import com.galvito.mf.orderManage.activity.OrderDetailActivity;
import com.galvito.mf.webview.PolicyWebViewActivity;
import com.welvolor.check_in_calendar_select.activity.CheckInDateSelect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModifyOrderTest extends AppTestSupport {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The form as the order screens open it, once the order and the house's calendar are in. */
    private UpdateOrderConfirmActivity form(Intent intent) throws Exception {
        // The calendar is changed before launch, so the form prices nights from an empty week list
        // plus the single special date set below.
        loginAs("1", "seed-token-1", "张三");
        server.find("calendars", "pr_id", "1001").put("week", new JSONArray());
        // The first night of the tests' stays has its own price.
        server.find("calendars", "pr_id", "1001").put("special", JSONArray.parseArray(
                "[{\"date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(BookingTest.day(3)) + "\",\"price\":400}]"));
        // The amount text starting with 订单金额 shows that the order and calendar have loaded.
        UpdateOrderConfirmActivity form = launch(UpdateOrderConfirmActivity.class, intent).get();
        waitFor(() -> text(form, R.id.room_reserve_money_ts_tv).startsWith("订单金额"));
        return form;
    }

    /** Picks the dates in the date picker the form opens. */
    private void pick(UpdateOrderConfirmActivity form, int checkin, int checkout) throws Exception {
        while (nextStarted() != null) ;
        // The caller's loop has already discarded earlier intents, so the wait below reads the
        // picker that the calender_rl click starts.
        form.findViewById(R.id.calender_rl).performClick();
        // A one-element array lets the lambda store the intent it polled for use after the wait.
        Intent[] picker = new Intent[1];
        waitFor(() -> (picker[0] = nextStarted()) != null);
        assertEquals(CheckInDateSelect.class.getName(), target(picker[0]));
        // The picker's answer is a list of two Dates under datas: check-in first, then check-out.
        ArrayList<Date> dates = new ArrayList<Date>(List.of(BookingTest.day(checkin), BookingTest.day(checkout)));
        shadowOf(form).receiveResult(picker[0], Activity.RESULT_OK, new Intent().putExtra("datas", dates));
    }

    @Test
    public void aPendingOrderIsChangedInPlaceAndTheNewDatesGoBack() throws Exception {
        String id = BookingTest.placeOrder(server, "1001", 3, 5, 600, "1,2");
        // Counting orders first shows later that the change updates in place rather than adding an
        // order.
        int orders = server.list("orders").size();
        loginAs("1", "seed-token-1", "张三");
        OrderDetailActivity detail = launch(OrderDetailActivity.class, OrderDetailActivity.getIntent(app(), id, 1, 2, 0)).get();
        // Waits until the detail screen offers 修改订单 before tapping it.
        waitFor(() -> "修改订单".equals(text(detail, R.id.info_bt_1)));
        while (nextStarted() != null) ;
        detail.findViewById(R.id.info_bt_1).performClick();
        UpdateOrderConfirmActivity form = form(nextStarted());
        assertEquals("修改订单", text(form, R.id.title_tv));
        // Days 3–5 are two nights; day 3 costs 400, and the next step's 1000 for three nights puts
        // each other night at 300, so the form shows 700, not the order's 600.
        assertEquals("订单金额：￥700", text(form, R.id.room_reserve_money_ts_tv));
        // Both guests from the order appear in the guest list.
        assertEquals(2, ((ListView) form.findViewById(R.id.live_in_people_info_lv)).getAdapter().getCount());
        assertEquals(View.VISIBLE, form.findViewById(R.id.confirm_apply_bt).getVisibility());
        form.findViewById(R.id.unsubscribe_policy_et).performClick();
        assertEquals(PolicyWebViewActivity.class.getName(), target(nextStarted()));

        pick(form, 3, 6);
        // Moving check-out to day 6 adds one 300 night: 400 + 300 + 300 = 1000.
        assertEquals("订单金额：￥1000", text(form, R.id.room_reserve_money_ts_tv));
        form.findViewById(R.id.confirm_apply_bt).performClick();
        waitFor(form::isFinishing);
        assertEquals("修改订单成功!", ShadowToast.getTextOfLatestToast());
        // The result holds isOk, position 2, the new price as a string and the new check-out with
        // a midnight time.
        Intent back = shadowOf(form).getResultIntent();
        assertTrue(back.getBooleanExtra("isOk", false));
        assertEquals(2, back.getIntExtra("position", -1));
        assertEquals("1000", back.getStringExtra("price"));
        String checkout = new SimpleDateFormat("yyyy-MM-dd").format(BookingTest.day(6)) + " 00:00:00";
        assertEquals(checkout, back.getStringExtra("checkout"));
        // The server's order with the same rv_id holds the new check-out and price, and the order
        // count is unchanged.
        JSONObject order = server.find("orders", "rv_id", id);
        assertEquals(checkout, order.getString("rv_checkout"));
        assertEquals("1000", order.getString("rv_price"));
        assertEquals(orders, server.list("orders").size());
    }

    @Test
    public void aClosedOrderCanOnlyBeBookedAgainAsANewOrder() throws Exception {
        String id = BookingTest.placeOrder(server, "1001", 3, 5, 600, "1");
        // With this order's id set to 20, the modify form hides its confirm button.
        server.find("orders", "rv_id", id).put("id", 20);
        UpdateOrderConfirmActivity modify = form(UpdateOrderConfirmActivity.getIntent(app(), id, 0));
        assertEquals(View.GONE, modify.findViewById(R.id.confirm_apply_bt).getVisibility());

        // The extra true opens the same order as a new booking titled 确认订单, with its button shown.
        UpdateOrderConfirmActivity again = form(UpdateOrderConfirmActivity.getIntent(app(), id, 0, true));
        int orders = server.list("orders").size();
        assertEquals("确认订单", text(again, R.id.title_tv));
        assertEquals(View.VISIBLE, again.findViewById(R.id.confirm_apply_bt).getVisibility());
        pick(again, 8, 9);
        again.findViewById(R.id.confirm_apply_bt).performClick();
        waitFor(again::isFinishing);
        assertEquals("预定成功!", ShadowToast.getTextOfLatestToast());
        // Confirming days 8–9 appends one order at index orders, and its id is 10.
        assertEquals(orders + 1, server.list("orders").size());
        assertEquals(10, server.list("orders").getJSONObject(orders).getIntValue("id"));
    }

    @Test
    public void theMinimumNightsCountNightsNotDates() throws Exception {
        String id = BookingTest.placeOrder(server, "1001", 3, 6, 900, "1");
        // The order and the house both carry a minimum of 2.
        server.find("orders", "rv_id", id).put("pri_terms_minday", "2");
        server.find("houses", "pr_id", "1001").put("pri_terms_minday", "2");
        UpdateOrderConfirmActivity form = form(UpdateOrderConfirmActivity.getIntent(app(), id, 0));
        // Days 3–4 are two dates but one night, so confirming gives the minimum-nights toast; 3–5
        // is two nights and succeeds.
        pick(form, 3, 4);
        form.findViewById(R.id.confirm_apply_bt).performClick();
        assertEquals("请选择至少2个晚上时间", ShadowToast.getTextOfLatestToast());
        pick(form, 3, 5);
        form.findViewById(R.id.confirm_apply_bt).performClick();
        waitFor(form::isFinishing);
        assertEquals("修改订单成功!", ShadowToast.getTextOfLatestToast());
    }
}
