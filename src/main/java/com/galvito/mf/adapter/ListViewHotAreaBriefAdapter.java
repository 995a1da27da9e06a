/*
 * Binds strings to rows of a brief-list layout with an image and a label, marking only the first
 * row's image as selected. Each row view keeps its looked-up children in a ViewHolder tag, so
 * inflation and lookups happen once per recycled view.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.base.MyBaseAdapter;

import java.util.List;

public class ListViewHotAreaBriefAdapter extends MyBaseAdapter<String, ListView> {

	public ListViewHotAreaBriefAdapter() {
	}

	public ListViewHotAreaBriefAdapter(Context ct, List<String> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v;

		if (convertView == null) {
			convertView = View.inflate(ct, R.layout.adapter_brief_listview_item,
					null);
			v = new ViewHolder();

			v.imageview = (ImageView) convertView.findViewById(R.id.imageview);
			v.textView = (TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		// Other rows must have the flag cleared, because a recycled view may have shown row 0 and
		// would keep its selected state.
		if (position == 0) {
			v.imageview.setSelected(true);
		} else {
			v.imageview.setSelected(false);
		}

		v.textView.setText(lists.get(position));

		return convertView;
	}

	private class ViewHolder {
		private ImageView imageview;
		private TextView textView;
	}

}
