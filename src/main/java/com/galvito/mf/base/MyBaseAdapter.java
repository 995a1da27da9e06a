/*
 * Generic BaseAdapter base that holds a context, a backing list and an optional view of type Q;
 * subclasses supply getView, while count and item lookup read the list directly and each item's id
 * is its position.
 */
package com.galvito.mf.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter具体化
 * 
 */
public abstract class MyBaseAdapter<T, Q extends View> extends BaseAdapter {
	public Context ct;
	public List<T> lists;
	public SharedPreferences sp;
	public Q q;

	public MyBaseAdapter() {
	}

	public MyBaseAdapter(Context ct, List<T> lists, Q q) {
		this.ct = ct;
		this.lists = lists;
		this.q = q;
	}

	/**
	 * 记录了SharedPreferences
	 * 
	 * @param ct
	 *            上下文
	 * @param lists
	 *            数据集
	 */
	public MyBaseAdapter(Context ct, List<T> lists) {
		// Only this constructor opens SharedPreferences, the private file named "test"; the other
		// constructors leave sp null.
		sp = ct.getSharedPreferences("test", Context.MODE_PRIVATE);
		this.ct = ct;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
