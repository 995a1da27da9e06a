package com.galvito.mf.view;

import android.support.v4.view.ViewPager;

/**
 * Indicator bound to a ViewPager. It is itself a page change listener, so other listeners receive
 * events only through setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener
{
	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 */
	public abstract void setViewPager(ViewPager view);
	
	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view
	 * @param initialPosition
	 */
	public abstract void setViewPager(ViewPager view, int initialPosition);

	/**
	 * <p>Set the current page of both the ViewPager and indicator.</p>
	 * 
	 * <p>
	 * This <strong>must</strong> be used if you need to set the page before
	 * the views are drawn on screen (e.g., default start page).
	 * </p>
	 * 
	 * @param item
	 */
	public abstract void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 * 
	 * @param listener
	 */
	public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
	/**
	 * Notify the indicator that the fragment list has changed.
	 */
	public abstract void notifyDataSetChanged();

}
