/*
 * Builds the inner list of the pull-to-refresh wrapper through its factory method, so the
 * refreshable view is a SwipeListView made from the same layout attributes.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 可下拉刷新的 SwipeListView：getRefreshableView() 返回 SwipeListView
 */
public class PullToRefreshSwipeListView extends PullToRefreshListView {

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createListView(Context context, AttributeSet attrs) {
		return new SwipeListView(context, attrs);
	}
}
