/*
 * Lets the user cancel an order after picking a reason from a spinner and typing details. initData
 * reads the order id, flag and position from the intent, seeds the spinner with one placeholder
 * reason and then appends the server's reasons through getDate. Submitting opens a
 * CancelOrderDialog whose left button calls send. On success the screen returns RESULT_OK with
 * flag, position and orderType.
 */
package com.galvito.mf.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.CancelReasonDao;
import com.galvito.mf.adapter.CancelReasonSpinnerAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.popub.CancelOrderDialog;
import com.galvito.mf.popub.CancelOrderDialogListener;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;

import java.util.ArrayList;

/**
 * 取消订单
 * 
 * 
 */
public class CancelOrderActivity extends BaseActivity {

	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.spinner)
	private Spinner spinner;
	@ViewInject(R.id.detail_et)
	private EditText detail_et;
	private CancelReasonSpinnerAdapter mAdapter;
	/**
	 * Backing list shared by the spinner adapter, the selection listener and the dialog; index 0
	 * holds the placeholder added in initData, and the server's reasons follow it.
	 */
	private ArrayList<CancelReasonDao.CancelReason> mList;
	private String rv_id;
	/**
	 * "1" when flag is 1, otherwise "0"; sent both when loading the reasons and when cancelling.
	 */
	private String type;
	private int flag;
	/**
	 * Never reassigned, so the result intent always reports 20.
	 */
	private int orderType = 20;
	/** 取消原因id */
	private String ad_reason_id = "-100";
	/**
	 * Row index passed in through the intent and handed back unchanged in the result.
	 */
	private int position = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			CancelOrderActivity.this.finish();
			break;


			// Submission is blocked while ad_reason_id still holds its "-100" starting value,
			// which lasts until the spinner reports a selection.
			case R.id.submit://确定
				// 判断是否选择取消订单原因
				if(ad_reason_id.equals("-100")){
					ToastUtils.showLongToast(CancelOrderActivity.this,"请选择取消订单原因!!");
					return;
				}

				// Declared final so that the dialog listener below can capture it.
				final String detail = detail_et.getText().toString().trim();
				if(TextUtils.isEmpty(detail)){
					ToastUtils.showLongToast(CancelOrderActivity.this,"取消订单原因不能为空!!");
					return;
				}

				// The cancel request is sent only from the left button; the right button and
				// dismissing the dialog leave the order as it was.
				CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(this, new CancelOrderDialogListener() {

					@Override
					public void onRightBtnClick() {

					}

					@Override
					public void onLeftBtnClick() {
						send(detail);
					}

					@Override
					public void onCancel() {
						
					}

					@Override
					public void onListItemLongClick(int position, String value) {
						
					}

					@Override
					public void onListItemClick(int position, String value) {
						// Shows the qt_type of the mList entry at the clicked row index.
						Toast.makeText(CancelOrderActivity.this, mList.get(position).getQt_type(), Toast.LENGTH_SHORT).show();
					}

				});
				cancelOrderDialog.show();
				break;

		default:
			break;
		}
	}


	/**
	 * 取消订单
	 */
	private void send(String detail) {
        // The server field named flag receives type, the field named type receives the selected
        // reason id, and content receives the typed detail.
        getHttpHandler(HttpRequest.HttpMethod.POST,NetConfig.UNDO_ORDER,new String[]{"ur_id", "rv_id", "flag", "type", "content"},
				new String[]{NetConfig.USER_ID, rv_id,type, ad_reason_id, detail},new SimpleRequestCallBack(true,this){
                    @Override
                    public void onStart() {
                        showLoadDialog("");
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(BaseNetRequestDao responseInfo) {
                        dismisProgressDialog();
						ToastUtils.showShortToast(CancelOrderActivity.this, "取消订单成功!");

                        // The result extras repeat the flag and position this screen was started
                        // with, plus orderType and an isOk value of true.
                        Intent data=new Intent();
                        data.putExtra("isOk",true);
                        data.putExtra("flag",flag);
                        data.putExtra("position",position);
                        data.putExtra("orderType",orderType);
                        setResult(Activity.RESULT_OK,data);

                        CancelOrderActivity.this.finish();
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
		setContentView(R.layout.activity_cancel_order);
		ViewUtils.inject(this);
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each selection replaces ad_reason_id with the qt_id of the chosen entry; the
				// position parameter hides the field of the same name and leaves it unchanged.
				ad_reason_id = mList.get(position).getQt_id();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	@Override
	public void initData() {
		rv_id = getIntent().getStringExtra("rv_id");
		flag = getIntent().getIntExtra("flag", 1);
		// For example, flag 1 gives type "1" and flag 2 gives "0"; a missing flag extra defaults
		// to 1, so it gives "1".
		type = (flag==1?1:0)+"";
		position = getIntent().getIntExtra("position", 0);

		mList=new ArrayList<CancelReasonDao.CancelReason>();
		// Placeholder entry kept at index 0, so the spinner has a first row before the server's
		// list arrives.
		CancelReasonDao.CancelReason applyReason = new CancelReasonDao.CancelReason();
		applyReason.setQt_id();
		applyReason.setQt_type();
		mList.add(applyReason);
		mAdapter = new CancelReasonSpinnerAdapter(this, mList);
		spinner.setAdapter(mAdapter);
		// Has to run after setAdapter, because its success handler appends to mList and notifies
		// mAdapter.
		getDate();
	}

	protected void getDate() {
        String url=UrlUtils.getUrl(new String[]{"type"},new String[]{type});
        getHttpHandler(NetConfig.GET_CANCEL_REASON+url,new RequestCallBackExtends<CancelReasonDao>(true,this){
            @Override
            public void onStart() {
                showLoadDialog("");
                super.onStart();
            }

            @Override
            public void onSuccess(CancelReasonDao responseInfo) {
                dismisProgressDialog();
                // Appends after the placeholder instead of replacing the list, so index 0 stays
                // the placeholder row.
                mList.addAll(responseInfo.getResult());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                dismisProgressDialog();
            }

            @Override
            public CancelReasonDao onInBackground(String result) {
                return BeansParse.parse(CancelReasonDao.class,result);
            }

        });

	}


    /**
     * Puts exactly the extras that initData reads; flag also decides the type sent with both
     * requests.
     */
    public static Intent getIntent(Context context , String rv_id , int flag,int position) {
		Intent intent = new Intent(context, CancelOrderActivity.class);
		intent.putExtra("rv_id", rv_id);
		intent.putExtra("flag", flag);
		intent.putExtra("position", position);
		return intent;
	}

}
