// Stand-in for the Baidu location SDK's LocationClient: reports the fix set in the system property
// mf.location ("lat,lng,city,address") once, on the main thread; reports nothing when it is unset.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    /** The location type of a GPS fix. */
    private static final int TYPE_GPS = 61;

    private BDLocationListener listener;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        String setting = System.getProperty("mf.location");
        if (setting == null || setting.isEmpty() || listener == null) {
            return;
        }
        String[] parts = setting.split(",", 4);
        final BDLocation location = new BDLocation(TYPE_GPS, Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()), parts.length > 2 ? parts[2] : null,
                parts.length > 3 ? parts[3] : null);
        final BDLocationListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onReceiveLocation(location);
            }
        });
    }
}
