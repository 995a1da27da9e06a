// Stand-in for the AMap location SDK's LocationManagerProxy: reports the fix set in the system
// property mf.location ("lat,lng,city,address") once, on the main thread; nothing when it is unset.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class LocationManagerProxy {
    private static LocationManagerProxy instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    /**
     * Does nothing here; the SDK turns GPS positioning on or off with it.
     */
    public void setGpsEnable(boolean enable) {
    }

    /**
     * minTime and minDistance are ignored here, while the SDK uses them to space repeated updates.
     */
    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        String setting = System.getProperty("mf.location");
        if (setting == null || setting.isEmpty() || listener == null) {
            return;
        }
        String[] parts = setting.split(",", 4);
        final AMapLocation location = new AMapLocation(provider, parts.length > 2 ? parts[2] : null);
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        }, listener, SystemClock.uptimeMillis());
    }

    public void removeUpdates(AMapLocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
    }
}
