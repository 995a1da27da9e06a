/*
 * Passes each page selection to the guide activity so it can update its page number indicator, and
 * ignores scroll offsets and state changes.
 */
package com.welvolor.guide_pages.listener;

import android.support.v4.view.ViewPager;

import com.welvolor.guide_pages.activity.I_GuideActivity;

/**
 * 引导页翻页监听，翻页后更新页码指示
 */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    I_GuideActivity guideActivity;

    public GuidePageChangeListener(I_GuideActivity guideActivity) {
        super();
        this.guideActivity = guideActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is the zero-based index ViewPager reports.
        guideActivity.updatePagesNumberIndicate(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
