/*
 * Lets the user choose between adding an Alipay account and adding a bank card as a receipt
 * account. Each choice opens AliPayActivity (request 1001) or CardActivity (request 1002) for
 * result, after a login check. Those screens finish with RESULT_OK once their save screen
 * succeeds. This screen then sets RESULT_OK and finishes too, so one successful save closes the
 * whole chain back to the original caller.
 */
package com.galvito.mf.landlordmanage.managementReceipt.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.welvolor.title_bar.Title1;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;

/**
 *@description:
 * 新增收款账号
 */
public class PayWayActivity extends BaseActivity{
	
	private Title1 title1;
	private LinearLayout alipay_ll;
	private LinearLayout card_ll;
	
	public static Intent getIntent(Context context){
		return new Intent(context,PayWayActivity.class);
	}
	
	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		title1.setBackOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_payway);
		title1 = (Title1)findViewById(R.id.title);
		title1.setTitleTextContent("新增收款账号");
		alipay_ll = (LinearLayout)findViewById(R.id.alipay_ll);
		// The option click listeners are set here, while initListener wires only the title bar's
		// back button to the shared onClick.
		alipay_ll.setOnClickListener(this);
		card_ll = (LinearLayout)findViewById(R.id.card_ll);
		card_ll.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.alipay_ll://支付宝
			// Without login, the login screen opens and no request code is used, so returning from
			// it leaves this screen open.
			if(!isLogin()){
				startActivity(LoginInActivity.getIntent(this));
			}else
				startActivityForResult(AliPayActivity.getIntent(this), 1001);
			break;
		case R.id.card_ll:	//银行卡
			if(!isLogin()){
				startActivity(LoginInActivity.getIntent(this));
			}else
				startActivityForResult(CardActivity.getIntent(this), 1002);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Both request codes are handled the same way; any other result code, such as backing out
		// of a child screen, keeps this screen open for another choice.
		case RESULT_OK://从保存页面过来的，直接关闭这页
			switch (requestCode) {
			case 1001:
				setResult(RESULT_OK);
				finish();
				break;
			case 1002:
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
