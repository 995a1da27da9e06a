/*
 * Lists facility names as strings and keeps one boolean per item in flag, all set to true at
 * construction. Each bind passes that shared array, the row's TextView and the position to
 * LitenerUtils.setListener, then sets the text. The per-item state therefore lives in the adapter
 * rather than in the recycled rows.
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
import com.galvito.mf.util.LitenerUtils;

import java.util.List;

public class HouseSourceFacilityTypeAdapter extends MyBaseAdapter<String, ListView>{
	
	/**
	 * Field initializers run after the superclass constructor returns, so lists is read here
	 * before the loop below sets each entry true; the length is fixed at the list's size at that
	 * moment.
	 */
	private boolean[] flag = new boolean[lists.size()];

	public HouseSourceFacilityTypeAdapter(Context ct, List<String> lists) {
		super(ct, lists);
		for (int i = 0; i < flag.length; i++) {
			
			flag[i] = true;	
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder view;
		
		if (convertView == null) {

			convertView = View.inflate(ct, R.layout.adapter_type_facility_source_house_item, null);
			view = new ViewHolder();
			ViewUtils.inject(view, convertView);
			convertView.setTag(view);
			
		} else {

			view = (ViewHolder) convertView.getTag();
		}
		
		// This is called on every bind, not only on inflation, so a reused row is wired to its
		// current position.
		LitenerUtils.setListener(flag, view.content, position);
		view.content.setText(lists.get(position));
		
		return convertView;
	}
	
	private class ViewHolder{
		
		@ViewInject(R.id.content)
		private TextView content;
	}

}
