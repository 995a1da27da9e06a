/*
 * Forwards ViewPager scroll callbacks to an I_PhotoFullScreen. It reports the page index on every
 * onPageScrolled call and ignores scroll-state changes and selection.
 */
package com.galvito.mf.photo_full_screen.listener;

import android.support.v4.view.ViewPager;

import com.galvito.mf.photo_full_screen.activity.I_PhotoFullScreen;

/**
 * @类功能描述：切换图片监听器
 */
public class PhonePageChangeListener implements ViewPager.OnPageChangeListener {
	/**图片监听接口*/
	private I_PhotoFullScreen photoFullScreen;
	/**创建图片切换监听器
	 * @param photoFullScreen*/
	public PhonePageChangeListener(I_PhotoFullScreen photoFullScreen){
		this.photoFullScreen=photoFullScreen;
		
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// onPageScrolled fires repeatedly during a swipe. position is the leftmost visible page,
		// so dragging from page 2 toward 3 keeps reporting 2 until 3 settles.
		photoFullScreen.currentPageNumberchange(position);
	}
	

	@Override
	public void onPageSelected(int position) {

	}

}
