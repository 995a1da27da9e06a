/*
 * Sets up a price-setting screen whose return and complete controls both close it through
 * LitenerUtils.setFinish; no price value is read or stored in this class.
 */
package com.galvito.mf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.util.LitenerUtils;

/**设置价格界面
 */
public class SetPriceActivity extends BaseActivity {

	@ViewInject(R.id.my_return)
	private ImageView myReturn;
	
	@ViewInject(R.id.complete)
	private TextView complete;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**返回*/
		case R.id.my_return:
			LitenerUtils.setFinish(this);
			break;
		/**完成*/
		case R.id.complete:
			
			LitenerUtils.setFinish(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_price_set);
		// Injection must follow setContentView so the @ViewInject fields find their views, because
		// initListener dereferences them.
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
		myReturn.setOnClickListener(this);
		complete.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

}
