// Stand-in for the Baidu search SDK's VehicleInfo.
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
