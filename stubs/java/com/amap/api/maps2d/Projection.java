// Stand-in for the AMap 2D SDK's Projection: the map shows no area, so the region is one point.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.VisibleRegion;

public class Projection {
    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLng(0, 0), new LatLng(0, 0));
    }
}
