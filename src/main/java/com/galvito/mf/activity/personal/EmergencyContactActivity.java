/*
 * Edits the user's emergency contact. The name and phone arrive as intent extras and prefill the
 * form. On submit both values are validated in turn and posted together with NetConfig.USER_ID.
 * After the server confirms, the saved values go back to the caller as the activity result.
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
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.StringUtil;
import com.galvito.mf.util.ToastUtils;

public class EmergencyContactActivity extends BaseActivity {
	@ViewInject(R.id.user_name_et)
	private EditText user_name_et;
	@ViewInject(R.id.phone_et)
	private EditText phone_et;
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	private String pf_em_name;
	private String pf_em_phone;

	/**
	 * Pass the contact's current name and phone so the form opens prefilled.
	 */
	public static Intent getIntent(Context context, String pf_em_name,
			String pf_em_phone) {
		Intent intent = new Intent(context, EmergencyContactActivity.class);
		intent.putExtra("pf_em_name", pf_em_name);
		intent.putExtra("pf_em_phone", pf_em_phone);
		return intent;
	}

	@Override
	public void initData() {
		pf_em_name = getIntent().getStringExtra("pf_em_name");
		pf_em_phone = getIntent().getStringExtra("pf_em_phone");
		user_name_et.setText(pf_em_name);
		phone_et.setText(pf_em_phone);
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_emergency_contact);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.submit)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.submit:
			String userName = user_name_et.getText().toString().trim();
			String phone = phone_et.getText().toString().trim();
			if (TextUtils.isEmpty(userName)) {
				ToastUtils.showShortToast(this, "联系人姓名不能为空!");
				return;
			}
			// Emptiness is checked first, so StringUtil.isazAZC only ever sees a non-empty name.
			if(!StringUtil.isazAZC(userName)){
				ToastUtils.showShortToast(this, "请输入正确的联系人姓名!");
				return;
			}
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showShortToast(this, "联系人电话不能为空!");
				return;
			}
			// Only the character count is checked here: "1380013800" (10 characters) is rejected,
			// and any 11-character string passes.
			if (phone.length() != 11) {
				ToastUtils.showLongToast(this, "请输入11位数手机号码!");
				return;
			}
			sendData(userName, phone);
			break;
		default:
			break;
		}
	}

	/**
	 * The parameters are final so the anonymous callback can put them into the result intent.
	 */
	private void sendData(final String userName, final String phone) {
		getHttpHandler(
				HttpRequest.HttpMethod.POST,
				ServerAddress.getAddLinkman(),
				new String[] { "ur_id", "pf_em_name", "pf_em_phone" },
				new String[] { NetConfig.USER_ID, userName, phone },
				new SimpleRequestCallBack(true, this) {

					@Override
					public void onFailure(String msg) {
						// On failure only the dialog is dismissed; the activity stays open with
						// the typed values, so the user can retry.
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
						ToastUtils.showShortToast(EmergencyContactActivity.this, "联系人保存成功!");
						// Returns the values as they were sent, along with isOk, so the caller can
						// show the new contact.
						Intent mIntent = new Intent();
						mIntent.putExtra("isOk", true);
						mIntent.putExtra("pf_em_name", userName);
						mIntent.putExtra("pf_em_phone", phone);
						setResult(RESULT_OK, mIntent);
						finish();
					}
				});
	}

}
