/*
 * Tests the short-rent list reached from Home and holds helpers other tests reuse. The helpers
 * open the list, read its row ids, wait for an exact row list, read private fields by reflection
 * and read the map's marker titles. The tests cover rows against markers, the filter panel, paging
 * on pull-up, the empty state, and the map's long press, marker tap and locate-me. Markers carry
 * each house's pr_id as their title, so list and map compare directly.
 */
package com.galvito.mf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.home.HouseSecondaryListActivity;
import com.galvito.mf.home.HouseThirdActivity;
import com.galvito.mf.home.dao.HouseSecond;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.view.ListViewLayout;
import com.galvito.mf.view.RangeSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HouseListTest extends AppTestSupport {

    @After
    public void noFix() {
        // Clears any fix set by a test, so it never reaches the next one.
        System.clearProperty("mf.location");
    }

    /** Home's short-rent entry, as a user taps it, with the list it opens. */
    static HouseSecondaryListActivity openFromHome() throws Exception {
        Home home = launch(Home.class, new Intent(app().getString(R.string.skipTo_homePage))).get();
        while (nextStarted() != null) ;
        home.findViewById(R.id.shortRentSearch).performClick();
        HouseSecondaryListActivity list = launch(HouseSecondaryListActivity.class, nextStarted()).get();
        // The list counts as loaded once at least one row is shown.
        waitFor(() -> !ids(list).isEmpty());
        return list;
    }

    static ListView listView(HouseSecondaryListActivity list) {
        return ((ListViewLayout) list.findViewById(R.id.listview)).getListView();
    }

    /** The pr_id of each row the list shows, in order. */
    static List<String> ids(HouseSecondaryListActivity list) {
        List<String> ids = new ArrayList<String>();
        ListAdapter adapter = listView(list).getAdapter();
        // A null adapter counts as no rows, and items that aren't HouseSecond, such as headers,
        // are skipped.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof HouseSecond) ids.add(((HouseSecond) adapter.getItem(i)).getPr_id());
        }
        return ids;
    }

    /** Waits until the list shows exactly these houses. */
    static void shows(HouseSecondaryListActivity list, String... ids) throws Exception {
        // Polls until the ids equal the expected ones exactly, order included, so a call also
        // checks the sort.
        waitFor(() -> ids(list).equals(Arrays.asList(ids)));
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // Walks from the runtime class up its superclasses and returns the first field declared
        // with that name. A subclass field therefore hides a same-named superclass one.
        // NoSuchFieldException is rethrown only after the top class has been searched. The cast to
        // T is unchecked, so a wrong type fails at the caller's assignment.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) throw e;
            }
        }
    }

    static BaiduMap map(HouseSecondaryListActivity list) {
        return ((MapView) list.findViewById(R.id.map)).getMap();
    }

    static List<String> markers(HouseSecondaryListActivity list) throws Exception {
        List<String> titles = new ArrayList<String>();
        // Markers come from the map's private overlays list; other overlay kinds are ignored.
        for (Object overlay : (List<?>) field(map(list), "overlays")) {
            if (overlay instanceof Marker) titles.add(((Marker) overlay).getTitle());
        }
        return titles;
    }

    @Test
    public void homeOpensTheCitysHousesAsRowsAndPriceMarkersAndARowOpensTheHouse() throws Exception {
        HouseSecondaryListActivity list = openFromHome();
        // Beijing's four houses in their default order.
        shows(list, "1001", "1005", "1002", "1004");
        // Markers are added in the same order as the rows.
        assertEquals(ids(list), markers(list));
        // The info panel shows the first house's title, and the empty-state image stays hidden.
        assertEquals("朝阳公园旁温馨两居", ((TextView) list.findViewById(R.id.selectHouseTitle)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.house_no_source_backimg).getVisibility());

        assertTrue(visibleTexts(listView(list)).contains("朝阳公园旁温馨两居"));
        View row = listView(list).findViewById(R.id.houseFirstImage);
        while (nextStarted() != null) ;
        row.performClick();
        Intent house = nextStarted();
        assertEquals(HouseThirdActivity.class.getName(), target(house));
        assertEquals("1001", house.getStringExtra("houseId"));
    }

    @Test
    public void theFilterPanelNarrowsSortsAndResetsTheQuery() throws Exception {
        HouseSecondaryListActivity list = openFromHome();
        list.findViewById(R.id.search_if_bt).performClick();
        // Whole house, two rooms, 空调 (49): only 1001 of Beijing's houses.
        list.findViewById(R.id.rooms_rent_type_rb).performClick();
        list.findViewById(R.id.rooms_two_tv).performClick();
        list.findViewById(R.id.kongtiao_rb).performClick();
        list.findViewById(R.id.commit_search_if_wrap_rl).performClick();
        shows(list, "1001");

        // "不限" rooms, price 200–400 by the slider, four guests or more, sorted by price.
        list.findViewById(R.id.search_if_bt).performClick();
        list.findViewById(R.id.rooms_two_tv).performClick();
        list.findViewById(R.id.rooms_other_tv).performClick();
        list.findViewById(R.id.kongtiao_rb).performClick();
        list.findViewById(R.id.apartment_room_rb).performClick();
        list.findViewById(R.id.rooms_rent_type_rb).performClick();
        RangeSeekBar<Integer> price = field(list, "priceSeekBar");
        // The slider values are snapped to hundreds for the label: 237 gives 200 and 449 gives
        // 400.
        price.getOnRangeSeekBarChangeListener().onRangeSeekBarValuesChanged(price, 237, 449);
        assertEquals("200元-400元", ((TextView) list.findViewById(R.id.price_select_tv)).getText().toString());
        for (int i = 0; i < 4; i++) list.findViewById(R.id.plus_sign_iv).performClick();
        list.findViewById(R.id.sorts_rb_01).performClick();
        list.findViewById(R.id.commit_search_if_wrap_rl).performClick();
        shows(list, "1001");
        list.findViewById(R.id.search_if_bt).performClick();
        list.findViewById(R.id.minus_iv).performClick();
        list.findViewById(R.id.minus_iv).performClick();
        list.findViewById(R.id.rooms_other_tv).performClick();
        list.findViewById(R.id.commit_search_if_wrap_rl).performClick();
        shows(list, "1002", "1001");

        // Cancel keeps what was applied; reset and confirm bring back every house.
        list.findViewById(R.id.search_if_bt).performClick();
        list.findViewById(R.id.apartment_room_rb).performClick();
        list.findViewById(R.id.cancel_tv).performClick();
        // Cancel discards the unapplied tap, so refreshing reruns the applied query and gives the
        // same two houses.
        list.onPullDownToRefresh(null);
        shows(list, "1002", "1001");
        list.findViewById(R.id.search_if_bt).performClick();
        list.findViewById(R.id.reset_tv).performClick();
        // After reset, confirming restores all four houses in their default order.
        list.findViewById(R.id.commit_search_if_wrap_rl).performClick();
        shows(list, "1001", "1005", "1002", "1004");
    }

    @Test
    public void pullingUpLoadsTheNextPageAndNoMatchShowsTheEmptyState() throws Exception {
        // Twenty copies of house 1002 with ids 2000 to 2019 give Beijing 24 houses, more than one
        // page.
        JSONObject template = server.find("houses", "pr_id", "1002");
        for (int i = 0; i < 20; i++) {
            JSONObject copy = (JSONObject) template.clone();
            copy.put("pr_id", String.valueOf(2000 + i));
            server.list("houses").add(copy);
        }
        HouseSecondaryListActivity list = openFromHome();
        // The first page holds 20.
        assertEquals(20, ids(list).size());
        list.onPullUpToRefresh(null);
        // Pulling up appends the other 4; pulling down reloads only the first page, back to 20.
        waitFor(() -> ids(list).size() == 24);
        list.onPullDownToRefresh(null);
        waitFor(() -> ids(list).size() == 20);

        list.findViewById(R.id.search_if_bt).performClick();
        RangeSeekBar<Integer> price = field(list, "priceSeekBar");
        // A price range of 100 to 150 matches no house, so the list is empty and both empty-state
        // views show.
        price.getOnRangeSeekBarChangeListener().onRangeSeekBarValuesChanged(price, 100, 150);
        list.findViewById(R.id.commit_search_if_wrap_rl).performClick();
        waitFor(() -> list.findViewById(R.id.house_no_source_backimg).getVisibility() == View.VISIBLE);
        assertTrue(ids(list).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.noHouseInfo).getVisibility());
    }

    @Test
    public void theMapFlipsItsLongPressSearchesAroundAPointAndLocateMeRecentres() throws Exception {
        HouseSecondaryListActivity list = openFromHome();
        list.findViewById(R.id.listOrMap).performClick();
        // The switch is waited on because the map view's visibility changes after the tap.
        waitFor(() -> list.findViewById(R.id.mapMainView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.listview).getVisibility());

        // 5 km around 三里屯 reaches 1001 and 1005, not 中关村 or 故宫.
        BaiduMap.OnMapLongClickListener press = field(map(list), "onMapLongClickListener");
        // The map's long-press listener is read from the map's private field and called with 三里屯's
        // coordinates.
        press.onMapLongClick(new LatLng(39.9365, 116.4551));
        shows(list, "1001", "1005");
        // The markers are replaced by just the two houses found.
        assertEquals(Arrays.asList("1001", "1005"), markers(list));
        // Tapping a marker fills the info panel, which opens that house.
        BaiduMap.OnMarkerClickListener tap = field(map(list), "onMarkerClickListener");
        // The marker listener is called by hand for the marker titled 1005.
        for (Object overlay : (List<?>) field(map(list), "overlays")) {
            if ("1005".equals(((Marker) overlay).getTitle())) tap.onMarkerClick((Marker) overlay);
        }
        assertEquals("三里屯四居大宅", ((TextView) list.findViewById(R.id.selectHouseTitle)).getText().toString());
        while (nextStarted() != null) ;
        // Tapping the filled info panel opens the house it shows.
        list.findViewById(R.id.mapMainView).performClick();
        assertEquals("1005", nextStarted().getStringExtra("houseId"));

        // With a fix near 国贸, locate-me updates the app's current latitude first, then the map's
        // private status target moves there.
        System.setProperty("mf.location", "39.9087,116.4605,北京市,北京市朝阳区国贸");
        list.findViewById(R.id.locPostionIv).performClick();
        waitFor(() -> MyApplication.getMyApplication().getCurrentLatitude() == 39.9087);
        waitFor(() -> ((LatLng) field(field(map(list), "mapStatus"), "target")).latitude == 39.9087);
    }
}
