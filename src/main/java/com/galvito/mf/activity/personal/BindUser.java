/*
 * Offers two paths for the flag, access_token and openid carried in its launch intent: a no_bt
 * click opens registration and a yes_bt click opens the bind-login screen, each started for a
 * result and handed those values. When either child screen returns RESULT_OK this screen finishes
 * too, so a completed bind or registration closes both screens.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;

/**
 * 绑定用户
 */
public class BindUser extends BaseActivity {

	@ViewInject(R.id.my_return)
	private ImageView my_return;

	private int flag;
	private String access_token;
	private String openid;
	/**
	 * Request codes that tell the two child screens apart; onActivityResult checks only the result
	 * code, so either child finishing successfully has the same effect.
	 */
	private static final int REGISTERACTIVITY = 0;
	private static final int BINDUSERLOGININACTIVITY = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_bt:
			startActivityForResult(RegisterActivity.getIntent(this, flag,
					access_token, openid, 2), REGISTERACTIVITY);
			break;
		case R.id.yes_bt:
			startActivityForResult(BindUserLoginInActivity.getIntent(this,
					flag, access_token, openid), BINDUSERLOGININACTIVITY);
			break;
		case R.id.my_return:
			finish();
			break;
		}
	}

	public static Intent getIntent(Context context, int flag,
			String access_token, String openid) {
		Intent intent = new Intent(context, BindUser.class);
		intent.putExtra("flag", flag);
		intent.putExtra("access_token", access_token);
		intent.putExtra("openid", openid);
		return intent;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_bind_user);
		ViewUtils.inject(this);
	}

	@Override
	public void initData() {
		// Falls back to 5 when the launch intent has no flag extra.
		flag = getIntent().getIntExtra("flag", 5);
		access_token = getIntent().getStringExtra("access_token");
		openid = getIntent().getStringExtra("openid");
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed child leaves this screen open so the user can choose the other
		// path.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}
}
