// Stand-in for the AMap 2D SDK's LatLngBounds: the smallest box holding the points given.
package com.amap.api.maps2d.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLngBounds including(LatLng point) {
        if (southwest == null) {
            return new LatLngBounds(point, point);
        }
        return new LatLngBounds(
                new LatLng(Math.min(southwest.latitude, point.latitude), Math.min(southwest.longitude, point.longitude)),
                new LatLng(Math.max(northeast.latitude, point.latitude), Math.max(northeast.longitude, point.longitude)));
    }

    public static class Builder {
        private LatLngBounds bounds = new LatLngBounds(null, null);

        public Builder include(LatLng point) {
            bounds = bounds.including(point);
            return this;
        }

        public LatLngBounds build() {
            return bounds;
        }
    }
}
