/*
 * Shows a user's profile page for the "userId" extra. initView binds the views and click
 * listeners, and initData builds the avatar image options and posts the profile request. The
 * request shows a loading dialog and hides it again on failure or success. On success the response
 * is kept in result and copied into the views. onClick uses result to open the self-introduction
 * popup or the comments screen; both clicks do nothing until a response has arrived. The
 * house-list button needs only userId.
 */
package com.galvito.mf.home;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.UserInfoDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.popub.UnsubscribePolicyDecPopupDialog;

/**
 * @explain 个人主页
 */
public class PersonShowActivity extends BaseActivity {


	private String userId;

	private ImageView user_header_iv;
	private TextView user_name_tv;
	private TextView user_register_tv;
	private TextView sex_tv;
	private TextView work_tv;
	private TextView hobby_tv;

	private LinearLayout self_dec_ll;
	private TextView self_dec_tv;
	private Button self_dec_tv_bt;

	private LinearLayout user_commend_ll;
	private TextView user_commend_num_tv;
	private TextView user_commend_user_name_tv;
	private TextView user_commend_date_tv;
	private TextView user_commend_content_tv;
	private Button view_more_comment_bt;

	private TextView show_house_total_tv;
	private Button show_house_tv_bt;

	private DisplayImageOptions options;

	/**
	 * Null until the profile request succeeds, and stays null if it fails.
	 */
	private UserInfoDao.UserInfo result;


	@Override
	public void initData() {
		// Every avatar state (loading, empty URI, failed load) falls back to the normal_head
		// drawable, and loaded images are cached in memory and on disc.
		this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.normal_head)
				.showImageForEmptyUri(R.drawable.normal_head).showImageOnFail(R.drawable.normal_head)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).build();
		// This screen reads "userId", while PersonCommentsActivity reads "user_id"; each one's
		// getIntent writes its own key.
		userId = getIntent().getStringExtra("userId");
		netRequest();
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_person_house_show);
		user_header_iv = (ImageView) findViewById(R.id.user_header_iv);
		user_name_tv = (TextView) findViewById(R.id.user_name_tv);
		user_register_tv = (TextView) findViewById(R.id.user_register_tv);
		sex_tv = (TextView) findViewById(R.id.sex_tv);
		work_tv = (TextView) findViewById(R.id.work_tv);
		hobby_tv = (TextView) findViewById(R.id.hobby_tv);
		self_dec_ll = (LinearLayout) findViewById(R.id.self_dec_ll);
		self_dec_tv = (TextView) findViewById(R.id.self_dec_tv);
		self_dec_tv_bt = (Button) findViewById(R.id.self_dec_tv_bt);
		// The three buttons route their clicks to this activity's onClick.
		self_dec_tv_bt.setOnClickListener(this);

		user_commend_ll = (LinearLayout) findViewById(R.id.user_commend_ll);
		user_commend_num_tv = (TextView) findViewById(R.id.user_commend_num_tv);
		user_commend_user_name_tv = (TextView) findViewById(R.id.user_commend_user_name_tv);
		user_commend_date_tv = (TextView) findViewById(R.id.user_commend_date_tv);
		user_commend_content_tv = (TextView) findViewById(R.id.user_commend_content_tv);
		view_more_comment_bt = (Button) findViewById(R.id.view_more_comment_bt);
		view_more_comment_bt.setOnClickListener(this);

		show_house_total_tv = (TextView) findViewById(R.id.show_house_total_tv);
		show_house_tv_bt = (Button) findViewById(R.id.show_house_tv_bt);
		show_house_tv_bt.setOnClickListener(this);

		ViewUtils.inject(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 点击事件
			case R.id.my_return:
				this.finish();
				break;
			case R.id.self_dec_tv_bt:
				// Guarded because the popup text comes from the loaded profile.
				if (result != null) {
					new UnsubscribePolicyDecPopupDialog(this, null, result.getPf_desc(), "自我介绍", "", null)
							.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
				}

				break;
			case R.id.view_more_comment_bt:
				if (result != null) {
					// Passes the same userId on; PersonCommentsActivity.getIntent stores it under
					// its own "user_id" key.
					this.startActivity(PersonCommentsActivity.getIntent(getApplicationContext(), userId));
				}
				break;
			case R.id.show_house_tv_bt:
				this.startActivity(HouseSourceActivity.getIntent(getApplicationContext(), userId, 0));
				break;
			default:
				break;
		}
	}

	public static Intent getIntent(Context content, String userId) {
		Intent intent = new Intent(content, PersonShowActivity.class);
		intent.putExtra("userId", userId);
		return intent;
	}

	/**
	 * 个人主页
	 */
	private void netRequest() {
		// Keys and values are built with getParam, pairing the single field "ur_id" with userId.
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getGetPersonalData(), getParam("ur_id"), getParam(userId),
				new RequestCallBackExtends<UserInfoDao>(true, PersonShowActivity.this) {

					@Override
					public void onFailure(String msg) {
						dismisProgressDialog();
					}

					@Override
					public UserInfoDao onInBackground(String result) {
						UserInfoDao userInfoDao = BeansParse.parse(UserInfoDao.class, result);
						return userInfoDao;
					}

					@Override
					public void onStart() {
						// Shown before the request starts; both onFailure and onSuccess dismiss
						// it.
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(UserInfoDao responseInfo) {
						dismisProgressDialog();
						// Stored so that onClick can later use the description and know the
						// profile has loaded.
						result = responseInfo.getResult();
						user_name_tv.setText(result.getUr_username());
						user_register_tv.setText(result.getUr_created());
						// Only gender 1 shows "男"; any other value, 0 included, shows "女".
						sex_tv.setText(result.getPf_gender() == 1 ? "男" : "女");
						// Only an exactly empty string is replaced by "保密"; any other value is
						// shown as it is.
						hobby_tv.setText(!"".equals(result.getPf_hobby()) ? result.getPf_hobby() : "保密");
						work_tv.setText(!"".equals(result.getPf_work()) ? result.getPf_work() : "保密");
						// A null or empty description hides the whole self-introduction section
						// rather than showing a blank.
						if (result.getPf_desc() != null && !"".equals(result.getPf_desc())) {
							self_dec_tv.setText(result.getPf_desc());
						} else {
							self_dec_ll.setVisibility(View.GONE);
						}

						// With 0 reviews the block is hidden; otherwise it shows the count and the
						// single review from getTreview_data.
						if (result.getTreview_total() == 0) {
							user_commend_ll.setVisibility(View.GONE);
						} else {
							user_commend_num_tv.setText("" + result.getTreview_total());
							user_commend_user_name_tv.setText(result.getTreview_data().getGur_name());
							user_commend_date_tv.setText(result.getTreview_data().getTimes());
							user_commend_content_tv.setText(result.getTreview_data().getContent());
						}

						// The house count fills the format argument of the user_house string
						// resource.
						show_house_total_tv.setText(String.format(getResources().getString(R.string.user_house),
								result.getProperty_total()));
						// The photo field is turned into a full URL by
						// Configuration.generateHeadUrl_1_3 before loading.
						ImageLoader.getInstance().displayImage(Configuration.generateHeadUrl_1_3(result.getPf_photo()),
								user_header_iv, options);
					}
				});
	}
}
