/*
 * Declares a registry that maps string keys to Activity classes, so callers can resolve a screen
 * by key instead of referencing its class.
 */
package com.galvito.mf.android_public_kernel_interface.url_skip;

import android.app.Activity;

/**
 * URL跳转工具类
 */
public interface I_ActivitySkip {

    public void register(final String key, final Class<? extends Activity> value) throws Exception;

    public void unregister(final String key) throws Exception;

    public Class<? extends Activity> getActivity(final String key) throws Exception;

}
