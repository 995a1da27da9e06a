/*
 * Shows a full-screen text notice with a title, an optional second title, a body and one button
 * that dismisses it. A title, second title or button text that is null or empty leaves the
 * layout's own text in place. A null or empty body becomes an empty string. The second title is
 * made visible only when one is given. The two-argument constructor passes nulls everywhere, so it
 * shows the layout defaults with an empty body.
 */
package com.galvito.mf.popub;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvito.mf.R;

public class UnsubscribePolicyDecPopupDialog extends PopupWindow {
	private LayoutInflater layoutInflater;
	private String content;
	private String title;
	private String btTxt;

	public UnsubscribePolicyDecPopupDialog(Context ct,
			final OnSelectListener onSelectListener, String content ,String title,String secTitle,String btTxt) {
		// Uses the no-argument PopupWindow constructor, so ct is used only to get the inflater.
		super();
		this.content = content;
		this.title = title;
		this.btTxt = btTxt;
		String dataDecs;
		// TextUtils.isEmpty is true for both null and "", so either one gives the body empty text.
		if (TextUtils.isEmpty(content)) {
			dataDecs = "";
		} else {
			dataDecs = content;
		}

		layoutInflater = (LayoutInflater) ct
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pop_view = layoutInflater.inflate(
				R.layout.listview_unsubscribe_policy_house_third, null);
		TextView title_tv = (TextView) pop_view.findViewById(R.id.title);
		// Only a non-empty title overrides the layout's title text.
		if (!TextUtils.isEmpty(title)) {
			title_tv.setText(title);
		}
		final TextView secTitleTV = (TextView) pop_view.findViewById(R.id.secTitle);
		if (!TextUtils.isEmpty(secTitle)) {
			secTitleTV.setText(secTitle);
			// Without a second title, the view keeps whatever visibility the layout gives it.
			secTitleTV.setVisibility(View.VISIBLE);
		}
		TextView i_know_tv = (TextView) pop_view.findViewById(R.id.i_know_tv);
		i_know_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UnsubscribePolicyDecPopupDialog.this.dismiss();
			}
		});
		// An empty btTxt keeps the layout's button label.
		if (!TextUtils.isEmpty(btTxt)) {
			i_know_tv.setText(btTxt);
		}

		TextView content_tv = (TextView) pop_view.findViewById(R.id.content_tv);
		content_tv.setText(dataDecs);
		this.setContentView(pop_view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popupAnimation);
		ColorDrawable dw = new ColorDrawable(0x44000000);
		this.setBackgroundDrawable(dw);

	}
	public UnsubscribePolicyDecPopupDialog(Context ct,
			final OnSelectListener onSelectListener
			) {
		// Every optional text is null, so each view keeps its layout default and the body is set
		// to "".
		this(ct,onSelectListener,null,null,null,null);
	}

	public interface OnSelectListener {
		void onSelect(int index, String message);
	}
}
