// Stand-in for the Baidu search SDK's DrivingRouteLine.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine extends RouteLine {
    DrivingRouteLine(PlanNode from, PlanNode to) {
        super(from, to);
    }
}
