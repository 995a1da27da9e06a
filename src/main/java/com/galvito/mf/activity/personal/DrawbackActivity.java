/*
 * Shows the refund application form for an order and posts it to the server. initView reads the
 * order ids, paid price, list position and rtype from the launching intent. initData then fetches
 * two things: the refundable amount, which fills a read-only field, and the list of refund
 * reasons, which fills a spinner. Submitting checks the chosen reason and the amount against the
 * paid price, then posts the application. On success the activity returns a RESULT_OK intent to
 * its caller and finishes.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.ApplyReasonDao;
import com.galvito.mf.activity.personal.dao.StringDao;
import com.galvito.mf.adapter.CancelOrderSpinnerAdapter;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.ToastUtils;

import java.util.ArrayList;

public class DrawbackActivity extends BaseActivity {
	@ViewInject(R.id.money_et)
	private EditText money_et;
	@ViewInject(R.id.spinner)
	private Spinner spinner;
	private ArrayList<ApplyReasonDao.ApplyReason> mList;
	private CancelOrderSpinnerAdapter mAdapter;

	private String ad_rv_id;
	ArrayList<String> selectedList = new ArrayList<String>();
	/**
	 * Sentinel meaning no reason has been chosen yet; submit is refused while it still equals
	 * "-100", and the spinner listener replaces it with the id of the selected entry.
	 */
	private String ad_reason_id = "-100";
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	/**
	 * Set when a refund request is sent and cleared in both sendData callbacks, so further taps on
	 * submit cannot post a second request while one is pending.
	 */
	private boolean isSend = false;
	private String ad_hur_id;
	private int orderDrawBack = 90; // 订单状态为退款
	private String price;	//实缴金额
	private int position = 0;
	private String pr_id = "";
	private int rtype = 1;
	/**
	 * The extra keys written here must match those read back in initView; roomBookId travels as
	 * ad_hur_id and ruid as ad_rv_id.
	 */
	public static Intent getIntent(Context context, String roomBookId,
			String ruid,String price,int position,String pr_id,int order_type,int rtype) {
		Intent intent = new Intent(context, DrawbackActivity.class);
		intent.putExtra("ad_hur_id", roomBookId);
		intent.putExtra("ad_rv_id", ruid);
		intent.putExtra("price", price);
		intent.putExtra("position", position);
		intent.putExtra("pr_id", pr_id);
		intent.putExtra("order_type", order_type);
		intent.putExtra("rtype", rtype);
		return intent;
	}

	@Override
	public void initData() {
		// Entry 0 is a locally built placeholder; reasons from getDate are appended after it, so
		// spinner positions map directly onto mList indexes.
		mList = new ArrayList<ApplyReasonDao.ApplyReason>();
		ApplyReasonDao.ApplyReason reason = new ApplyReasonDao.ApplyReason();
		reason.setAr_id();
		reason.setAr_reason();
		mList.add(reason);
		mAdapter = new CancelOrderSpinnerAdapter(this, mList);
		spinner.setAdapter(mAdapter);
		// With no key listener the field takes no keyboard input, so the amount is the one
		// getRefundmoney writes in.
		money_et.setKeyListener(null);
		// Both requests use pr_id, ad_rv_id and rtype, which initView has already read from the
		// intent.
		getRefundmoney();
		spinner.setVisibility(View.VISIBLE);
		getDate();
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mList, the same list the adapter displays, so the id
				// belongs to the visible entry.
				ad_reason_id = mList.get(position).getAr_id();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_refund);
		// Fills the @ViewInject fields and binds the @OnClick handler; the views are null until
		// this runs, so initData and initListener need initView to have run first.
		ViewUtils.inject(this);
		ad_rv_id = getIntent().getStringExtra("ad_rv_id");
		ad_hur_id = getIntent().getStringExtra("ad_hur_id");
		price = getIntent().getStringExtra("price");
		position = getIntent().getIntExtra("position", 0);
		pr_id = getIntent().getStringExtra("pr_id");
		getIntent().getIntExtra("order_type", 0);
		// A missing extra gives 0 here, replacing the field's default of 1.
		rtype = getIntent().getIntExtra("rtype", 0);
		

	}

	@OnClick(R.id.submit)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.submit:
			// Checks run in order: reason, non-empty amount, amount within the paid price, then
			// the in-flight guard; the first three show a toast before returning without sending,
			// while the guard returns silently.
			if (ad_reason_id.equals("-100")) {
				ToastUtils.showLongToast(this, "请选择退款原因!!");
				return;
			}

			String money = money_et.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				ToastUtils.showLongToast(this, "请输入需要退还的租金金额!!");
				return;
			}
			//判断退款金额是否大于实缴的租金
			if(!isMoney(money,price)){
				ToastUtils.showLongToast(this, "输入的退款金额不能大于实缴金额!!");
				return;
			}

			if (isSend) {
				return;
			}
			send(money);
			// The loading dialog stays up until a sendData callback dismisses it and resets
			// isSend.
			showLoadDialog("");
			isSend = true;
			break;
		default:
			break;
		}
	}

	/**获取退款原因*/
	protected void getDate() {
		// With rtype 1 the request goes to the reason address followed by "/rtype/1".
		String url= ServerAddress.getGetapplyReason()+"/rtype/"+rtype;
		getHttpHandler(url, 
				new RequestCallBackExtends<ApplyReasonDao>(true, this) {

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public ApplyReasonDao onInBackground(String result) {
						return BeansParse.parse(ApplyReasonDao.class,
								result);
					}

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(ApplyReasonDao responseInfo) {
						dismisProgressDialog();
						// Appends rather than replaces, so the placeholder stays at index 0.
						mList.addAll(responseInfo.getResult());
						mAdapter.notifyDataSetChanged();
					}
				});
	}
	
	/**获取可退款金额*/
	private void getRefundmoney() {
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getGetRefundmoney(),
				new String[] { "pr_id", "rv_id" },
				new String[] {pr_id, ad_rv_id },
				new RequestCallBackExtends<StringDao>(true, this) {

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public StringDao onInBackground(String result) {
						return BeansParse.parse(StringDao.class, result);
					}

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(StringDao responseInfo) {
						dismisProgressDialog();
						// The returned string is shown as is; isMoney parses it again on submit.
						money_et.setText(responseInfo.getResult());
					}
				});
	}

	/*
	 * 判断字符串是否是数字 先判断是否为数字，再判断大小
	 */
	private boolean isMoney(String money, String price) {
		// Accepts only amounts from 0 up to the price inclusive: with price "200", "150" passes
		// while "250" and "-5" fail. A non-numeric string makes the parse throw; the exception is
		// reported through the log helper and the method returns false.
		boolean isUtils = false;
		try {
			double sub = Double.parseDouble(money);
			double price2 = Double.parseDouble(price);
			if (sub > price2 || sub < 0) {
				isUtils = false;
			} else {
				isUtils = true;
			}

		} catch (NumberFormatException e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
		}
		return isUtils;
	}

	private void send(String ad_money) {
		// Names and values are paired by position, so both lists must keep the same order;
		// ad_reason_detail is sent as the constant "1" and the applicant id comes from
		// NetConfig.USER_ID.
		String[] ss = getParam("ad_hur_id", "ad_rv_id", "ad_reason_id",
				"ad_reason_detail", "ad_money", "ad_apply_ur_id");
		String[] vv = getParam(ad_hur_id, ad_rv_id, ad_reason_id, "1",
				ad_money, NetConfig.USER_ID);
		sendData(ss, vv);
	}

	private void sendData(String[] ss, String[] vv) {
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getApplyDrawback(), ss,
				vv, new SimpleRequestCallBack(true, this) {
					@Override
					public void onFailure(String msg) {
						// Shows the server's message and clears isSend so the user can submit
						// again.
						dismisProgressDialog();
						ToastUtils.showLongToast(DrawbackActivity.this, msg);
						isSend = false;
					}

					@Override
					public void onSuccess(BaseNetRequestDao responseInfo) {
						dismisProgressDialog();
						ToastUtils.showLongToast(DrawbackActivity.this, "提交申请成功");
						// The caller receives isOk, the position it passed in, and orderType set
						// to orderDrawBack (90).
						Intent mIntent = new Intent();
						mIntent.putExtra("isOk", true);
						mIntent.putExtra("position", position);
						mIntent.putExtra("orderType", orderDrawBack);
						setResult(RESULT_OK, mIntent);
						finish();
						isSend = false;
					}
				});
	}

}
