// Stand-in for the Baidu map demo's route overlays: draws a route's line on the map and centres the
// map between its ends.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;

import java.util.List;

public class RouteOverlay {
    private final BaiduMap baiduMap;
    private RouteLine routeLine;

    RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(RouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void addToMap() {
        if (routeLine != null) {
            baiduMap.addOverlay(new PolylineOptions().points(routeLine.getPoints()));
        }
    }

    /**
     * Centres on the ends' midpoint and keeps the zoom; the demo's overlay fits the map to all its
     * markers.
     */
    public void zoomToSpan() {
        if (routeLine != null) {
            List<LatLng> points = routeLine.getPoints();
            LatLng from = points.get(0);
            LatLng to = points.get(points.size() - 1);
            LatLng middle = new LatLng((from.latitude + to.latitude) / 2, (from.longitude + to.longitude) / 2);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(middle).build()));
        }
    }
}
