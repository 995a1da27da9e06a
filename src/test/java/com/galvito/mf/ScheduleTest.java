/*
 * Tests the landlord's per-day schedule screen under Robolectric, then checks what its calendar,
 * the in-memory server and the guest's rent calendar show. schedule() goes from the listings
 * screen into ProgrammeManager and turns the calendar to the next month. days() collects that
 * month's day cells, and settings() selects cells and opens the management popup over them. After
 * each save the tests wait for the calendar pager to be visible again, then read fresh cells
 * through days(). The second test deletes the house on the server so that a reload fails, and
 * checks that the months already loaded stay usable.
 */
package com.galvito.mf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.HouseSourceManagerActivity;
import com.welvolor.datatype.CustomCannotRentDate;
import com.welvolor.datatype.Programme;
import com.welvolor.programme_manager.activity.HelpPage;
import com.welvolor.programme_manager.activity.ProgrammeManager;
import com.welvolor.rent_calendar.activity.RentCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest extends AppTestSupport {

    /** My listings → the published house's "日程管理", the calendar loaded and turned to next month. */
    static ProgrammeManager schedule() throws Exception {
        // This needs ManageListingsTest.myListings() to show the published house, so it waits for
        // that row's title before tapping the row's right button.
        HouseSourceManagerActivity listings = ManageListingsTest.myListings();
        waitFor(() -> ManageListingsTest.titles(listings).contains("朝阳公园旁温馨两居"));
        ManageListingsTest.row(listings, "朝阳公园旁温馨两居").findViewById(R.id.rightBt).performClick();
        // The click only queues a start intent, and launch turns that intent into a running
        // ProgrammeManager.
        ProgrammeManager schedule = launch(ProgrammeManager.class, nextStarted()).get();
        ViewPager pages = (ViewPager) schedule.findViewById(R.id.calendarContentPage);
        // Next month is clicked only once the pager has an adapter and is shown, so the month
        // change acts on a loaded calendar.
        waitFor(() -> pages.getAdapter() != null && pages.getVisibility() == View.VISIBLE);
        schedule.findViewById(R.id.nextMonth).performClick();
        return schedule;
    }

    /** The selectable day cells of the shown month, each tagged with its Programme. */
    static List<View> days(ProgrammeManager schedule) throws Exception {
        // calendarViews is private, so reflection reads it, and the pager's current item is used
        // as the index into that list.
        Field months = ProgrammeManager.class.getDeclaredField("calendarViews");
        months.setAccessible(true);
        ViewPager pages = (ViewPager) schedule.findViewById(R.id.calendarContentPage);
        List<View> days = new ArrayList<View>();
        // The walk is depth-first, so cells come in the order of the view tree, and index 0 is the
        // first tagged cell of the shown month.
        addTagged((View) ((List<?>) months.get(schedule)).get(pages.getCurrentItem()), days);
        return days;
    }

    /**
     * A view is checked before its children, so a tagged ViewGroup is added and its children are
     * still searched.
     */
    private static void addTagged(View view, List<View> days) {
        if (view.getTag() instanceof Programme) days.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) addTagged(((ViewGroup) view).getChildAt(i), days);
        }
    }

    /**
     * Each picked day is clicked to select it before the manage button, so the popup covers that
     * selection; the result is the newest popup recorded by the app's shadow.
     */
    private static PopupWindow settings(ProgrammeManager schedule, View... picked) {
        for (View day : picked) day.performClick();
        schedule.findViewById(R.id.programmeManager).performClick();
        return shadowOf(app()).getLatestPopupWindow();
    }

    /**
     * The cast needs a Programme tag, and days() only returns cells that have one.
     */
    private static String date(View day) {
        return ((Programme) day.getTag()).getDate();
    }

    @Test
    public void theLandlordPricesTwoDaysAndClosesOneAndTheCalendarShowsIt() throws Exception {
        ProgrammeManager schedule = schedule();
        schedule.findViewById(R.id.programmeManager).performClick();
        // With no day selected, the manage button shows a toast instead of opening the popup.
        assertEquals("请选择管理日期", ShadowToast.getTextOfLatestToast());

        List<View> days = days(schedule);
        // The dates are read before the save, so the cells reloaded afterwards can be matched to
        // them.
        String first = date(days.get(0)), second = date(days.get(1)), third = date(days.get(2));
        PopupWindow popup = settings(schedule, days.get(0), days.get(1));
        ((EditText) popup.getContentView().findViewById(R.id.priceEdit)).setText("666");
        popup.getContentView().findViewById(R.id.save).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Waiting for the pager to show again lets days() read the rebuilt month instead of old
        // cells.
        waitFor(() -> schedule.findViewById(R.id.calendarContentPage).getVisibility() == View.VISIBLE);
        List<View> reloaded = days(schedule);
        assertEquals(666, ((Programme) reloaded.get(0).getTag()).getPrice());
        assertEquals(666, ((Programme) reloaded.get(1).getTag()).getPrice());
        // The first reloaded cell keeps its date, so indexes in the old and new lists point at the
        // same days.
        assertEquals(first, date(reloaded.get(0)));

        // The third cell comes from the reloaded list, because the cells read before the save may
        // have been replaced.
        popup = settings(schedule, reloaded.get(2));
        popup.getContentView().findViewById(R.id.canNotRentLayout).performClick();
        popup.getContentView().findViewById(R.id.save).performClick();
        // days(schedule) is called inside the lambda, so each poll reads the newest cells.
        waitFor(() -> Programme.IS_CAN_RENT_CAN_NOT == ((Programme) days(schedule).get(2).getTag()).getIsCanRent());
        assertEquals("不可租", ((TextView) days(schedule).get(2).findViewById(com.welvolor.rent_calendar.R.id.priceOrRentStatus)).getText().toString());
        // Saving the closed day again without a change keeps it closed.
        ShadowToast.reset();
        settings(schedule, days(schedule).get(2)).getContentView().findViewById(R.id.save).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> schedule.findViewById(R.id.calendarContentPage).getVisibility() == View.VISIBLE);
        assertEquals(Programme.IS_CAN_RENT_CAN_NOT, ((Programme) days(schedule).get(2).getTag()).getIsCanRent());

        // Server record for house 1001: the second priced day must appear under special and the
        // closed third day under custom.
        JSONObject calendar = server.find("calendars", "pr_id", "1001");
        assertTrue(calendar.getJSONArray("special").toJSONString().contains(second));
        assertTrue(calendar.getJSONArray("custom").toJSONString().contains(third));

        schedule.findViewById(R.id.help).performClick();
        assertEquals(HelpPage.class.getName(), target(nextStarted()));

        HouseThirdActivity detail = launch(HouseThirdActivity.class, HouseThirdActivity.getIntent(app(), "1001")).get();
        waitFor(() -> ((TextView) detail.findViewById(R.id.landlord_name_tv)).getText().length() > 0);
        while (nextStarted() != null) ;
        detail.findViewById(R.id.rentCalendarLayout).performClick();
        // A one-element array lets the lambda hand the intent back.
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = nextStarted()) != null);
        RentCalendar guest = launch(RentCalendar.class, opened[0]).get();
        guest.findViewById(R.id.nextMonth).performClick();
        assertTrue(visibleTexts(guest.getWindow().getDecorView()).contains("￥666"));
        // The intent's base day price stays 300 while the special days show 666, and its
        // closed-date list has two entries.
        assertEquals(300, opened[0].getIntExtra("dayPrice", 0));
        assertEquals(2, opened[0].<CustomCannotRentDate>getParcelableArrayListExtra("customCannotRentDateList").size());
    }

    @Test
    public void aReloadThatFailsKeepsTheMonthsItHad() throws Exception {
        ProgrammeManager schedule = schedule();
        // With the house gone from the server, the reload that pause and resume trigger fails.
        server.list("houses").remove(server.find("houses", "pr_id", "1001"));
        getInstrumentation().callActivityOnPause(schedule);
        getInstrumentation().callActivityOnResume(schedule);
        // The main looper is idled in 50 ms steps for about 1.5 s of real time, so the failed
        // request has time to reach the main thread.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.progressBar).getVisibility());
        schedule.findViewById(R.id.programmeManager).performClick();
        // The month loaded earlier is still there: with nothing selected, the manage button gives
        // the same select-a-date toast as before.
        assertEquals("请选择管理日期", ShadowToast.getTextOfLatestToast());
    }
}
