/*
 * Shows whether the user's identity card has been verified and lets them open the verification
 * screen. getDate posts to the auth summary endpoint and keeps the parsed result in
 * authentication. It then sets the row's status text, tick icon and clickability from a status
 * code between 0 and 3. When the verification screen returns RESULT_OK with isOk true, the row is
 * switched to the under-review state locally. onActivityResult also handles the email and property
 * request codes, but only the identity row starts an activity from this screen.
 */
package com.galvito.mf.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.AuthenticationDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.ToastUtils;

//认证界面
public class AuthenticationActivity extends BaseActivity {
	
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each must
     * stay distinct.
     */
    private final static int IDCERTIFICATIONACTIVITY=300;//身份证认证界面
     
    private  final static int EMAILAUTHENTICATIONACTIVITY=400;//邮箱认证界面

    private  final static int HOUSEAUTHENTICATIONACTIVITY=500;//房产认证界面
    
    /**
     * Fields marked with ViewInject are filled by ViewUtils.inject in initView, so they are null
     * before that call.
     */
    @ViewInject(R.id.my_return)
	private ImageView myReturn;//返回
    
    @ViewInject(R.id.authentication_identity_rl)
	private RelativeLayout authentication_identity_rl;//身份证布局
	
    @ViewInject(R.id.authentication_identity_state_tv)
	private TextView authentication_identity_state_tv;//身份证认证状态
	
    @ViewInject(R.id.authentication_identity_ic)
	private ImageView authentication_identity_ic;//身份证
    
    /**
     * Last status loaded from the server; it is null until getDate succeeds.
     */
    private AuthenticationDao.Authentication authentication;


	public static Intent getIntent(Context context) {
		Intent intent = new Intent(context, AuthenticationActivity.class);
		return intent;
	}
	
	@Override
	public void initData() {
		// Loads the current status; until the reply arrives, the row shows whatever state the
		// layout defines.
		getDate();
		
	}

	@Override
	public void initListener() {
		myReturn.setOnClickListener(this);
		// Only the identity row gets a listener; whether a tap reaches onClick depends on the
		// clickable flag set from the status.
		authentication_identity_rl.setOnClickListener(this);
		
	}
	
	@Override
	public void initView() {
		ViewUtils.inject(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing intent, or isOk set to false, counts as no change, so the row keeps its loaded
		// state.
		if (resultCode == Activity.RESULT_OK&&data!=null) {
			boolean isOk=data.getBooleanExtra("isOk",false);
			if(isOk){
            switch (requestCode) {
            case IDCERTIFICATIONACTIVITY://身份证认证
            	// authentication is loaded by getDate, and stays null when that fails. The UI below
            	// mirrors status 1 (under review) locally, without fetching again.
            	if (authentication != null) {
            		authentication.setIs_identity();
            	}
            	// Hides the tick, blocks further taps and shows the under-review text, the same as
            	// status 1 in getDate.
            	authentication_identity_ic.setVisibility(View.GONE);
            	authentication_identity_rl.setClickable(false);
    			authentication_identity_state_tv.setVisibility(View.VISIBLE);
    			authentication_identity_state_tv.setText(R.string.auditing);
            	break;
            case EMAILAUTHENTICATIONACTIVITY://邮箱认证
            	authentication.setIs_email();
            	break;
            case HOUSEAUTHENTICATIONACTIVITY://房产认证
            	authentication.setIs_property();
            	break;
			}
			}
		}
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return://返回
			finish();
			break;
		case R.id.authentication_identity_rl://身份证认证
			// The outcome comes back to onActivityResult under IDCERTIFICATIONACTIVITY.
			startActivityForResult(IdCertificationActivity.getIntent(this), IDCERTIFICATIONACTIVITY);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
	}
	
	//获取认证情况
	private void getDate(){
		// The empty key and value arrays mean the request sends no form fields. onInBackground
		// parses the reply before onSuccess receives it.
		this.getHttpHandler(HttpRequest.HttpMethod.POST,ServerAddress.getAuthTotal(), new String[0],new String[0],
				new RequestCallBackExtends<AuthenticationDao>(true,this){

					@Override
					public void onFailure(String msg) {
						// Closes the dialog opened in onStart and shows the message;
						// authentication keeps its previous value.
						AuthenticationActivity.this.dismisProgressDialog();
						ToastUtils.showShortToast(AuthenticationActivity.this, msg);
					}

					@Override
					public AuthenticationDao onInBackground(String resultString) {
						return BeansParse.parse(AuthenticationDao.class, resultString);
					}

					@Override
					public void onStart() {
						// The loading dialog opened here is closed by both onFailure and
						// onSuccess.
						AuthenticationActivity.this.showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(AuthenticationDao responseInfo) {
						AuthenticationActivity.this.dismisProgressDialog();
						// Stores the result for onActivityResult and then maps the identity
						// status: 0 can verify, 1 under review, 2 passed, 3 rejected. Any other
						// value leaves the row untouched. Only 0 and 3 leave the row clickable, so
						// a rejected user can submit again.
						authentication=responseInfo.getResult();
						
						//身份证认证状态
						switch (authentication.getIs_identity()) {
						case 0://可以认证
							authentication_identity_ic.setVisibility(View.GONE);
							authentication_identity_rl.setClickable(true);
							break;
						case 1://正在审核
							authentication_identity_state_tv.setVisibility(View.VISIBLE);
							authentication_identity_state_tv.setText(R.string.auditing);
							authentication_identity_rl.setClickable(false);
							break;
						case 2://审核通过
							authentication_identity_rl.setClickable(false);
							// A passed check shows only the tick icon, with no status text.
							authentication_identity_ic.setVisibility(View.VISIBLE);
							break;
						case 3://审核不通过
							authentication_identity_state_tv.setVisibility(View.VISIBLE);
							authentication_identity_state_tv.setText(R.string.auditNotThrough);
							authentication_identity_rl.setClickable(true);
							authentication_identity_ic.setVisibility(View.GONE);
							break;
						default:
							break;
						}
					}
			
				});
	}

}
