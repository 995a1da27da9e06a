// Stand-in for the Baidu search SDK's RouteLine: a route's points, here the plan's start and end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RouteLine {
    private final List<LatLng> points;

    RouteLine(PlanNode from, PlanNode to) {
        points = Arrays.asList(from.location, to.location);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
