/*
 * Robolectric tests cover LookHouseActivity, the viewings screen. Its ViewPager shows upcoming
 * viewings on page 0 and finished ones on page 1. Viewings are either booked from a house page or
 * seeded straight into the fake server's viewings list. Helpers reach each page's fragment through
 * the pager's adapter, read its list as "room date" strings and build row views so their buttons
 * can be clicked. day() is relative to the real current date, so the upcoming/finished split is
 * tested against today, and every row check polls because loading is asynchronous.
 */
package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.home.HouseRoutSearchActivity;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.longrent.LongRentThirdActivity;
import com.galvito.mf.lookhouse.activity.LookHouseActivity;
import com.galvito.mf.lookhouse.dao.LookHouseDao;
import com.galvito.mf.lookhouse.fragment.LookHouseFragment;
import com.galvito.mf.releasehouse.CallPhoneDialog;
import com.galvito.mf.view.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LongRentViewingTest extends AppTestSupport {

    private static String day(int fromToday) {
        // Returns today plus fromToday days as yyyy-MM-dd; day(-1) is yesterday and day(0) is
        // today, taken from the system clock and zone.
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /** A viewing the user booked before, stored as the backend keeps it. */
    private void booked(String userId, String roomId, String date) {
        JSONObject viewing = new JSONObject();
        // The record takes the next id the server hands out for the viewings list, so seeded
        // records don't collide with booked ones.
        viewing.put("id", server.nextId("viewings", "id"));
        viewing.put("user_id", userId);
        viewing.put("room_id", roomId);
        viewing.put("LookHouseDate", date);
        viewing.put("LookHouseTime", "");
        // The add holds the server's monitor, so it cannot interleave with other code that also
        // synchronizes on server.
        synchronized (server) {
            server.list("viewings").add(viewing);
        }
    }

    /** Home's side menu → 我的带看. */
    private static LookHouseActivity fromSideMenu() throws Exception {
        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        // Waits until Home shows the logged-in user block, so loginAs must come before this
        // helper. The loop that follows discards any intents Home started on launch.
        waitFor(() -> home.findViewById(R.id.loginUserInfo).getVisibility() == View.VISIBLE);
        while (nextStarted() != null) ;
        // The menu entry's intent is the one launched, so the screen gets whatever extras Home
        // sets.
        home.findViewById(R.id.myShowingsLayout).performClick();
        return launch(LookHouseActivity.class, nextStarted()).get();
    }

    private static LookHouseFragment page(LookHouseActivity screen, int index) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        // The cast expects a FragmentStatePagerAdapter whose items are LookHouseFragment pages.
        return (LookHouseFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static ListView list(LookHouseActivity screen, int index) {
        return ((ListViewLayout) page(screen, index).getView().findViewById(R.id.listViewLayout)).getListView();
    }

    /** Each row as "room date". */
    private static List<String> rows(LookHouseActivity screen, int index) {
        List<String> rows = new ArrayList<String>();
        // A page without a view yet counts as empty rather than throwing, so waitFor can poll
        // before the page exists.
        if (page(screen, index).getView() == null) return rows;
        ListView view = list(screen, index);
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i) instanceof LookHouseDao.LookHouse) {
                LookHouseDao.LookHouse row = (LookHouseDao.LookHouse) view.getItemAtPosition(i);
                rows.add(row.getRoomid() + " " + row.getLookHouseDate());
            }
        }
        return rows;
    }

    private static View rowView(LookHouseActivity screen, int index, int row) {
        ListView view = list(screen, index);
        // row counts data rows only; the header count is added to reach the adapter position.
        return view.getAdapter().getView(row + view.getHeaderViewsCount(), null, view);
    }

    @Test
    public void aViewingBookedOnTheHouseShowsInMyViewings() throws Exception {
        // Opens house 9 through the house-page test helper. Booking before any login must lead to
        // the login screen.
        LongRentThirdActivity house = LongRentHouseTest.open("9", "东城东直门小区整租");
        house.findViewById(R.id.bookingRoom).performClick();
        assertEquals(LoginInActivity.class.getName(), target(nextStarted()));

        loginAs("1", "seed-token-1", "张三");
        // After login the same button opens a popup with a date wheel. Item 2 is chosen and
        // confirmed, and the later check expects day(2) for it.
        house.findViewById(R.id.bookingRoom).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.date)).setCurrentItem(2);
        popup.getContentView().findViewById(R.id.confirm).performClick();
        waitFor(() -> "预约成功，稍后会有专人与您联系!".equals(ShadowToast.getTextOfLatestToast()));

        // contactService on the house page opens the viewings screen, and its upcoming page must
        // list only the new booking.
        house.findViewById(R.id.contactService).performClick();
        LookHouseActivity viewings = launch(LookHouseActivity.class, nextStarted()).get();
        waitFor(() -> Arrays.asList("9 " + day(2)).equals(rows(viewings, 0)));
    }

    @Test
    public void fromTheSideMenuMyViewingsShowUpcomingAndFinishedAndEachRowActs() throws Exception {
        // Seeds user 1 a viewing of room 1 for tomorrow before logging in and opening the screen.
        booked("1", "1", day(1));
        loginAs("1", "seed-token-1", "张三");
        LookHouseActivity viewings = fromSideMenu();
        waitFor(() -> Arrays.asList("1 " + day(1)).equals(rows(viewings, 0)));
        // The seeded record holds no house name, so the test also waits until the row's visible
        // texts include 望京花园.
        waitFor(() -> visibleTexts(list(viewings, 0)).contains("望京花园"));

        View row = rowView(viewings, 0, 0);
        // bt_1 opens route search. bt_2 opens CallPhoneDialog with a phone number, isPost set and
        // the room id.
        row.findViewById(R.id.bt_1).performClick();
        assertEquals(HouseRoutSearchActivity.class.getName(), target(nextStarted()));
        row.findViewById(R.id.bt_2).performClick();
        Intent call = nextStarted();
        assertEquals(CallPhoneDialog.class.getName(), target(call));
        assertEquals("4006001001", call.getStringExtra("phoneNumber"));
        assertTrue(call.getBooleanExtra("isPost", false));
        assertEquals("1", call.getStringExtra("roomId"));
        // Tapping the row itself opens the house page for room 1.
        row.performClick();
        Intent house = nextStarted();
        assertEquals(LongRentThirdActivity.class.getName(), target(house));
        assertEquals("1", house.getStringExtra("houseId"));
        // unReplease switches the pager to page 1, the finished viewings.
        viewings.findViewById(R.id.unReplease).performClick();
        assertEquals(1, ((ViewPager) viewings.findViewById(R.id.viewpager)).getCurrentItem());
        // This user's finished page holds entries with fixed dates rather than day() values, the
        // later date listed first.
        waitFor(() -> Arrays.asList("12 2025-11-03", "9 2025-05-20").equals(rows(viewings, 1)));
    }

    @Test
    public void aViewingIsUpcomingThroughItsDayAndFinishedTheDayAfter() throws Exception {
        // Seeds user 2 three viewings: room 3 yesterday, room 2 today and room 4 five days ahead.
        booked("2", "3", day(-1));
        booked("2", "2", day(0));
        booked("2", "4", day(5));
        loginAs("2", "seed-token-2", "李四");
        LookHouseActivity viewings = fromSideMenu();
        // Today's viewing is still upcoming, and upcoming rows run in ascending date order.
        waitFor(() -> Arrays.asList("2 " + day(0), "4 " + day(5)).equals(rows(viewings, 0)));
        // Yesterday's viewing has moved to finished, listed alongside room 6's fixed 2025-12-01
        // entry.
        waitFor(() -> Arrays.asList("3 " + day(-1), "6 2025-12-01").equals(rows(viewings, 1)));
    }

    @Test
    public void upcomingPagesByTenAndAnEmptyListOffersToLookAround() throws Exception {
        loginAs("2", "seed-token-2", "李四");
        LookHouseActivity empty = fromSideMenu();
        // With nothing upcoming for user 2, the page shows noneLayout once its view exists.
        waitFor(() -> page(empty, 0).getView() != null
                && page(empty, 0).getView().findViewById(R.id.noneLayout).getVisibility() == View.VISIBLE);
        // The empty page's link finishes the screen with RESULT_OK.
        page(empty, 0).getView().findViewById(R.id.noneClickTv).performClick();
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(empty).getResultCode());

        // Books eleven upcoming viewings, room i on day i for i from 1 to 11.
        for (int i = 1; i <= 11; i++) booked("2", String.valueOf(i), day(i));
        // A second screen is opened so it loads the new bookings.
        LookHouseActivity viewings = fromSideMenu();
        // The first page stops at ten rows. The long-rent list's pullUp loads the eleventh, which
        // is room 11 on day(11) because rows are ascending.
        waitFor(() -> rows(viewings, 0).size() == 10);
        LongRentListTest.pullUp(((ListViewLayout) page(viewings, 0).getView().findViewById(R.id.listViewLayout)).getPullToListView());
        waitFor(() -> rows(viewings, 0).size() == 11);
        assertEquals("11 " + day(11), rows(viewings, 0).get(10));
    }
}
