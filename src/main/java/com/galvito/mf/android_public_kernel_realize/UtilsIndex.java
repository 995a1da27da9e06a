/*
 * Serves as the central access point that hands out implementations of the kernel's utility
 * interfaces through a single lazily created instance. Callers first obtain that instance with
 * getUtilsIndexExample, then call one accessor per utility. Most accessors construct a fresh
 * object on every call, while the image, log, HTTP and thread-pool accessors delegate to a static
 * accessor on their class. Two further accessors build ParameterIsNullOrEmpty exceptions from
 * either a message or a cause, and no accessor depends on another having been called first.
 */
package com.galvito.mf.android_public_kernel_realize;

import android.content.Context;

import com.galvito.mf.android_public_kernel_interface.I_UtilsIndex;
import com.galvito.mf.android_public_kernel_interface.device.I_DeviceId;
import com.galvito.mf.android_public_kernel_interface.log.I_Log;
import com.galvito.mf.android_public_kernel_interface.multimedia.I_Image;
import com.galvito.mf.android_public_kernel_interface.net_work.I_Http;
import com.galvito.mf.android_public_kernel_interface.net_work.I_NetWork;
import com.galvito.mf.android_public_kernel_interface.shared_preferences.I_DefaultSharedPreferences;
import com.galvito.mf.android_public_kernel_interface.url_skip.I_ActivitySkip;
import com.galvito.mf.android_public_kernel_realize.app.AppInfo;
import com.galvito.mf.android_public_kernel_realize.calendar_date.Calendar;
import com.galvito.mf.android_public_kernel_realize.calendar_date.Date;
import com.galvito.mf.android_public_kernel_realize.device.Cpu;
import com.galvito.mf.android_public_kernel_realize.device.ScreenDisplay;
import com.galvito.mf.android_public_kernel_realize.device.Sdcard;
import com.galvito.mf.android_public_kernel_realize.device.ThreadPool;
import com.galvito.mf.android_public_kernel_realize.exception.ParameterIsNullOrEmpty;
import com.galvito.mf.android_public_kernel_realize.file.File;
import com.galvito.mf.android_public_kernel_realize.log.LogForUMeng;
import com.galvito.mf.android_public_kernel_realize.multimedia.Image;
import com.galvito.mf.android_public_kernel_realize.net_work.HttpForOkHttp;
import com.galvito.mf.android_public_kernel_realize.net_work.NetWork;
import com.galvito.mf.android_public_kernel_realize.shared_preferences.DefaultSharedPreferences;
import com.galvito.mf.android_public_kernel_realize.url_skip.ActivitySkip;

public class UtilsIndex implements I_UtilsIndex {

    /**
     * Holds the one shared instance; it stays null until the first call to getUtilsIndexExample
     * and is not reassigned afterwards.
     */
    private static UtilsIndex utilsIndexInstantiation = null;

    /**
     * Private, so instances can only come from getUtilsIndexExample.
     */
    private UtilsIndex() {

    }

    /**
     * Synchronized on the class so two threads racing on the first call cannot both see null and
     * create separate instances; every later call returns the same object.
     */
    public static synchronized UtilsIndex getUtilsIndexExample() {
        if (utilsIndexInstantiation == null)
            utilsIndexInstantiation = new UtilsIndex();

        return utilsIndexInstantiation;
    }

    @Override
    public I_DeviceId getI_DeviceIdExample() {

        return null;
    }

    @Override
    public I_DefaultSharedPreferences getI_DefaultSharedPreferencesExample() {
        // Builds a new DefaultSharedPreferences on each call, so callers should not rely on
        // getting the same object twice.
        return new DefaultSharedPreferences();
    }

    @Override
    public I_ActivitySkip getI_ActivitySkipExample() {

        return new ActivitySkip();
    }

    @Override
    public I_Log getI_LogExample() {
        // Delegates to the log class's static accessor without a Context; the overload below
        // passes a Context to the accessor of the same name.
        return LogForUMeng.getImageInstance();
    }

    @Override
    public I_NetWork getI_NetWorkExample() {
        return new NetWork();
    }

    @Override
    public I_Image getI_ImageExample(final Context context) {

        // Passes the Context through to Image's static accessor, which decides how instances are
        // created and kept.
        return Image.getImageInstance(context);
    }

    @Override
    public I_Log getI_LogExample(final Context context) {
        return LogForUMeng.getImageInstance(context);
    }

    @Override
    public I_Http getI_HttpExample() {

        // Delegates to the HTTP class's static accessor instead of constructing a client here.
        return HttpForOkHttp.getHttpInstance();
    }

    /**
     * Only creates the exception; the caller still has to throw it.
     */
    public ParameterIsNullOrEmpty getParameterIsNullOrEmptyExample(
            String message) {

        return new ParameterIsNullOrEmpty(message);
    }

    /**
     * Wraps the given cause in a new exception, which again the caller must throw itself.
     */
    public ParameterIsNullOrEmpty getParameterIsNullOrEmptyExample(
            Throwable throwable) {

        return new ParameterIsNullOrEmpty(throwable);
    }

    @Override
    public Sdcard getI_SdcardExample() {

        return new Sdcard();
    }

    @Override
    public ScreenDisplay getI_ScreenDisplayExample() {

        return new ScreenDisplay();
    }

    @Override
    public Cpu getI_CpuExample() {
        return new Cpu();
    }

    @Override
    public ThreadPool getI_ThreadPoolExample() {

        // Delegates to ThreadPool's static accessor rather than constructing a pool, so repeated
        // calls here create no pools of their own.
        return ThreadPool.getInInstance();
    }

    @Override
    public AppInfo getI_AppInfoExample() {

        return new AppInfo();
    }

    @Override
    public File getI_FileExample() {

        return new File();
    }

    @Override
    public Calendar getI_CalendarExample() {

        return new Calendar();
    }

    @Override
    public Date getI_DateExample() {

        return new Date();
    }

}
