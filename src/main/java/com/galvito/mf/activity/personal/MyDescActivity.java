/*
 * Edits the user's self-description. The current text arrives in the "desc" extra and fills the
 * field. Submit, bound through @OnClick during ViewUtils.inject, returns the trimmed text under
 * "desc" with RESULT_OK, and the back button closes without a result.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.util.ToastUtils;

public class MyDescActivity extends BaseActivity {

	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.edittext)
	private EditText edittext;
	
	private String desc;

	public static Intent getIntent(Context context,String desc) {
		Intent it = new Intent(context, MyDescActivity.class);
		it.putExtra("desc", desc);
		return it;
	}

	@Override
	public void initData() {
		desc = getIntent().getStringExtra("desc");
		edittext.setText(desc);
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_desc);
		ViewUtils.inject(this);
	}
	@Override
	@OnClick(R.id.submit_bt)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		 case R.id.submit_bt:
 			String ap_appeal_reason = edittext.getText().toString().trim();
 			if (TextUtils.isEmpty(ap_appeal_reason)) {
 				// Blank or whitespace-only input is refused and the screen stays open.
 				ToastUtils.showShortToast(this, "说点什么吧!");
				return;
			}
 			// The target class of this intent is never started; the intent only carries the result
 			// extra back to the caller.
 			Intent it = new Intent(this, UserInfoActivity.class);
 			it.putExtra("desc", ap_appeal_reason);
 			setResult(RESULT_OK, it);
 			finish();
 	        break;
		default:break;
		}
	}
}
