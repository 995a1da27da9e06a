/*
 * Checks the rules behind the order screens with less navigation. List rows are built straight
 * from `OrderManageAdapter`, using orders parsed from JSON. Countdowns run by advancing the main
 * looper, while the refund and complaint screens are fed wrong amounts. Detail screens open
 * directly by intent after the seeded orders 5003 and 5004 have been edited on the server. The
 * table-driven tests pair each status code with the labels, buttons, timer titles and phone texts
 * expected for the tenant (role 1) and the landlord (role 2).
 */
package com.galvito.mf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galvito.mf.activity.personal.ComplaintActivity;
import com.galvito.mf.activity.personal.DrawbackActivity;
import com.galvito.mf.activity.personal.dao.OrderDao;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.orderManage.activity.OrderDetailActivity;
import com.galvito.mf.orderManage.adapter.OrderManageAdapter;
import com.galvito.mf.orderManage.countdown.MyCount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the order jobs rest on: buttons by status and role, countdowns, amount checks, status moves. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends AppTestSupport {

    private static String ago(long minutes) {
        // Formats a time `minutes` before now in the orders' date layout; at 12:00:00, `ago(30)`
        // gives that day's 11:30:00.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000));
    }

    private static OrderDao.Order order(int status, String apAdId, int treviewId, String booked, String confirmed) {
        // The status goes under `id`, and the order number is "9" followed by the status, so 70
        // gives "970". Price and the one-night stay are fixed. An empty `confirmed` is stored as
        // an empty string.
        return JSON.parseObject("{\"id\":" + status + ",\"rv_id\":\"9" + status + "\",\"dtl_pr_title\":\"房\",\"rv_price\":\"300.00\","
                + "\"rv_checkin\":\"2030-01-01 00:00:00\",\"rv_checkout\":\"2030-01-02 00:00:00\",\"ap_ad_id\":\"" + apAdId
                + "\",\"treview_id\":" + treviewId + ",\"rv_bookdate\":\"" + booked + "\",\"rv_host_confirm_date\":\"" + confirmed + "\"}",
                OrderDao.Order.class);
    }

    /** The row the list adapter builds for the order, for the role (1 tenant, 2 landlord). */
    private static View row(OrderDao.Order order, int role) {
        // The adapter holds just this one order for the given role; its last two arguments are
        // left null.
        OrderManageAdapter adapter = new OrderManageAdapter(app(), new ArrayList<OrderDao.Order>(Collections.singletonList(order)), role, null, null);
        return adapter.getView(0, null, new FrameLayout(app()));
    }

    private static List<String> buttons(View view, int... ids) {
        List<String> texts = new ArrayList<String>();
        for (int id : ids) {
            // A button is counted only when both it and its direct parent are VISIBLE, so buttons
            // inside a hidden container are left out.
            if (view.findViewById(id).getVisibility() == View.VISIBLE && view.findViewById(id).getParent() instanceof View
                    && ((View) view.findViewById(id).getParent()).getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view.findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void eachListRowShowsItsLabelDeleteIconAndButtonsByStatusAndRole() {
        // Columns: status, `ap_ad_id`, `treview_id`, tenant label, whether the tenant sees the
        // delete icon, tenant buttons, landlord buttons. Status 80 with `ap_ad_id` "3" shows no
        // buttons, and a `treview_id` of 7 turns the review button into 查看评论.
        Object[][] table = {
                {10, "0", 0, "待确认", false, "订单修改,取消订单", "确认预定,拒绝预定"},
                {20, "0", 0, "已取消", true, "", ""},
                {40, "0", 0, "已取消", true, "", ""},
                {60, "0", 0, "已取消", true, "", ""},
                {70, "0", 0, "待支付", false, "去支付,取消订单", ""},
                {80, "0", 0, "待入住", false, "取消入住,联系房东", ""},
                {80, "3", 0, "待入住", false, "", ""},
                {85, "0", 0, "入住中", false, "提前退房,联系房东", ""},
                {90, "3", 0, "退款中", false, "取消退款,联系房东", ""},
                {110, "0", 0, "已完成", true, "评价得代金劵,再次预定", ""},
                {120, "0", 7, "已完成", true, "查看评论,再次预定", ""},
        };
        for (Object[] line : table) {
            // Both dates are 300 minutes old, so no countdown is still running while the row is
            // checked.
            OrderDao.Order order = order((Integer) line[0], (String) line[1], (Integer) line[2], ago(300), ago(300));
            View tenant = row(order, 1);
            View landlord = row(order, 2);
            String what = Arrays.toString(line);
            assertEquals(what, line[3], ((TextView) tenant.findViewById(R.id.order_type_tv)).getText().toString());
            assertEquals(what, line[4], tenant.findViewById(R.id.delete_iv).getVisibility() == View.VISIBLE);
            // The landlord's row never shows the delete icon.
            assertEquals(what, View.GONE, landlord.findViewById(R.id.delete_iv).getVisibility());
            assertEquals(what, line[5], String.join(",", buttons(tenant, R.id.bt_1, R.id.bt_2)));
            assertEquals(what, line[6], String.join(",", buttons(landlord, R.id.bt_1, R.id.bt_2)));
        }
    }

    @Test
    public void theTwoHourCountdownsRunFromBookingAndFromConfirmationAndHideWhenOver() {
        // Booked 30 minutes ago within a two-hour window leaves 1:30:00, or 1:29:xx once seconds
        // have passed; idling runs the first tick that writes it.
        View waiting = row(order(10, "0", 0, ago(30), ""), 1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView timer = waiting.findViewById(R.id.order_timer);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.orderTime_ll).getVisibility());
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("01:(29|30):\\d\\d"));
        // Ten minutes of ticks take the timer to 01:20 or 01:19.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("01:(19|20):\\d\\d"));

        // Payment was confirmed 119 minutes ago, so about one minute is left; in the landlord's
        // role the timer title reads 房客剩余支付时间.
        View paying = row(order(70, "0", 0, ago(200), ago(119)), 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("房客剩余支付时间", ((TextView) paying.findViewById(R.id.order_timer_title)).getText().toString());
        assertTrue(((TextView) paying.findViewById(R.id.order_timer)).getText().toString().matches("00:0[01]:\\d\\d"));
        // Two more minutes run the countdown out, and its text is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("", ((TextView) paying.findViewById(R.id.order_timer)).getText().toString());

        // Past two hours from booking, or from confirmation for status 70, the timer block is
        // hidden.
        assertEquals(View.GONE, row(order(10, "0", 0, ago(121), ""), 1).findViewById(R.id.orderTime_ll).getVisibility());
        assertEquals(View.GONE, row(order(70, "0", 0, ago(300), ago(121)), 1).findViewById(R.id.orderTime_ll).getVisibility());

        // A recycled row's old countdown leaves the new owner's text alone.
        TextView shared = new TextView(app());
        // The view is tagged "2" while the countdown is started with "1", so none of its ticks
        // over three seconds write any text.
        shared.setTag("2");
        new MyCount(60000, 1000, shared, "1").start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("", shared.getText().toString());
    }

    @Test
    public void refundAndComplaintAmountsAreChecked() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        // The paid amount passed in, 880.00, is the cap for the refund.
        DrawbackActivity refund = launch(DrawbackActivity.class,
                DrawbackActivity.getIntent(app(), "2", "5003", "880.00", 2, "1001", 80, 1)).get();
        EditText money = refund.findViewById(R.id.money_et);
        android.widget.Spinner reasons = refund.findViewById(R.id.spinner);
        waitFor(() -> money.getText().length() > 0 && reasons.getAdapter().getCount() > 1);
        // The checks run in order: reason first, then an empty amount, then the range.
        refund.findViewById(R.id.submit).performClick();
        assertEquals("请选择退款原因!!", ShadowToast.getTextOfLatestToast());
        reasons.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        money.setText("");
        refund.findViewById(R.id.submit).performClick();
        assertEquals("请输入需要退还的租金金额!!", ShadowToast.getTextOfLatestToast());
        // Both an amount just above the cap and a negative one get the same message.
        for (String wrong : new String[]{"880.01", "-1"}) {
            money.setText(wrong);
            refund.findViewById(R.id.submit).performClick();
            assertEquals("输入的退款金额不能大于实缴金额!!", ShadowToast.getTextOfLatestToast());
        }
        // No submit reached the server, so the order is still 80.
        assertEquals(80, server.find("orders", "rv_id", "5003").getIntValue("id"));

        ComplaintActivity complaint = launch(ComplaintActivity.class, ComplaintActivity.getIntent(app(), "5004", "11000.00", 3)).get();
        complaint.findViewById(R.id.submit).performClick();
        assertEquals("请输入金额!!", ShadowToast.getTextOfLatestToast());
        // The complaint's cap is 11000.00; a value above it and a non-number text are both refused
        // with the same message, and nothing is stored.
        for (String wrong : new String[]{"11000.5", "很多"}) {
            ((EditText) complaint.findViewById(R.id.money_et)).setText(wrong);
            complaint.findViewById(R.id.submit).performClick();
            assertEquals("输入的金额不能大于实缴金额!!", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(server.list("complaints").isEmpty());
    }

    private OrderDetailActivity detail(String rvId, int role) throws Exception {
        // The detail opens directly for an order number and role, and the wait ends once the order
        // number text is filled in.
        OrderDetailActivity detail = launch(OrderDetailActivity.class, OrderDetailActivity.getIntent(app(), rvId, role, 0, 0)).get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.rv_id_tv)).getText().length() > 0);
        return detail;
    }

    @Test
    public void theDetailShowsEachStatusItsTextsButtonsAndContactsByRole() throws Exception {
        // Columns: status, tenant timer title (null when the timer is hidden), tenant buttons,
        // landlord title, landlord buttons, phone shown to the tenant. The number is masked except
        // at 80 and 85.
        Object[][] table = {
                {10, "房东剩余接单时间", "修改订单,取消订单", "剩余接单时间", "确认预定,拒绝预定", "138****0002"},
                {20, "您已取消订单", "", "房客取消订单", "", "138****0002"},
                {40, "抱歉，房东已拒绝您的订单申请，您可以关注其他房源", "", "您已拒绝房客订单", "", "138****0002"},
                {70, "剩余支付时间", "去支付,取消订单", "房客剩余支付时间", "", "138****0002"},
                {80, null, "取消入住,联系房东", null, "", "13800000002"},
                {85, null, "投诉,提前退房", null, "", "13800000002"},
                {120, null, "评价得代金劵,再次预定", null, "", "138****0002"},
        };
        for (Object[] line : table) {
            // Both dates are 10 minutes old, so the timers for 10 and 70 are still running.
            server.find("orders", "rv_id", "5003").fluentPut("id", line[0]).put("rv_bookdate", ago(10));
            server.find("orders", "rv_id", "5003").put("rv_host_confirm_date", ago(10));
            // Each role logs in just before opening its own detail, since one session is shared.
            loginAs("1", "seed-token-1", "张三");
            OrderDetailActivity tenant = detail("5003", 1);
            loginAs("2", "seed-token-2", "李四");
            OrderDetailActivity landlord = detail("5003", 2);
            String what = Arrays.toString(line);
            assertEquals(what, line[1], shownTitle(tenant));
            assertEquals(what, line[2], String.join(",", buttons(tenant.findViewById(android.R.id.content), R.id.info_bt_1, R.id.info_bt_2)));
            assertEquals(what, line[3], shownTitle(landlord));
            assertEquals(what, line[4], String.join(",", buttons(landlord.findViewById(android.R.id.content), R.id.info_bt_1, R.id.info_bt_2)));
            assertEquals(what, line[5], ((TextView) tenant.findViewById(R.id.phone_tv)).getText().toString());
            // The landlord sees the tenant's number, which differs only in its last digits:
            // "138****0002" becomes "138****0001".
            assertEquals(what, ((String) line[5]).replace("0002", "0001"), ((TextView) landlord.findViewById(R.id.phone_tv)).getText().toString());
            assertEquals(what, View.GONE, landlord.findViewById(R.id.address_ll).getVisibility());
        }
    }

    @Test
    public void theMaskedPhoneKeepsItsFirstThreeAndLastFourDigits() throws Exception {
        // 13813812345 keeps 138 and 2345, giving 138****2345.
        server.find("orders", "rv_id", "5003").fluentPut("id", 10).fluentPut("hur_phone", "13813812345").put("rv_bookdate", ago(10));
        loginAs("1", "seed-token-1", "张三");
        assertEquals("138****2345", ((TextView) detail("5003", 1).findViewById(R.id.phone_tv)).getText().toString());
    }

    private static String shownTitle(OrderDetailActivity detail) {
        // Returns null when the timer block is hidden, matching the null entries in the table.
        return detail.findViewById(R.id.orderTime_ll).getVisibility() == View.VISIBLE
                ? ((TextView) detail.findViewById(R.id.order_timer_title)).getText().toString() : null;
    }

    @Test
    public void withdrawingAnEarlyCheckOutGoesBackToTheStayAndKeepsTheRole() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        OrderDetailActivity stay = detail("5004", 1);
        // `info_bt_2` on the ongoing stay 5004 is 提前退房, which opens the refund screen with `rtype`
        // 2.
        stay.findViewById(R.id.info_bt_2).performClick();
        Intent ask = shadowOf(app()).getNextStartedActivity();
        assertEquals(2, ask.getIntExtra("rtype", 0));
        DrawbackActivity refund = launch(DrawbackActivity.class, ask).get();
        android.widget.Spinner reasons = refund.findViewById(R.id.spinner);
        waitFor(() -> reasons.getCount() == 3 && ((EditText) refund.findViewById(R.id.money_et)).getText().length() > 0);
        assertEquals(Arrays.asList("房屋设施损坏", "提前结束行程"), Arrays.asList(
                ((com.galvito.mf.activity.personal.dao.ApplyReasonDao.ApplyReason) reasons.getItemAtPosition(1)).getAr_reason(),
                ((com.galvito.mf.activity.personal.dao.ApplyReasonDao.ApplyReason) reasons.getItemAtPosition(2)).getAr_reason()));
        reasons.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        refund.findViewById(R.id.submit).performClick();
        waitFor(refund::isFinishing);
        // Handing the refund result back turns the stay into 退款中 with no buttons.
        shadowOf(stay).receiveResult(ask, android.app.Activity.RESULT_OK, shadowOf(refund).getResultIntent());
        assertEquals("退款中", ((TextView) stay.findViewById(R.id.order_type_name)).getText().toString());
        assertEquals(Collections.emptyList(), buttons(stay.findViewById(android.R.id.content), R.id.info_bt_1, R.id.info_bt_2));

        OrderDetailActivity asking = detail("5004", 1);
        // Reopened, the detail offers only 取消退款.
        assertEquals(Collections.singletonList("取消退款"), buttons(asking.findViewById(android.R.id.content), R.id.info_bt_1, R.id.info_bt_2));
        asking.findViewById(R.id.info_bt_1).performClick();
        OrderJobsTest.confirmDialog();
        waitFor(() -> "入住中".equals(((TextView) asking.findViewById(R.id.order_type_name)).getText().toString()));
        // Withdrawing goes back to 85 (入住中), not 80, and brings back 投诉 and 提前退房.
        assertEquals(85, server.find("orders", "rv_id", "5004").getIntValue("id"));
        assertEquals(Arrays.asList("投诉", "提前退房"), buttons(asking.findViewById(android.R.id.content), R.id.info_bt_1, R.id.info_bt_2));
        asking.findViewById(R.id.contact_iv).performClick();
        Intent chat = shadowOf(app()).getNextStartedActivity();
        // The chat receiver's name ends in 2, the landlord's id, so the tenant role is kept after
        // the round trip.
        assertTrue(chat.getStringExtra("receive_Ec_Name").endsWith("2"));
    }

    @Test
    public void anExpiredSessionLeadsToTheLoginAndAStrangersOrderIsRefused() throws Exception {
        // A token the server rejects closes the detail, opens login and clears `NetConfig.TOKEN`.
        loginAs("1", "stale-token", "张三");
        OrderDetailActivity expired = launch(OrderDetailActivity.class, OrderDetailActivity.getIntent(app(), "5003", 1, 0, 0)).get();
        waitFor(expired::isFinishing);
        assertEquals(LoginInActivity.class.getName(), target(nextStarted()));
        assertEquals("", com.galvito.mf.config.NetConfig.TOKEN);

        loginAs("2", "seed-token-2", "李四");
        // Order 5008 is not among the landlord's seeded orders, so the detail shows 订单不存在 and
        // fills in nothing.
        OrderDetailActivity stranger = launch(OrderDetailActivity.class, OrderDetailActivity.getIntent(app(), "5008", 2, 0, 0)).get();
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) stranger.findViewById(R.id.rv_id_tv)).getText().toString());
    }
}
