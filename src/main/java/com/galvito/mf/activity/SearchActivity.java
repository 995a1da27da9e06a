/*
 * Builds a search screen with check-in and check-out labels, a price range slider created in code,
 * and controls that open the hot-area and date-selection screens. All clicks go through the single
 * onClick switch, which initListener attaches to the injected views. The slider's listener
 * rewrites the price label on every change. Refresh rebuilds the screen by starting a new instance
 * and finishing the current one.
 */
package com.galvito.mf.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.view.RangeSeekBar;
import com.welvolor.check_in_calendar_select.activity.CheckInDateSelect;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {

	@ViewInject(R.id.my_return)
	private ImageView myReturn;

	@ViewInject(R.id.landmark_ok)
	private RelativeLayout landmarkOk;

	@ViewInject(R.id.refresh)
	private ImageView refresh;

	@ViewInject(R.id.calender)
	private RelativeLayout calender;

	@ViewInject(R.id.check_in_data)
	private TextView checkInData;

	@ViewInject(R.id.check_out_data)
	private TextView checkOutData;

	@ViewInject(R.id.price_range_select_tv)
	private TextView price_range_select_tv;

	@ViewInject(R.id.price_range_select_ll)
	private LinearLayout price_range_select_ll;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:// 返回按钮
			finish();
			break;
		case R.id.refresh:
			refresh();
			break;
		case R.id.landmark_ok:// 跳转到热门商圈的地理位置界面
			Intent intent = new Intent(ct, HotAreaActivity.class);
			startActivity(intent);
			break;
		case R.id.calender:// 跳转到入住和退房日期的界面
			Intent intent2 = new Intent(ct, CheckInDateSelect.class);
			startActivity(intent2);
			break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_search);
		// ViewUtils.inject fills the @ViewInject fields from the layout just set, so it must
		// follow setContentView and come before price_range_select_ll receives the slider, which
		// spans 0 to 600.
		ViewUtils.inject(this);

		// 手动创建添加价格
		RangeSeekBar<Integer> seekBar = new RangeSeekBar<Integer>(0, 600, this);

		// 监听seekBar进度变化
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar,
					Integer minValue, Integer maxValue) {
				// A maximum equal to the slider's top end of 600 is shown as no upper limit (不限).
				if (maxValue == 600) {
					// Integer division rounds down to the hundred below: a minimum of 250 gives
					// 250 / 100 * 100 = 200, so the label reads ￥200.
					price_range_select_tv.setText("每晚：￥" + minValue / 100
							* 100 + "-不限");

				} else {
					// Both ends round down the same way, so a range of 130 to 480 is shown as
					// ￥100-￥400.
					price_range_select_tv.setText("每晚：￥" + minValue / 100 * 100
							+ "-￥" + maxValue / 100 * 100);
				}
			}
		});
		// 往容器里添加PriceRange
		price_range_select_ll.addView(seekBar);
	}

	@Override
	public void initListener() {
		myReturn
				.setOnClickListener(this);

		landmarkOk.setOnClickListener(this);
		refresh.setOnClickListener(this);

		calender.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// These dates are fixed text set once here; nothing in this class updates them from the
		// date selector.
		checkInData.setText("11月8号");
		checkOutData.setText("12月9号");
	}

	/**
	 * 重新打开本界面刷新数据
	 */
	private void refresh() {
		// Starting a fresh instance before finishing this one rebuilds every view, resetting the
		// slider and the date labels to their initial values.
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
		finish();
	}

}
