/*
 * Collects an Alipay account and real name for a new receipt account. Once the user is logged in
 * and both fields are non-empty, it opens SaveReceiptActivity for result. If that screen returns
 * RESULT_OK for request 1001, this activity returns RESULT_OK to its own caller and closes, so the
 * add-account screens unwind together.
 */
package com.galvito.mf.landlordmanage.managementReceipt.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welvolor.title_bar.Title1;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.util.ToastUtils;

/**
 *@description:
 * 支付宝界面
 */
public class AliPayActivity extends BaseActivity{

	private Title1 title1;
	private EditText alipayCount;
	private EditText trueName;
	private Button checkButton;
	
	public static Intent getIntent(Context context){
		return new Intent(context,AliPayActivity.class);
	}
	
	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		title1.setBackOnClickListener(this);
		checkButton.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_alipay);
		title1 = (Title1)findViewById(R.id.title);
		title1.setTitleTextContent("新增收款账号");
		alipayCount = (EditText)findViewById(R.id.alipayCount);
		trueName = (EditText)findViewById(R.id.trueName);
		checkButton = (Button)findViewById(R.id.checkButton);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.checkButton:	
			if(!isLogin()){
				startActivity(LoginInActivity.getIntent(this));
			}else{
				String alipay = alipayCount.getText().toString();
				String name = trueName.getText().toString();
				// Only emptiness is checked; the account text is passed on exactly as typed.
				if(TextUtils.isEmpty(alipay)){
					ToastUtils.showShortToast(ct, "请输入支付宝账号");
				}else if(TextUtils.isEmpty(name)){
					ToastUtils.showShortToast(ct, "请输入真实姓名");
				}else{
					// Type "1" marks Alipay. The bank-only arguments get "0", "0" and an empty
					// name, whereas CardActivity sends type "2" with a bank id, account type and
					// bank name.
					startActivityForResult(SaveReceiptActivity.getIntent(this, "1", alipay, name,"0", "0",""), 1001);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as backing out of the save screen, leaves this
		// screen open for editing.
		switch (resultCode) {
		case RESULT_OK://从保存页面过来的，直接关闭这页
			switch (requestCode) {
			case 1001:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	

}
