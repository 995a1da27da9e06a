/*
 * Robolectric tests for the rental calendar. They check how a month view picks what each day
 * shows, how the price popup bounds a saved price, and whether a house with blocked dates survives
 * a Parcel. The month test builds a MonthView, collects its day views by the date on their
 * Programme tag and reads each day's label. The popup test saves through the fake server and polls
 * it, and the parcel test round-trips a seed house.
 */
package com.galvito.mf;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galvito.mf.releasehouse.dao.HouseDetail;
import com.welvolor.datatype.AlreadyRentDate;
import com.welvolor.datatype.CustomCannotRentDate;
import com.welvolor.datatype.Programme;
import com.welvolor.datatype.SpecificDayPrice;
import com.welvolor.datatype.WeekSpecialPrice;
import com.welvolor.programme_manager.popup_window.StatusAndPriceSettingPopupWIndow;
import com.welvolor.programme_manager.view.MonthView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest extends AppTestSupport {

    /**
     * Walks the view tree depth first and maps each Programme-tagged view by its date string. A
     * later view with the same date replaces an earlier one, and lookups below work only because
     * these strings match the ISO form LocalDate.toString gives.
     */
    private static void tagged(View view, Map<String, View> days) {
        if (view.getTag() instanceof Programme) days.put(((Programme) view.getTag()).getDate(), view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tagged(((ViewGroup) view).getChildAt(i), days);
        }
    }

    /**
     * The label id comes from the calendar library's own R class, not the app's.
     */
    private static String shown(View day) {
        return ((TextView) day.findViewById(com.welvolor.rent_calendar.R.id.priceOrRentStatus)).getText().toString();
    }

    @Test
    public void aDatePriceBeatsTheWeekdayPriceWhichBeatsTheNightPrice() throws Exception {
        // Taking next month's first day keeps every tested date after today. The first Saturday
        // and first Monday each fall on day 1 to 7, so Saturday plus 7 and Monday plus 3 end by
        // day 14 and stay inside the month shown.
        LocalDate first = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        LocalDate saturday = first.with(TemporalAdjusters.firstInMonth(DayOfWeek.SATURDAY));
        LocalDate monday = first.with(TemporalAdjusters.firstInMonth(DayOfWeek.MONDAY));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inputs are one weekday price, one date price, a one-day blocked range on Monday plus 1
        // and a rented range from Monday plus 2 to plus 3. The 300 is what a day with no other
        // price is expected to show.
        MonthView month = new MonthView(activity,
                Arrays.asList(new WeekSpecialPrice((byte) 6, 350)),
                Arrays.asList(new SpecificDayPrice(saturday.toString(), 520)),
                Arrays.asList(new CustomCannotRentDate(monday.plusDays(1).toString(), monday.plusDays(1).toString())),
                Arrays.asList(new AlreadyRentDate(monday.plusDays(2).toString(), monday.plusDays(3).toString())),
                300, (byte) 1);
        Map<String, View> days = new HashMap<String, View>();
        tagged(month, days);
        // Priority traced: the first Saturday has both a date price and the weekday price yet
        // shows 520. The next Saturday has only the weekday price and shows 350, and Monday has
        // neither and falls back to 300.
        assertEquals("￥520", shown(days.get(saturday.toString())));
        assertEquals("￥350", shown(days.get(saturday.plusDays(7).toString())));
        assertEquals("￥300", shown(days.get(monday.toString())));
        assertEquals("不可租", shown(days.get(monday.plusDays(1).toString())));
        // Monday plus 3 is the rented range's end, so the range is expected to include its last
        // day.
        assertEquals("已租", shown(days.get(monday.plusDays(3).toString())));
        // A blocked day still takes taps so it can be edited, while a rented day takes no clicks.
        assertTrue(days.get(monday.plusDays(1).toString()).hasOnClickListeners());
        assertFalse(days.get(monday.plusDays(3).toString()).hasOnClickListeners());
    }

    @Test
    public void aRentableDayTakesAPriceFromOneTo99999() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View day = new View(activity);
        Programme programme = new Programme(java.util.Calendar.getInstance());
        programme.setPrice(300);
        day.setTag(programme);
        // One tagged day priced 300 is the popup's whole selection; "1001" is the same pr_id the
        // server lookups below use.
        StatusAndPriceSettingPopupWIndow popup = new StatusAndPriceSettingPopupWIndow(activity, Collections.singletonList(day), "2", "1001");
        EditText price = (EditText) popup.getContentView().findViewById(R.id.priceEdit);
        // 0 is under the minimum of 1 and 100000 over 99999. Passing refused as the assertion
        // message names the input that failed.
        for (String refused : new String[]{"0", "100000"}) {
            price.setText(refused);
            popup.getContentView().findViewById(R.id.save).performClick();
            assertEquals(refused, "价格区间必须大于等于1元小于等于99999", ShadowToast.getTextOfLatestToast());
        }
        // The seed's single special entry is still one after both refusals, so a refused save
        // never reaches the server.
        assertEquals(1, server.find("calendars", "pr_id", "1001").getJSONArray("special").size());
        price.setText("99999");
        popup.getContentView().findViewById(R.id.save).performClick();
        // The accepted save lands asynchronously, so the test polls the server until its special
        // list holds 99999.
        waitFor(() -> server.find("calendars", "pr_id", "1001").getJSONArray("special").toJSONString().contains("99999"));
    }

    @Test
    public void aHouseWithBlockedDatesSurvivesAParcel() {
        // The seed house is parsed from the fake server's JSON into HouseDetail with fastjson.
        HouseDetail house = JSON.parseObject(server.find("houses", "pr_id", "1001").toJSONString(), HouseDetail.class);
        Parcel parcel = Parcel.obtain();
        house.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before createFromParcel
        // reads.
        parcel.setDataPosition(0);
        HouseDetail read = HouseDetail.CREATOR.createFromParcel(parcel);
        // The first blocked range's start string must come back exactly as seeded.
        assertEquals("2030-05-01 00:00:00", read.getNotrent_date().get(0).getCal_startdate());
    }
}
