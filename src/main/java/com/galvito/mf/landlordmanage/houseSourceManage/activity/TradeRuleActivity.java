/*
 * Shows the tenant-default rules for a house, with a refund day count and a charge day count, and
 * lets the landlord pick new values unless the screen was opened read-only. The caller builds the
 * launch intent with getIntent, and initView reads those extras back into fields, fills the day
 * labels and rule texts, and picks the editable or read-only layout. In editable mode, tapping a
 * day label opens a bottom picker whose choice updates the field and the dependent rule texts. The
 * right title button returns both current values as the activity result.
 */
package com.galvito.mf.landlordmanage.houseSourceManage.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvolor.title_bar.Title2;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.popub.GenearlPopupDialog;
import com.galvito.mf.util.InputMethodUtils;

public class TradeRuleActivity extends BaseActivity {

	/**
	 * Packs the two day counts as strings plus the read-only flag under the same keys that
	 * initView and the result intent use; isShow true opens the screen read-only.
	 */
	public static Intent getIntent(Context context, String pr_sum_refunddays, String pr_default_chargedays, boolean isShow) {
		Intent intent = new Intent(context, TradeRuleActivity.class);
		intent.putExtra("pr_sum_refunddays", pr_sum_refunddays);
		intent.putExtra("pr_default_chargedays", pr_default_chargedays);
		intent.putExtra("isShow", isShow);
		return intent;
	}

	private Title2 title;
	private TextView refunddays;
	private String pr_sum_refunddays;
	private TextView chargedays;
	private String pr_default_chargedays;
	private TextView secoundTv;
	private TextView thirdTv;
	private TextView fiveTv;
	private RelativeLayout topInfo;
	private TextView ruleByhost;
	/**
	 * Read-only flag from the launch intent; initView sets it and initListener reads it, so
	 * initListener needs initView to have run first or the day views are still null.
	 */
	private boolean isShow = false;
	private View root;

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		// In read-only mode the day labels get no listener, matching setClickable(false) in
		// initView; otherwise this activity's onClick handles both.
		if (isShow) {
			refunddays.setOnClickListener(null);
			chargedays.setOnClickListener(null);
		} else {
			refunddays.setOnClickListener(TradeRuleActivity.this);
			chargedays.setOnClickListener(TradeRuleActivity.this);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_trade_rule);
		root = findViewById(R.id.root);
		title = (Title2) findViewById(R.id.title);
		title.setTitleTextContent("房客违约责任");
		title.setRightTextContent("完成");
		title.setBackOnClickListener(TradeRuleActivity.this);
		title.setRightTextOnClickListener(TradeRuleActivity.this);

		refunddays = (TextView) findViewById(R.id.refunddays);
		pr_sum_refunddays = getIntent().getStringExtra("pr_sum_refunddays");
		refunddays.setText(getString(R.string.numberOfDays, pr_sum_refunddays));

		chargedays = (TextView) findViewById(R.id.chargedays);
		pr_default_chargedays = getIntent().getStringExtra("pr_default_chargedays");
		chargedays.setText(getString(R.string.numberOfDays, pr_default_chargedays));
		// The flag is read after the day texts are set but before the branch below, which is the
		// only code in this method that depends on it.
		isShow = getIntent().getBooleanExtra("isShow", false);
		secoundTv = (TextView) findViewById(R.id.secoundTv);
		secoundTv.setText(getResources().getString(R.string.secoundRule, pr_sum_refunddays));
		thirdTv = (TextView) findViewById(R.id.thirdTv);
		thirdTv.setText(getResources().getString(R.string.thirdRule, pr_default_chargedays));

		fiveTv = (TextView) findViewById(R.id.fiveTv);
		topInfo = (RelativeLayout) findViewById(R.id.topInfo);
		ruleByhost = (TextView) findViewById(R.id.ruleByhost);
		if (isShow) {
			refunddays.setClickable(false);
			chargedays.setClickable(false);
			topInfo.setVisibility(View.GONE);
			ruleByhost.setVisibility(View.VISIBLE);
			fiveTv.setText(getResources().getString(R.string.fiveRule2, pr_default_chargedays));
			// Blanking the right title text removes the "完成" action, so a read-only screen has no
			// visible way to return a result.
			title.setRightTextContent("");
		} else {
			refunddays.setClickable(true);
			chargedays.setClickable(true);
			topInfo.setVisibility(View.VISIBLE);
			ruleByhost.setVisibility(View.GONE);
			fiveTv.setText(getResources().getString(R.string.fiveRule1, pr_default_chargedays));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.refunddays:
				refunddaysLayoutOnclick();
				break;
			case R.id.chargedays:
				chargedaysLayoutOnclick();
				break;
			// Returns the current, possibly edited, day strings with RESULT_OK; leaving through
			// back finishes with no result data.
			case R.id.rightText:
				Intent data = new Intent();
				data.putExtra("pr_sum_refunddays", pr_sum_refunddays);
				data.putExtra("pr_default_chargedays", pr_default_chargedays);
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
		}
	}

	private final void chargedaysLayoutOnclick() {
		InputMethodUtils.closeInputMethod(ct, chargedays);
		// The picker's selected index is days - 1, so a stored "3" preselects index 2;
		// Integer.parseInt needs a numeric string here or it throws.
		GenearlPopupDialog mGenearlPopupDialog = new GenearlPopupDialog(ct, Integer.parseInt(pr_default_chargedays) - 1, getResources().getStringArray(R.array.chargedays), new GenearlPopupDialog.OnSelectListener() {
			@Override
			public void onSelect(int position, String text) {
				chargedays.setText(text);
				// Index to day count is the inverse mapping, so position 0 is stored as "1".
				// fiveTv always uses fiveRule1 here, because this picker is reachable only in
				// editable mode.
				pr_default_chargedays = String.valueOf(position + 1);
				thirdTv.setText(getResources().getString(R.string.thirdRule, pr_default_chargedays));
				fiveTv.setText(getResources().getString(R.string.fiveRule1, pr_default_chargedays));
			}
		});
		mGenearlPopupDialog.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	private final void refunddaysLayoutOnclick() {
		InputMethodUtils.closeInputMethod(ct, refunddays);
		// Same days - 1 mapping as the charge-day picker, but a change here only affects the
		// second rule text.
		GenearlPopupDialog mGenearlPopupDialog = new GenearlPopupDialog(ct, Integer.parseInt(pr_sum_refunddays) - 1, getResources().getStringArray(R.array.refunddays), new GenearlPopupDialog.OnSelectListener() {
			@Override
			public void onSelect(int position, String text) {
				refunddays.setText(text);
				pr_sum_refunddays = String.valueOf(position + 1);
				secoundTv.setText(getResources().getString(R.string.secoundRule, pr_sum_refunddays));
			}
		});
		mGenearlPopupDialog.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}
}
