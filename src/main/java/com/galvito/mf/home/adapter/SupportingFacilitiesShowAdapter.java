/*
 * Shows facilities, each row pairing an icon resource id with the name at the same index. The row
 * count comes from the icon list, so the name list must be at least as long as it.
 */
package com.galvito.mf.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvito.mf.R;

import java.util.List;

public class SupportingFacilitiesShowAdapter extends BaseAdapter {
	private final Context context;
	private final List<Integer> facilitieIcos;//设施的图标
	private final List<String> facilitiesName;//设施的名字

	public SupportingFacilitiesShowAdapter(Context context,List<Integer> facilitieIcos,List<String> facilitiesName) {
		super();
		this.context = context;
		this.facilitieIcos = facilitieIcos;
		this.facilitiesName = facilitiesName;
	}

	@Override
	public int getCount() {
		return facilitieIcos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView = null;
		if (null == convertView) {
			// Inflating with the parent and false gives the row the parent's layout params without
			// attaching it.
			convertView = LayoutInflater.from(context).inflate(R.layout.supporting_facilities_show_item, parent, false);
			itemView = new ItemView();
			itemView.ico = (ImageView) convertView.findViewById(R.id.ico);
			itemView.name = (TextView) convertView.findViewById(R.id.name);
		}else{
			itemView = (ItemView)convertView.getTag();
		}
		// Entries are int drawable ids passed straight to setImageResource.
		itemView.ico.setImageResource(facilitieIcos.get(position));
		itemView.name.setText(facilitiesName.get(position));
		// The tag is set after binding on every call, which is also what stores the holder on
		// newly inflated rows.
		convertView.setTag(itemView);
		return convertView;
	}
	
	class ItemView{
		ImageView ico;
		TextView name;
	}

}
