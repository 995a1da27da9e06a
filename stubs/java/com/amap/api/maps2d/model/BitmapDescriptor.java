// Stand-in for the AMap 2D SDK's BitmapDescriptor: an icon handle, never drawn.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
}
