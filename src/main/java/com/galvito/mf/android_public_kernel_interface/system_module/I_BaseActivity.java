/*
 * Declares the setup steps a base activity splits its work into: layout, views, data, listeners
 * and fragments, plus data refresh and listener removal.
 */
package com.galvito.mf.android_public_kernel_interface.system_module;

public interface I_BaseActivity {
    /**
     * 页面布局
     */
    public void initPageLayout();

    /**
     * 页面中所有控件的初始化
     */
    public void initPageView();

    /**
     * 非UI页面和控件相关的业务逻辑初始化处理
     */
    public void initData();

    /**
     * 刷新数据
     */
    public void refreshData();

    /**
     * 页面中所有控件的相关监听
     */
    public void initListnear();

    /**
     * Counterpart of initListnear, for detaching what that method attached.
     */
    public void removeListnear();

    /**
     * 初始化Fragment
     */
    public void initFragments();
}
