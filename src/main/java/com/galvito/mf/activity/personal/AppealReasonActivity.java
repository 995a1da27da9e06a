/*
 * Lets the user type an appeal reason and posts it to the server together with the ap_rv_id and
 * ap_ad_id values received in the launch intent. getIntent packs those values and a list position,
 * initView unpacks them, and the submit button validates the text before calling send. On success
 * the screen returns RESULT_OK with isOk, the position and the order type to its caller, then
 * finishes.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.ToastUtils;

/**
 * 提起申述
 */
public class AppealReasonActivity extends BaseActivity {

	@ViewInject(R.id.my_return)
	private ImageView my_return;

	@ViewInject(R.id.edittext)
	private EditText edittext;

	/**
	 * Fixed at 7 and only echoed back in the result intent.
	 */
	int orderType = 7;

	/**
	 * Defaults to 0 when the launching intent carries no position, and is returned to the caller
	 * unchanged.
	 */
	private int position = 0;
	private String ap_ad_id;
	// 订单ID
	private String ap_rv_id;

	@Override
	@OnClick(R.id.submit_bt)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.submit_bt:
			// Trimming means a reason made only of spaces counts as empty and is rejected with a
			// toast before any request is made.
			String ap_appeal_reason = edittext.getText().toString().trim();
			if (TextUtils.isEmpty(ap_appeal_reason)) {
				ToastUtils.showShortToast(this, "申述原因不能为空!");
				return;
			}
			send(ap_appeal_reason);
			break;
		}
	}

	private void send(String ap_appeal_reason) {
		// Parameter names and values are parallel arrays matched by index, so both must keep the
		// same order.
		getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.SUB_APPEAL, new String[] {
				"ap_rv_id", "ap_ad_id", "ap_appeal_reason" }, new String[] {
				ap_rv_id, ap_ad_id, ap_appeal_reason },
				new SimpleRequestCallBack(true, this) {
					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog shown here is dismissed in both onSuccess and
						// onFailure.
						showLoadDialog("");
					}

					@Override
					public void onSuccess(BaseNetRequestDao responseInfo) {
						dismisProgressDialog();
						ToastUtils.showLongToast(AppealReasonActivity.this,
								"提交申述成功");
						Intent data = new Intent();
						data.putExtra("isOk", true);
						data.putExtra("position", position);
						data.putExtra("orderType", orderType);
						// RESULT_OK plus the position lets the caller's onActivityResult locate
						// which item the appeal was submitted for.
						setResult(RESULT_OK, data);
						finish();
					}

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public BaseNetRequestDao onInBackground(String result) {
						return super.onInBackground(result);
					}
				});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_appeal_reason);
		ViewUtils.inject(this);
		ap_ad_id = getIntent().getStringExtra("ap_ad_id");
		ap_rv_id = getIntent().getStringExtra("ap_rv_id");
		position = getIntent().getIntExtra("position", 0);
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	public static Intent getIntent(Context context, String ap_rv_id,
			String ap_ad_id, int position) {
		Intent intent = new Intent(context, AppealReasonActivity.class);
		intent.putExtra("ap_rv_id", ap_rv_id);
		intent.putExtra("ap_ad_id", ap_ad_id);
		intent.putExtra("position", position);
		return intent;
	}
}
