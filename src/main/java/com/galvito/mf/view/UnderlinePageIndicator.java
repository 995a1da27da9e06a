/*
 * Draws a bar one page wide under a ViewPager, placed from the page index plus the scroll fraction
 * so it slides with the pages. It registers itself as the pager's page change listener, keeps
 * currentPage, positionOffset and scrollState from those callbacks, and forwards each one to an
 * optional outside listener. When fades is set, the bar is hidden whenever the pager is idle.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 跟随 ViewPager 移动的下划线指示器；fades 为 true 时只在滑动中显示
 */
public class UnderlinePageIndicator extends View implements PageIndicator {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean fades = true;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private int currentPage;
	private float positionOffset;

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF33B5E5);
	}

	public void setFades(boolean fades) {
		this.fades = fades;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null)
			return;
		final int count = viewPager.getAdapter().getCount();
		if (count == 0 || (fades && scrollState == ViewPager.SCROLL_STATE_IDLE))
			return;
		// The padded width is split evenly among pages; with 300 px and 3 pages, page 1 at offset
		// 0.5 puts the bar's left edge at 100 * 1.5 = 150.
		final float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		final float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Setting the same pager again is ignored so this view is not added as its listener twice,
		// and a previous pager is detached first.
		if (viewPager == view)
			return;
		if (viewPager != null)
			viewPager.removeOnPageChangeListener(this);
		viewPager = view;
		// The pager is dereferenced here, so null cannot be passed.
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Needs a pager set beforehand; the offset is reset so the bar sits on a whole page.
		viewPager.setCurrentItem(item);
		currentPage = item;
		positionOffset = 0;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Only redraws, since the page count is read from the adapter on every draw.
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		this.positionOffset = positionOffset;
		invalidate();
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// During a scroll, onPageScrolled sets the position, so a selection only moves the bar
		// here when the pager is idle.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
		}
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Each state change redraws, which is what shows or hides the bar when fades is set.
		scrollState = state;
		invalidate();
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}
}
