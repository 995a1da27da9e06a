/*
 * Files a complaint about an order with an amount, a description and up to MAX_PHOTO_SUM photos.
 * It reuses the refund layout, hiding the reason spinner and showing the photo row. Photos picked
 * in ActivityGetLocalImages return through onActivityResult with request code 1000 into
 * selectedList, which MyAdapter shows as tiles ending in an add tile. Submit checks the amount
 * against the price extra, then send builds the form and file arrays. UploadPhotoAsyncTask
 * compresses the files in the background and hands everything to sendData, which posts the
 * multipart request. isSend blocks a second submit until that request ends.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.galvito.mf.images.ActivityGetLocalImages;
import com.galvito.mf.images.ActivityImagesDetail;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.BitmapUtils;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.HorizontalListViewPrefect;

import java.io.File;
import java.util.ArrayList;

/**
 * 投诉
 */
public class ComplaintActivity extends BaseActivity {
	@ViewInject(R.id.title_tv)
	private TextView title_tv;// 标题

	@ViewInject(R.id.my_return)
	private ImageView my_return;// 返回
	@ViewInject(R.id.spinner)
	private Spinner spinner;// 退款原因
	private CancelOrderSpinnerAdapter mAdapter;// spinner适配器
	@ViewInject(R.id.money_et)
	private EditText money_et;// 退款金额
	@ViewInject(R.id.detail_et)
	private EditText detail_et;// 退款说明
	@ViewInject(R.id.horizontal_listview)
	private HorizontalListViewPrefect horizontal_listview;
	@ViewInject(R.id.photo_rl)
	private RelativeLayout photo_rl;
	private MyAdapter adapter;// 图片适配器
	private int order_type;
	/**
	 * Cap on photos; it limits the picker and the number of tiles.
	 */
	public static final int MAX_PHOTO_SUM = 10;
	private ImageLoader imageLoader;
	/**
	 * Photo URIs as returned by the picker; the adapter, submit and delete all read this field.
	 */
	ArrayList<String> selectedList = new ArrayList<String>();
	private String ad_reason_id = "-100";
	private String ad_rv_id,price;
	/**
	 * True from a submit until its request succeeds or fails.
	 */
	private boolean isSend = false;
	private int orderDrawBack = 0x5a;

	@Override
	public void initView() {
		setContentView(R.layout.activity_drawback);
		ViewUtils.inject(this);
	}

	/**
	 * intent传递
	 * 
	 * @param ct
	 * @return
	 */
	public static Intent getIntent(Context ct, String rv_id,
			String price, int position) {
		// Extra keys here must match those read in initData.
		Intent intent = new Intent(ct, ComplaintActivity.class);
		intent.putExtra("ad_rv_id", rv_id);
		intent.putExtra("price", price);
		intent.putExtra("position", position);
		return intent;
	}

	@Override
	public void initData() {
		title_tv.setText("投诉");
		ad_rv_id = getIntent().getStringExtra("ad_rv_id");
		// The price is the upper bound used by isMoney.
		price = getIntent().getStringExtra("price");
		getIntent().getIntExtra("position", 0);
		imageLoader = ImageLoader.getInstance();

		adapter = new MyAdapter();
		horizontal_listview.setAdapter(adapter);
		spinner.setVisibility(View.GONE);
		photo_rl.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		my_return.setOnClickListener(this);
	}

	/**
	 * 回调值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled, so cancelling the picker keeps the current selection.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				if (data != null) {
					// The field is reassigned to the picker's list; the adapter reads the field on
					// every call, so notifying it is enough.
					selectedList = (ArrayList<String>) data
							.getSerializableExtra("datas");
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Override
	@OnClick({ R.id.my_return, R.id.photos_add_ll, R.id.submit,R.id.imageview,R.id.dialog_confirm_bt,R.id.imageview_cancle_iv})
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.my_return:// 返回
			finish();
			break;
		case R.id.photos_add_ll:// 选择图片
			// The current selection is passed so the picker can start from it, limited to
			// MAX_PHOTO_SUM.
			startActivityForResult(
					ActivityGetLocalImages.getIntentActivity(this,
							selectedList, false, MAX_PHOTO_SUM), 1000);
			break;
		case R.id.submit:
			String money = money_et.getText().toString().trim();
			if (TextUtils.isEmpty(money)) {
				ToastUtils.showLongToast(this, "请输入金额!!");
				break;
			} 
			// isMoney is false for text that is not a number, a negative amount or an amount above
			// price.
			if(!isMoney(money, price)){// 金额无效或大于实际支付的金额
				ToastUtils.showLongToast(this, "输入的金额不能大于实缴金额!!");
				break;
			}else if (selectedList.size() < 0) {
				ToastUtils.showLongToast(this, "上传相关照片有利于加快您的退款速度!!");
				break;
			} else {
				String detail = detail_et.getText().toString().trim();
				// Guard against repeated taps starting a second upload while one is running.
				if (!isSend) {
					send(detail, money);
					showLoadDialog("");
					isSend = true;
				}
			}
			break;
		case R.id.imageview:
			// The tag is the adapter position; a value equal to selectedList.size() is the add
			// tile.
			int position = (Integer) v.getTag();
			if (position != selectedList.size()) {
				 startActivity(ActivityImagesDetail.getIntentActivity(this, selectedList, position, 9, false, -1, selectedList));
			} else {
				startActivityForResult(
						ActivityGetLocalImages.getIntentActivity(this,
								selectedList, false, MAX_PHOTO_SUM), 1000);
			}
			break;
		case R.id.dialog_confirm_bt:// 删除图片
			 // Casting to Integer and storing an int makes this call remove(int), which deletes by
			 // index, not by value.
			 int position_dialog_confirm_bt = (Integer) v.getTag();
			 selectedList.remove(position_dialog_confirm_bt);
			 adapter.notifyDataSetChanged();
			break;
		case R.id.imageview_cancle_iv:
			// Opens a confirmation dialog with this activity as the listener and the tile index as
			// the tag.
			DialogUtils.showDialog(this, "确定删除图片？",this, null, v.getTag());
			break;
		}
	}

	/**
	 * Shows one tile per picked photo plus a trailing add tile, up to MAX_PHOTO_SUM tiles.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// getCount also makes the horizontal list visible.
			horizontal_listview.setVisibility(View.VISIBLE);
			// Example: 0 photos gives 1 add tile, 3 photos give 4 tiles, 10 photos give 10 tiles
			// and no add tile.
			int count = 1;
			if (selectedList == null || selectedList.size() == 0) {
				count = 1;
			} else {
				if (selectedList.size() < MAX_PHOTO_SUM) {
					count = selectedList.size() + 1;
				} else {
					count = MAX_PHOTO_SUM;
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// The item is the position itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(ComplaintActivity.this.ct,
						R.layout.imageview_item, null);
				viewHolder.image = (ImageView) convertView
						.findViewById(R.id.imageview);
				viewHolder.imageview_cancle_iv = (ImageView) convertView
						.findViewById(R.id.imageview_cancle_iv);
				viewHolder.image.setOnClickListener(ComplaintActivity.this);
				viewHolder.imageview_cancle_iv
						.setOnClickListener(ComplaintActivity.this);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Tags are set on every bind because recycled views keep the previous row's tags.
			viewHolder.image.setTag(position);
			viewHolder.imageview_cancle_iv.setTag(position);
			// Position equal to the photo count is the add tile; with 10 photos the count stops at
			// 10, so it never appears.
			if (selectedList.size() == position) {
				viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				viewHolder.image
						.setImageResource(R.drawable.increase_complaint_add);
				viewHolder.imageview_cancle_iv.setVisibility(View.GONE);
			} else {
				viewHolder.imageview_cancle_iv.setVisibility(View.VISIBLE);
				viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageLoader.displayImage(
						selectedList.get(position), viewHolder.image);
			}
			return convertView;
		}

		public class ViewHolder {
			ImageView image = null;
			ImageView imageview_cancle_iv = null;
		}
	}

	/**
	 * 获取退款原因
	 */
	protected void getDate() {
		getHttpHandler(ServerAddress.getGetapplyReason(), new RequestCallBackExtends<ApplyReasonDao>(true, ComplaintActivity.this) {

			@Override
			public void onFailure(String msg) {
				dismisProgressDialog();
			}

			@Override
			public ApplyReasonDao onInBackground(
					String result) {
				return BeansParse.parse(ApplyReasonDao.class, result);
			}

			@Override
			public void onStart() {
				showLoadDialog("");
				super.onStart();
			}

			@Override
			public void onSuccess(ApplyReasonDao responseInfo) {
				dismisProgressDialog();
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * 获取详情中的退款金额
	 */
	private void getRefundmoney() {
		String pr_id = "";
		getHttpHandler(
				HttpRequest.HttpMethod.POST, 
				ServerAddress.getGetRefundmoney(),
				new String[] { "pr_id", "rv_id" }, 
				new String[] { pr_id, ad_rv_id }, 
				new RequestCallBackExtends<StringDao>(true,ComplaintActivity.this) {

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
						money_et.setText(responseInfo.getResult());
					}

				});

	}

	/**
	 * 退款金额与实缴金额比较
	 * @param money
	 */
	private boolean isMoney(String money,String price) {
		// Stays false when parsing fails; the exception is reported through the log utility.
		boolean isMoney = false;
		try {
			Double ad_money = Double.parseDouble(money);
			Double pr_int_real_price = Double.parseDouble(price);
			// Example: with price "100", "100" passes, while "100.5" and "-1" fail.
			if (ad_money > pr_int_real_price || ad_money < 0) {
				isMoney = false;
			}else{
				isMoney = true;
			}
		} catch (NumberFormatException e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
		}
		return isMoney;

	}

	/**
	 * 发布数据
	 * @param ad_reason_detail
	 * @param ad_money
	 */
	private void send(String ad_reason_detail, String ad_money) {
		// 必填参数
		String[] paramFiles = new String[selectedList.size()];
		// One "pic_list[]" name per file, paired by index with valueFiles.
		File[] valueFiles = new File[selectedList.size()];
		for (int i = 0; i < paramFiles.length; i++) {
			paramFiles[i] = "pic_list[]";
			valueFiles[i] = new File(selectedList.get(i)
					.replace("file:///", "/"));
		}
		// Names and values line up by position, so their order must match.
		String[] params = getParam(
				"ct_ur_id",// 用户
				"ct_rv_id",// 订单ID
				"ct_money",//申诉金额
				"ct_content"// 申诉说明
				);
		String[] values = getParam(
				NetConfig.USER_ID, //用户
				ad_rv_id,//订单ID
				ad_money, //申诉金额
				ad_reason_detail // 申诉说明
				);

		UploadPhotoAsyncTask imageEditThread = new UploadPhotoAsyncTask();
		// Packs four arrays into one varargs element; doInBackground unpacks indices 0 to 3 in
		// this same order.
		Object[][] o = new Object[4][];
		o[0] = valueFiles;
		o[1] = params;
		o[2] = values;
		o[3] = paramFiles;
		imageEditThread.execute(o);
	}

	/**
	 * 发送网络请求
	 * @param params
	 * @param values
	 * @param paramFiles
	 * @param files
	 */
	private void sendData(final String[] params, final String[] values,
			final String[] paramFiles, final File[] files) {
		getHttpHandler(
				ServerAddress.getSubmitComplain(), 
				params, 
				values, 
				paramFiles, 
				files, 
				new SimpleRequestCallBack(true, ComplaintActivity.this) {

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
						ToastUtils.showLongToast(ComplaintActivity.this, msg);
						// Clearing the guard lets the user submit again after a failure.
						isSend = false;
					}

					@Override
					public void onSuccess(BaseNetRequestDao response) {
						dismisProgressDialog();
						ToastUtils.showLongToast(ComplaintActivity.this,
								"提交申诉成功!");
						finish();
						isSend = false;
					}
				});
	}

	/**
	 * 压缩图片后发送
	 * 
	 */
	class UploadPhotoAsyncTask extends AsyncTask<Object[], Void, File[]> {
		/**
		 * Hold the request parts from doInBackground so onPostExecute can pass them on.
		 */
		private String[] paramsTmp;
		private String[] valuesTmp;
		private String[] paramFilesTmp;

		@Override
		protected File[] doInBackground(Object[]... params) {
			this.paramsTmp = (String[]) params[1];
			this.valuesTmp = (String[]) params[2];
			this.paramFilesTmp = (String[]) params[3];
			File[] values = (File[]) params[0];
			// compressBitmap is called on the same File array that is returned and uploaded.
			BitmapUtils.compressBitmap(values);
			return values;
		}

		@Override
		protected void onPostExecute(File[] result) {
			// onPostExecute runs on the UI thread, so the request is started from there.
			sendData(paramsTmp, valuesTmp, paramFilesTmp, result);
		}
	}
}
