/*
 * Runs the screen where a landlord fills in a listing form and either submits a new house or saves
 * changes to an existing one. initData reads the intent extras; in edit mode netRequest loads the
 * house detail and initView(HouseDetail) copies it into the form, otherwise the form starts from
 * an empty HouseDetail that the room-layout picker writes into. Picker screens are opened with
 * request codes 1000 to 1012, and onActivityResult stores what they return in shared fields such
 * as selectedList, facilitiesId, the bed counts and the location ids. release checks the form in a
 * fixed order, builds parallel name and value arrays, and hands them with the photo files to
 * UploadPhotoAsyncTask, which compresses the files in the background and then posts everything.
 * The releasing flag and imageEditThread together keep to one submission at a time, and
 * getUser_identity can close the screen before any of this is used.
 */
package com.galvito.mf.landlordmanage.houseSourceManage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.IdCertificationActivity;
import com.galvito.mf.activity.personal.dao.IntegerDao;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.h5_page.CommonH5;
import com.galvito.mf.home.ConvenienceFacilityActivity;
import com.galvito.mf.images.ActivityGetLocalImages;
import com.galvito.mf.images.ActivityImagesDetail;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.popub.GenearlPopupDialog;
import com.galvito.mf.releasehouse.CallPhoneDialog;
import com.galvito.mf.releasehouse.HouseDoorModelSelect;
import com.galvito.mf.releasehouse.LandlordSayActivity;
import com.galvito.mf.releasehouse.ProCityActivity;
import com.galvito.mf.releasehouse.dao.HouseDetail;
import com.galvito.mf.releasehouse.dao.HouseDetailDao;
import com.galvito.mf.util.BitmapUtils;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.HorizontalListViewPrefect;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布房源
 * 
 */
public class ReleaseHouseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	@ViewInject(R.id.title_tv)
	private TextView title_tv;// 标题
	private View root;// 布局root
	/**
	 * Location picked in ProCityActivity (request 1005) or loaded from the house detail; release
	 * stops unless city and cityId are both non-empty, and pr_zone may be empty when no district
	 * was chosen.
	 */
	private String city, pr_zone, cityId;
	private String pr_zone_Id;
	private String province;
	/**
	 * True when an existing house is edited: store_tv is shown instead of release_house_bt, and
	 * release adds pr_id, is_old and pic_opt to the request.
	 */
	private boolean isEditMode;
	private String house_id;
	private int position;// 当前位置
	@ViewInject(R.id.release_house_bt)
	private Button release_house_bt;// 上传房源按钮
	private ImageLoader imageLoader;
	/**
	 * Set to true only after the server reports a successful upload, just before the screen
	 * finishes.
	 */
	private boolean isStored;
	/**
	 * Guard for a running submission: onClick sets it before calling release, and every validation
	 * failure, upload failure or cancellation sets it back to false so the buttons work again.
	 */
	private boolean releasing;
	private MyAdapter adapter;
	@ViewInject(R.id.horizontal_listview)
	private HorizontalListViewPrefect horizontal_listview;
	/**
	 * Index into selectedList; the adapter draws the cover label on strip row pic_feature + 1,
	 * because row 0 is the add tile.
	 */
	private int pic_feature = 0;// 表示第几个（从0开始）图片特征
	private String pic_feature_id;// 第一个图片特征Id
	/**
	 * Cap handed to the local image picker and used by MyAdapter to show at most nine photos plus
	 * the add tile.
	 */
	private final static int MAX_PHOTO_SUM = 9;

	/**
	 * Builds the launch intent; initData reads back exactly these three extras by the same keys.
	 */
	public static Intent getIntent(Context ct, boolean isEditMode, String house_id, int position) {
		Intent i = new Intent(ct, ReleaseHouseActivity.class);
		i.putExtra("isEditMode", isEditMode);
		i.putExtra("house_id", house_id);
		i.putExtra("position", position);
		return i;
	}

	/**
	 * Same as the overload above without "position", so initData falls back to 0 for it.
	 */
	public static Intent getIntent(Context ct, boolean isEditMode, String house_id) {
		Intent i = new Intent(ct, ReleaseHouseActivity.class);
		i.putExtra("isEditMode", isEditMode);
		i.putExtra("house_id", house_id);
		return i;
	}

	@ViewInject(R.id.photos_add_ll)
	private LinearLayout photos_add_ll;// 无图片时是加号样式，有图片是容器
	private TextView landlordAgree;

	/**
	 * Both branches switch long-rent pricing on. Edit mode shows the save button, hides the
	 * release button and starts loading the house; new mode creates a blank HouseDetail, because
	 * release rejects a null result and the layout picker reads and writes its room counts. The
	 * check-in day counters get their defaults here; in edit mode initView overwrites them once
	 * the detail arrives. The identity check runs in both modes.
	 */
	@Override
	public void initData() {
		isEditMode = getIntent().getBooleanExtra("isEditMode", false);
		house_id = getIntent().getStringExtra("house_id");
		position = getIntent().getIntExtra("position", 0);
		imageLoader = ImageLoader.getInstance();
		adapter = new MyAdapter();
		horizontal_listview.setAdapter(adapter);
		if (isEditMode) {
			longRentIf = true;
			long_rent_iv.setSelected(true);
			long_rent_ll.setVisibility(View.VISIBLE);
			store_tv.setVisibility(View.VISIBLE);
			release_house_bt.setVisibility(View.GONE);
			// The loading dialog is closed by netRequest's success or failure callback.
			showLoadDialog("");
			netRequest();
		} else {
			longRentIf = true;
			long_rent_iv.setSelected(true);
			long_rent_ll.setVisibility(View.VISIBLE);
			result = new HouseDetail();
		}
		// 设置可选择的房屋的最短入住最长入住默认值
		currentShortestCheckIn = SHORTEST_CHECK_IN_DEFAULT;
		TheShortestCheckInContent.setText(String.format(getString(R.string.rentingTimeUnit),
				String.valueOf(currentShortestCheckIn)));
		currentLongestCheckIn = LONGEST_CHECK_IN_DEFAULT;
		longestCheckInContent
				.setText(String.format(getString(R.string.rentingTimeUnit), String.valueOf(currentLongestCheckIn)));
		getUser_identity();
	}

	/**
	 * Posts the user id and branches on the integer result. 1 means the identity review is still
	 * pending, so a toast is shown and the screen closes. 2 lets the user go on. Any other value
	 * opens IdCertificationActivity with request 1006, and onActivityResult closes this screen
	 * when that returns, whatever its result. A failed request does nothing, so the form stays
	 * open.
	 */
	private void getUser_identity() {
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getUserIdentity(), new String[] { "user_id", },
				new String[] { NetConfig.USER_ID }, new RequestCallBackExtends<IntegerDao>(true, ct) {

					@Override
					public void onFailure(String msg) {
					}

					@Override
					public IntegerDao onInBackground(String result) {
						return BeansParse.parse(IntegerDao.class, result);
					}

					@Override
					public void onSuccess(IntegerDao responseInfo) {
						int type = responseInfo.getResult();
						switch (type) {
						case 1:
							ToastUtils.showLongToast(ct, "身份认证正在审核中，请耐心等待!");
							finish();
							break;
						case 2:

							break;
						default:
							startActivityForResult(IdCertificationActivity.getIntent(ct), 1006);
							break;
						}
					}
				});
	}

	/**
	 * Every form control that opens a picker or changes a counter is routed to onClick; the text
	 * watchers below re-check the long-rent prices and cap the length of the price and title
	 * fields.
	 */
	@Override
	public void initListener() {
		photos_add_ll.setOnClickListener(this);
		my_return.setOnClickListener(this);
		house_name_et.setOnClickListener(this);
		release_house_bt.setOnClickListener(this);
		province_et.setOnClickListener(this);
		house_rent_out_type_et.setOnClickListener(this);
		landlord_say_et.setOnClickListener(this);
		other_charges_et.setOnClickListener(this);
		amenitiesConentNotSelect.setOnClickListener(this);
		contactNumberLayout.setOnClickListener(this);
		store_tv.setOnClickListener(this);
		long_rent_iv.setOnClickListener(this);
		checkOutTimeLayout.setOnClickListener(this);
		longestCheckInReduction.setOnClickListener(this);
		houseDoorModel.setOnClickListener(this);
		longestCheckInAdd.setOnClickListener(this);
		checkInTimeLayout.setOnClickListener(this);
		TheShortestCheckInReduction.setOnClickListener(this);
		TheShortestCheckInAdd.setOnClickListener(this);
		tradingRule_et.setOnClickListener(this);
		bed_num_et.setOnClickListener(this);// 添加点击监听
		agree.setOnClickListener(this);
		// 房间价格
		night_price_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The nightly price is the upper bound for week and month prices, so a change here
				// re-runs the check, which recolours the fields and shows or hides
				// price_prompt_tv; exceptions thrown by the check are only reported.
				if (longRentIf) {
					try {
						if (ifWeekMonthFee()) {
							price_prompt_tv.setVisibility(View.GONE);
						} else {
							price_prompt_tv.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						UtilsIndex.getUtilsIndexExample().getI_LogExample(ct).report(e);
						e.printStackTrace();
					}
				}
				// Keeps at most five characters, so a price can't exceed 99999. Typing 123456
				// becomes 12345 with the cursor at the end; the setText call fires this watcher
				// again with five characters, so the trim happens once.
				if (s.length() > 5) {
					ToastUtils.showShortToast(ct, getString(R.string.priceLimit));
					night_price_et.setText(s.subSequence(0, 5));
					night_price_et.setSelection(night_price_et.getText().toString().length());
				}
			}
		});
		// Unlike the nightly watcher, this one re-checks the prices whether or not long rent is
		// on.
		week_price_evenings_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (ifWeekMonthFee()) {
						price_prompt_tv.setVisibility(View.GONE);
					} else {
						price_prompt_tv.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					UtilsIndex.getUtilsIndexExample().getI_LogExample(ct).report(e);
					e.printStackTrace();
				}
				if (s.length() > 5) {
					ToastUtils.showShortToast(ct, getString(R.string.priceLimit));
					week_price_evenings_et.setText(s.subSequence(0, 5));
					week_price_evenings_et.setSelection(week_price_evenings_et.getText().toString().length());
				}
			}
		});
		// Same check and five-character cap as the weekly watcher, applied to the monthly field.
		month_price_evenings_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (ifWeekMonthFee()) {
						price_prompt_tv.setVisibility(View.GONE);
					} else {
						price_prompt_tv.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					UtilsIndex.getUtilsIndexExample().getI_LogExample(ct).report(e);
					e.printStackTrace();
				}
				if (s.length() > 5) {
					ToastUtils.showShortToast(ct, getString(R.string.priceLimit));
					month_price_evenings_et.setText(s.subSequence(0, 5));
					month_price_evenings_et.setSelection(month_price_evenings_et.getText().toString().length());
				}
			}
		});
		// The title is cut to 20 characters while typing; the setText call re-enters onTextChanged
		// with exactly 20 characters, which ends the loop. The same field also opens
		// LandlordSayActivity with a limit of "20" when clicked.
		house_name_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (20 < s.length()) {
					Toast.makeText(ct, "房源名称不能超过20个字", Toast.LENGTH_SHORT).show();
					house_name_et.setText(house_name_et.getText().toString().substring(0, 20));
					house_name_et.setSelection(house_name_et.getText().toString().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_release_house);
		ViewUtils.inject(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		centiare_num_editText = (EditText) findViewById(R.id.centiare_num_editText);
		root = findViewById(R.id.release_house_root_rl);
		tradingRule_et = (EditText) findViewById(R.id.tradingRule_et);
		agree = (ImageView) findViewById(R.id.agree);
		// The agreement box starts ticked, so the terms count as accepted unless the user unticks
		// it.
		agree.setSelected(true);
		landlordAgree = (TextView) findViewById(R.id.landlordAgree);
		initLandlordAgree();
	}

	/**
	 * Server ids of existing photos the user deleted; release joins them into pic_opt.
	 */
	private final ArrayList<String> selectedListDel = new ArrayList<String>();// 删除的图片Id，用作请求
	/**
	 * Server ids of the loaded photos still kept. initView appends them alongside their sources,
	 * and release treats the first selectedListId.size() entries of selectedList as these server
	 * photos and uploads only the entries after them as files.
	 */
	private final ArrayList<String> selectedListId = new ArrayList<String>();// 需要保留的图片Id，用做请求

	/**
	 * Request 1006 (identity certification) closes this screen for any result code; the switch
	 * below runs only for RESULT_OK, and each case ignores a null data intent.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1006) {
			finish();
			getFragmentManager().popBackStack();
		}
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case 1000:
				if (data != null) {
					// The picker returns the whole list, which replaces selectedList; an empty
					// list brings back the add tile.
					selectedList = data.getStringArrayListExtra("datas");
					if (selectedList != null && selectedList.size() > 0) {
						photos_add_ll.setVisibility(View.GONE);
						horizontal_listview.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					} else {
						photos_add_ll.setVisibility(View.VISIBLE);
						horizontal_listview.setVisibility(View.GONE);
					}
				}
				break;
			case 1001:// 房东说
				if (data != null) {
					landlord_say_et.setText(data.getStringExtra("data"));
				}
				break;
			case 1002:// 其他费用
				if (data != null) {
					other_charges_et.setText(data.getStringExtra("data"));
				}
				break;
			case 1003:// 配套设施
				if (data != null) {
					// The returned list replaces facilitiesId; the label is updated only when at
					// least one facility came back.
					facilitiesId = data.getStringArrayListExtra("data");
					if (facilitiesId != null && facilitiesId.size() > 0) {
						amenitiesConentNotSelect.setText(String.format(
								getResources().getString(R.string.supportingFacilityDisplay), facilitiesId.size()));
					}
				}
				break;
			case 1004:// 设置图片特征
				if (data != null) {
					// Falls back to the current index when the detail screen returns no "home"
					// extra.
					pic_feature = data.getIntExtra("home", pic_feature);
					adapter.notifyDataSetChanged();// 刷新界面
				}
				break;
			case 1005:
				if (data != null) {
					province = data.getStringExtra("pro");
					city = data.getStringExtra("city");
					cityId = data.getStringExtra("cityId");
					pr_zone = data.getStringExtra("pr_zone");
					pr_zone_Id = data.getStringExtra("pr_zone_Id");
					String provice_string;
					// With no district, the full-width comma that the provinceAndCity template
					// puts between city and district is removed, so the label doesn't end in a
					// separator.
					if ("".equals(pr_zone)) {
						provice_string = getResources().getString(R.string.provinceAndCity, city, pr_zone).replace("，",
								"");
					} else {
						provice_string = getResources().getString(R.string.provinceAndCity, city, pr_zone);
					}
					province_et.setText(provice_string);
				}
				break;
			case 1010:// 交易规则
				if (data != null) {
					pr_sum_refunddays = data.getStringExtra("pr_sum_refunddays");
					pr_default_chargedays = data.getStringExtra("pr_default_chargedays");
					// The refund and charge day values are kept as strings and sent unchanged by
					// release.
					tradingRule_et.setText("已选择");
				}
				break;
			case 1011:// 床铺数量
				if (data != null) {
					dtl_doublebed20 = data.getIntExtra("dtl_doublebed20", 0);
					dtl_doublebed18 = data.getIntExtra("dtl_doublebed18", 0);
					dtl_doublebed15 = data.getIntExtra("dtl_doublebed15", 0);
					dtl_singlebed = data.getIntExtra("dtl_singlebed", 0);
					dtl_bunkbed = data.getIntExtra("dtl_bunkbed", 0);
					dtl_singlesofabed = data.getIntExtra("dtl_singlesofabed", 0);
					dtl_doublesofabed = data.getIntExtra("dtl_doublesofabed", 0);
					dtl_childrenbed = data.getIntExtra("dtl_childrenbed", 0);
					dtl_babybed = data.getIntExtra("dtl_babybed", 0);
					dtl_roundbed = data.getIntExtra("dtl_roundbed", 0);
					dtl_tatami = data.getIntExtra("dtl_tatami", 0);
					dtl_airbed = data.getIntExtra("dtl_airbed", 0);
					dtl_kangbed = data.getIntExtra("dtl_kangbed", 0);
					// The bed total is the sum of all thirteen counts; for example one 1.8 m
					// double bed and two single beds give "3". release rejects an empty or zero
					// total, and the label reads as chosen only when the total is above 0.
					bed_num = String.valueOf(dtl_doublebed20 + dtl_doublebed18 + dtl_doublebed15 + dtl_singlebed
							+ dtl_bunkbed + dtl_singlesofabed + dtl_doublesofabed + dtl_childrenbed + dtl_babybed
							+ dtl_roundbed + dtl_tatami + dtl_airbed + dtl_kangbed);
					if (Integer.parseInt(bed_num) > 0) {
						bed_num_et.setText("已选择");
					} else {
						bed_num_et.setText("");
					}
				}
				break;
			case 1012:
				if (data != null) {
					house_name_et.setText(data.getStringExtra("data"));
				}
				break;
			default:
				break;
			}
	}

	/**
	 * One dispatcher serves the form controls, the photo strip rows and the confirm button of the
	 * delete dialog; strip rows carry their adapter position in the view tag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.imageview:
			// Row 0 of the strip is the add tile and row n shows selectedList[n - 1]; this local
			// position hides the field of the same name.
			int position = (Integer) v.getTag();
			if (position == 0) {
				startActivityForResult(
						ActivityGetLocalImages.getIntentActivity(ct, selectedList, true, false, MAX_PHOTO_SUM,
								MIN_WIDTH), 1000);
			} else {
				// Opens the viewer at photo index position - 1; a new cover index may come back
				// under request 1004.
				startActivityForResult(ActivityImagesDetail.getIntentActivity(ct, selectedList, position - 1,
						MAX_PHOTO_SUM, -1, selectedList, 1, pic_feature), 1004);
			}
			break;
		case R.id.photos_add_ll:
			startActivityForResult(
					ActivityGetLocalImages.getIntentActivity(ct, selectedList, true, false, MAX_PHOTO_SUM, MIN_WIDTH),
					1000);
			break;
		case R.id.landlord_say_et:
			landlord_say_et_onclick();
			break;
		case R.id.store_tv:
			// Saving needs a logged-in user; while a submission is running, further taps are
			// ignored.
			if(!isLogin()){
				startActivity(LoginInActivity.getIntent(ct));
				break;
			}
			if (!releasing) {
				releasing = true;
				release();
			}
			break;
		case R.id.house_name_et:
			startActivityForResult(
					LandlordSayActivity.getIntent(ct, house_name_et.getText().toString(), "房源标题",
							" 建议格式：地标+出租类型+房间形容词\n 例如：鸟巢8号线地铁 整租2居 豪华美式装修", "20"), 1012);
			break;
		case R.id.house_rent_out_type_et:
			house_rent_out_type_et_onclick();
			break;
		case R.id.houseDoorModel:
			houseDoorModelOnclick();
			break;
		case R.id.amenitiesConentNotSelect:
			startActivityForResult(ConvenienceFacilityActivity.getIntent(ct, facilitiesId), 1003);
			break;
		case R.id.province_et:
			startActivityForResult(ProCityActivity.getIntent(ct, province, cityId, city, pr_zone, pr_zone_Id), 1005);
			break;
		case R.id.long_rent_iv:
			// Toggling only shows or hides the long-rent fields; release then either checks the
			// week and month prices or sends them as 0.
			longRentIf = !longRentIf;
			if (longRentIf) {
				long_rent_ll.setVisibility(View.VISIBLE);
			} else {
				long_rent_ll.setVisibility(View.GONE);
			}
			long_rent_iv.setSelected(longRentIf);
			break;
		case R.id.other_charges_et:
			startActivityForResult(
					LandlordSayActivity.getIntent(ct, other_charges_et.getText().toString(), "其他费用",
							"对加客/床；做饭收费；水费；电费；燃气费等其他费用有更多要求，请进行描述。（选填）", "200"), 1002);
			break;
		case R.id.tradingRule_et:
			startActivityForResult(TradeRuleActivity.getIntent(ct, pr_sum_refunddays, pr_default_chargedays, false),
					1010);
			break;
		case R.id.checkInTimeLayout:
			checkInTimeLayoutOnclick();
			break;
		case R.id.checkOutTimeLayout:
			checkOutTimeLayoutOnclick();
			break;
		case R.id.TheShortestCheckInReduction:
			// The shortest stay moves one day at a time between 1 and 30, the default of the
			// longest stay.
			if (SHORTEST_CHECK_IN_DEFAULT < currentShortestCheckIn) {
				TheShortestCheckInContent.setText(String.format(getString(R.string.rentingTimeUnit),
						String.valueOf(--currentShortestCheckIn)));
			}
			break;
		case R.id.TheShortestCheckInAdd:
			// Increments stop at LONGEST_CHECK_IN_DEFAULT, so the shortest stay can't go above 30
			// even when the longest stay has been raised.
			if (LONGEST_CHECK_IN_DEFAULT > currentShortestCheckIn) {
				TheShortestCheckInContent.setText(String.format(getString(R.string.rentingTimeUnit),
						String.valueOf(++currentShortestCheckIn)));
			}
			break;
		case R.id.longestCheckInReduction:
			// The longest stay goes down one day at a time, stopping at 1.
			if (SHORTEST_CHECK_IN_DEFAULT < currentLongestCheckIn) {
				longestCheckInContent.setText(String.format(getString(R.string.rentingTimeUnit),
						String.valueOf(--currentLongestCheckIn)));
			}
			break;
		case R.id.longestCheckInAdd:
			// The longest stay grows in steps of 10 and is clamped to 90: starting at 30 it goes
			// 40, 50 … 90; from 85 one tap gives 90 rather than 95; at 90 taps are ignored.
			if (LONGEST_CHECK_IN_MAX > currentLongestCheckIn) {
				longestCheckInContent.setText(String.format(getString(R.string.rentingTimeUnit),
						String.valueOf(currentLongestCheckIn + 10 > LONGEST_CHECK_IN_MAX ? currentLongestCheckIn = LONGEST_CHECK_IN_MAX
								: (currentLongestCheckIn += 10))));
			}
			break;
		case R.id.contactNumberLayout:
			startActivity(CallPhoneDialog.getIntent(ct, getString(R.string.contactPhone)));
			break;
		case R.id.agree:
			if (agree.isSelected()) {
				agree.setSelected(false);
			} else {
				agree.setSelected(true);
			}
			break;
		case R.id.release_house_bt:
			if(!isLogin()){
				startActivity(LoginInActivity.getIntent(ct));
				break;
			}
			if (!releasing) {
				releasing = true;
				release();
			}
			break;
		case R.id.dialog_confirm_bt:// 删除图片
			// The tag is the strip row that was passed to the dialog. Rows up to
			// selectedListId.size() are server photos, so their id moves from the kept list to the
			// delete list; for example with three server photos, confirming row 2 moves id index
			// 1.
			int position_dialog_confirm_bt = (Integer) v.getTag();
			if (position_dialog_confirm_bt <= selectedListId.size()) {// 删除已发布图片
				selectedListDel.add(selectedListId.get(position_dialog_confirm_bt - 1));
				selectedListId.remove(position_dialog_confirm_bt - 1);
			}
			selectedList.remove(position_dialog_confirm_bt - 1);// 删除全部图片
			// Deleting a photo left of the featured photo moves the featured index down by one,
			// so it still points at the same picture. Example: featured index 2, delete position 1
			// (index 0), featured index becomes 1. Deleting the featured last photo moves the mark
			// to the new last photo.
			if ((position_dialog_confirm_bt <= pic_feature || pic_feature == selectedList.size()) && pic_feature != 0) {// 图片位于图片特征左边时，图片特征减一
				pic_feature--;
			}
			adapter.notifyDataSetChanged();// 刷新界面
			break;
		case R.id.imageview_cancle_iv:// 删除图片显示对话框
			// The dialog gets this activity as its listener and the row tag, and its confirm
			// button comes back to the dialog_confirm_bt case above.
			DialogUtils.showDialog(ct, "确定删除图片？", this, null, v.getTag());
			break;
		case R.id.bed_num_et:
			// The current counts are passed in so the bed picker starts from what is already
			// chosen.
			startActivityForResult(
					BedInfoActivity.getIntent(ct, dtl_doublebed20, dtl_doublebed18, dtl_doublebed15, dtl_singlebed,
							dtl_bunkbed, dtl_singlesofabed, dtl_doublesofabed, dtl_childrenbed, dtl_babybed,
							dtl_roundbed, dtl_tatami, dtl_airbed, dtl_kangbed), 1011);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
	}

	private ArrayList<String> selectedList = new ArrayList<String>();

	/**
	 * Feeds the horizontal photo strip: row 0 is the add tile and rows 1 to n are the photos.
	 */
	class MyAdapter extends BaseAdapter {
		public class ViewHolder {
			ImageView image = null;
			ImageView imageview_cancle_iv = null;
			TextView imageview_front_tv = null;
		}

		/**
		 * Besides counting, this switches between the add layout and the strip on every call. Four
		 * photos give five rows; nine or more give ten, so only the first nine photos are shown.
		 */
		@Override
		public int getCount() {
			int count = 0;
			photos_add_ll.setVisibility(View.GONE);
			horizontal_listview.setVisibility(View.VISIBLE);
			if (selectedList == null || selectedList.size() == 0) {
				photos_add_ll.setVisibility(View.VISIBLE);
				horizontal_listview.setVisibility(View.GONE);
			} else {
				if (selectedList.size() < MAX_PHOTO_SUM) {
					count = selectedList.size() + 1;
				} else {
					count = MAX_PHOTO_SUM + 1;
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are recycled through ViewHolder, so both tags and the cover label are reset on
			// every bind to match the new position.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(ct, R.layout.imageview_item, null);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.imageview);
				viewHolder.imageview_cancle_iv = (ImageView) convertView.findViewById(R.id.imageview_cancle_iv);
				viewHolder.imageview_front_tv = (TextView) convertView.findViewById(R.id.imageview_front_tv);
				viewHolder.image.setOnClickListener(ReleaseHouseActivity.this);
				viewHolder.imageview_cancle_iv.setOnClickListener(ReleaseHouseActivity.this);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.image.setTag(position);
			viewHolder.imageview_cancle_iv.setTag(position);
			if (pic_feature == position - 1) {
				viewHolder.imageview_front_tv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.imageview_front_tv.setVisibility(View.GONE);
			}
			if (position == 0) {
				viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				viewHolder.image.setImageResource(R.drawable.ic_photo_add);
				viewHolder.imageview_cancle_iv.setVisibility(View.GONE);
			} else {
				viewHolder.imageview_cancle_iv.setVisibility(View.VISIBLE);
				viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (!TextUtils.isEmpty(selectedList.get(position - 1))
						&& selectedList.get(position - 1).startsWith("file://")) {
					imageLoader.displayImage(selectedList.get(position - 1), viewHolder.image);
				} else {
					imageLoader.displayImage(Configuration.generateHouseUrl_2_5(selectedList.get(position - 1)),
							viewHolder.image);
				}
			}
			return convertView;
		}

	}

	/**
	 * Fetches the house detail by id. The background step parses it and, when the status is "200",
	 * calls initData on the result to fill the derived fields initView reads, such as the photo
	 * lists, facilities and rent-out name. Success hands the result to initView; failure only
	 * closes the loading dialog.
	 */
	private void netRequest() {
		getHttpHandler(ServerAddress.getHouseDetail() + "/" + house_id,
				new RequestCallBackExtends<HouseDetailDao>(true, ct) {

					@Override
					public void onFailure(String msg) {
						dismisProgressDialogInternal();
					}

					@Override
					public HouseDetailDao onInBackground(String result) {
						HouseDetailDao bean = BeansParse.parse(HouseDetailDao.class, result);
						if ("200".equals(bean.getStatus()))
							bean.getResult().initData(ct);
						return bean;
					}

					@Override
					public void onSuccess(HouseDetailDao responseInfo) {
						dismisProgressDialogInternal();
						initView(responseInfo.getResult());
					}
				});
	}

	/**
	 * The house being edited, or a blank one for a new listing; the layout picker writes the room
	 * counts into it, and release reads pr_id and those counts from it.
	 */
	private HouseDetail result;

	private void dismisProgressDialogInternal() {
		dismisProgressDialog();
	}

	/**
	 * Copies the loaded house into the form and the fields release sends. Photo ids and sources
	 * are appended together so their first entries line up. The day counters are parsed with
	 * Byte.decode, which keeps them inside the byte type they are stored in.
	 */
	private void initView(HouseDetail result) {
		this.result = result;
		// 标题
		title_tv.setText(result.getDtl_pr_title());
		pic_feature = result.pic_feature;
		pic_feature_id = result.pic_feature_id;
		selectedListId.addAll(result.pic_list_id);
		selectedList.addAll(result.pic_list_src);
		adapter.notifyDataSetChanged();
		if (selectedList == null || selectedList.size() == 0) {
			photos_add_ll.setVisibility(View.VISIBLE);
			horizontal_listview.setVisibility(View.GONE);
		} else {
			photos_add_ll.setVisibility(View.GONE);
			horizontal_listview.setVisibility(View.VISIBLE);
		}
		// 房源名字
		house_name_et.setText(result.getDtl_pr_title());
		// 房东说
		landlord_say_et.setText(result.getDtl_pr_directions());
		// 其他费用
		other_charges_et.setText(result.getPr_other_charges());
		// 出租类型及出租类型ID
		house_rent_out_type_et.setText(result.house_rent_out_name);
		house_rent_out_pos = result.house_rent_out_pos;
		house_rent_out_id = result.getPr_room_type();
		// 户型
		houseDoorModel.setText(String.format(getResources().getString(R.string.doorModel), result.getPr_rooms(),
				result.getPr_hall(), result.getPr_kitchen(), result.getPr_toilet()));
		// 配套设施
		amenitiesConentNotSelect.setText(getString(R.string.supportingFacilityDisplay, result.getFacilitiesSum()));
		// 可住人数
		live_people_et.setText(result.getPr_capacity());
		// 国家id
		country_id = result.getPr_country();
		// 州
		province = result.getPr_state();
		// 市
		city = result.getPr_city_name();
		cityId = result.getPr_city();
		pr_zone_Id = result.getPr_zone();
		pr_zone = result.getZone_name();
		String provice_str;
		if ("".equals(pr_zone)) {
			provice_str = getResources().getString(R.string.provinceAndCity, city, pr_zone).replace("，", "");
		} else {
			provice_str = getResources().getString(R.string.provinceAndCity, city, pr_zone);
		}
		province_et.setText(provice_str);
		// 详细地址
		specific_address_et.setText(result.getPr_street_address());
		// 床位数量
		bed_num = result.getPr_beds();
		// 配套设施idList
		facilitiesId.addAll(result.facilitiesId);
		// 面积
		centiare_num_editText.setText(result.getDtl_area());
		// 最短入住天数
		TheShortestCheckInContent.setText(getString(R.string.rentingTimeUnit, result.getPri_terms_minday()));
		// 最长入住天数
		longestCheckInContent.setText(getString(R.string.rentingTimeUnit, result.getPri_terms_maxday()));
		currentLongestCheckIn = Byte.decode(result.getPri_terms_maxday());
		currentShortestCheckIn = Byte.decode(result.getPri_terms_minday());

		// 入住、退房时间
		checkInTimeContent.setText(result.getPri_terms_in());
		checkOutTimeContent.setText(result.getPri_terms_out());
		String[] CheckInAndOutTime = MyApplication.getMyApplication().getResources()
				.getStringArray(R.array.CheckInAndOutTime);
		// Each loop keeps the last entry of CheckInAndOutTime that equals the shown time; when
		// nothing matches, the default index 13 or 11 stays and the popup preselects that entry.
		for (byte i = 0; i < CheckInAndOutTime.length; i++) {
			if (checkInTimeContent.getText().toString().equals(CheckInAndOutTime[i])) {
				checkInTimesCurrentIndex = i;
			}
		}
		for (byte i = 0; i < CheckInAndOutTime.length; i++) {
			if (checkOutTimeContent.getText().toString().equals(CheckInAndOutTime[i])) {
				checkOutTimesCurrentIndex = i;
			}
		}
		// 房间价格
		night_price_et.setText(("0".equals(result.getPri_night())) ? "" : result.getPri_night());
		week_price_evenings_et.setText(("0".equals(result.getPri_week())) ? "" : result.getPri_week());
		month_price_evenings_et.setText(("0".equals(result.getPri_month())) ? "" : result.getPri_month());

		// 保洁费
		cleaning_fee_tv.setText(result.getPri_cleaning());
		// 押金
		security_fee_et.setText(result.getPri_security());
		// 交易规则
		pr_sum_refunddays = result.getPr_sum_refunddays();
		pr_default_chargedays = result.getPr_default_chargedays();
		// 床铺
		dtl_doublebed20 = result.getDtl_doublebed20();
		dtl_doublebed18 = result.getDtl_doublebed18();
		dtl_doublebed15 = result.getDtl_doublebed15();
		dtl_singlebed = result.getDtl_singlebed();
		dtl_bunkbed = result.getDtl_bunkbed();
		dtl_singlesofabed = result.getDtl_singlesofabed();
		dtl_doublesofabed = result.getDtl_doublesofabed();
		dtl_childrenbed = result.getDtl_childrenbed();
		dtl_babybed = result.getDtl_babybed();
		dtl_roundbed = result.getDtl_roundbed();
		dtl_tatami = result.getDtl_tatami();
		dtl_airbed = result.getDtl_airbed();
		dtl_kangbed = result.getDtl_kangbed();
		// Trading rules and beds came from the server, so both pickers are marked as already
		// chosen.
		tradingRule_et.setText("已选择");
		bed_num_et.setText("已选择");
	}

	/**
	 * The popup preselects house_rent_out_pos, which is -1 until a first choice. The chosen
	 * position is looked up in the parallel array house_rent_out_type_id, so that array must keep
	 * the same length and order as house_rent_out_type.
	 */
	private void house_rent_out_type_et_onclick() {
		InputMethodUtils.closeInputMethod(ct, house_rent_out_type_et);
		GenearlPopupDialog mGenearlPopupDialog = new GenearlPopupDialog(ct, house_rent_out_pos, getResources()
				.getStringArray(R.array.house_rent_out_type), new GenearlPopupDialog.OnSelectListener() {

			@Override
			public void onSelect(int position, String text) {
				house_rent_out_type_et.setText(text);
				house_rent_out_pos = position;
				house_rent_out_id = getResources().getStringArray(R.array.house_rent_out_type_id)[position];
			}
		});
		mGenearlPopupDialog.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Opens the shared text editor with the current text, a sample hint and a limit of "1000"; the
	 * text comes back under request 1001.
	 */
	private void landlord_say_et_onclick() {
		startActivityForResult(LandlordSayActivity.getIntent(ct, landlord_say_et.getText().toString(), "房东说",
				"房源情况  例如：美式装修，百兆WIFI覆盖，厨房设备齐全，快来大展厨艺吧！\n\n交通情况  例如：位于大屯路北，从地铁8号线C口出，步行8分钟即到。\n\n周边配套  例如：周边有肯德基、必胜客等，金融机构有招商银行、中国银行等。\n", "1000"), 1001);
	}

	private boolean longRentIf;// 长租是否选中
	/**
	 * Fee values filled by generatePrice, generateWeekPrice and generateMonthPrice from the price
	 * fields; 0 stands for an empty field, and release sends them as strings.
	 */
	private int night_fee;// 每晚费用
	private int month_fee;// 每月费用
	private int week_fee;// 每周费用

	@Override
	public void onStop() {
		// AsyncTask skips onPostExecute for a cancelled task, so cancelling here during a release
		// means no request is sent; onCancelled then frees the form for another try.
		if (releasing) {
			if (imageEditThread != null && !imageEditThread.isCancelled())
				imageEditThread.cancel(true);
		}
		super.onStop();
	}

	/**
	 * The loading dialog is shown first, and each failed check shows a toast, clears releasing and
	 * closes the dialog. The order is title, description, rent type, bed total above 0, room count
	 * above 0, area 1 to 9999, capacity, facilities, city, address, nightly price 1 to 99999,
	 * long-rent prices, and finally the agreement. The area and nightly price are parsed with
	 * Integer.valueOf.
	 */
	private void release() {
		showLoadDialog("");
		if (TextUtils.isEmpty(house_name_et.getText().toString())) {
			ToastUtils.showShortToast(ct, "房源名称不能为空");
			releasing = false;
			dismisProgressDialog();
		} else if (TextUtils.isEmpty(landlord_say_et.getText().toString())) {
			ToastUtils.showShortToast(ct, "房东说不能为空");
			releasing = false;
			dismisProgressDialog();
		} else if (TextUtils.isEmpty(house_rent_out_id)) {
			ToastUtils.showShortToast(ct, "出租类型不能为空");
			releasing = false;
			dismisProgressDialog();
		} else if (TextUtils.isEmpty(bed_num) || Integer.parseInt(bed_num) == 0) {
			ToastUtils.showShortToast(ct, "床铺数量不能为空");
			releasing = false;
			dismisProgressDialog();
		} else if (result == null || result.getPr_rooms() <= 0) {
			ToastUtils.showShortToast(ct, "必须选择房屋户型");
			releasing = false;
			dismisProgressDialog();
		} else if (TextUtils.isEmpty(centiare_num_editText.getText().toString())) {
			ToastUtils.showShortToast(ct, "使用面积不能为空");
			releasing = false;
			dismisProgressDialog();
		} else if (1 <= Integer.valueOf(centiare_num_editText.getText().toString()).intValue()
				&& 9999 >= Integer.valueOf(centiare_num_editText.getText().toString()).intValue()) {
			if (TextUtils.isEmpty(live_people_et.getText().toString())) {
				ToastUtils.showShortToast(ct, "可住人数不能为空");
				releasing = false;
				dismisProgressDialog();
			} else if (facilitiesId == null || facilitiesId.size() == 0) {
				ToastUtils.showShortToast(ct, "配套设施不能为空");
				releasing = false;
				dismisProgressDialog();
			} else if (TextUtils.isEmpty(city) || TextUtils.isEmpty(cityId)) {
				ToastUtils.showShortToast(ct, "市不能为空！");
				dismisProgressDialog();
				releasing = false;
			} else if (TextUtils.isEmpty(specific_address_et.getText().toString())) {
				ToastUtils.showShortToast(ct, "具体地址不能为空！");
				dismisProgressDialog();
				releasing = false;
			} else {
				// Facility ids are joined with commas, for example ["3","7","12"] becomes
				// "3,7,12".
				StringBuilder facilities = new StringBuilder();

				for (int i = 0; i < facilitiesId.size(); i++) {
					facilities.append(facilitiesId.get(i));
					if (i != facilitiesId.size() - 1)
						facilities.append(",");
				}
				if (TextUtils.isEmpty(night_price_et.getText().toString())) {
					ToastUtils.showShortToast(ct, "每晚价格不能为空");
					releasing = false;
					dismisProgressDialog();
				} else if (1 <= Integer.valueOf(night_price_et.getText().toString()).intValue()
						&& 99999 >= Integer.valueOf(night_price_et.getText().toString()).intValue()) {
					// With long rent on, ifWeekMonthFee also fills all three fee fields; a failed
					// check ends the release, and an exception is only reported. With long rent
					// off, only the nightly fee is read, and week and month are sent as 0.
					if (longRentIf) {
						try {
							if (!ifWeekMonthFee()) {
								ToastUtils.showLongToast(ct, "请按要求填写长租优惠价格！");
								releasing = false;
								dismisProgressDialog();
								return;
							}
						} catch (Exception e) {
							UtilsIndex.getUtilsIndexExample().getI_LogExample(ct).report(e);
						}
					} else {
						generatePrice();
						month_fee = 0;
						week_fee = 0;
					}
					// Empty cleaning and deposit fields are filled with "0", so the request always
					// carries a number for them.
					if (TextUtils.isEmpty(cleaning_fee_tv.getText().toString())) {
						cleaning_fee_tv.setText("0");
					}
					if (TextUtils.isEmpty(security_fee_et.getText().toString())) {
						security_fee_et.setText("0");
					}
					// 上传房源信息
					if (!agree.isSelected()) {
						releasing = false;
						dismisProgressDialog();
						ToastUtils.showLongToast(ct, "您未同意相关条款，不可发布房源！");
					} else {
						if (isEditMode) {
							// Deleted server photo ids are joined with "|", for example ids 15 and
							// 22 give "15|22".
							StringBuilder pic_opt = new StringBuilder();
							for (int i = 0; i < selectedListDel.size(); i++) {
								pic_opt.append(selectedListDel.get(i));
								if (i != selectedListDel.size() - 1)
									pic_opt.append("|");
							}
							String is_old;
							int feature = pic_feature;
							// If the cover is a newly added photo (index past the kept server
							// photos), is_old is "2" and feature is its 1-based position. If the
							// cover is still the photo loaded as the cover, is_old is "0" with the
							// 1-based position. Otherwise is_old is "1" and feature is that
							// photo's server id. For example, with kept ids ["40","41"] and a
							// loaded cover "40": index 1 gives "1" and 41; index 2 gives "2" and
							// 3.
							if (selectedListId.size() <= pic_feature) {// 不比较，直接插入第一个
								is_old = "2";
								feature++;
							} else if (selectedListId.get(pic_feature).equals(pic_feature_id)) {
								is_old = "0";
								feature++;
							} else {
								is_old = "1";
								feature = Integer.parseInt(selectedListId.get(pic_feature));
							}
							// Names and values are parallel arrays, so the i-th value is sent
							// under the i-th name; a new field must be added at the same place in
							// both.
							String paramsTmp[] = getParam("token", "dtl_pr_title", "pr_id", "pr_ur_id",
									"dtl_pr_directions", "pr_propertytype", "pr_room_type", "pr_capacity", "pr_ameniti",
									"pr_country", "pr_state", "pr_city", "pr_zone", "pr_street_address",
									"pr_full_address", "pr_beds", "pr_rooms", "pr_hall", "pr_toilet", "pr_kitchen",
									"pri_terms_minday", "pri_terms_maxday", "pri_night", "pri_month", "pri_week",
									"pri_cleaning", "pri_security", "pri_terms_in", "pri_terms_out", "pr_source",
									"pic_feature", "is_old", "pic_opt", "dtl_area", "pr_sum_refunddays",
									"pr_default_chargedays", "dtl_doublebed20", "dtl_doublebed18", "dtl_doublebed15",
									"dtl_singlebed", "dtl_bunkbed", "dtl_singlesofabed", "dtl_doublesofabed",
									"dtl_childrenbed", "dtl_babybed", "dtl_roundbed", "dtl_tatami", "dtl_airbed",
									"dtl_kangbed", "pr_other_charges");

							String valuesTmp[] = getParam(
									NetConfig.TOKEN,
									house_name_et.getEditableText().toString(),
									result.getPr_id(),
									NetConfig.USER_ID,
									landlord_say_et.getEditableText().toString(),
									"1",
									house_rent_out_id + "",
									live_people_et.getEditableText().toString(),
									facilities.toString(),
									country_id,
									province,
									cityId,
									pr_zone_Id,
									specific_address_et.getText().toString(),
									province + city + specific_address_et.getText().toString(),
									bed_num.toString(),
									String.valueOf(result.getPr_rooms()),
									String.valueOf(result.getPr_hall()),
									String.valueOf(result.getPr_toilet()),
									String.valueOf(result.getPr_kitchen()),
									String.valueOf(currentShortestCheckIn),
									String.valueOf(currentLongestCheckIn),
									String.valueOf(night_fee),
									String.valueOf(month_fee),
									String.valueOf(week_fee),
									cleaning_fee_tv.getText().toString(),
									security_fee_et.getText().toString(),
									checkInTimeContent.getText().toString(),
									checkOutTimeContent.getText().toString(),
									String.valueOf(2),
									String.valueOf(feature),
									is_old, pic_opt.toString(),
									centiare_num_editText.getText().toString(),
									pr_sum_refunddays,
									pr_default_chargedays, dtl_doublebed20
											+ "", dtl_doublebed18 + "", dtl_doublebed15 + "", dtl_singlebed + "",
									dtl_bunkbed + "", dtl_singlesofabed + "", dtl_doublesofabed + "", dtl_childrenbed
											+ "", dtl_babybed + "", dtl_roundbed + "", dtl_tatami + "", dtl_airbed
											+ "", dtl_kangbed + "", other_charges_et.getText().toString());
							String paramFilesTmp[] = new String[selectedList.size() - selectedListId.size()];

							File valueFiles[] = new File[paramFilesTmp.length];

							for (int i = 0; i < selectedList.size() - selectedListId.size(); i++) {
								paramFilesTmp[i] = "pic_list[]";

								valueFiles[i] = new File(selectedList.get(selectedListId.size() + i).replace(
										"file:///", "/"));
							}
							// A task is started only when none exists; the upload callbacks and
							// onCancelled set the field back to null.
							if (imageEditThread == null) {
								imageEditThread = new UploadPhotoAsyncTask();
								imageEditThread
										.execute(new Object[][] { valueFiles, paramsTmp, valuesTmp, paramFilesTmp });
							}
						} else {
							// A new listing has no pr_id, is_old or pic_opt, and pic_feature is
							// sent as the 1-based position of the cover photo.
							String paramsTmp[] = getParam("token", "dtl_pr_title", "pr_ur_id", "dtl_pr_directions",
									"pr_propertytype", "pr_room_type", "pr_capacity", "pr_ameniti", "pr_country",
									"pr_state", "pr_city", "pr_zone", "pr_street_address", "pr_full_address",
									"pr_beds", "pr_rooms", "pr_hall", "pr_toilet", "pr_kitchen", "pri_terms_minday",
									"pri_terms_maxday", "pri_night", "pri_month", "pri_week", "pri_cleaning",
									"pri_security", "pri_terms_in", "pri_terms_out", "pr_source", "pic_feature",
									"dtl_area", "pr_sum_refunddays", "pr_default_chargedays", "dtl_doublebed20",
									"dtl_doublebed18", "dtl_doublebed15", "dtl_singlebed", "dtl_bunkbed",
									"dtl_singlesofabed", "dtl_doublesofabed", "dtl_childrenbed", "dtl_babybed",
									"dtl_roundbed", "dtl_tatami", "dtl_airbed", "dtl_kangbed", "pr_other_charges");
							String valuesTmp[] = getParam(
									NetConfig.TOKEN,
									house_name_et.getEditableText().toString(),
									NetConfig.USER_ID,
									landlord_say_et.getEditableText().toString(),
									"1",
									house_rent_out_id + "",
									live_people_et.getEditableText().toString(),
									facilities.toString(),
									country_id,
									province,
									cityId,
									pr_zone_Id,
									specific_address_et.getText().toString(),
									province + city + specific_address_et.getText().toString(),
									bed_num.toString(), String.valueOf(result.getPr_rooms()),
									String.valueOf(result.getPr_hall()), String.valueOf(result.getPr_toilet()),
									String.valueOf(result.getPr_kitchen()), String.valueOf(currentShortestCheckIn),
									String.valueOf(currentLongestCheckIn), String.valueOf(night_fee),
									String.valueOf(month_fee), String.valueOf(week_fee),
									cleaning_fee_tv.getText().toString(), security_fee_et.getText().toString(),
									checkInTimeContent.getText().toString(),
									checkOutTimeContent.getText().toString(), String.valueOf(2),
									String.valueOf(pic_feature + 1), centiare_num_editText.getText().toString(),
									pr_sum_refunddays, pr_default_chargedays, dtl_doublebed20 + "",
									dtl_doublebed18 + "", dtl_doublebed15 + "", dtl_singlebed + "",
									dtl_bunkbed + "", dtl_singlesofabed + "", dtl_doublesofabed + "",
									dtl_childrenbed + "", dtl_babybed + "", dtl_roundbed + "", dtl_tatami + "",
									dtl_airbed + "", dtl_kangbed + "", other_charges_et.getText().toString());
							// Every photo in selectedList is uploaded as a file under
							// "pic_list[]".
							String paramFilesTmp[] = new String[selectedList.size()];
							File valueFiles[] = new File[paramFilesTmp.length];
							for (int i = 0; i < selectedList.size(); i++) {
								paramFilesTmp[i] = "pic_list[]";
								valueFiles[i] = new File(selectedList.get(i).replace("file:///", "/"));
							}
							if (imageEditThread == null) {
								imageEditThread = new UploadPhotoAsyncTask();
								imageEditThread
										.execute(new Object[][] { valueFiles, paramsTmp, valuesTmp, paramFilesTmp });
							}
						}
					}
				} else {
					// Reached when the nightly price parses outside 1 to 99999.
					ToastUtils.showShortToast(ct, getString(R.string.priceLimit));
					releasing = false;
					dismisProgressDialog();
				}
			}
		} else {
			ToastUtils.showShortToast(ct, "使用面积1~9999㎡");
			releasing = false;
			dismisProgressDialog();
		}
	}

	/**
	 * The picker starts from the counts stored in result, and its choice is written back into
	 * result, which release later checks and sends; any exception is reported instead of being
	 * thrown.
	 */
	private final void houseDoorModelOnclick() {
		try {
			InputMethodUtils.closeInputMethod(ct, houseDoorModel);
			new HouseDoorModelSelect(ct, result.getPr_rooms(), result.getPr_hall(), result.getPr_toilet(),
					result.getPr_kitchen(), new HouseDoorModelSelect.OnSelectListener() {

						@Override
						public void onSelect(byte bedroomNumber, byte restaurantNumber, byte toiletNumber,
								byte kitchenNumber) {
							result.setPr_rooms(bedroomNumber);
							result.setPr_hall(restaurantNumber);
							result.setPr_toilet(toiletNumber);
							result.setPr_kitchen(kitchenNumber);
							// The label receives the counts in the order bedroom, hall, kitchen,
							// toilet.
							houseDoorModel.setText(String.format(getResources().getString(R.string.doorModel),
									bedroomNumber, restaurantNumber, kitchenNumber, toiletNumber));
						}
					}).showAtLocation(root, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(ct).report(e);
			e.printStackTrace();
		}
	}

	/**
	 * An empty field gives 0; otherwise the text is parsed, and the five-character cap keeps the
	 * value below 100000.
	 */
	private void generatePrice() {
		if (!TextUtils.isEmpty(night_price_et.getText().toString()))
			night_fee = Integer.parseInt(night_price_et.getText().toString());
		else
			night_fee = 0;
	}

	private void generateWeekPrice() {
		if (!TextUtils.isEmpty(week_price_evenings_et.getText().toString()))
			week_fee = Integer.parseInt(week_price_evenings_et.getText().toString());
		else
			week_fee = 0;
	}

	private void generateMonthPrice() {
		if (!TextUtils.isEmpty(month_price_evenings_et.getText().toString()))
			month_fee = Integer.parseInt(month_price_evenings_et.getText().toString());
		else
			month_fee = 0;
	}

	/**
	 * 校验周租、月租价格：填写时须在1~99999之间且低于每晚价格，同时填写时月租须低于周租。满足返回true，不满足的输入框字体标红
	 * 
	 * @return boolean
	 */
	private boolean ifWeekMonthFee() {
		// The three fees are read fresh from the fields first, so the comparisons below use what
		// is on screen. Parse errors are not caught here; every caller wraps the call in a try
		// block. Example: night 300, week 250, month 200 passes; month 260 with week 250 colours
		// the month red and returns false; empty week and month pass.
		generatePrice();
		generateWeekPrice();
		generateMonthPrice();
		boolean isTrue = false;
		// 月租在1~99999之间且低于每晚价格，或者月租框为空，月租字体为黑色，否则为红色
		if ((month_fee < night_fee && (1 <= month_fee) && (99999 >= month_fee))
				|| TextUtils.isEmpty(month_price_evenings_et.getText().toString())) {
			month_price_evenings_et.setTextColor(Color.parseColor("#333333"));
			// 周租在1~99999之间且低于每晚价格，或者周租框为空，周租字体为黑色，否则为红色
			if ((week_fee < night_fee && (1 <= week_fee) && (99999 >= week_fee))
					|| TextUtils.isEmpty(week_price_evenings_et.getText().toString())) {
				week_price_evenings_et.setTextColor(Color.parseColor("#333333"));
				// 月租须低于周租
				if (!(month_fee >= week_fee) || TextUtils.isEmpty(week_price_evenings_et.getText().toString())
						|| TextUtils.isEmpty(month_price_evenings_et.getText().toString())) {
					month_price_evenings_et.setTextColor(Color.parseColor("#333333"));
					isTrue = true;
				} else {
					month_price_evenings_et.setTextColor(Color.parseColor("#EA5358"));
				}
			} else {
				week_price_evenings_et.setTextColor(Color.parseColor("#EA5358"));
			}
		} else {
			month_price_evenings_et.setTextColor(Color.parseColor("#EA5358"));
		}
		return isTrue;
	}

	/**
	 * 入住时间点击事件方法
	 */
	private final void checkInTimeLayoutOnclick() {
		// The popup preselects the current index, and the chosen position is kept as a byte for
		// the next opening.
		InputMethodUtils.closeInputMethod(ct, checkInTimeLayout);
		GenearlPopupDialog mGenearlPopupDialog = new GenearlPopupDialog(ct, checkInTimesCurrentIndex, getResources()
				.getStringArray(R.array.CheckInAndOutTime), new GenearlPopupDialog.OnSelectListener() {
			@Override
			public void onSelect(int position, String text) {
				checkInTimeContent.setText(text);
				checkInTimesCurrentIndex = (byte) position;
			}
		});
		mGenearlPopupDialog.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 退房时间点击事件方法
	 */
	private final void checkOutTimeLayoutOnclick() {
		// Works like the check-in popup, using the same list of times but its own index.
		InputMethodUtils.closeInputMethod(ct, checkOutTimeLayout);
		GenearlPopupDialog mGenearlPopupDialog = new GenearlPopupDialog(ct, checkOutTimesCurrentIndex, getResources()
				.getStringArray(R.array.CheckInAndOutTime), new GenearlPopupDialog.OnSelectListener() {
			@Override
			public void onSelect(int position, String text) {
				checkOutTimeContent.setText(text);
				checkOutTimesCurrentIndex = (byte) position;
			}
		});
		mGenearlPopupDialog.showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Builds one agreement line from a grey lead-in and three red titles, each opening CommonH5
	 * with its own url and title strings. LinkMovementMethod is what lets taps reach the
	 * ClickableSpan handlers.
	 */
	private void initLandlordAgree() {
		{
			SpannableStringBuilder style = new SpannableStringBuilder("我已阅读并同意");
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, style.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new AbsoluteSizeSpan(12, true), 0, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置文字可点击
			SpannableStringBuilder style2 = new SpannableStringBuilder("《房东规则》");
			style2.setSpan(new Clickable(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent bIntent = new Intent(ReleaseHouseActivity.this, CommonH5.class);
					bIntent.putExtra("url", getString(R.string.landlordruleUrl));
					bIntent.putExtra("title", getString(R.string.landlordrule));
					ReleaseHouseActivity.this.startActivity(bIntent);
				}
			}), 0, style2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style2.setSpan(new ForegroundColorSpan(Color.parseColor("#e45052")), 0, style2.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style2.setSpan(new AbsoluteSizeSpan(12, true), 0, style2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableStringBuilder style3 = new SpannableStringBuilder("《房东经营行为管理规范》");
			style3.setSpan(new ForegroundColorSpan(Color.parseColor("#e45052")), 0, style3.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style3.setSpan(new AbsoluteSizeSpan(12, true), 0, style3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style3.setSpan(new Clickable(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent bIntent = new Intent(ReleaseHouseActivity.this, CommonH5.class);
					bIntent.putExtra("url", getString(R.string.behaviorRuleUrl));
					bIntent.putExtra("title", getString(R.string.behaviorRule));
					ReleaseHouseActivity.this.startActivity(bIntent);
				}
			}), 0, style3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableString style4 = new SpannableString("《房源上线标准》");
			style4.setSpan(new ForegroundColorSpan(Color.parseColor("#e45052")), 0, style4.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style4.setSpan(new AbsoluteSizeSpan(12, true), 0, style4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置文字可点击
			style4.setSpan(new Clickable(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent bIntent = new Intent(ReleaseHouseActivity.this, CommonH5.class);
					bIntent.putExtra("url", getString(R.string.housingRuleUrl));
					bIntent.putExtra("title", getString(R.string.housingRule));
					ReleaseHouseActivity.this.startActivity(bIntent);
				}
			}), 0, style4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 点击文字变色、可点击事件
			landlordAgree.setMovementMethod(LinkMovementMethod.getInstance());
			landlordAgree.setHighlightColor(getResources().getColor(R.color.global_bg));
			landlordAgree.setText(style.append(style2).append(style3).append(style4).append("  "));
		}
	}

	/**
	 * Forwards a span click to the given listener; the empty updateDrawState keeps ClickableSpan
	 * from applying its link colour and underline, so the ForegroundColorSpan colour is shown.
	 */
	class Clickable extends ClickableSpan {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener listener) {
			mListener = listener;
		}

		/** 重写父类点击事件 */
		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}

		/** 重写父类updateDrawState方法，不改变文字样式 */
		@Override
		public void updateDrawState(TextPaint ds) {

		}
	}

	/**
	 * 上传房源图片
	 * 
	 */
	class UploadPhotoAsyncTask extends AsyncTask<Object[], Void, File[]> {

		/**
		 * The task's parameters are positional: index 0 holds the files, 1 the parameter names, 2
		 * their values and 3 the file field names, matching the Object[][] built in release.
		 */
		private String[] paramsTmp;
		private String[] valuesTmp;
		private String[] paramFilesTmp;

		/**
		 * Compresses the given File objects in the background and passes the same array on to
		 * onPostExecute.
		 */
		@Override
		protected File[] doInBackground(Object[]... params) {
			paramsTmp = (String[]) params[1];
			valuesTmp = (String[]) params[2];
			paramFilesTmp = (String[]) params[3];
			File[] files = (File[]) params[0];
			BitmapUtils.compressBitmap(files);
			return files;
		}

		/**
		 * Posts the form and the compressed files on the main thread; both callbacks clear
		 * imageEditThread so a later release can start a new task.
		 */
		@Override
		protected void onPostExecute(File[] result) {
			getHttpHandler(ServerAddress.getReleaseOrModifyHousing(), paramsTmp, valuesTmp, paramFilesTmp, result,
					new SimpleRequestCallBack(true, ct) {

						@Override
						public void onFailure(String msg) {
							if (UploadPhotoAsyncTask.this.isCancelled())
								imageEditThread.cancel(true);
							imageEditThread = null;
							// Failure leaves the form open: the dialog closes and releasing is
							// cleared for another try.
							dismisProgressDialog();
							releasing = false;
						}

						@Override
						public void onSuccess(BaseNetRequestDao responseInfo) {
							if (UploadPhotoAsyncTask.this.isCancelled())
								imageEditThread.cancel(true);
							imageEditThread = null;
							if (!isEditMode) {
								ToastUtils.showLongToast(ct, "已上传成功，等待审核!");
							} else {
								ToastUtils.showLongToast(ct, "已保存成功，等待审核!");
							}
							dismisProgressDialog();
							isStored = true;
							finish();
						}
					});
		}

		/**
		 * Runs instead of onPostExecute once onStop cancelled the task: nothing was sent.
		 */
		@Override
		protected void onCancelled() {
			imageEditThread = null;
			dismisProgressDialog();
			releasing = false;
		}
	}

	/**
	 * Non-null while a submission task exists; release starts a new task only when this is null.
	 */
	private AsyncTask<Object[], Void, File[]> imageEditThread = null;
	/**
	 * Minimum width handed to the local image picker.
	 */
	private final static int MIN_WIDTH = 1400;
	private EditText tradingRule_et, centiare_num_editText;

	private final static byte SHORTEST_CHECK_IN_DEFAULT = 1;// 最短入住默认天数
	private final static byte LONGEST_CHECK_IN_DEFAULT = 30;// 最长入住默认天数
	private final static byte LONGEST_CHECK_IN_MAX = 90;// 最长入住最大支持天数
	private final static byte CHECK_IN_CEILING = 30;
	private final static byte CHECK_IN_LOWER_LIMIT = 1;
	/**
	 * Index into the CheckInAndOutTime array; it is used until initView finds a matching time or
	 * the user picks one.
	 */
	private final static byte CHECK_IN_TIMES_DEFAULT_INDEX = 13;// 默认入住时间位置
	private final static byte CHECK_OUT_TIMES_DEFAULT_INDEX = 11;// 默认退房时间位置
	@ViewInject(R.id.TheShortestCheckInAdd)
	private ImageView TheShortestCheckInAdd;// 最短入住加号
	@ViewInject(R.id.TheShortestCheckInContent)
	private TextView TheShortestCheckInContent;// 最短入住内容
	@ViewInject(R.id.TheShortestCheckInReduction)
	private ImageView TheShortestCheckInReduction;// 最短入住减号
	@ViewInject(R.id.bed_num_et)
	private TextView bed_num_et;// 床铺数量选择框
	private byte currentShortestCheckIn;// 当前最短入住天数
	private byte currentLongestCheckIn;// 当前最长入住天数
	@ViewInject(R.id.longestCheckInAdd)
	private ImageView longestCheckInAdd;// 最长入住加号
	@ViewInject(R.id.longestCheckInContent)
	private TextView longestCheckInContent;// 最长入住内容
	@ViewInject(R.id.longestCheckInReduction)
	private ImageView longestCheckInReduction;// 最长入住减号
	@ViewInject(R.id.checkInTimeContent)
	private TextView checkInTimeContent;// 入住时间内容
	@ViewInject(R.id.checkInTimeLayout)
	private RelativeLayout checkInTimeLayout;// 入住时间布局
	@ViewInject(R.id.checkOutTimeContent)
	private TextView checkOutTimeContent;// 退房时间内容
	@ViewInject(R.id.checkOutTimeLayout)
	private RelativeLayout checkOutTimeLayout;// 退房时间布局
	private byte checkInTimesCurrentIndex = CHECK_IN_TIMES_DEFAULT_INDEX;// 入住时间tag
	private byte checkOutTimesCurrentIndex = CHECK_OUT_TIMES_DEFAULT_INDEX;// 退房时间tag

	@ViewInject(R.id.contactNumberLayout)
	private LinearLayout contactNumberLayout;// 联系电话弹窗按钮
	@ViewInject(R.id.houseDoorModel)
	private TextView houseDoorModel;
	@ViewInject(R.id.landlord_say_et)
	private EditText landlord_say_et;// 房东说
	@ViewInject(R.id.house_rent_out_type_et)
	private EditText house_rent_out_type_et;// 出租类型
	/**
	 * Empty until a rent type is chosen or loaded, and release refuses an empty value.
	 */
	private String house_rent_out_id = "";
	/**
	 * -1 means no rent type is selected yet, so the popup opens with nothing preselected.
	 */
	private int house_rent_out_pos = -1;
	@ViewInject(R.id.house_name_et)
	private EditText house_name_et;// 房源名称
	@ViewInject(R.id.live_people_et)
	private EditText live_people_et;// 可住人数
	/**
	 * Total bed count as a string, either summed from the bed picker or taken from the server.
	 */
	private String bed_num;// 现有床位数量
	/**
	 * Sent as pr_country; in edit mode it is replaced by the loaded house's country.
	 */
	private String country_id = "14";// 国家
	@ViewInject(R.id.province_et)
	private EditText province_et;// 省市
	@ViewInject(R.id.specific_address_et)
	private EditText specific_address_et;// 详细地址
	/**
	 * Replaced by the list from the facility picker; in edit mode the server ids are appended to
	 * it in initView.
	 */
	private ArrayList<String> facilitiesId = new ArrayList<String>();// 配套设施id
	@ViewInject(R.id.amenitiesConentNotSelect)
	private TextView amenitiesConentNotSelect;// 配套设施

	@ViewInject(R.id.night_price_et)
	private EditText night_price_et;// 每晚价格
	@ViewInject(R.id.other_charges_et)
	private EditText other_charges_et;// 其他费用
	@ViewInject(R.id.week_price_evenings_et)
	private EditText week_price_evenings_et;// 周租价格
	@ViewInject(R.id.month_price_evenings_et)
	private EditText month_price_evenings_et;// 月租价格
	@ViewInject(R.id.cleaning_fee_tv)
	private TextView cleaning_fee_tv;// 清洁费用
	@ViewInject(R.id.security_fee_et)
	private EditText security_fee_et;// 押金费用
	@ViewInject(R.id.long_rent_iv)
	private ImageView long_rent_iv;// 长租优惠
	@ViewInject(R.id.long_rent_ll)
	private LinearLayout long_rent_ll;// 长租优惠布局
	@ViewInject(R.id.store_tv)
	private TextView store_tv;// 房源保存按钮
	@ViewInject(R.id.my_return)
	private ImageView my_return;// 返回按钮
	@ViewInject(R.id.price_prompt_tv)
	private TextView price_prompt_tv;// 价格提示

	/**
	 * Sent as they are unless TradeRuleActivity or the loaded house gives other values.
	 */
	private String pr_sum_refunddays = "3", pr_default_chargedays = "1";// 交易规则
	/**
	 * Selected state stands for accepting the terms; release refuses to submit while it is
	 * unselected.
	 */
	private ImageView agree;

	// 床铺
	private int dtl_doublebed20;
	private int dtl_doublebed18;
	private int dtl_doublebed15;
	private int dtl_singlebed;
	private int dtl_bunkbed;
	private int dtl_singlesofabed;
	private int dtl_doublesofabed;
	private int dtl_childrenbed;
	private int dtl_babybed;
	private int dtl_roundbed;
	private int dtl_tatami;
	private int dtl_airbed;
	private int dtl_kangbed;
}
