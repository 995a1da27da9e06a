package com.galvito.mf.landlordmanage.managementReceipt.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvolor.config.ServerAddress;
import com.welvolor.title_bar.Title1;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.landlordmanage.managementReceipt.dao.BankDao;
import com.galvito.mf.landlordmanage.managementReceipt.popoWindow.BankPopupWindow;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.ToastUtils;

import java.util.ArrayList;

/**
 * Collects bank-card receipt details: card number, holder name, private or public account type,
 * and a bank picked from a server-loaded list. initData starts loading the list. The picker opens
 * only once the list is non-empty, and a failed load is retried the next time the user taps the
 * bank field. Next validates the inputs and opens SaveReceiptActivity with type "2". A RESULT_OK
 * for request 1001 is passed back to the caller and closes this screen.
 */
public class CardActivity extends BaseActivity{
	private Title1 title1;
	private Button nextButton;
	private View root;
	private TextView bankTv;
	private ImageView arrow_right_gray;
	private EditText bankNo;
	private EditText bankbyname;//开户姓名
	/**
	 * Null until a bank is picked in the popup; Next refuses to continue while it is empty.
	 */
	private String bankId;//开户银行id
	private TextView priAccount;//对私
	private TextView pubAccount;//对公
	private String accountType = "1";//开户类型[1:对私 2:对公]，默认是对私
	/**
	 * Null until the bank request succeeds, then whatever the server returned, possibly an empty
	 * list.
	 */
	private ArrayList<BankDao.Bank> banks;
	/**
	 * Set together with bankId by the popup; shown in bankTv and forwarded to the save screen.
	 */
	private String bankName;
	/**
	 * Set by onFailure and cleared when onBanksNotReady starts a retry, so each failure leads to
	 * at most one new request per tap.
	 */
	private boolean bankLoadFailed;
	
	public static Intent getIntent(Context context){
		return new Intent(context,CardActivity.class);
	}
	
	@Override
	public void initData() {
		getBankList();
	}

	@Override
	public void initListener() {
		title1.setBackOnClickListener(this);
		bankTv.setOnClickListener(this);
		arrow_right_gray.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		priAccount.setOnClickListener(this);
		pubAccount.setOnClickListener(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_card);
		root=findViewById(R.id.root);
		title1 = (Title1)findViewById(R.id.title);
		title1.setTitleTextContent("新增收款账号");
		bankTv=(TextView) findViewById(R.id.bankTv);
		arrow_right_gray=(ImageView) findViewById(R.id.arrow_right_gray);
		bankNo = (EditText)findViewById(R.id.bankNo);
		bankbyname = (EditText)findViewById(R.id.bankbyname);
		nextButton = (Button)findViewById(R.id.nextButton);
		priAccount = (TextView) findViewById(R.id.priAccount);
		pubAccount = (TextView) findViewById(R.id.pubAccount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.priAccount://选择对私
			// The two TextViews act as a radio pair: the chosen one turns red and the other grey,
			// and accountType follows the choice.
			priAccount.setTextColor(getResources().getColor(R.color.red_text));
			priAccount.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radio_red));
			pubAccount.setTextColor(getResources().getColor(R.color.raido_grey_text));
			pubAccount.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radio_gray));
			accountType = "1";
			break;
		case R.id.pubAccount://选择对公
			pubAccount.setTextColor(getResources().getColor(R.color.red_text));
			pubAccount.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radio_red));
			priAccount.setTextColor(getResources().getColor(R.color.raido_grey_text));
			priAccount.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radio_gray));
			accountType = "2";
			break;
		case R.id.back:
			finish();
			break;
		case R.id.bankTv://显示选择弹框
			// The picker needs at least one bank; otherwise the user is told to wait, and a retry
			// starts if the last load failed.
			if(banks != null && banks.size() > 0){
				showBankPop();
			}else
				onBanksNotReady();
			break;
		case R.id.arrow_right_gray://显示选择弹框
			if(banks != null && banks.size() > 0){
				showBankPop();
			}else
				onBanksNotReady();
			break;
		case R.id.nextButton:	
			if(!isLogin()){
				startActivity(LoginInActivity.getIntent(this));
			}else{
				String no = bankNo.getText().toString();
				String name = bankbyname.getText().toString();
				if(TextUtils.isEmpty(no)){
					ToastUtils.showShortToast(ct, "请输入银行卡号");
				}else if(no.length() > 19 || no.length() < 16){
					ToastUtils.showShortToast(ct, "请输入正确的银行卡号");
				}else if(TextUtils.isEmpty(name)){
					ToastUtils.showShortToast(ct, "请输入开户姓名");
				}else if(TextUtils.isEmpty(bankId)){
					ToastUtils.showShortToast(ct, "请输入开户银行");
				}else{
					// Type "2" marks a bank card; bankId, accountType and bankName come from the
					// popup and the radio pair.
					startActivityForResult(SaveReceiptActivity.getIntent(this, "2", no, name, bankId, accountType,bankName), 1001);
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
	
	/**
	 * 获取银行类表
	 */
	private void getBankList() {
		// The bank list request sends no parameters; the callback fills banks or flags the
		// failure.
		getHttpHandler(ServerAddress.getBank(), new RequestCallBackExtends<BankDao>(true,ct) {

			@Override
			public void onFailure(String msg) {
				bankLoadFailed = true;
			}
			@Override
			public BankDao onInBackground(String result) {
				BankDao bean = BeansParse.parse(BankDao.class, result);
				return bean;
			}

			@Override
			public void onSuccess(BankDao responseInfo) {
				// If the server returns an empty list, banks stays empty and bankLoadFailed stays
				// false, so later taps only show the waiting toast.
				banks = responseInfo.getResult();
			}

		});
	}
	
	private void onBanksNotReady(){
		// A retry happens only after a failure; while a first load is still pending, the tap only
		// shows the toast.
		if(bankLoadFailed){
			bankLoadFailed = false;
			getBankList();
		}
		ToastUtils.showShortToast(ct,"正在加载银行数据，请稍等！");
	}
	
	private void showBankPop(){
		// Login is checked again here, so a logged-out user is sent to login instead of seeing the
		// picker.
		if(isLogin()){
			try {
				new BankPopupWindow(ct, banks, new BankPopupWindow.OnSelectListener() {
					
					@Override
					public void onSelect(String name, String id) {
						// The chosen bank's id and name are kept for Next, and the name replaces
						// the bank field's text.
						bankId = id;
						bankName = name;
						bankTv.setText(bankName);
					}
				}).showAtLocation(root, Gravity.BOTTOM, 0, 0);
			}catch(final Exception e){
				UtilsIndex.getUtilsIndexExample().getI_LogExample(ct).report(e);
				e.printStackTrace();
			}
				
		}else{
			startActivity(LoginInActivity.getIntent(this));
		}
	}
}
