// Stand-in for the Baidu search SDK's WalkingRouteLine.
package com.baidu.mapapi.search.route;

public class WalkingRouteLine extends RouteLine {
    WalkingRouteLine(PlanNode from, PlanNode to) {
        super(from, to);
    }
}
