/*
 * Robolectric tests drive the long-rent house list as a user would: fromHome launches Home, taps
 * its long-rent entry and opens the list from the intent that tap started. The helpers listView
 * and ids read the list back as house IDs in row order. Each test then acts on the list by paging
 * with a pull-up gesture, opening a row, applying, cancelling or resetting the filter panel, or
 * feeding back a position-picker answer, and polls until the ID list equals the rows expected.
 * listView, ids, fromHome and pullUp are package-visible, and the viewing tests reuse pullUp.
 */
package com.galvito.mf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.keywords.activity.PostionActivity;
import com.galvito.mf.keywords.entity.Keywords;
import com.galvito.mf.keywords.entity.PropertyDb;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.longrent.LongRentHouse;
import com.galvito.mf.longrent.LongRentListActivity;
import com.galvito.mf.longrent.LongRentThirdActivity;
import com.galvito.mf.view.ListViewLayout;
import com.galvito.mf.view.RangeSeekBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LongRentListTest extends AppTestSupport {

    /** Home's long-rent entry, tapped, and the list it opens (Home's city: 北京). */
    static LongRentListActivity fromHome() throws Exception {
        // The loop that follows calls nextStarted until it returns null, discarding whatever Home
        // started on launch, so the nextStarted read after the click is the intent that click
        // produced.
        Home home = launch(Home.class, new Intent(app(), Home.class)).get();
        while (nextStarted() != null) ;
        home.findViewById(R.id.longRentSearch).performClick();
        // The list is launched from the exact intent Home built, so it carries Home's extras
        // rather than ones the test made up.
        LongRentListActivity list = launch(LongRentListActivity.class, nextStarted()).get();
        // Loading is asynchronous, so the helper waits for at least one house row before
        // returning; callers can count rows straight away.
        waitFor(() -> !ids(list).isEmpty());
        return list;
    }

    static ListView listView(Activity list) {
        // The list sits inside a ListViewLayout wrapper; the row helpers index into the plain
        // ListView it exposes.
        return ((ListViewLayout) list.findViewById(R.id.listview)).getListView();
    }

    /**
     * Positions whose item is not a LongRentHouse, such as headers, fail the instanceof check and
     * are skipped, so the result holds house IDs only, in display order.
     */
    static List<String> ids(Activity list) {
        List<String> ids = new ArrayList<String>();
        ListView view = listView(list);
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i) instanceof LongRentHouse) ids.add(((LongRentHouse) view.getItemAtPosition(i)).getID());
        }
        return ids;
    }

    /** Opens the filter panel, lets the caller choose, taps 确定 and waits for the list to show the expected rows. */
    private static void filter(LongRentListActivity list, int[] checks, int low, int high, List<String> expected) throws Exception {
        // checks are radio button ids to tick. A negative low leaves the price slider alone;
        // otherwise low and high go straight to the slider's change listener.
        list.findViewById(R.id.search_if_bt).performClick();
        for (int id : checks) ((android.widget.RadioButton) list.findViewById(id)).setChecked(true);
        if (low >= 0) {
            @SuppressWarnings("unchecked")
            RangeSeekBar<Integer> bar = (RangeSeekBar<Integer>) ((ViewGroup) list.findViewById(R.id.price_select_ll)).getChildAt(0);
            // Calling the listener reports exactly the given values, for example 5000 and 15000,
            // the way a drag would, without depending on where the thumbs sit on screen.
            bar.getOnRangeSeekBarChangeListener().onRangeSeekBarValuesChanged(bar, low, high);
        }
        list.findViewById(R.id.commit_search_if_wrap_rl).performClick();
        // The wait compares whole lists, so both the set of houses and their order (the sort) must
        // match.
        waitFor(() -> expected.equals(ids(list)));
        // Committing must also close the panel.
        assertFalse(list.findViewById(R.id.commit_search_if_wrap_rl).isShown());
    }

    @Test
    public void fromHomeTheListPagesTheCitysHousesAndARowOpensItsHouse() throws Exception {
        LongRentListActivity list = fromHome();
        // The first page holds ten houses.
        assertEquals(10, ids(list).size());
        // Pulling up past the end loads the next page, which adds one house for an expected total
        // of eleven.
        pullUp(((ListViewLayout) list.findViewById(R.id.listview)).getPullToListView());
        waitFor(() -> ids(list).size() == 11);
        // With rows present, the empty-state image stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.house_no_source_backimg).getVisibility());

        ListView view = listView(list);
        // Adapter positions count header views, so the header count is added to the index in the
        // ID list; with house 5 at index 2 and one header, the adapter row is 3.
        int row = ids(list).indexOf("5") + view.getHeaderViewsCount();
        // The row view is built by the adapter, so it carries the click listeners the adapter
        // binds to that row.
        View rowView = view.getAdapter().getView(row, null, view);
        // Tapping the row starts the house page and passes the house's ID as houseId.
        rowView.performClick();
        Intent house = nextStarted();
        assertEquals(LongRentThirdActivity.class.getName(), target(house));
        assertEquals("5", house.getStringExtra("houseId"));

        // This test never calls loginAs, and tapping the row's heart opens the login screen.
        rowView.findViewById(R.id.heart).performClick();
        assertEquals(LoginInActivity.class.getName(), target(nextStarted()));
    }

    @Test
    public void theFilterPanelFiltersByRentTypeRoomsAndPriceAndSorts() throws Exception {
        LongRentListActivity list = fromHome();
        // With the price untouched, single_room_rb plus sorts_rb_01 must leave houses 2, 3, 7 and
        // 11 in that order.
        filter(list, new int[]{R.id.single_room_rb, R.id.sorts_rb_01}, -1, 0, Arrays.asList("2", "3", "7", "11"));
        // 整租, two rooms, 5000 and up, newest first; then the top of the slider sets no upper bound.
        filter(list, new int[]{R.id.apartment_room_rb, R.id.rooms_two_tv, R.id.sorts_rb_02}, 5000, 15000, Arrays.asList("5", "6"));
        // Nothing is reset between calls, so each call starts from whatever the panel holds after
        // the previous commit; the expected result here is house 10 alone.
        filter(list, new int[]{R.id.rooms_other_tv}, -1, 0, Arrays.asList("10"));
        // A 0–2000 band matches no house, and an empty list must show the no-source image.
        filter(list, new int[]{}, 0, 2000, Arrays.asList());
        assertEquals(View.VISIBLE, list.findViewById(R.id.house_no_source_backimg).getVisibility());
    }

    @Test
    public void cancelKeepsTheAppliedFilterAndResetClearsIt() throws Exception {
        LongRentListActivity list = fromHome();
        filter(list, new int[]{R.id.single_room_rb}, -1, 0, Arrays.asList("2", "3", "7", "11"));
        // After a filter is applied, the panel is opened and then cancelled; it must close.
        list.findViewById(R.id.search_if_bt).performClick();
        list.findViewById(R.id.cancel_tv).performClick();
        assertFalse(list.findViewById(R.id.commit_search_if_wrap_rl).isShown());
        // Committing with nothing new ticked still gives the single-room rows, so the cancel left
        // the applied filter in place.
        filter(list, new int[]{}, -1, 0, Arrays.asList("2", "3", "7", "11"));
        list.findViewById(R.id.search_if_bt).performClick();
        // Reset clears the rent-type group, and getCheckedRadioButtonId returns -1 when nothing is
        // checked.
        list.findViewById(R.id.reset_tv).performClick();
        assertEquals(-1, ((RadioGroup) list.findViewById(R.id.rooms_rent_type_rg)).getCheckedRadioButtonId());
        list.findViewById(R.id.commit_search_if_wrap_rl).performClick();
        // Committing after the reset brings back the unfiltered first page of ten.
        waitFor(() -> ids(list).size() == 10);
    }

    /** The position picker's answer: a district (property 1) filters by zone, a place by its radius in km, nearest first. */
    @Test
    public void thePositionPickerFiltersByDistrictOrByDistance() throws Exception {
        LongRentListActivity list = fromHome();
        // A district pick carries only an id and a name, with empty coordinates and radius, and
        // uses property 1.
        pick(list, place("12", "海淀区", "", "", ""), 1);
        waitFor(() -> Arrays.asList("6", "7", "8").equals(ids(list)));
        // A place pick carries latitude, longitude and a radius of 4 under property 2; the order 5
        // then 4 checks nearest first.
        pick(list, place("g1", "国贸", "39.9087", "116.4603", "4"), 2);
        waitFor(() -> Arrays.asList("5", "4").equals(ids(list)));
    }

    /**
     * Builds the Keywords a picker would return. Coordinates and radius stay strings, and unused
     * ones are passed as empty strings.
     */
    private static Keywords place(String id, String name, String lat, String lng, String radius) {
        Keywords keywords = new Keywords();
        keywords.setId(id);
        keywords.setName(name);
        keywords.setLat(lat);
        keywords.setLng(lng);
        keywords.setRadius(radius);
        return keywords;
    }

    /**
     * Taps the position prompt and checks that it asked PostionActivity for a result. It then
     * answers that request with RESULT_OK and two extras: the keywords and a PropertyDb whose id
     * is property.
     */
    private static void pick(LongRentListActivity list, Keywords keywords, int property) {
        list.findViewById(R.id.prompt_domestic).performClick();
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(PostionActivity.class.getName(), target(asked));
        PropertyDb propertyDb = new PropertyDb();
        propertyDb.setId(property);
        // receiveResult delivers the answer to the activity as the result of the request read
        // above.
        shadowOf(list).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("keywords", keywords).putExtra("propertyDb", propertyDb));
    }

    /** A finger at the end of the list drags it up and lets go. */
    static void pullUp(PullToRefreshListView pull) {
        // The inner list is scrolled one view-height at a time, idling the main looper after each
        // step so layout catches up, until its last item is visible.
        ListView view = pull.getRefreshableView();
        // The loop is capped at three times the item count, so it stops even if the end is never
        // reported; 11 items allow at most 33 scrolls.
        for (int i = 0; i < 3 * view.getCount() && view.getLastVisiblePosition() < view.getCount() - 1; i++) {
            view.scrollListBy(view.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Then a synthetic drag goes to the pull view's touch handler: down at y=800, a small move
        // to 760, a long move to 100, then up. That is an upward drag of 700 pixels over 30 ms.
        pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 800, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 760, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        pull.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
