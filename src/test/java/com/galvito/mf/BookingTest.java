/*
 * Robolectric tests of the short-rent booking path. It runs from a house's page through the book
 * button, the date picker, the order form's checks, the stored order and the night-by-night price.
 * Helpers drain the queue of started activities before each tap, so the next intent read is the
 * one that tap caused. calendarOpened stores the picker's intent in calendarIntent, and
 * receiveResult needs that same intent to hand the chosen dates back to the form. Server records
 * are edited directly to set identity states, rented stays and calendar prices before the screens
 * fetch them.
 */
package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.activity.personal.IdCertificationActivity;
import com.galvito.mf.activity.personal.dao.OrderDetailDao.CheckinInfo;
import com.galvito.mf.create_order.activity.OrderConfirmActivity;
import com.galvito.mf.home.HouseSecondaryListActivity;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.home.LivePeopleInfoActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.TradeRuleActivity;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.orderManage.activity.OrderActivity;
import com.galvito.mf.releasehouse.CallPhoneDialog;
import com.galvito.mf.webview.InvoiceWebViewActivity;
import com.welvolor.check_in_calendar_select.activity.CheckInDateSelect;
import com.welvolor.check_in_calendar_select.view.MonthView;
import com.welvolor.rent_calendar.activity.RentCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends AppTestSupport {

    /** Home → short-rent list → its first row, house 1001 of landlord 2, as a user taps through. */
    private HouseThirdActivity house() throws Exception {
        // Reaches the short-rent list from home the way a user would.
        HouseSecondaryListActivity list = HouseListTest.openFromHome();
        while (nextStarted() != null) ;
        // The queue was just drained, so the next started intent is the one this tap on the first
        // row opens.
        HouseListTest.listView(list).findViewById(R.id.houseFirstImage).performClick();
        Intent intent = nextStarted();
        assertEquals("1001", intent.getStringExtra("houseId"));
        HouseThirdActivity house = launch(HouseThirdActivity.class, intent).get();
        // The landlord name appears only after the house's details come back, so callers get a
        // loaded page.
        waitFor(() -> ((TextView) house.findViewById(R.id.landlord_name_tv)).getText().length() > 0);
        return house;
    }

    /** Taps "book" and returns the screen it opens. */
    private Intent book(HouseThirdActivity house) throws Exception {
        while (nextStarted() != null) ;
        // The queue was drained just before this tap, so the intent caught next comes from this
        // tap.
        house.findViewById(R.id.apply_shedule_bt).performClick();
        Intent[] opened = new Intent[1];
        // Opening the next screen can wait on a server request, so the looper is run until
        // something starts.
        waitFor(() -> (opened[0] = nextStarted()) != null);
        return opened[0];
    }

    @Test
    public void theBookButtonAsksForALoginRefusesTheOwnerAndFollowsTheIdentityState() throws Exception {
        HouseThirdActivity house = house();
        // When no one is logged in, book leads to the login screen.
        assertEquals(LoginInActivity.class.getName(), target(book(house)));

        // User 2 owns house 1001. The refusal toast is read right after the tap with no wait, so
        // the owner check runs before any request and starts nothing.
        loginAs("2", "seed-token-2", "李四");
        house.findViewById(R.id.apply_shedule_bt).performClick();
        assertEquals("不可预订自己的房源!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        loginAs("1", "seed-token-1", "张三");
        // The identity state is read from the server on each tap, so changing the user's record
        // changes the next outcome.
        server.find("users", "user_id", "1").put("is_identity", 1);
        house.findViewById(R.id.apply_shedule_bt).performClick();
        // This reply comes back from the server, so the toast is waited for instead of read at
        // once.
        waitFor(() -> "身份认证正在审核中，请耐心等待!".equals(ShadowToast.getTextOfLatestToast()));
        server.find("users", "user_id", "1").put("is_identity", 0);
        // is_identity 0 sends the user to identity certification.
        assertEquals(IdCertificationActivity.class.getName(), target(book(house)));
        server.find("users", "user_id", "1").put("is_identity", 2);
        // is_identity 2 lets the user through to the order form, which carries the house id and a
        // guest count of 4.
        Intent form = book(house);
        assertEquals(OrderConfirmActivity.class.getName(), target(form));
        assertEquals("1001", form.getStringExtra("houseId"));
        assertEquals(4, form.getIntExtra("livePeopleNumb", 0));
    }

    // ---- dates ----

    static Date day(int fromToday) {
        // Midnight of the day fromToday days from now, with month and year rollover left to
        // Calendar.add.
        Calendar c = Calendar.getInstance();
        // Clearing every time field makes two calls for the same day give equal Dates, and the
        // list comparison of picked dates relies on that.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c.getTime();
    }

    /** The day's cell in the picker's month list, as the list draws it now. */
    private static View cell(CheckInDateSelect picker, Date date) {
        ListView months = (ListView) picker.findViewById(R.id.calendarList);
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Months are counted from the current month. For example, if now is November (10) and the
        // date is February (1) of next year, the index is 1*12 + 1 - 10 = 3.
        int month = (c.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        // A new view is built with no convertView, so the cell shows the picker's state after any
        // clicks.
        MonthView view = (MonthView) months.getAdapter().getView(month, null, months);
        android.widget.GridView grid = (android.widget.GridView) view.findViewById(R.id.monthContent);
        Calendar first = (Calendar) c.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Each month's grid starts on the Sunday on or before the 1st. If the 1st is a Wednesday
        // (4), it moves SUNDAY - 4 = -3 days.
        first.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
        // The day gap is rounded because a daylight-saving change makes it an uneven number of
        // milliseconds. For example, with the grid starting 3 days before a Wednesday 1st, the
        // 10th falls at position 12.
        int position = (int) Math.round((c.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0);
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Another tenant's paid stay on the house from check-in to check-out (days from today). */
    private void rented(String house, int checkin, int checkout) {
        // Digits and colons are not pattern letters, so each date is written as midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        JSONObject order = new JSONObject();
        order.put("rv_id", "900");
        order.put("id", 80);
        order.put("rv_pr_id", house);
        order.put("rv_gur_id", "3");
        order.put("rv_checkin", format.format(day(checkin)));
        order.put("rv_checkout", format.format(day(checkout)));
        // Adding the stay to the server's orders makes it show up in the house's calendar when the
        // calendar is next fetched.
        server.list("orders").add(order);
    }

    private OrderConfirmActivity orderForm(Intent intent) {
        return launch(OrderConfirmActivity.class, intent).get();
    }

    /** Taps the dates: the house's calendar is fetched, then the date picker opens. */
    private Intent calendarOpened(OrderConfirmActivity form) throws Exception {
        while (nextStarted() != null) ;
        // This tap first fetches the house's calendar, then starts the date picker.
        form.findViewById(R.id.calender_rl).performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStarted()) != null);
        assertEquals(CheckInDateSelect.class.getName(), target(opened[0]));
        // The started intent is kept, because receiveResult finds the request by that intent. It
        // stays valid only after calendarOpened has run in the same test.
        return calendarIntent = opened[0];
    }

    private CheckInDateSelect openCalendar(OrderConfirmActivity form) throws Exception {
        return launch(CheckInDateSelect.class, calendarOpened(form)).get();
    }

    /**
     * Set only by calendarOpened and read when results are handed back to the form.
     */
    private Intent calendarIntent;

    @Test
    public void theCalendarMarksRentedDaysRefusesARangeAcrossThemAndHandsBackThePick() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        // The other stay occupies the nights of days 10 and 11 and checks out on day 12.
        rented("1001", 10, 12);
        // Clearing the weekday prices keeps every night at the normal rate of 300.
        server.find("calendars", "pr_id", "1001").put("week", new JSONArray());
        // The arguments pass a nightly rate of 300, zero month and week rates, and a minimum of 1
        // night; the trailing nulls leave the dates unchosen.
        OrderConfirmActivity form = orderForm(OrderConfirmActivity.getIntent(app(), "整套出租", "300", "", "朝阳公园旁温馨两居",
                "1001", "0", "0", "1", 4, null, null, null));
        CheckInDateSelect picker = openCalendar(form);
        assertEquals("已租", ((TextView) cell(picker, day(10)).findViewById(R.id.priceOrRentStatus)).getText().toString());
        // Day 11 is also inside the stay, and its cell carries no tag.
        assertNull(cell(picker, day(11)).getTag());

        cell(picker, day(8)).performClick();
        assertEquals("请选择退房日期", ((TextView) picker.findViewById(R.id.titleContent)).getText().toString());
        // Checking out on day 14 would span the rented nights, so the pick is refused and the
        // title still asks for a checkout date.
        cell(picker, day(14)).performClick();
        assertEquals("请选择退房日期", ((TextView) picker.findViewById(R.id.titleContent)).getText().toString());
        // Day 10 is accepted as checkout, because the other stay only begins that night.
        cell(picker, day(10)).performClick();
        picker.findViewById(R.id.affirm).performClick();
        Intent picked = shadowOf(picker).getResultIntent();
        // The result lists check-in then checkout, both at midnight, so they equal the values from
        // day().
        assertEquals(java.util.List.of(day(8), day(10)), picked.getSerializableExtra("datas"));

        shadowOf(form).receiveResult(calendarIntent, Activity.RESULT_OK, picked);
        // Days 8 to 10 make 2 nights at 300 each, for 600.
        assertEquals("共 2 晚", ((TextView) form.findViewById(R.id.check_datas_tv)).getText().toString());
        assertEquals("订单金额：￥600", ((TextView) form.findViewById(R.id.room_reserve_money_ts_tv)).getText().toString());
    }

    /** Tenant 1's order of the house, days from today, placed through order/add as the order form sends it; its rv_id. */
    static String placeOrder(backend.BackendServer server, String house, int checkin, int checkout, int total, String guests)
            throws Exception {
        // Posts an order the way the form sends one, without going through the screens. For
        // check-in 3 and checkout 5, diff is "2".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        okhttp3.FormBody form = new okhttp3.FormBody.Builder().add("user_id", "1").add("token", "seed-token-1")
                .add("pr_id", house).add("ur_id", "1").add("checkin", format.format(day(checkin)))
                .add("checkout", format.format(day(checkout))).add("diff", String.valueOf(checkout - checkin))
                .add("total", String.valueOf(total)).add("pr_capacity", "1").add("stay_man", guests).build();
        try (okhttp3.Response reply = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.domain() + "order/add").post(form).build()).execute()) {
            // A status of "200" means the server accepted the order.
            assertEquals("200", com.alibaba.fastjson.JSON.parseObject(reply.body().string()).getString("status"));
        }
        // The server appends new orders, so the last entry is the one just placed.
        return server.list("orders").getJSONObject(server.list("orders").size() - 1).getString("rv_id");
    }

    @Test
    public void theHousesCalendarShowsRentedDaysAndDayPrices() throws Exception {
        rented("1001", 2, 4);
        HouseThirdActivity house = house();
        while (nextStarted() != null) ;
        // The queue was drained before this tap, so the next started intent is the rent calendar.
        house.findViewById(R.id.rentCalendarLayout).performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStarted()) != null);
        assertEquals(RentCalendar.class.getName(), target(opened[0]));
        java.util.List<String> days = visibleTexts(launch(RentCalendar.class, opened[0]).get().getWindow().getDecorView());
        // Passing the collected texts as the message shows what the calendar displayed if the
        // check fails.
        assertTrue(days.toString(), days.containsAll(java.util.List.of("已租", "￥300", "￥350")));
    }

    // ---- the order form ----

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // Robolectric's latest popup window, which can be null before any popup has been shown.
        return shadowOf(app()).getLatestPopupWindow();
    }

    @Test
    public void aConfirmedBookingIsStoredAsPendingForTenantAndLandlord() throws Exception {
        HouseThirdActivity house = house();
        loginAs("1", "seed-token-1", "张三");
        // From here on the test relies on book leading to the order form, since it launches that
        // form directly.
        OrderConfirmActivity form = orderForm(book(house));

        form.findViewById(R.id.confirm_apply_bt).performClick();
        // Without dates the form refuses to submit and names its 1-night minimum.
        assertEquals("请选择至少1个晚上时间", ShadowToast.getTextOfLatestToast());
        CheckInDateSelect picker = openCalendar(form);
        cell(picker, day(3)).performClick();
        // Days 3 to 5 give 2 nights.
        cell(picker, day(5)).performClick();
        picker.findViewById(R.id.affirm).performClick();
        shadowOf(form).receiveResult(calendarIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        form.findViewById(R.id.confirm_apply_bt).performClick();
        assertEquals("请选择入住人", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.add_live_in_people_ll).performClick();
        Intent guests = nextStarted();
        assertEquals(LivePeopleInfoActivity.class.getName(), target(guests));
        ArrayList<CheckinInfo> chosen = new ArrayList<CheckinInfo>();
        CheckinInfo guest = new CheckinInfo();
        guest.setSm_id("2");
        guest.setSm_name("赵六");
        chosen.add(guest);
        // Handing a one-guest list back under "data" plays the part of the guest picker.
        shadowOf(form).receiveResult(guests, Activity.RESULT_OK, new Intent().putExtra("data", chosen));

        form.findViewById(R.id.confirm_apply_bt_ll).performClick();
        // This popup lacks the view-order button, so it is dismissed before the order is
        // submitted.
        assertTrue(visibleTexts(popup().getContentView()).toString(), popup().isShowing());
        popup().dismiss();
        form.findViewById(R.id.unsubscribe_policy_et).performClick();
        assertEquals(TradeRuleActivity.class.getName(), target(nextStarted()));
        form.findViewById(R.id.unsubscribe_policy_fapiao).performClick();
        assertEquals(InvoiceWebViewActivity.class.getName(), target(nextStarted()));
        form.findViewById(R.id.unsubscribe_policy_phone).performClick();
        Intent call = nextStarted();
        assertEquals(CallPhoneDialog.class.getName(), target(call));
        // The call dialog gets the contact number from the app's string resources.
        assertEquals(form.getString(R.string.contactPhone), call.getStringExtra("phoneNumber"));

        // The total shown before submitting, without its label, is what the stored price must
        // equal.
        String total = text(form, R.id.room_reserve_money_ts_tv).replace("订单金额：￥", "");
        form.findViewById(R.id.confirm_apply_bt).performClick();
        // The submitted-order popup is recognised by its view-order button, which the earlier
        // popup lacks.
        waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.view_order_tv) != null);
        JSONObject order = server.list("orders").getJSONObject(server.list("orders").size() - 1);
        assertEquals(10, order.getIntValue("id"));
        assertEquals("1", order.getString("rv_gur_id"));
        assertEquals("2", order.getString("rv_hur_id"));
        assertEquals("1001", order.getString("rv_pr_id"));
        // The stored check-in is the picked date with a midnight time added.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day(3)) + " 00:00:00", order.getString("rv_checkin"));
        assertEquals(total, order.getString("rv_price"));
        assertEquals("赵六", ((JSONArray) order.get("checkin_info")).getJSONObject(0).getString("sm_name"));

        popup().getContentView().findViewById(R.id.view_order_tv).performClick();
        assertEquals(OrderActivity.class.getName(), target(nextStarted()));
        // Opening the order list also closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void theCommittedPopUpClosesTheFormWithItsCloseButton() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        OrderConfirmActivity form = orderForm(OrderConfirmActivity.getIntent(app(), "整套出租", "300", "", "朝阳公园旁温馨两居",
                "1001", "0", "0", "1", 4, day(3), day(4), null));
        ArrayList<CheckinInfo> chosen = new ArrayList<CheckinInfo>();
        CheckinInfo guest = new CheckinInfo();
        guest.setSm_id("1");
        chosen.add(guest);
        form.findViewById(R.id.add_live_in_people_ll).performClick();
        shadowOf(form).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().putExtra("data", chosen));
        form.findViewById(R.id.confirm_apply_bt).performClick();
        // Waits for the popup that has the close button, which appears once the order is stored.
        waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.close_ll) != null);
        popup().getContentView().findViewById(R.id.close_ll).performClick();
        assertTrue(form.isFinishing());
        // Closing this way starts no other screen.
        assertNull(nextStarted());
    }

    // ---- the price, night by night ----

    /** The order form's total for the nights, with the house's calendar fetched as the date picker does. */
    private String priceOf(String night, String week, String month, Date in, Date out) throws Exception {
        // The night, month and week rates go into the same argument slots as in the other forms,
        // with a minimum of 1 night.
        OrderConfirmActivity form = orderForm(OrderConfirmActivity.getIntent(app(), "整套出租", night, "", "朝阳公园旁温馨两居",
                "1001", month, week, "1", 4, null, null, null));
        ArrayList<Date> dates = new ArrayList<Date>(java.util.List.of(in, out));
        // calendarOpened fetches the house's calendar, and the dates are then handed back directly
        // instead of being tapped in the picker.
        shadowOf(form).receiveResult(calendarOpened(form), Activity.RESULT_OK, new Intent().putExtra("datas", dates));
        return text(form, R.id.room_reserve_money_ts_tv).replace("订单金额：￥", "");
    }

    private static Date next(int dayOfWeek, int weeksLater) {
        Calendar c = Calendar.getInstance();
        // The search starts from tomorrow, so next(FRIDAY, 1) is the Friday 8 to 14 days ahead,
        // never today.
        c.setTime(day(1));
        while (c.get(Calendar.DAY_OF_WEEK) != dayOfWeek) c.add(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, 7 * weeksLater);
        return c.getTime();
    }

    private static Date plus(Date date, int days) {
        // The L keeps this in long arithmetic. 30 days is 2,592,000,000 ms, which would overflow
        // an int.
        return new Date(date.getTime() + days * 86400000L);
    }

    @Test
    public void eachNightTakesItsDatePriceOverItsWeekdayPriceOverTheNormalRate() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        Date friday = next(Calendar.FRIDAY, 1);
        JSONObject calendar = server.find("calendars", "pr_id", "1001");
        // The expected total ties weekday 6 to Saturday and 0 to Sunday.
        calendar.put("week", JSONArray.parseArray("[{\"week\":6,\"price\":350},{\"week\":0,\"price\":280}]"));
        // The date price falls on the Saturday after the chosen Friday.
        calendar.put("special", JSONArray.parseArray("[{\"date\":\"" + new SimpleDateFormat("yyyy-MM-dd").format(plus(friday, 1)) + "\",\"price\":520}]"));
        // Friday at the normal rate, Saturday at its date price rather than its weekday one, Sunday at its weekday price.
        assertEquals(String.valueOf(300 + 520 + 280), priceOf("300", "0", "0", friday, plus(friday, 3)));
        // From 7 nights the normal nights take the week rate, from 30 the month rate.
        calendar.put("week", new JSONArray());
        calendar.put("special", new JSONArray());
        // 6 nights stay at the nightly rate: 6 * 300 = 1800.
        assertEquals(String.valueOf(6 * 300), priceOf("300", "250", "200", friday, plus(friday, 6)));
        // The seventh night switches every night to the week rate: 7 * 250 = 1750.
        assertEquals(String.valueOf(7 * 250), priceOf("300", "250", "200", friday, plus(friday, 7)));
        // 30 nights use the month rate: 30 * 200 = 6000.
        assertEquals(String.valueOf(30 * 200), priceOf("300", "250", "200", friday, plus(friday, 30)));
        // A house without a week rate keeps its nightly rate for a week.
        assertEquals(String.valueOf(7 * 300), priceOf("300", "0", "0", friday, plus(friday, 7)));
    }

    @Test
    public void aStayShorterThanTheMinimumIsRefused() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        // The minimum here is 3 nights, and the preset dates 3 to 5 give only 2.
        OrderConfirmActivity form = orderForm(OrderConfirmActivity.getIntent(app(), "整套出租", "300", "", "朝阳公园旁温馨两居",
                "1001", "0", "0", "3", 4, day(3), day(5), null));
        int orders = server.list("orders").size();
        form.findViewById(R.id.confirm_apply_bt).performClick();
        assertEquals("请选择至少3个晚上时间", ShadowToast.getTextOfLatestToast());
        // An unchanged order count shows the refusal came before any request to add an order.
        assertEquals(orders, server.list("orders").size());
    }
}
