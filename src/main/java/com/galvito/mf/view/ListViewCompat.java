/*
 * A ListView subclass that adds no behavior of its own, plus an empty nested class that list item
 * types can extend.
 */
package com.galvito.mf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表及其数据项基类
 */
public class ListViewCompat extends ListView {

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 列表数据项的基类 */
	public static class ListViewCompatItem {
	}
}
