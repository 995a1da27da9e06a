/*
 * Shows a bundled HTML page from the app's asset folder in a web view whose background is made
 * transparent, so the layout behind it shows through; getIntent builds the launch intent and
 * onClick closes the screen when the return control is the clicked view.
 */
package com.galvito.mf.activity;

import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;

/**
 * 房东大学
 */
public class LandlordUniversityActivity extends BaseActivity {

	@ViewInject(R.id.webview)
	private WebView webview;

	/**
	 * Builds an explicit intent with no extras, so callers only need a context.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, LandlordUniversityActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landloard_university);
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		webview.setBackgroundColor(Color.TRANSPARENT);
		webview.loadUrl("file:///android_asset/landload_university.html");
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;

		default:
			break;
		}
	}

}
