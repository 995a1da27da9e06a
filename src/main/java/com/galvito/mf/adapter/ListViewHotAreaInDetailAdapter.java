/*
 * Lists strings in which bare letters A to Z serve as headers, and lets a fast-scrolling list jump
 * by letter. getSections gives the 26 letter labels, getPositionForSection maps a label index back
 * to an item position, and getView styles headers apart from entries. Rows are recycled through an
 * injected ViewHolder kept in the view's tag.
 */
package com.galvito.mf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.MyBaseAdapter;
import com.galvito.mf.util.StringMatcherUtils;

import java.util.List;

public class ListViewHotAreaInDetailAdapter extends
		MyBaseAdapter<String, ListView> implements SectionIndexer {

	/**
	 * Index i of this string is section i for both getSections and getPositionForSection.
	 */
	private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public ListViewHotAreaInDetailAdapter() {
	}

	public ListViewHotAreaInDetailAdapter(Context ct, List<String> lists) {
		super(ct, lists);
	}

	/**
	 * Tries the requested section, then each earlier one, and returns the index of the first item
	 * StringMatcherUtils.match accepts, or 0 if none does. Section 0 is tested against the digits
	 * 0 to 9 rather than a letter. For section 3 the keys tried are D, then C, then B, then the
	 * digits.
	 */
	@Override
	public int getPositionForSection(int section) {
		// If there is no item for current section, previous section will be
		// selected

		for (int i = section; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (i == 0) {
					// For numeric section
					for (int k = 0; k <= 9; k++) {
						if (StringMatcherUtils.match(
								String.valueOf(this.getItem(j)), String
										.valueOf(k)))
							return j;
					}
				} else {
					// With a non-empty list, a section above 25 makes charAt throw
					// StringIndexOutOfBoundsException.
					if (StringMatcherUtils.match(
							String.valueOf(this.getItem(j)),
							String.valueOf(mSections.charAt(i))))
						return j;
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder v;
		if (convertView == null) {
			convertView = View.inflate(ct,
					R.layout.adapter_detail_in_area_hot_listview_item, null);
			v = new ViewHolder();
			ViewUtils.inject(v, convertView);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		String name = lists.get(position);
		// Only an item that is exactly one uppercase letter is a header. Both branches set every
		// style property, so a recycled row never keeps the other kind's look.
		if (name.equals("A") || name.equals("B") || name.equals("C")
				|| name.equals("D") || name.equals("E") || name.equals("F")
				|| name.equals("G") || name.equals("H") || name.equals("I")
				|| name.equals("J") || name.equals("K") || name.equals("L")
				|| name.equals("M") || name.equals("N") || name.equals("O")
				|| name.equals("P") || name.equals("Q") || name.equals("R")
				|| name.equals("S") || name.equals("T") || name.equals("U")
				|| name.equals("V") || name.equals("W") || name.equals("X")
				|| name.equals("Y") || name.equals("Z")) {
			v.detail.setText(name);
			v.detail.setTextSize(17.0f);
			v.detail.setBackgroundColor(Color.rgb(245, 245, 245));
			v.detail.setTextColor(Color.rgb(153, 153, 153));
			v.detail.setPadding(15, 0, 0, 0);
		} else {
			v.detail.setText(name);
			v.detail.setTextColor(Color.rgb(153, 153, 153));
			v.detail.setBackgroundColor(Color.rgb(255, 255, 255));
			v.detail.setTextSize(17.0f);
			v.detail.setPadding(40, 0, 0, 0);
		}

		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.detail)
		private TextView detail;
	}

}
