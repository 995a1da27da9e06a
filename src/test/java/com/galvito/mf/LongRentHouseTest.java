/*
 * Reaches long-rent houses through the list from home and checks the detail screen: its fields,
 * the screens it opens, the nearby strip and the wish-list heart. open is static and waits until
 * the title has loaded; LongRentCallTest also uses it to reach a house.
 */
package com.galvito.mf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.home.HouseMapInfo;
import com.galvito.mf.home.HouseRoutSearchActivity;
import com.galvito.mf.longrent.LongRentListActivity;
import com.galvito.mf.longrent.LongRentThirdActivity;
import com.galvito.mf.longrent.LongrentFacilitiesShow;
import com.galvito.mf.longrent.LongrentPaymentShow;
import com.galvito.mf.photo_full_screen.activity.PhotoFullScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LongRentHouseTest extends AppTestSupport {

    /** Home → long-rent list → the row of the house. */
    static LongRentThirdActivity open(String houseId, String title) throws Exception {
        LongRentListActivity list = LongRentListTest.fromHome();
        ListView view = LongRentListTest.listView(list);
        // Adapter positions include the list's header views, so the row is the house's index in
        // the loaded ids plus the header count. Building that row's view and clicking it starts
        // the detail screen.
        view.getAdapter().getView(LongRentListTest.ids(list).indexOf(houseId) + view.getHeaderViewsCount(), null, view).performClick();
        LongRentThirdActivity house = launch(LongRentThirdActivity.class, nextStarted()).get();
        // The detail loads from the server, so the title is polled.
        waitFor(() -> title.equals(text(house, R.id.title_tv)));
        return house;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }


    @Test
    public void theHouseShowsItsDetailOpensEachPartAndANearbyRoomLoadsInPlace() throws Exception {
        LongRentThirdActivity house = open("5", "朝阳国贸CBD整租");
        assertEquals("9800", text(house, R.id.housePrice));
        assertEquals("2室2厅1卫", text(house, R.id.household));
        assertEquals("20层/32层", text(house, R.id.floor));
        assertEquals("南", text(house, R.id.towards));
        assertEquals("年付九五折", text(house, R.id.OfferState));
        assertEquals("电视", text(house, R.id.amenities1));
        assertEquals(Arrays.asList("整", "近地铁", "精装", "电梯"), visibleTexts(house.findViewById(R.id.houseTag_line1)));

        ViewPager photos = (ViewPager) house.findViewById(R.id.mViewPager1);
        // The photo pager fills only after loading, and a tap on its first page opens all three
        // photos full screen.
        waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
        Intent full = nextStarted();
        assertEquals(PhotoFullScreen.class.getName(), target(full));
        assertEquals(3, full.getStringArrayListExtra("photos").size());

        house.findViewById(R.id.amenities_lookmore_bt).performClick();
        LongrentFacilitiesShow amenities = launch(LongrentFacilitiesShow.class, parcelled(nextStarted())).get();
        assertEquals(14, ((ListView) amenities.findViewById(R.id.facilitiesList)).getAdapter().getCount());

        house.findViewById(R.id.lookOver).performClick();
        LongrentPaymentShow payment = launch(LongrentPaymentShow.class, parcelled(nextStarted())).get();
        assertEquals("9800 元/月", text(payment, R.id.payment));
        // Tapping the payment option switches it to annual payment, and the monthly price shown
        // changes from 9800 to 9212.
        payment.findViewById(R.id.textView4).performClick();
        assertEquals("年付", text(payment, R.id.textView4));
        assertEquals("9212 元/月", text(payment, R.id.payment));

        house.findViewById(R.id.mapDetail).performClick();
        Intent map = nextStarted();
        assertEquals(HouseMapInfo.class.getName(), target(map));
        // The map screen gets the house's latitude under "key_latitude", compared to within 1e-9.
        assertEquals(39.9087, map.getDoubleExtra("key_latitude", 0), 1e-9);
        house.findViewById(R.id.goToHere).performClick();
        assertEquals(HouseRoutSearchActivity.class.getName(), target(nextStarted()));
        // Share has no assertion; the tap only has to not throw.
        house.findViewById(R.id.share_iv).performClick();

        // The nearby strip: the houses of the city within 5 km, nearest first; a tap loads that house here.
        Gallery near = (Gallery) house.findViewById(R.id.Gallery01);
        waitFor(() -> house.findViewById(R.id.longrent_near).getVisibility() == View.VISIBLE);
        // The strip's selected item is the nearest house, and tapping it changes the title and
        // price on this same activity.
        assertEquals("朝阳区  三里屯公寓  45平米", text(house, R.id.title));
        int first = near.getSelectedItemPosition();
        near.performItemClick(near.getAdapter().getView(first, null, near), first, first);
        waitFor(() -> "朝阳三里屯公寓整租".equals(text(house, R.id.title_tv)));
        assertEquals("6500", text(house, R.id.housePrice));

        house.findViewById(R.id.my_return).performClick();
        assertTrue(house.isFinishing());
    }

    @Test
    public void aHouseWithNoAmenitiesAndNoRoomWithin5KmShowsNeither() throws Exception {
        // Emptying house 13's RoomAmeniti on the server before launch leaves it with no amenities;
        // this house is launched directly, not through the list.
        server.find("longrent_houses", "houseid", "13").put("RoomAmeniti", "");
        LongRentThirdActivity house = launch(LongRentThirdActivity.class, LongRentThirdActivity.getIntent(app(), "13")).get();
        waitFor(() -> "浦东张江 合租南卧合租".equals(text(house, R.id.title_tv)));
        // Runs the main looper one more second so delayed work can finish before the strip is
        // checked as still hidden.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, house.findViewById(R.id.longrent_near).getVisibility());
        // With no amenities, the first amenity slot is INVISIBLE and keeps its space, while the
        // nearby strip is GONE.
        assertEquals(View.INVISIBLE, house.findViewById(R.id.amenities1).getVisibility());
    }

    @Test
    public void theHeartsKeepTheHouseInTheWishListOnTheListAndTheHouse() throws Exception {
        loginAs("1", "seed-token-1", "张三");
        LongRentListActivity list = LongRentListTest.fromHome();
        ListView view = LongRentListTest.listView(list);
        int row = LongRentListTest.ids(list).indexOf("6") + view.getHeaderViewsCount();
        view.getAdapter().getView(row, null, view).findViewById(R.id.heart).performClick();
        // A fresh row view is built on each poll, since the one clicked is not refreshed when the
        // wish state comes back.
        waitFor(() -> view.getAdapter().getView(row, null, view).findViewById(R.id.heart).isSelected());

        LongRentThirdActivity house = launch(LongRentThirdActivity.class, LongRentThirdActivity.getIntent(app(), "6")).get();
        waitFor(() -> "海淀中关村南整租".equals(text(house, R.id.title_tv)));
        // The detail screen shows the same wish state that the list set.
        assertTrue(house.findViewById(R.id.heart).isSelected());
        house.findViewById(R.id.heart).performClick();
        waitFor(() -> !house.findViewById(R.id.heart).isSelected());
        // A new list from home reloads from the server, and house 6's item must now report
        // getIsMywish "0".
        LongRentListActivity again = LongRentListTest.fromHome();
        assertEquals("0", ((com.galvito.mf.longrent.LongRentHouse) LongRentListTest.listView(again).getItemAtPosition(
                LongRentListTest.ids(again).indexOf("6") + view.getHeaderViewsCount())).getIsMywish());
    }
}
