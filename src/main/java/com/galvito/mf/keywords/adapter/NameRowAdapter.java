package com.galvito.mf.keywords.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.util.ResUtil;

import java.util.ArrayList;

/**
 * One text row per item, showing its name. The row's item_tv carries the item as its tag, which the
 * click listeners read back.
 */
public abstract class NameRowAdapter<T> extends BaseAdapter {
	private Context context;
	private ArrayList<T> list;

	public NameRowAdapter(Context context, ArrayList<T> list) {
		this.context = context;
		this.list = list;
	}

	/** The text shown for the item. */
	protected abstract String nameOf(T item);

	public void setList(ArrayList<T> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item_tv;
		if (convertView == null) {
			item_tv = new TextView(context);
			item_tv.setId(R.id.item_tv);
			int padding = ResUtil.dipToPixel(context, 12);
			item_tv.setPadding(padding, padding, padding, padding);
			convertView = item_tv;
		} else {
			item_tv = (TextView) convertView.findViewById(R.id.item_tv);
		}
		T item = list.get(position);
		item_tv.setText(nameOf(item));
		item_tv.setTag(item);
		return convertView;
	}
}
