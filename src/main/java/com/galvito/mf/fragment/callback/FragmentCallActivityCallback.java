package com.galvito.mf.fragment.callback;

/**
 * 用于fragment回调给activity
 */
public interface FragmentCallActivityCallback {
    <T> void callback(int type);
}
