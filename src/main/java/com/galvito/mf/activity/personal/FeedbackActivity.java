/*
 * Collects free-text feedback, capped at 200 characters with a live "n/200" counter. The watcher
 * trims any excess as the user types. Submit sends the trimmed text with NetConfig.USER_ID and
 * closes the screen once the server accepts it.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.ToastUtils;

public class FeedbackActivity extends BaseActivity {
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.fb_content_et)
	private EditText fb_content_et;
	@ViewInject(R.id.textNum)
	private TextView textNum;

	public static Intent getIntent(Context context) {
		return new Intent(context, FeedbackActivity.class);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		fb_content_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Deleting inside afterTextChanged fires the watcher again: pasting 230 characters
				// deletes 200–230, the second pass sees exactly 200, shows no toast and sets the
				// counter to "200/200".
				if (s.toString().length() > 200) {
					ToastUtils.showShortToast(ct, "已超过字数上限，请控制在200字以内");

					s.delete(200, s.length());
				}
				// The counter counts untrimmed text, including spaces that submit later strips.
				textNum.setText(s.toString().length() + "/" + 200);

			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);
		// The watcher only fires on changes, so the counter needs this starting value.
		textNum.setText("0/200");
	}

	@OnClick(R.id.submit)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.submit:
			// Trimming first means whitespace-only text counts as empty and is rejected.
			String content = fb_content_et.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showShortToast(this, "反馈内容不能为空 !");
				return;
			}
			submit(content);
			break;
		default:
			break;
		}
	}

	private void submit(String content) {
		getHttpHandler(
				HttpRequest.HttpMethod.POST,
				ServerAddress.getAddFeedback(),
				new String[] { "fb_ur_id", "fb_content" },
				new String[] { NetConfig.USER_ID, content },
				new SimpleRequestCallBack(true, this) {

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(BaseNetRequestDao responseInfo) {
						dismisProgressDialog();
						ToastUtils.showShortToast(FeedbackActivity.this,
								"反馈意见提交成功!");
						// Finishes without setting a result; the caller only gets the default
						// cancelled result.
						finish();
					}
				});
	}

}
