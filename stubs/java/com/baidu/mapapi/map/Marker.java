// Stand-in for the Baidu map SDK's Marker: keeps its title and icon.
package com.baidu.mapapi.map;

public class Marker extends Overlay {
    private final String title;
    private BitmapDescriptor icon;

    Marker(String title, BitmapDescriptor icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }
}
