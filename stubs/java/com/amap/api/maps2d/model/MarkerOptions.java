// Stand-in for the AMap 2D SDK's MarkerOptions.
package com.amap.api.maps2d.model;

public class MarkerOptions {
    BitmapDescriptor icon;
    /**
     * Anchor and position are never read here; AMap places its marker with them.
     */
    private float anchorX;
    private float anchorY;
    private LatLng position;
    String title;
    String snippet;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
