/*
 * Shows string house types, one per adapter_type_news_source_house_item row, with the TextView
 * cached in a ViewHolder kept as the row's tag.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.MyBaseAdapter;

import java.util.List;

public class HouseSourceNewsTypeAdapter extends MyBaseAdapter<String, ListView>{

	public HouseSourceNewsTypeAdapter(Context ct, List<String> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder view;
		
		// Only a missing convertView triggers inflation and xUtils injection. A recycled row
		// reuses its tagged holder, so the work per bind is a single setText.
		if (convertView == null) {

			convertView = View.inflate(ct, R.layout.adapter_type_news_source_house_item, null);
			view = new ViewHolder();
			ViewUtils.inject(view, convertView);
			convertView.setTag(view);
		} else {

			view = (ViewHolder) convertView.getTag();
		}
		
		view.houseType.setText(lists.get(position));
		
		return convertView;
	}
	
	private class ViewHolder{
		
		@ViewInject(R.id.house_type)
		private TextView houseType;
	}

	
}
