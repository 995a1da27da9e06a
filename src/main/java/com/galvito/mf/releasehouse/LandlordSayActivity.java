/*
 * Serves as a reusable text-editing screen. getIntent packs the current text, the title, the hint
 * and an optional character limit given as a string. initData fills the views from these, and
 * initListener adds a watcher that cuts text past the limit and updates the counter. The complete
 * button returns the edited text as "data" with RESULT_OK. The back button finishes without
 * setting a result.
 */
package com.galvito.mf.releasehouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ToastUtils;

/**
 * 
 *类 名 称: LandlordSayActivity<br>
 *使用描述: 房源详情中 通用的编辑页面  房屋概述页用的 <br>
 *
 */
public class LandlordSayActivity extends BaseActivity {
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.comeplete_bt)
	private Button comeplete_bt;
	@ViewInject(R.id.landlord_say_et)
	private EditText landlord_say_et;
	@ViewInject(R.id.textNum) 
	private TextView textNum;
	@ViewInject(R.id.title) 
	private TextView title_tv;
	private String landlord_say;
	/**
	 * The limit is kept as a string. If empty or not positive, there is no limit and the counter
	 * is hidden; otherwise it must be a decimal integer, because Integer.parseInt parses it.
	 */
	private String num;//字数控制
	public static Intent getIntent(Context context,String data, String title, String des, String textNum){
		Intent intent = new Intent(context, LandlordSayActivity.class);
		intent.putExtra("data", data);
		intent.putExtra("title", title);
		intent.putExtra("des", des);
		intent.putExtra("textNum", textNum);
		return intent;
	}
	
	@Override
	public void initData() {
		landlord_say = getIntent().getStringExtra("data");
		landlord_say_et.setText(landlord_say);
		String title = getIntent().getStringExtra("title");
		title_tv.setText(title);
		String desc = getIntent().getStringExtra("des");
		landlord_say_et.setHint(desc);
		num = getIntent().getStringExtra("textNum");
		// The counter starts at "0/" plus the limit, however long the preset text is.
		if(TextUtils.isEmpty(num)||Integer.parseInt(num)<=0){
			textNum.setVisibility(View.GONE);
		}else{
			textNum.setText("0/"+num);
		}
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		comeplete_bt.setOnClickListener(this);
		// Uses the same test as initData, so the watcher is added only when the counter is
		// visible.
		if (!TextUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
			landlord_say_et.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				public void afterTextChanged(Editable s) {
					String editable = s.toString();
					// For example, with a limit of 10, pasting to reach 14 characters shows the
					// toast and deletes characters 10 to 14, and the counter then reads "10/10".
					// The delete fires this watcher again with length 10, which does not pass the
					// test, so the handler does not loop.
					if (editable.length() > Integer.valueOf(num)) {
						ToastUtils.showShortToast(ct, "已超过字数上限，请控制在"+ num + "字以内");
						s.delete(Integer.valueOf(num), s.length());
					}
					textNum.setText((s.length()) + "/" + num);
				}
			});
		}
	}
	/**
	 * The injected fields stay null until this inflation and injection run, and initData and
	 * initListener both use them.
	 */
	@Override
	public void initView() {
		setContentView(R.layout.activity_landlord_say);
		ViewUtils.inject(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.comeplete_bt:
			// Returns the field's current text, not the original extra, and closes the keyboard
			// before the page finishes.
			landlord_say = landlord_say_et.getText().toString();
			Intent data = new Intent();
			data.putExtra("data", landlord_say);
			setResult(Activity.RESULT_OK, data);
			InputMethodUtils.closeInputMethod(this, landlord_say_et);
			finish();
			break;
		}
	}
}
