/*
 * Reads the running app's version code and version name from the PackageManager entry for the
 * app's own package name. Both public methods share one private lookup and rewrap a
 * NameNotFoundException into a plain Exception for the caller.
 */
package com.galvito.mf.android_public_kernel_realize.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galvito.mf.android_public_kernel_interface.app.I_AppInfo;

/**
 * AppInfo
 */
public class AppInfo implements I_AppInfo {

    @Override
    public int getVersionCode(Context context) throws Exception {

        PackageInfo packageInfo = null;

        try {
            packageInfo = this.getPackageInfo(context);
        } catch (PackageManager.NameNotFoundException e) {
            throw new Exception(e);
        }

        // Falls back to -1 if the lookup yields null; a failed lookup instead surfaces as the
        // rewrapped exception.
        return null != packageInfo ? packageInfo.versionCode : -1;
    }

    @Override
    public String getVersionName(Context context) throws Exception {

        PackageInfo packageInfo = null;

        try {
            packageInfo = this.getPackageInfo(context);
        } catch (PackageManager.NameNotFoundException e) {
            throw new Exception(e);
        }

        // Returns null rather than a placeholder name when no PackageInfo is available.
        return null != packageInfo ? packageInfo.versionName : null;
    }

    /**
     * Requests GET_ACTIVITIES, so the returned PackageInfo also carries activity data, although
     * only the version fields are read.
     */
    private final PackageInfo getPackageInfo(Context context)
            throws PackageManager.NameNotFoundException {

        PackageManager packageManager = context.getPackageManager();

        return packageManager.getPackageInfo(context.getPackageName(),
                PackageManager.GET_ACTIVITIES);
    }

}
