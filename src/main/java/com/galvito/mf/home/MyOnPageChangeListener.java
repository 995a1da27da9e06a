/*
 * Shows the 1-based number of the page the ViewPager selects in the given TextView; the scroll
 * callbacks do nothing.
 */
package com.galvito.mf.home;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.List;

/**
 * 介绍：滑动监听事件，显示当前张数
 */

public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


    /**
     * Vp
     */
    private ViewPager viewPager;

    /**
     * 图片集合
     */
    List<String> lists = null;

    /**
     * 张数
     */
    private TextView house_im_number_select_tv;

    /**
     * viewPager and lists are only stored; the TextView is the one that receives the page number.
     */
    public MyOnPageChangeListener(ViewPager viewPager, List<String> lists, TextView house_im_number_select_tv) {
        this.viewPager = viewPager;
        this.lists = lists;
        this.house_im_number_select_tv = house_im_number_select_tv;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pages are zero-based, so page 0 shows "1" and page 4 shows "5".
        house_im_number_select_tv.setText("" + (position + 1));
        if (lists.size() == 1) {

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
