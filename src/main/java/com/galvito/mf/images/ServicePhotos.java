/*
 * Declares a Service that refuses binding, because onBind returns null, plus a helper that builds
 * an explicit Intent for it.
 */
package com.galvito.mf.images;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class ServicePhotos extends Service {

    public static Intent getIntent(Context context) {
        return new Intent(context, ServicePhotos.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
