/*
 * A horizontal list that builds a new view for every adapter item on each layout, places them left
 * to right and scrolls them by shifting the children. offset records how far the content has moved
 * left and scrollContentTo keeps it within the content width; onLayout re-applies it after
 * rebuilding. A GestureDetector fed from dispatchTouchEvent turns drags into scrolling and taps
 * into item clicks, and a data observer triggers a new layout when the adapter changes.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表（项数少，不复用 item）
 */
public class HorizontalListViewPrefect extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/** 内容向左滚动的距离 */
	private int offset = 0;
	/**
	 * Total width of all items plus left and right padding, set in onLayout and used to limit
	 * scrolling.
	 */
	private int contentWidth = 0;
	private final GestureDetector gestureDetector;

	/**
	 * Registered on the current adapter in setAdapter; each data change triggers a new layout,
	 * which rebuilds every child.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListViewPrefect(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is what lets the detector go on to report scrolls and
				// taps for the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Stops parents such as a vertical scroller from taking over the touch once a
				// horizontal drag starts.
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is positive when the finger moves left, which raises offset and moves
				// the content left.
				scrollContentTo(offset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// A child's index equals its adapter position, since onLayout adds every
						// item in order from 0.
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer is moved from the old adapter to the new one so changes in the old one no
		// longer trigger layouts.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(dataObserver);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(dataObserver);
		// A new adapter starts scrolled to the beginning.
		offset = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// No selection is kept, so this returns null and setSelection ignores its argument.
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private View obtainChild(int position) {
		// convertView is always null, so the adapter creates a fresh view on every call.
		View child = adapter.getView(position, null, this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// Views without layout params default to wrap width and full height.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		return child;
	}

	private void measureChild(View child, int height) {
		LayoutParams params = child.getLayoutParams();
		// A fixed width is measured exactly; wrap or match width is measured unconstrained, so
		// each item takes its own content width.
		int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (params.height == LayoutParams.MATCH_PARENT && height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Without an exact height, the height comes from the first item plus padding, capped by
		// AT_MOST.
		if (heightMode != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View child = obtainChild(0);
			measureChild(child, 0);
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST)
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// All children are dropped and rebuilt on every layout, so none survive between passes.
		removeAllViewsInLayout();
		if (adapter == null)
			return;
		int height = bottom - top - getPaddingTop() - getPaddingBottom();
		int x = getPaddingLeft();
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = obtainChild(i);
			addViewInLayout(child, -1, child.getLayoutParams(), true);
			measureChild(child, height);
			// Children are placed from the left padding with no scroll applied; the offset is
			// re-applied below.
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		contentWidth = x + getPaddingRight();
		// offset is cleared before scrollContentTo so the delta equals the old offset, shifting
		// the fresh children back into place and clamping it to the new content width.
		int currentOffset = offset;
		offset = 0;
		scrollContentTo(currentOffset);
	}

	/** 滚动内容，限制在内容范围内 */
	private void scrollContentTo(int newOffset) {
		// Clamped to 0..contentWidth - width: with contentWidth 900 and width 400, a request of
		// 600 becomes 500.
		int maxOffset = Math.max(0, contentWidth - getWidth());
		newOffset = Math.max(0, Math.min(newOffset, maxOffset));
		// Children move by delta, which is negative when scrolling forward, so they move left.
		int delta = offset - newOffset;
		if (delta == 0)
			return;
		offset = newOffset;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).offsetLeftAndRight(delta);
		}
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event after the children have had them, so taps on items are
		// found by hit test rather than child listeners.
		handled |= gestureDetector.onTouchEvent(ev);
		return handled;
	}
}
