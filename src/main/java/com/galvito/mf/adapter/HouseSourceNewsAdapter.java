/*
 * Fills one list row for each string in the inherited list. Each row gets an icon from a fixed
 * three-entry table, a text, and a divider that is hidden on the last row. The first two rows show
 * labels read from the inherited sp store, with fixed defaults. The third row is clickable and
 * opens a Popup anchored to the hosting activity's main view. The activity passed to the
 * constructor is kept for that lookup.
 */
package com.galvito.mf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.view.Popup;

import java.util.List;

public class HouseSourceNewsAdapter extends MyBaseAdapter<String, ListView> {
	/**
	 * getView indexes this icon table by position, so the list may hold at most three items.
	 */
	int in[] = { R.drawable.house_source_type, R.drawable.hire_type,
			R.drawable.can_live_number };
	private Popup pop;
	private Activity ac;

	public HouseSourceNewsAdapter() {
		super();
	}

	public HouseSourceNewsAdapter(Context ct, List<String> list,
			BaseActivity ac) {
		super(ct, list);
		this.ac = ac;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		// Rows are reused: a new row is inflated and injected once, and its holder is stored as
		// the tag for later calls.
		if (convertView == null) {
			convertView = View.inflate(ct, R.layout.adapter_news_source_house_item,
					null);
			view = new ViewHolder();
			ViewUtils.inject(view, convertView);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		view.iamge.setBackgroundResource(in[position]);

		// Hides the divider only on the last row. The else branch restores it, because a recycled
		// row may have had it hidden.
		if (position == lists.size() - 1) {
			view.view.setVisibility(View.GONE);
		} else {
			view.view.setVisibility(View.VISIBLE);
		}
		String house = sp.getString("houseNameType", "房源类型");
		String hire = sp.getString("hireType", "出租类型");
		if (position == 0) {
			view.text.setClickable(false);
			view.text.setText(house);
		} else if (position == 1) {
			view.text.setClickable(false);
			view.text.setText(hire);
		} else if (position == 2) {
			view.text.setClickable(true);
			setOnClick(view.text);
			view.text.setText(lists.get(position));
		} else {
			view.text.setText(lists.get(position));
		}
		return convertView;
	}

	private void setOnClick(final TextView view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop = new Popup(ct, view);
				pop.showAtLocation((View) ac.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	private class ViewHolder {
		@ViewInject(R.id.text)
		private TextView text;
		@ViewInject(R.id.image)
		private ImageView iamge;
		@ViewInject(R.id.view)
		private View view;
	}
}
