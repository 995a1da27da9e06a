/*
 * Drives the order screens end to end under Robolectric against the in-process BackendServer held
 * in `server`. Each test logs in a seeded tenant or landlord and walks from Home to the order
 * list, either directly or through the landlord hub. It reads rows as lists of their visible texts
 * and taps row or detail buttons by their label. It then checks both the screens and the stored
 * order records. `orders()` must run before `page`, `rows` or `tap`, because they read the
 * activity it returns, and it also leaves that activity's controller in the static `shown`.
 */
package com.galvito.mf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import backend.BackendServer;

import com.galvito.mf.activity.personal.CommentsActivity;
import com.galvito.mf.activity.personal.CommentsInfoActivity;
import com.galvito.mf.home.HouseSecondaryListActivity;
import com.galvito.mf.activity.personal.ComplaintActivity;
import com.galvito.mf.activity.personal.DrawbackActivity;
import com.galvito.mf.activity.personal.InputCommentActivity;
import com.galvito.mf.images.ActivityGetLocalImages;
import com.galvito.mf.popub.GetVoucherPopupDialog;
import com.galvito.mf.home.HouseRoutSearchActivity;
import com.galvito.mf.home.PayActivity;
import com.galvito.mf.home.UpdateOrderConfirmActivity;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.TradeRuleActivity;
import com.galvito.mf.orderManage.activity.OrderDetailActivity;
import com.galvito.mf.releasehouse.CallPhoneDialog;
import com.welvolor.chat_library.activity.ChatWindow;

import com.galvito.mf.activity.CheckInNoticeActivity;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.landlordmanage.LandLordManageActivity;
import com.galvito.mf.orderManage.activity.OrderActivity;
import com.galvito.mf.view.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each job of the order screens, from the side menu or the landlord hub, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends AppTestSupport {

    /**
     * Each user is {user id, token, display name}, passed to `loginAs` in that order; `TENANT`
     * owns the seeded trips and `LANDLORD` hosts them.
     */
    static final String[] TENANT = {"1", "seed-token-1", "张三"};
    static final String[] LANDLORD = {"2", "seed-token-2", "李四"};

    /** The last order list that orders() opened. */
    static ActivityController<OrderActivity> shown;

    /** Home → side menu → my orders (tenant), or → house management → landlord orders. */
    static OrderActivity orders(String[] user, boolean asLandlord) throws Exception {
        // A fresh Home is launched on every call, so one test can switch users by calling
        // `orders()` again; the login entry view existing means Home has inflated its layout.
        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        waitFor(() -> home.findViewById(R.id.loginOrRegister) != null);
        // After logging in, the empty loop below drains every pending started intent, so the next
        // `nextStarted()` returns the one the menu click starts and not a leftover.
        loginAs(user[0], user[1], user[2]);
        while (nextStarted() != null) ;
        // The tenant path opens the order list straight from the side menu; the landlord path
        // opens the house-management hub first.
        home.findViewById(asLandlord ? R.id.houseManageLayout : R.id.myJourneyLayout).performClick();
        Intent next = nextStarted();
        if (asLandlord) {
            LandLordManageActivity hub = launch(LandLordManageActivity.class, next).get();
            hub.findViewById(R.id.orderLayout).performClick();
            next = nextStarted();
        }
        // The controller is kept in `shown` so a test can later pause and resume this same
        // activity around a delivered result.
        shown = launch(OrderActivity.class, next);
        OrderActivity orders = shown.get();
        // The page loads twice, once when shown and once on resume: wait for both.
        for (int i = 0; i < 2; i++) {
            // The short sleep lets the second load begin, so the wait below does not pass on the
            // first load's rows alone.
            Thread.sleep(300);
            // The page has loaded when it exists and shows either at least one row or its empty
            // layout; `visible` returns 1 or 0 so it can be added to the row count.
            waitFor(() -> page(orders, 0) != null && rows(page(orders, 0)).size() + visible(page(orders, 0), R.id.noneLayout) > 0);
        }
        return orders;
    }

    /** The root of the tab's page (0 in progress, 1 ended). */
    static View page(OrderActivity orders, int tab) {
        // Every fragment is cast to `OrderManageFragment`. One with a view is returned when its
        // visible hint equals whether `tab` is the pager's current item: with item 0 current, tab
        // 0 yields the visible page and tab 1 a hidden one. Null means no page has a view yet,
        // which callers wait out.
        for (Object f : orders.getSupportFragmentManager().getFragments()) {
            com.galvito.mf.orderManage.fragment.OrderManageFragment page = (com.galvito.mf.orderManage.fragment.OrderManageFragment) f;
            if (page.getView() != null && page.getUserVisibleHint() == (tab == ((android.support.v4.view.ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem())) {
                return page.getView();
            }
        }
        return null;
    }

    static int visible(View page, int id) {
        // Gives 1 for VISIBLE and 0 for INVISIBLE or GONE.
        return page.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
    }

    static ListView list(View page) {
        // The list sits inside the custom `ListViewLayout`, and header and footer views count in
        // its adapter.
        return ((ListViewLayout) page.findViewById(R.id.listViewLayout)).getListView();
    }

    /** The row views of the page's list, built by its adapter. */
    static List<View> rowViews(View page) {
        ListView list = list(page);
        List<View> rows = new ArrayList<View>();
        // Header and footer positions are skipped. For example, 1 header, an adapter count of 7
        // and 1 footer give positions 1 to 5, so 5 rows. Passing a null convertView builds each
        // row fresh from the adapter's current data.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    static List<List<String>> rows(View page) {
        List<List<String>> rows = new ArrayList<List<String>>();
        // Each row becomes the in-order list of its visible texts, which is what the tests index
        // into, such as `get(0)` for the status label.
        for (View row : rowViews(page)) rows.add(visibleTexts(row));
        return rows;
    }

    /** A finger drags the list up past its end and lets go. */
    static void pullUp(View page) {
        // The touches go to the pull-to-refresh view that wraps the list, since that view handles
        // loading more.
        View pull = ((ListViewLayout) page.findViewById(R.id.listViewLayout)).getPullToListView();
        // All events share one timestamp, which is enough for the view to read them as one
        // gesture.
        long t = SystemClock.uptimeMillis();
        // Down at y=400, then 14 moves from 390 to 0 in steps of 30, then up at 0: a drag upward
        // that pulls past the list's end and asks for the next page.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 390; y >= 0; y -= 30) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    static List<String> firstRow(ListView list) {
        int first = list.getHeaderViewsCount();
        // Returns an empty list while the adapter holds no row past its headers, so a `waitFor` on
        // it keeps polling instead of throwing.
        return list.getAdapter().getCount() > first ? visibleTexts(list.getAdapter().getView(first, null, list)) : new ArrayList<String>();
    }

    /** Taps the row; the detail screen it opens, once its order is shown. */
    static OrderDetailActivity openRow(View page, int index) throws Exception {
        ListView list = list(page);
        // `index` counts data rows only; the header count is added to reach the adapter position.
        int position = index + list.getHeaderViewsCount();
        // The click passes the position as the row id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        OrderDetailActivity detail = launch(OrderDetailActivity.class, nextStarted()).get();
        // The order number text filling in is the sign that the detail has loaded its order.
        waitFor(() -> ((TextView) detail.findViewById(R.id.rv_id_tv)).getText().length() > 0);
        return detail;
    }

    /** Taps the row's button with the text. */
    static void tap(View row, String text) {
        // `bt_1` and `bt_2` are the list-row buttons and `info_bt_1` and `info_bt_2` the detail
        // buttons, so the same helper serves both. A button only counts if its text also appears
        // among the visible texts, so a hidden button with the same label is never clicked.
        for (int id : new int[]{R.id.bt_1, R.id.bt_2, R.id.info_bt_1, R.id.info_bt_2}) {
            View button = row.findViewById(id);
            if (button != null && text.equals(((TextView) button).getText().toString()) && visibleTexts(row).contains(text)) {
                button.performClick();
                return;
            }
        }
        // Failing lists the visible texts, which shows which buttons the status actually offered.
        throw new AssertionError("no button " + text + " in " + visibleTexts(row));
    }

    static void confirmDialog() {
        // Only the most recent dialog is used, so this must follow the tap that opened it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_bt).performClick();
    }

    int status(String rvId) {
        // The order record keeps its status code (10, 20, 70, 80, 90 and so on in these tests)
        // under the key `id`, looked up by the order number `rv_id`.
        return server.find("orders", "rv_id", rvId).getIntValue("id");
    }

    /** Picks the first reason of the cancel dialog and confirms. */
    static void cancelWithFirstReason() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.blend_dialog_nextview);
        // The reasons arrive after the dialog opens, so the wait needs at least one item before
        // the first can be picked.
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() > 0);
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        // `bt_1` inside the cancel dialog submits the picked reason.
        dialog.findViewById(R.id.bt_1).performClick();
    }

    @Test
    public void listMyOrdersAsTenantAndAsLandlord() throws Exception {
        // One more booking is placed for the tenant before the list opens, and the first row is
        // expected to show that house as 待确认.
        BookingTest.placeOrder(server, "1002", 20, 22, 440, "1");
        OrderActivity orders = orders(TENANT, false);
        List<List<String>> rows = rows(page(orders, 0));
        assertEquals(Arrays.asList("待确认", "中关村精装一居"), rows.get(0).subList(0, 2));
        assertEquals(Arrays.asList("待确认", "朝阳公园旁温馨两居", "入住：2031-03-01", "退房：2031-03-03", "￥600.00",
                "房东剩余接单时间", "订单修改", "取消订单"), rows.get(1));
        // The first page holds five rows; the remaining seeded orders come from page 2.
        assertEquals(5, rows.size());
        // The second page fails once; the next pull-up asks for it again.
        Map<String, BackendServer.Handler> routes = HouseListTest.field(server, "routes");
        BackendServer.Handler list = routes.get("personal_center/order_list");
        AtomicBoolean failed = new AtomicBoolean();
        // `getAndSet(true)` returns false only once, so exactly the first request for page 2
        // fails; every other request, including the retry, goes to the original handler.
        server.route("personal_center/order_list", r -> "2".equals(r.param("current_page")) && !failed.getAndSet(true)
                ? BackendServer.fail("网络错误") : list.handle(r));
        pullUp(page(orders, 0));
        // `settleAfter` waits on `failed`, which is set once the failing request has been served,
        // so the second pull-up starts after the first has settled.
        settleAfter(failed);
        pullUp(page(orders, 0));
        // 5 first-page rows plus 2 from page 2 make 7, and the last of these is the Lujiazui
        // order.
        waitFor(() -> rows(page(orders, 0)).size() == 7);
        assertEquals("陆家嘴江景房", rows(page(orders, 0)).get(6).get(1));
        // `unReplease` is the ended-orders tab, which for this tenant holds 2 rows.
        orders.findViewById(R.id.unReplease).performClick();
        waitFor(() -> page(orders, 1) != null && rows(page(orders, 1)).size() == 2);
        assertEquals(Arrays.asList("已完成", "朝阳公园旁温馨两居", "入住：2026-08-01", "退房：2026-08-03", "￥600.00",
                "评价得代金劵", "再次预定"), rows(page(orders, 1)).get(1));

        // The same user flow through the hub shows the host's view of the list: its title is 房东订单,
        // and a pending booking offers confirm and refuse at text positions 6 and 7.
        OrderActivity hosted = orders(LANDLORD, true);
        assertEquals("房东订单", ((TextView) hosted.findViewById(R.id.titleText)).getText().toString());
        assertEquals(Arrays.asList("待确认", "中关村精装一居", "确认预定", "拒绝预定"), Arrays.asList(rows(page(hosted, 0)).get(0).get(0),
                rows(page(hosted, 0)).get(0).get(1), rows(page(hosted, 0)).get(0).get(6), rows(page(hosted, 0)).get(0).get(7)));
    }

    @Test
    public void emptyListsLeadBackOrToTheCheckInNotice() throws Exception {
        // The landlord, opened as a tenant, has no trips. The empty layout's link finishes the
        // list with RESULT_OK, which hands control back to the screen that opened it.
        OrderActivity noTrips = orders(LANDLORD, false);
        assertEquals(1, visible(page(noTrips, 0), R.id.noneLayout));
        page(noTrips, 0).findViewById(R.id.noneClickTv).performClick();
        assertTrue(noTrips.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(noTrips).getResultCode());

        // The tenant, opened as a landlord, has no guests, and the same link starts the check-in
        // notice screen instead.
        OrderActivity noGuests = orders(TENANT, true);
        assertEquals(1, visible(page(noGuests, 0), R.id.noneLayout));
        page(noGuests, 0).findViewById(R.id.noneClickTv).performClick();
        assertEquals(CheckInNoticeActivity.class.getName(), target(nextStarted()));
    }

    @Test
    public void seeAnOrderWithItsEntries() throws Exception {
        // Row 2 of the tenant's list is a paid order, so its detail shows the full phone number
        // and the 取消入住 and 联系房东 buttons.
        OrderDetailActivity paid = openRow(page(orders(TENANT, false), 0), 2);
        List<String> texts = visibleTexts(paid.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("待入住", "朝阳公园旁温馨两居",
                "北京朝阳区朝阳公园南路1号", "13800000002", "取消入住", "联系房东")));
        paid.findViewById(R.id.showPriceDetail).performClick();
        // The price breakdown reads as total = nightly rate × nights: 900 = 300 × 3.
        assertEquals("900元=300元*3晚", ((TextView) paid.findViewById(R.id.price_tv)).getText().toString());
        paid.findViewById(R.id.showRoomers).performClick();
        assertEquals(2, ((ListView) paid.findViewById(R.id.listview)).getAdapter().getCount());
        // `entries` and `screens` are parallel arrays: clicking `entries[i]` must start
        // `screens[i]`, checked through each started intent's target.
        int[] entries = {R.id.dtl_pr_title_tv, R.id.addressIv, R.id.phone_iv, R.id.contact_iv, R.id.showRule};
        Class<?>[] screens = {HouseThirdActivity.class, HouseRoutSearchActivity.class, CallPhoneDialog.class,
                ChatWindow.class, TradeRuleActivity.class};
        for (int i = 0; i < entries.length; i++) {
            paid.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), target(nextStarted()));
        }

        // Row 0 is still awaiting the landlord, so its phone stays masked and tapping the phone
        // shows a toast instead of starting a call.
        OrderDetailActivity pending = openRow(page(orders(TENANT, false), 0), 0);
        assertEquals("138****0002", ((TextView) pending.findViewById(R.id.phone_tv)).getText().toString());
        assertEquals("北京市朝阳区朝阳公园南路", ((TextView) pending.findViewById(R.id.pr_optional_address)).getText().toString());
        pending.findViewById(R.id.phone_iv).performClick();
        assertEquals(pending.getString(R.string.ordertel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTenantCancelsFromTheListAndFromTheDetail() throws Exception {
        OrderActivity orders = orders(TENANT, false);
        // Cancelling order 5001 from its row sets status 20, which moves the order off the
        // in-progress tab, so the 待支付 order below it becomes the first row.
        tap(rowViews(page(orders, 0)).get(0), "取消订单");
        cancelWithFirstReason();
        waitFor(() -> !rows(page(orders, 0)).isEmpty() && "待支付".equals(rows(page(orders, 0)).get(0).get(0)));
        assertEquals("取消订单成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(20, status("5001"));

        // The new first row, 5002, is then cancelled from its detail screen, which updates in
        // place to 已关闭 and hides its buttons.
        OrderDetailActivity detail = openRow(page(orders, 0), 0);
        tap(detail.findViewById(android.R.id.content), "取消订单");
        cancelWithFirstReason();
        waitFor(() -> "已关闭".equals(((TextView) detail.findViewById(R.id.order_type_name)).getText().toString()));
        assertEquals(20, status("5002"));
        assertEquals(View.GONE, detail.findViewById(R.id.info_bt_1).getVisibility());
        // Going back returns the new status in `orderType` with `flag` 1, which lets the list that
        // opened the detail update that row.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(20, shadowOf(detail).getResultIntent().getIntExtra("orderType", 0));
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("flag", 0));

        // Both cancelled orders join the landlord's ended tab, which then shows 4 rows.
        OrderActivity hosted = orders(LANDLORD, true);
        hosted.findViewById(R.id.unReplease).performClick();
        waitFor(() -> page(hosted, 1) != null && rows(page(hosted, 1)).size() == 4);
    }

    @Test
    public void theLandlordConfirmsOrRefusesABooking() throws Exception {
        // Order 5008 is moved onto the landlord with a booking date, so it shows among the
        // landlord's pending bookings.
        server.find("orders", "rv_id", "5008").fluentPut("rv_hur_id", "2").put("rv_bookdate", "2026-12-02 09:00:00");
        OrderActivity hosted = orders(LANDLORD, true);
        // Confirming row 1, which is order 5001, moves that order to status 70 (awaiting payment).
        tap(rowViews(page(hosted, 0)).get(1), "确认预定");
        confirmDialog();
        waitFor(() -> "确认预订成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(70, status("5001"));
        // The confirmed booking stays in the in-progress list, still 5 rows, and row 1 now reads
        // 待支付.
        waitFor(() -> rows(page(hosted, 0)).size() == 5 && "待支付".equals(rows(page(hosted, 0)).get(1).get(0)));

        OrderDetailActivity detail = openRow(page(hosted, 0), 0);
        // Refusing from the detail of row 0 closes order 5008 with status 40.
        tap(detail.findViewById(android.R.id.content), "拒绝预定");
        confirmDialog();
        waitFor(() -> "已关闭".equals(((TextView) detail.findViewById(R.id.order_type_name)).getText().toString()));
        assertEquals(40, status("5008"));

        // The tenant now sees 5001 awaiting payment, with 去支付 and 取消订单 at text positions 6 and 7.
        List<String> trip = rows(page(orders(TENANT, false), 0)).get(0);
        assertEquals(Arrays.asList("待支付", "去支付", "取消订单"), Arrays.asList(trip.get(0), trip.get(6), trip.get(7)));
    }

    @Test
    public void theTenantAsksForARefundOrWithdrawsIt() throws Exception {
        OrderActivity orders = orders(TENANT, false);
        // 取消入住 on the paid row opens the refund screen, and its intent is launched next.
        tap(rowViews(page(orders, 0)).get(2), "取消入住");
        Intent ask = nextStarted();
        DrawbackActivity refund = launch(DrawbackActivity.class, ask).get();
        Spinner reasons = refund.findViewById(R.id.spinner);
        // The screen is ready once its three reasons have loaded and the refundable amount 880.00
        // has been filled in.
        waitFor(() -> reasons.getCount() == 3 && "880.00".equals(((TextView) refund.findViewById(R.id.money_et)).getText().toString()));
        reasons.setSelection(1);
        // Idling the main looper delivers the spinner's selection callback before submit reads the
        // chosen reason.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        refund.findViewById(R.id.submit).performClick();
        waitFor(refund::isFinishing);
        // The submitted refund sets status 90 both in the returned result and on the server, and
        // the amount is stored under the order's `apply_info`.
        assertEquals(90, shadowOf(refund).getResultIntent().getIntExtra("orderType", 0));
        assertEquals(90, status("5003"));
        assertEquals("880.00", server.find("orders", "rv_id", "5003").getJSONObject("apply_info").getString("ad_money"));

        OrderActivity again = orders(TENANT, false);
        // Reloaded, the refunding row reads 退款中 and offers 取消退款 and 联系房东 at text positions 5 and
        // 6.
        assertEquals(Arrays.asList("退款中", "取消退款", "联系房东"), Arrays.asList(rows(page(again, 0)).get(2).get(0),
                rows(page(again, 0)).get(2).get(5), rows(page(again, 0)).get(2).get(6)));
        // Row 4 is order 5005; withdrawing its refund returns it to status 80 (待入住) and brings
        // back the check-in buttons.
        OrderDetailActivity detail = openRow(page(again, 0), 4);
        tap(detail.findViewById(android.R.id.content), "取消退款");
        confirmDialog();
        waitFor(() -> "待入住".equals(((TextView) detail.findViewById(R.id.order_type_name)).getText().toString()));
        assertEquals(80, status("5005"));
        assertTrue(visibleTexts(detail.findViewById(android.R.id.content)).containsAll(Arrays.asList("取消入住", "联系房东")));
        // The landlord's row 4 also reads 待入住 again.
        List<String> hosted = rows(page(orders(LANDLORD, true), 0)).get(4);
        assertEquals("待入住", hosted.get(0));
    }

    @Test
    public void theTenantDeletesAClosedOrder() throws Exception {
        OrderActivity orders = orders(TENANT, false);
        orders.findViewById(R.id.unReplease).performClick();
        waitFor(() -> page(orders, 1) != null && rows(page(orders, 1)).size() == 2);
        View closed = rowViews(page(orders, 1)).get(0);
        // Closed orders on the ended tab show a delete icon to the tenant.
        assertEquals(View.VISIBLE, closed.findViewById(R.id.delete_iv).getVisibility());
        closed.findViewById(R.id.delete_iv).performClick();
        confirmDialog();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows(page(orders, 1)).size());
        // Deleting only sets the tenant-side flag `gur_deleted` on 5006, so the landlord's ended
        // tab still lists both orders.
        assertTrue(server.find("orders", "rv_id", "5006").getBooleanValue("gur_deleted"));
        OrderActivity hosted = orders(LANDLORD, true);
        hosted.findViewById(R.id.unReplease).performClick();
        waitFor(() -> page(hosted, 1) != null && rows(page(hosted, 1)).size() == 2);
    }

    @Test
    public void theTenantEditsAPendingOrderAndPaysAnAcceptedOne() throws Exception {
        OrderActivity orders = orders(TENANT, false);
        // The list's edit button opens the order-update screen, with the order number in the extra
        // `rv_id`.
        tap(rowViews(page(orders, 0)).get(0), "订单修改");
        Intent edit = nextStarted();
        assertEquals(UpdateOrderConfirmActivity.class.getName(), target(edit));
        assertEquals("5001", edit.getStringExtra("rv_id"));
        tap(rowViews(page(orders, 0)).get(1), "去支付");
        assertEquals(PayActivity.class.getName(), target(nextStarted()));

        // Row 1 is the order awaiting payment, and its detail offers 去支付 too.
        OrderDetailActivity detail = openRow(page(orders, 0), 1);
        tap(detail.findViewById(android.R.id.content), "去支付");
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), target(pay));
        // The pay screen hands back what it returns after a payment.
        shadowOf(detail).receiveResult(pay, Activity.RESULT_OK,
                new Intent().putExtra("isOk", true).putExtra("position", 1).putExtra("orderType", 80));
        // This is read with no wait: the returned `orderType` 80 updates the detail's label and
        // buttons directly.
        assertEquals("待入住", ((TextView) detail.findViewById(R.id.order_type_name)).getText().toString());
        assertTrue(visibleTexts(detail.findViewById(android.R.id.content)).containsAll(Arrays.asList("取消入住", "联系房东")));

        OrderDetailActivity pending = openRow(page(orders, 0), 0);
        // On the detail the edit button reads 修改订单, while the list's reads 订单修改.
        tap(pending.findViewById(android.R.id.content), "修改订单");
        Intent change = nextStarted();
        assertEquals(UpdateOrderConfirmActivity.class.getName(), target(change));
        // The stored order drops to one guest and one check-in entry, standing for what the update
        // screen would save.
        server.find("orders", "rv_id", "5001").put("rv_guestno", "1");
        server.find("orders", "rv_id", "5001").getJSONArray("checkin_info").remove(1);
        // A result with `isOk` makes the detail reload its order, so its guest list shrinks to one
        // entry.
        shadowOf(pending).receiveResult(change, Activity.RESULT_OK, new Intent().putExtra("isOk", true));
        waitFor(() -> ((ListView) pending.findViewById(R.id.listview)).getAdapter().getCount() == 1);
    }

    @Test
    public void theTenantComplainsAboutAStayWithPhotos() throws Exception {
        // Row 3 is order 5004, an ongoing stay, whose detail offers 投诉.
        OrderDetailActivity detail = openRow(page(orders(TENANT, false), 0), 3);
        tap(detail.findViewById(android.R.id.content), "投诉");
        ComplaintActivity complaint = launch(ComplaintActivity.class, nextStarted()).get();
        complaint.findViewById(R.id.photos_add_ll).performClick();
        Intent picker = nextStarted();
        assertEquals(ActivityGetLocalImages.class.getName(), target(picker));
        File photo = File.createTempFile("room", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×30 PNG is written so the complaint screen can load the picked file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same path is returned twice, and both entries are stored, giving 2 photos.
        shadowOf(complaint).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("datas", new ArrayList<String>(Arrays.asList(photo.getPath(), photo.getPath()))));
        ((EditText) complaint.findViewById(R.id.money_et)).setText("200");
        ((EditText) complaint.findViewById(R.id.detail_et)).setText("热水器坏了");
        complaint.findViewById(R.id.submit).performClick();
        waitFor(complaint::isFinishing);
        assertEquals("提交申诉成功!", ShadowToast.getTextOfLatestToast());
        com.alibaba.fastjson.JSONObject stored = server.list("complaints").getJSONObject(0);
        // The complaint is stored with its order number, amount, text and photo count.
        assertEquals(Arrays.asList("5004", "200", "热水器坏了", 2), Arrays.asList(stored.getString("ct_rv_id"),
                stored.getString("ct_money"), stored.getString("ct_content"), stored.getJSONArray("photos").size()));
    }

    @Test
    public void theTenantReviewsAStayAndTheLandlordReplies() throws Exception {
        OrderActivity orders = orders(TENANT, false);
        orders.findViewById(R.id.unReplease).performClick();
        waitFor(() -> page(orders, 1) != null && rows(page(orders, 1)).size() == 2);
        // The second row on the ended tab is a finished stay that has not yet been reviewed.
        tap(rowViews(page(orders, 1)).get(1), "评价得代金劵");
        Intent write = nextStarted();
        InputCommentActivity review = launch(InputCommentActivity.class, write).get();
        ((EditText) review.findViewById(R.id.edittext)).setText("安静整洁，推荐");
        review.findViewById(R.id.submit_bt).performClick();
        waitFor(review::isFinishing);
        // The result is delivered to the list while paused, then the list is resumed, the same
        // order Android uses for returning results.
        shown.pause();
        shadowOf(orders).receiveResult(write, Activity.RESULT_OK, shadowOf(review).getResultIntent());
        shown.resume();
        // Submitting a review shows the voucher popup.
        assertTrue(shadowOf(app()).getLatestPopupWindow() instanceof GetVoucherPopupDialog);
        // After the review, the row's button turns into 查看评论.
        waitFor(() -> rows(page(orders, 1)).size() == 2 && rows(page(orders, 1)).get(1).contains("查看评论"));
        tap(rowViews(page(orders, 1)).get(1), "查看评论");
        CommentsActivity mine = launch(CommentsActivity.class, nextStarted()).get();
        ListView myList = ((ListViewLayout) mine.findViewById(R.id.listlayout1)).getListView();
        waitFor(() -> firstRow(myList).contains("安静整洁，推荐"));

        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        waitFor(() -> home.findViewById(R.id.loginOrRegister) != null);
        // The landlord logs in afresh from Home, since the tenant's session is still active.
        loginAs(LANDLORD[0], LANDLORD[1], LANDLORD[2]);
        while (nextStarted() != null) ;
        home.findViewById(R.id.commentLayout).performClick();
        CommentsActivity aboutMe = launch(CommentsActivity.class, nextStarted()).get();
        // `my_comments_bt2` switches to the reviews about the landlord, shown in the second list.
        aboutMe.findViewById(R.id.my_comments_bt2).performClick();
        ListView theirs = ((ListViewLayout) aboutMe.findViewById(R.id.listlayout2)).getListView();
        waitFor(() -> firstRow(theirs).contains("安静整洁，推荐"));
        // The reply field is opened through the first review row's `revert` view.
        theirs.getAdapter().getView(theirs.getHeaderViewsCount(), null, theirs).findViewById(R.id.revert).performClick();
        ((EditText) aboutMe.findViewById(R.id.message_et)).setText("欢迎再来");
        aboutMe.findViewById(R.id.submit).performClick();
        waitFor(() -> "发布成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is stored on the comment for order 5007 as `hostview_desc`.
        assertEquals("欢迎再来", server.find("comments", "rv_id", "5007").getString("hostview_desc"));

        HouseSecondaryListActivity houses = HouseListTest.openFromHome();
        while (nextStarted() != null) ;
        HouseListTest.listView(houses).findViewById(R.id.houseFirstImage).performClick();
        HouseThirdActivity house = launch(HouseThirdActivity.class, nextStarted()).get();
        waitFor(() -> ((TextView) house.findViewById(R.id.landlord_name_tv)).getText().length() > 0);
        house.findViewById(R.id.view_more_comment_bt).performClick();
        CommentsInfoActivity all = launch(CommentsInfoActivity.class, nextStarted()).get();
        ListView allList = ((ListViewLayout) all.findViewById(R.id.listlayout)).getListView();
        // The house page's full review list shows the review and the reply together in its first
        // row.
        waitFor(() -> firstRow(allList).containsAll(Arrays.asList("安静整洁，推荐", "欢迎再来")));
    }
}
