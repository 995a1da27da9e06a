// Stand-in for the Baidu map SDK's Overlay: one item added to a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {
}
