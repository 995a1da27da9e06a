/*
 * Shows a screen with a view pager and an underline indicator bound to it, plus a return button
 * that closes the screen. The injected views stay null until initView runs ViewUtils.inject, so
 * initView must come before initListener and initData.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.view.UnderlinePageIndicator;

public class AttentionActivity extends BaseActivity {
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.upi)
	private UnderlinePageIndicator upi;
	@ViewInject(R.id.viewpager)
	private ViewPager viewpage;

	/**
	 * Builds an explicit intent with no extras for starting this screen.
	 */
	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, AttentionActivity.class);
		return intent;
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

	@Override
	public void initView() {
		setContentView(R.layout.activity_attention);
		ViewUtils.inject(this);
		// Turns off fading on the indicator before initData binds it to the pager.
		upi.setFades(false);
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
	}

	@Override
	public void initData() {
		viewpage.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
		upi.setViewPager(viewpage);
	}
}
