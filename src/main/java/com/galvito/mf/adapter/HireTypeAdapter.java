/*
 * Shows a list of plain strings, one per adapter_type_hire_item row, with the row's TextView
 * cached in a ViewHolder stored as the view's tag.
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

public class HireTypeAdapter extends MyBaseAdapter<String, ListView> {

	public HireTypeAdapter(Context ct, List<String> lists) {
		super(ct, lists);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder view = null;

		// A row is inflated and injected only when the list has none to recycle; later calls fetch
		// the holder from the tag, so each bind only sets the text.
		if (convertView == null) {

			convertView = View.inflate(ct, R.layout.adapter_type_hire_item,
					null);
			view = new ViewHolder();
			ViewUtils.inject(view, convertView);
			convertView.setTag(view);

		} else {

			view = (ViewHolder) convertView.getTag();
		}

		view.hireType.setText(lists.get(position));

		return convertView;
	}

	private class ViewHolder {

		@ViewInject(R.id.hire_type)
		private TextView hireType;
	}

}
