/*
 * A GridView measured with a very large at-most height, so it sizes itself to show all its rows.
 */
package com.welvolor.check_in_calendar_select.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的表格视图：按全部内容的高度测量，使整月都显示在列表的一行中
 */
public class TGridView extends GridView {

	public TGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size inside the bits a MeasureSpec has left beside its
		// mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
