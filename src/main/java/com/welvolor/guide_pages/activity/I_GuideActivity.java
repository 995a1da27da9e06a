package com.welvolor.guide_pages.activity;

/**
 * 系统启动第一次进入时，引导页需要实现的接口
 */
public interface I_GuideActivity {
    
    /**
     * 进入主页
     */
    public abstract void goHome();
    
    /**
     * 更新引导页页码指示
     * @param currentPageNumber 当前页代码,0开始
     */
    public abstract void updatePagesNumberIndicate(int currentPageNumber);
}
