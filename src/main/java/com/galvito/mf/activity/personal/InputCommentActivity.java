/*
 * Lets the user write a review with a star grade, then posts it with the ids from the launch
 * intent and the current user id. initView reads the extras, and initListener keeps rv_grade and
 * its label in step with the star widget. The submit button is bound through the @OnClick
 * annotation during ViewUtils.inject; it checks the text and calls send. On success the screen
 * returns the list position and a fixed treview_id to its caller.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.StringDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.ImageViewStar;

public class InputCommentActivity extends BaseActivity {

	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.edittext)
	private EditText edittext;
	@ViewInject(R.id.stars_iv)
	private ImageViewStar stars_iv;
	@ViewInject(R.id.stars_number_tv)
	private TextView stars_number_tv;
	
	private String rv_pr_id,rv_id;
	/**
	 * Index of the reviewed item in the caller's list, echoed back on success; it is 0 when the
	 * extra is missing.
	 */
	private int position;
	
	/**
	 * This grade is sent if the user never touches the stars.
	 */
	private int rv_grade = 10;
	/**
	 * A fixed value handed back in the result; nothing here changes it.
	 */
	private int treview_id = 11;
	public static Intent getIntent(Context context, String rv_pr_id,String rv_id,int position) {
		Intent it = new Intent(context, InputCommentActivity.class);
		it.putExtra("rv_pr_id", rv_pr_id);
		it.putExtra("rv_id", rv_id);
		it.putExtra("position", position);
		return it;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		stars_iv.setmOnGradeCallback(new ImageViewStar.OnGradeCallback() {
			
			@Override
			public void onGetGradeCallback(int grade) {
				stars_number_tv.setText(grade+"分");
				rv_grade = grade;
			}
		});
	}

	@Override
	public void initView() {
		// The layout must be set before inject, because injection finds the annotated ids in the
		// content view.
		setContentView(R.layout.activity_input_comment);
		ViewUtils.inject(this);
		
		rv_pr_id = getIntent().getStringExtra("rv_pr_id");
		rv_id = getIntent().getStringExtra("rv_id");
		position = getIntent().getIntExtra("position", 0);
	}
	@Override
	@OnClick(R.id.submit_bt)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.submit_bt:
			// Trimming first makes a comment of only spaces count as empty, so it is rejected.
			String ap_appeal_reason = edittext.getText().toString().trim();
			if (TextUtils.isEmpty(ap_appeal_reason)) {
				ToastUtils.showShortToast(this, "评论不能为空!");
				return;
			}
			send(ap_appeal_reason);
			break;
		default:break;
		}
	}

	/**发送
	 * @param ap_appeal_reason 评论内容
	 */
	private void send(String ap_appeal_reason) {
		// Names and values are matched by index. The grade is sent as its decimal string, so 10
		// becomes "10".
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getOrderComment(), new String[] { "rv_pr_id", "rv_id", "rv_ur_id", "rv_desc", "rv_grade"}, new String[] { rv_pr_id, rv_id, NetConfig.USER_ID,ap_appeal_reason, rv_grade+"" }, new RequestCallBackExtends<StringDao>(true, this) {

			@Override
			public StringDao onInBackground(String result) {
				return BeansParse.parse(StringDao.class, result);
			}

			@Override
			public void onSuccess(StringDao responseInfo) {
				dismisProgressDialog();
				Intent data = new Intent();
				data.putExtra("isOk", true);
				data.putExtra("position", position);
				data.putExtra("treview_id", treview_id);
				setResult(RESULT_OK, data);
				finish();
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoadDialog("");
			}

			@Override
			public void onFailure(String msg) {
				// On failure the dialog is closed but the screen stays open with the text kept, so
				// the user can submit again.
				dismisProgressDialog();
			}

		});
	}
}
