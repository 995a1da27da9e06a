// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon handle, never drawn.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
