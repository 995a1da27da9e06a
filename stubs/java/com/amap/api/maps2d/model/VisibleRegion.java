// Stand-in for the AMap 2D SDK's VisibleRegion.
package com.amap.api.maps2d.model;

public class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.farRight = farRight;
    }
}
