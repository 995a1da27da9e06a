/*
 * Shows a grid in which the list holds drawable resource ids. Each cell's ImageView is cached in a
 * tagged ViewHolder and set from the id at its position.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.MyBaseAdapter;

import java.util.List;

public class PhoneManageGridViewAdapter extends MyBaseAdapter<Integer, ListView>{
	
	public PhoneManageGridViewAdapter(Context ct, List<Integer> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder view = null;
		if (convertView == null) {

			convertView = View.inflate(ct,
					R.layout.adapter_gridview_manage_phone_item, null);
			view = new ViewHolder();
			ViewUtils.inject(view, convertView);
			convertView.setTag(view);

		} else {

			view = (ViewHolder) convertView.getTag();
		}
		
		// setImageResource loads the drawable by id, so each list entry must be a valid drawable
		// resource id.
		view.image.setImageResource(lists.get(position));
		
		return convertView;
	}
	
	private class ViewHolder{
		
		@ViewInject(R.id.image)
		private ImageView image;
	}

}
