/*
 * Opens the first house of Home's short-rent list and checks its detail screen. It covers the
 * server's texts, the photo pager with its counter and full-screen view, the facilities screen,
 * three text pop-ups, the rent calendar and sharing. openFromList is shared with the map-route
 * tests. It returns only once the landlord name is filled, which marks the details as loaded.
 */
package com.galvito.mf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvito.mf.home.HouseSecondaryListActivity;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.home.SupportingFacilitiesShow;
import com.galvito.mf.photo_full_screen.activity.PhotoFullScreen;
import com.welvolor.rent_calendar.activity.RentCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HouseDetailTest extends AppTestSupport {

    /** The first house of Home's short-rent list, opened by tapping its row, once its details have come. */
    static HouseThirdActivity openFromList() throws Exception {
        HouseSecondaryListActivity list = HouseListTest.openFromHome();
        while (nextStarted() != null) ;
        // findViewById on the ListView returns the first row's image, so the tap opens house 1001.
        HouseListTest.listView(list).findViewById(R.id.houseFirstImage).performClick();
        HouseThirdActivity house = launch(HouseThirdActivity.class, nextStarted()).get();
        TextView landlord = (TextView) house.findViewById(R.id.landlord_name_tv);
        waitFor(() -> landlord.getText().length() > 0);
        return house;
    }

    private static String popupText(int id) {
        // Fails unless the latest popup is still showing, then joins all its visible texts into
        // one string for contains checks.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return visibleTexts(popup.getContentView()).toString();
    }

    @Test
    public void theHouseShowsItsDetailsPhotosFacilitiesAndPopUps() throws Exception {
        HouseThirdActivity house = openFromList();
        List<String> texts = visibleTexts(house.getWindow().getDecorView());
        // The "/3" text is the photo counter's total; the two nightly prices and the room layout
        // come from house 1001's record.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("朝阳公园旁温馨两居", "李四", "1", "/3", "￥240/晚",
                "￥270/晚", "位置好，有点吵。", "2室1厅1厨1卫", "14:00", "12:00", "北京朝阳区朝阳公园南路1号", "空调")));

        ViewPager photos = (ViewPager) house.findViewById(R.id.mViewPager1);
        photos.setCurrentItem(1);
        // The counter counts from one, so photo index 1 shows "2".
        assertEquals("2", ((TextView) house.findViewById(R.id.house_im_number_select_tv)).getText().toString());
        while (nextStarted() != null) ;
        // Photos are tagged by position; the full-screen view is given all three.
        photos.findViewWithTag(1).performClick();
        Intent full = nextStarted();
        assertEquals(PhotoFullScreen.class.getName(), target(full));
        assertEquals(3, full.getStringArrayListExtra("photos").size());

        house.findViewById(R.id.facility_more).performClick();
        Intent facilities = nextStarted();
        // Facility ids reach the facilities screen in the house's stored order, and that screen
        // turns them into grouped names.
        assertEquals(Arrays.asList("49", "53", "79", "50", "77"), facilities.getStringArrayListExtra("facilitiesId"));
        SupportingFacilitiesShow all = launch(SupportingFacilitiesShow.class, facilities).get();
        assertTrue(visibleTexts(all.getWindow().getDecorView()).containsAll(Arrays.asList("基础设施", "空调", "无线网络")));

        house.findViewById(R.id.landlord_say_view_more_desc_bt).performClick();
        assertTrue(popupText(0).contains("近地铁，安静整洁。"));
        house.findViewById(R.id.pr_other_charges_tv).performClick();
        assertTrue(popupText(0).contains("停车费每天20元。"));
        house.findViewById(R.id.house_pr_beds_tv).performClick();
        // Bed entries are joined with newlines, one line per bed type.
        assertTrue(popupText(0).contains("双人床：2.0*1.8*1张\n单人床：1张"));
    }

    @Test
    public void theRentCalendarAndSharingUseTheLoadedHouse() throws Exception {
        HouseThirdActivity house = openFromList();
        while (nextStarted() != null) ;
        house.findViewById(R.id.rentCalendarLayout).performClick();
        // Polls the started intents until a RentCalendar one with dayPrice 300 appears, skipping
        // any other intents started along the way.
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && RentCalendar.class.getName().equals(target(next)) && next.getIntExtra("dayPrice", 0) == 300;
        });
        // With the calendar request made to fail, a second tap, once the request has been
        // answered, starts no calendar.
        AtomicBoolean asked = failing("calendar/rent_calendar");
        house.findViewById(R.id.rentCalendarLayout).performClick();
        settleAfter(asked);
        assertNull(nextStarted());

        house.findViewById(R.id.share_iv).performClick();
        // The share content is read by reflection from the private share controller; it equals the
        // landlord's description shown in the first pop-up.
        Object controller = HouseListTest.field(house, "mController");
        assertEquals("近地铁，安静整洁。", HouseListTest.field(controller, "shareContent"));
    }
}
