/*
 * Wraps one shared AMap location manager proxy with GPS turned off. Callers get the single
 * instance, start location updates for a listener with a time and a distance, and later remove
 * them. The instance is itself a location listener that stores the last latitude, longitude and
 * city. It gets fixes only when it is the listener passed to start.
 */
package com.galvito.mf.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

public class AliLocation implements com.amap.api.location.AMapLocationListener {

    private LocationManagerProxy mAMapLocManager;
    private double latitude;// api纬度
    private double longitude;// api经度
    private String city;

    private static AliLocation instance;

    private Context context;

    private Handler handler = new Handler();

    private AliLocation(Context context) {
        this.context = context;
        mAMapLocManager = LocationManagerProxy.getInstance(context);
        // With GPS disabled, fixes come from the network-based provider requested in start.
        mAMapLocManager.setGpsEnable(false);

    }


    /**
     * time and distance go straight to requestLocationData as its update interval and distance
     * thresholds.
     */
    public void start(AMapLocationListener listener, int time, int distance) {// 监听地理位置
        try {
            mAMapLocManager.requestLocationData("lbs",
                    time, distance, listener);
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
            e.printStackTrace();
            if (listener != null) {
                // A failed request reaches the listener as a disabled provider with a null name,
                // so it can react instead of waiting for a fix.
                listener.onProviderDisabled(null);
            }
        }

    }

    public void removeListener(AMapLocationListener listener) {
        try {
            // The null check and the catch let this run even when start was never called or
            // failed.
            if (mAMapLocManager != null) {
                mAMapLocManager.removeUpdates(listener);
            }
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
        }
    }

    /**
     * Later calls return the same instance and ignore their context argument.
     */
    public static synchronized AliLocation getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new AliLocation(context);
        return instance;
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    //新的监听地理位置
    public void onLocationChanged(AMapLocation location) {
        // Null fixes are ignored and the previous values stay.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            city = location.getCity();

        }
    }

    /**
     * Returns 0.0 until this instance has received a fix.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
