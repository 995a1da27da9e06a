/*
 * Tests the ways from a house's detail screen to a map. One is its map screen, with a marker
 * centred on the house. The other is the route screen, which searches by bus, car or walking. The
 * route's end is house 1001 at 39.9339, 116.4785 in 北京. The second test gives a located start near
 * 国贸 and checks that the walking line joins the two points.
 */
package com.galvito.mf;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.home.HouseMapInfo;
import com.galvito.mf.home.HouseRoutSearchActivity;
import com.galvito.mf.home.HouseThirdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HouseMapRouteTest extends AppTestSupport {

    @Test
    public void theHouseOpensItsMapWithAMarkerAndTheWayThereByEachMode() throws Exception {
        HouseThirdActivity house = HouseDetailTest.openFromList();
        while (nextStarted() != null) ;
        house.findViewById(R.id.mapDetail).performClick();
        HouseMapInfo map = launch(HouseMapInfo.class, nextStarted()).get();
        Object baiduMap = ((MapView) map.findViewById(R.id.mapDetail)).getMap();
        List<?> overlays = HouseListTest.field(baiduMap, "overlays");
        // The first overlay is the house marker, and the map is centred on the house latitude to
        // within 1e-9.
        assertTrue(overlays.get(0) instanceof Marker);
        assertEquals(39.9339, ((LatLng) HouseListTest.field(HouseListTest.field(baiduMap, "mapStatus"), "target")).latitude, 1e-9);

        house.findViewById(R.id.house_go_to_here).performClick();
        Intent way = nextStarted();
        // The go-here intent carries the city and the house's end point.
        assertEquals("北京", way.getStringExtra("city"));
        assertEquals(116.4785, way.getDoubleExtra("endPointLon", 0), 1e-9);
        HouseRoutSearchActivity route = launch(HouseRoutSearchActivity.class, way).get();
        // No bus line is found for this trip, so the bus search ends with this toast.
        waitFor(() -> "没有合适的公交线路".equals(ShadowToast.getTextOfLatestToast()));
        View lines = route.findViewById(R.id.bus_route_search_result_ll);
        route.findViewById(R.id.car_route_iv).performClick();
        // Switching to car hides the bus result area and selects the car icon.
        assertEquals(View.GONE, lines.getVisibility());
        assertTrue(route.findViewById(R.id.car_route_iv).isSelected());
        route.findViewById(R.id.walk_route_iv).performClick();
        assertTrue(route.findViewById(R.id.walk_route_iv).isSelected());
        // Returning from walking goes back to bus: its result area shows again and walking is
        // deselected.
        route.findViewById(R.id.my_return).performClick();
        assertEquals(View.VISIBLE, lines.getVisibility());
        assertTrue(route.findViewById(R.id.bus_route_iv).isSelected());
        assertFalse(route.findViewById(R.id.walk_route_iv).isSelected());
    }

    @Test
    public void walkingFromTheLocatedPointDrawsOneLineToTheHouse() throws Exception {
        HouseThirdActivity house = HouseDetailTest.openFromList();
        System.setProperty("mf.location", "39.9087,116.4605,北京市,北京市朝阳区国贸");
        // The fix is given as the client starts; waiting on the app's current latitude confirms it
        // arrived.
        MyApplication.getMyApplication().locationClient.start();
        System.clearProperty("mf.location");
        waitFor(() -> MyApplication.getMyApplication().getCurrentLatitude() == 39.9087);
        while (nextStarted() != null) ;
        house.findViewById(R.id.house_go_to_here).performClick();
        HouseRoutSearchActivity route = launch(HouseRoutSearchActivity.class, nextStarted()).get();
        route.findViewById(R.id.walk_route_iv).performClick();
        List<?> overlays = HouseListTest.field(((MapView) route.findViewById(R.id.map)).getMap(), "overlays");
        // Walking draws exactly one overlay, the line.
        waitFor(() -> overlays.size() == 1);
        List<LatLng> line = HouseListTest.field(overlays.get(0), "points");
        // The line runs from the located start near 国贸 to the house.
        assertEquals(Arrays.asList(39.9087, 116.4605, 39.9339, 116.4785),
                Arrays.asList(line.get(0).latitude, line.get(0).longitude, line.get(1).latitude, line.get(1).longitude));
    }
}
