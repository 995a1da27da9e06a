/*
 * A pager adapter over a fixed array of prebuilt views: each page adds its view to the container
 * when created and removes it when destroyed, and the view itself is the page key.
 */
package com.welvolor.guide_pages.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页 ViewPager 的适配器，每页一个 View
 */
public class GuidePagesAdapter extends PagerAdapter {
    private View[] views;

    public GuidePagesAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the very view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
