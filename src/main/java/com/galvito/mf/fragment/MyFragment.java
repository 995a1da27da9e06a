/*
 * Drives the personal-centre screen. It shows the login state, avatar, coupon count and a
 * notification dot, all read from static NetConfig fields, and routes taps on its rows to other
 * activities. Most rows are gated by isLogin and send a logged-out user to the login screen
 * instead. When its pager page is selected and the user is logged in, getData POSTs the user id,
 * writes the returned counts back to NetConfig and redraws through setView. A receiver registered
 * on the host activity in onAttach and removed in onDetach redraws the screen or toggles the trip
 * and comment dots, depending on the broadcast action.
 */
package com.galvito.mf.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.AboutUsActivity;
import com.galvito.mf.activity.personal.AuthenticationActivity;
import com.galvito.mf.activity.personal.CommentsActivity;
import com.galvito.mf.activity.personal.CouponActivity;
import com.galvito.mf.activity.personal.HouseSourceManagerActivity;
import com.galvito.mf.activity.personal.MyOrderActivity;
import com.galvito.mf.activity.personal.MyPhotosActivity;
import com.galvito.mf.activity.personal.OnlineNotificationInfoActivity;
import com.galvito.mf.activity.personal.SettingActivity;
import com.galvito.mf.activity.personal.UserInfoActivity;
import com.galvito.mf.activity.personal.dao.CenterPopulationDao;
import com.galvito.mf.base.BaseFragment;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.HouseSourceActivity;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.login_register_find_password.activity.RegisterActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.orderManage.activity.OrderActivity;
import com.galvito.mf.view.CircleImageView;
import com.galvito.mf.view.SpringHeaderScrollView;

/**
 * 个人中心
 * 
 */
public class MyFragment extends BaseFragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Built in initImageLoader, which initData calls before setView passes these options to
	 * displayImage.
	 */
	private DisplayImageOptions options;
	@ViewInject(R.id.scrollView)
	private SpringHeaderScrollView mScrollView;
	@ViewInject(R.id.update_bt)
	private Button update_bt;
	@ViewInject(R.id.photo_civ)
	private CircleImageView photo_civ;
	@ViewInject(R.id.login_in_ll)
	private LinearLayout login_in_ll;
	@ViewInject(R.id.user_name_ll)
	private LinearLayout user_name_ll;
	@ViewInject(R.id.user_name_tv)
	private TextView user_name_tv;
	@ViewInject(R.id.my_return)
	private ImageView my_return;
	@ViewInject(R.id.attention_rl)
	private RelativeLayout attention_rl;
	@ViewInject(R.id.notification_point_iv)
	private ImageView notification_point_iv;
	@ViewInject(R.id.coupon_number_tv)
	private TextView coupon_number_tv;
	/**
	 * Found by hand in findView instead of injected. Its text is the number offered to the dialer.
	 */
	private TextView service_number;
	/**
	 * These three counters mirror NetConfig. setView reloads them from NetConfig, and getData
	 * writes the server values into both places.
	 */
	private int sys_msg_count = 0;//	系统信息数量
	private int usable_coupon = 0;//	可用优惠券数量
	private int zx_msg_count = 0;//	咨询信息数量
	private ReceiveBroadCast receiveBroadCast;
	@ViewInject(R.id.travel_point)
	private ImageView travel_point;
	@ViewInject(R.id.comment_point)
	private ImageView comment_point;
	public static MyFragment getInstance() {
		MyFragment myFragment = new MyFragment();
		return myFragment;
	}

	@Override
	public void onClick(View v) {
		// Each gated case opens LoginInActivity when isLogin() is false. Register, authentication,
		// invite friends, settings, customer service, about us and login open their targets
		// without a check.
		switch (v.getId()) {
		case R.id.register://注册
			ct.startActivity(RegisterActivity.getIntent(ct,1));
			break;
		case R.id.photo_rl://我的相册
			if (isLogin()) {
				startActivity(MyPhotosActivity.getIntent(ct,true));
			}else {
				ct.startActivity(LoginInActivity.getIntent(ct));
			}
			
			break;
		case R.id.travel_rl://我的行程
			if (isLogin()) {
				// Hides the trip dot here and also broadcasts isOrder=false on the ".order"
				// action, which this fragment's own receiver handles by hiding the same dot.
				travel_point.setVisibility(View.GONE);
				getActivity().sendBroadcast(new Intent(MyFragment.class.getName()+".order").putExtra("isOrder", false));
				ct.startActivity(OrderActivity.getIntent(ct, 1));
			}else {
				ct.startActivity(LoginInActivity.getIntent(ct));
			}
			
			break;
		case R.id.comments_on_rl://我的点评
			if (isLogin()) {
				// Unlike the trip row, the comment dot is hidden only locally and no broadcast is
				// sent.
				comment_point.setVisibility(View.GONE);
				ct.startActivity(CommentsActivity.getIntent(ct));
			}else {
				ct.startActivity(LoginInActivity.getIntent(ct));
			}
			
			break;
		case R.id.attention_rl://收藏的房源
			if (isLogin()) {
				ct.startActivity(HouseSourceActivity.getIntent(ct,NetConfig.USER_ID,1));
			}else {
				ct.startActivity(LoginInActivity.getIntent(ct));
			}
			
			break;
		case R.id.hous_management_rl://房源管理
			if (isLogin()) {
				ct.startActivity(new Intent(ct,HouseSourceManagerActivity.class));
			}else {
				ct.startActivity(LoginInActivity.getIntent(ct));
			}
			
			break;
		case R.id.my_order_rl://我的订单
			if (isLogin()) {
				ct.startActivity(OrderActivity.getIntent(ct, 2));
			}else {
				ct.startActivity(LoginInActivity.getIntent(ct));
			}

			break;
		case R.id.settlement_management_rl://接单管理
			if (isLogin()) {
				ct.startActivity(MyOrderActivity.getIntent(ct));
			}else {
				ct.startActivity(LoginInActivity.getIntent(ct));
			}
			
			break;
		case R.id.authentication_rl://实名认证
				ct.startActivity(AuthenticationActivity.getIntent(ct));
			
			break;
		case R.id.coupon_rl://优惠券
			if (isLogin()) {
				ct.startActivity(CouponActivity.getIntent(ct));
			}else {
				ct.startActivity(LoginInActivity.getIntent(ct));
			}
			
			break;
		case R.id.notification_rl://通知
			if (isLogin()) {
				ct.startActivity(OnlineNotificationInfoActivity.getIntent(ct));
			}else {
				ct.startActivity(LoginInActivity.getIntent(ct));
			}
			
			break;
		case R.id.invite_friends_rl://邀请朋友
			Toast.makeText(getActivity(), "aaaa", Toast.LENGTH_SHORT).show();
			
			break;
		case R.id.setting_rl://设置
			ct.startActivity(SettingActivity.getIntent(ct));
			break;
		case R.id.service_rl://客服
			// ACTION_DIAL opens the dialer with the trimmed text filled in and places no call by
			// itself.
			Uri telUri = Uri.parse("tel:"+ service_number.getText().toString().trim());
			Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
			startActivity(intent);
			break;
		case R.id.about_us_rl://关于我们
			ct.startActivity(AboutUsActivity.getIntent(ct));
			break;
		case R.id.update_bt://更新数据
			if (isLogin()) {
				ct.startActivity(UserInfoActivity.getIntent(ct));
			}else {
				ct.startActivity(LoginInActivity.getIntent(ct));
			}
			
			break;
		case R.id.photo_civ://用户信息
			if (isLogin()) {
				ct.startActivity(UserInfoActivity.getIntent(ct));
			}else {
				ct.startActivity(LoginInActivity.getIntent(ct));
			}

			break;
		case R.id.login_in://登入接口
			ct.startActivity(LoginInActivity.getIntent(ct));

			break;

		default:
			break;
		}

	}

	@Override
	public View initView(LayoutInflater inflater) {
		// findView attaches click handling to the rows that are not injected fields.
		View view = inflater.inflate(R.layout.fragment_my_center, null);

		findView(view);
		return view; 
	}

	private void findView(View view) {
		service_number=(TextView)view.findViewById(R.id.service_number);
		
		TextView login_in=(TextView)view.findViewById(R.id.login_in);//登入
		login_in.setOnClickListener(this);
		
		TextView register=(TextView)view.findViewById(R.id.register);//注册
		register.setOnClickListener(this);
		
		RelativeLayout travel_rl=(RelativeLayout)view.findViewById(R.id.travel_rl);//我的行程
		travel_rl.setOnClickListener(this);
		
		RelativeLayout coupon_rl=(RelativeLayout)view.findViewById(R.id.coupon_rl);//我的优惠券
		coupon_rl.setOnClickListener(this);
		
		RelativeLayout photo_rl=(RelativeLayout)view.findViewById(R.id.photo_rl);//我的相册
		photo_rl.setOnClickListener(this);
		
		RelativeLayout invite_friends_rl=(RelativeLayout)view.findViewById(R.id.invite_friends_rl);//邀请朋友
		invite_friends_rl.setOnClickListener(this);
		
		RelativeLayout comments_on_rl=(RelativeLayout)view.findViewById(R.id.comments_on_rl);//我的点评
		comments_on_rl.setOnClickListener(this);
		
		RelativeLayout hous_management_rl=(RelativeLayout)view.findViewById(R.id.hous_management_rl);//我的房源管理
		hous_management_rl.setOnClickListener(this);
		
		RelativeLayout my_order_rl=(RelativeLayout)view.findViewById(R.id.my_order_rl);//我的订单
		my_order_rl.setOnClickListener(this);
		
		RelativeLayout notification_rl=(RelativeLayout)view.findViewById(R.id.notification_rl);//通知
		notification_rl.setOnClickListener(this);
		
		RelativeLayout setting_rl=(RelativeLayout)view.findViewById(R.id.setting_rl);//设置
		setting_rl.setOnClickListener(this);
		
		RelativeLayout service_rl=(RelativeLayout)view.findViewById(R.id.service_rl);//客服
		service_rl.setOnClickListener(this);
		
		RelativeLayout about_us_rl=(RelativeLayout)view.findViewById(R.id.about_us_rl);//关于我们
		about_us_rl.setOnClickListener(this);
		
		RelativeLayout settlement_management_rl=(RelativeLayout)view.findViewById(R.id.settlement_management_rl);//接单管理
		settlement_management_rl.setOnClickListener(this);
		
		RelativeLayout authentication_rl=(RelativeLayout)view.findViewById(R.id.authentication_rl);//实名认证
		authentication_rl.setOnClickListener(this);
		
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void initListener() {
		// These four views are injected fields, so their listeners are set here rather than in
		// findView.
		my_return.setOnClickListener(this);
		update_bt.setOnClickListener(this);
		attention_rl.setOnClickListener(this);
		photo_civ.setOnClickListener(this);
	}

	@Override 
	public void initData() {
		// Must come before setView, which reads options when loading the avatar.
		initImageLoader();
		setView();

	}

	private void setView() {
		// Before the load finishes, or when the URI is empty or loading fails, normal_head is
		// shown.
		ImageLoader.getInstance().displayImage(
				Configuration.generateHeadUrl_1_3(NetConfig.USER_PHOTO),
				photo_civ, options);
		if (isLogin()) {
			login_in_ll.setVisibility(View.GONE);
			user_name_ll.setVisibility(View.VISIBLE);

			user_name_tv.setText(NetConfig.USER_NAME);
		} else {
			login_in_ll.setVisibility(View.VISIBLE);
			user_name_ll.setVisibility(View.GONE);
		}
		
		usable_coupon = NetConfig.USABLE_COUPON;
		sys_msg_count = NetConfig.SYS_MSG_COUNT;
		zx_msg_count = NetConfig.ZX_MSG_COUNT;
		// The coupon label appears only for a positive count, so 3 shows as "3张", while 0 or a
		// negative value hides it.
		if (usable_coupon <= 0) {
			coupon_number_tv.setVisibility(View.GONE);
		}else{
			coupon_number_tv.setVisibility(View.VISIBLE);
			coupon_number_tv.setText(usable_coupon+"张");
		}
		// The dot is shown if either count is positive. For example, system 0 and consultation 2
		// makes it visible.
		if (sys_msg_count <= 0 && zx_msg_count <= 0) {
			notification_point_iv.setVisibility(View.GONE);
		}else {
			notification_point_iv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The counts are refetched only for a logged-in user. A logged-out user just gets the
		// login row, with no request.
		if (isLogin()) {
			getData();
			login_in_ll.setVisibility(View.GONE);
			user_name_ll.setVisibility(View.VISIBLE);
			user_name_tv.setText(NetConfig.USER_NAME);
		} else {
			login_in_ll.setVisibility(View.VISIBLE);
			user_name_ll.setVisibility(View.GONE);
		}
	}

	private void getData() {
		getHttpHandler(HttpRequest.HttpMethod.POST,
				NetConfig.CENTER_POPULATION, new String[] { "user_id" },
				new String[] { NetConfig.USER_ID },
				new RequestCallBackExtends<CenterPopulationDao>(false,
						getActivity()) {

					@Override
					public CenterPopulationDao onInBackground(String result) {
						return BeansParse.parse(CenterPopulationDao.class,
								result);
					}

					@Override
					public void onSuccess(CenterPopulationDao responseInfo) {
						// Copying the counts into NetConfig lets later setView calls, from
						// initData or the receiver, show the server values.
						sys_msg_count = responseInfo.getResult().getSys_msg_count();
						usable_coupon = responseInfo.getResult().getUsable_coupon();
						zx_msg_count = responseInfo.getResult().getZx_msg_count();
						NetConfig.SYS_MSG_COUNT = sys_msg_count;
						NetConfig.USABLE_COUPON = usable_coupon;
						NetConfig.ZX_MSG_COUNT = zx_msg_count;
						setView();
					}

					// Failure is ignored, and the screen keeps the last values held in NetConfig.
					@Override
					public void onFailure(String msg) {
						
					}
				});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onAttach(Activity activity) {
		// The receiver is registered on the hosting activity, so it has to be unregistered on that
		// same activity. That happens in onDetach.
		receiveBroadCast = new ReceiveBroadCast();
		// The bare class-name action redraws the whole view, while ".order" and ".comment" each
		// toggle one dot.
		IntentFilter filter = new IntentFilter();
		filter.addAction(MyFragment.class.getName());
		filter.addAction(MyFragment.class.getName()+".order");
		filter.addAction(MyFragment.class.getName()+".comment");
		activity.registerReceiver(receiveBroadCast, filter);
		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(receiveBroadCast);
		super.onDetach();
	}
	
	public void initImageLoader() {
		// RGB_565 stores two bytes per pixel with no alpha, against four for ARGB_8888. Images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.normal_head)
				.showImageForEmptyUri(R.drawable.normal_head)
				.showImageOnFail(R.drawable.normal_head)
				.cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 判断用户是否已登录（用户ID和令牌均不为空）。
	 */
	@Override
	public boolean isLogin() {
		// Logged in means both USER_ID and TOKEN are non-empty. TextUtils.isEmpty treats null and
		// "" alike.
		if (TextUtils.isEmpty(NetConfig.USER_ID) || TextUtils.isEmpty(NetConfig.TOKEN)) {
			return false;
		} 
		return true;
	}
	
	/**
	 * Returns the same as isLogin(), and opens the login screen whenever that result is false.
	 */
	public boolean isLogin(boolean startLogingAcitivity) {
		if (!isLogin()) {
			startActivity(LoginInActivity.getIntent(ct));
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * An inner class so it can reach the fragment's views. A receiver registered without a Handler
	 * runs onReceive on the main thread, so it may change views directly.
	 */
	class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(MyFragment.class.getName()+".order")) {
				// A missing extra counts as false and hides the dot.
				boolean isOrder = intent.getBooleanExtra("isOrder", false);
				if (isOrder) {
					travel_point.setVisibility(View.VISIBLE);
				}else {
					travel_point.setVisibility(View.GONE);
				}
			} else if (action.equals(MyFragment.class.getName()+".comment")) {
				boolean isComment = intent.getBooleanExtra("isComment", false);
				if (isComment) {
					comment_point.setVisibility(View.VISIBLE);
				}else {
					comment_point.setVisibility(View.GONE);
				}
			} else {
				// Given the filter, only the bare class-name action reaches this branch.
				setView();
			}
		}
	}
}
