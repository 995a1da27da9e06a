package com.galvito.mf.keywords.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.keywords.entity.Keywords;
import com.galvito.mf.util.ResUtil;

import java.util.ArrayList;

/**
 * One text row per keyword. The row's item_tv carries the Keywords as its tag, which the click
 * listeners read back.
 */
public class KeywordsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Keywords> list;

	public KeywordsAdapter(Context context, ArrayList<Keywords> list) {
		this.context = context;
		this.list = list;
	}

	public void setList(ArrayList<Keywords> list) {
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
		Keywords keywords = list.get(position);
		item_tv.setText(keywords.getName());
		item_tv.setTag(keywords);
		return convertView;
	}
}
