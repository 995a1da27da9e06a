/*
 * Shows the details of one long-term rental house, fetched by ID, and a looping gallery of nearby
 * houses. netRequest loads the detail into the result field, initView(result) fills every view
 * from it, and it then calls initNearHouse to fill the gallery. Tapping a gallery item swaps
 * houseId and reloads the whole page. Click handlers read the shared result and mostly return
 * early while it is still null. Scrolling fades in a title bar, and the activity listens on
 * EventBus between onStart and onStop for rent-calendar events, which open the calendar screen.
 */
package com.galvito.mf.longrent;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.config.ServerAddress;
import com.welvolor.rent_calendar.GetRentCalendarEvent;
import com.welvolor.rent_calendar.activity.RentCalendar;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.common_runnable.LoadBitmapToLruFromNetwork;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.ShareBaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.HouseMapInfo;
import com.galvito.mf.home.HouseRoutSearchActivity;
import com.galvito.mf.home.MyOnPageChangeListener;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.lookhouse.activity.LookHouseActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.releasehouse.CallPhoneDialog;
import com.galvito.mf.releasehouse.dao.PictureDetail;
import com.galvito.mf.util.LoginUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.ObservableScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Implements ScrollViewListener so scrollview_sv can report scroll offsets to onScrollChanged,
 * which drives the title-bar fade.
 */
public class LongRentThirdActivity extends ShareBaseActivity implements ObservableScrollView.ScrollViewListener{
	private ViewPager mViewPager1;
	private ObservableScrollView scrollview_sv;
	private View root;
	/**
	 * ID of the house on display; read from the launching intent, replaced when a nearby house is
	 * tapped, and used to build both the detail and nearby request URLs.
	 */
	private String houseId;
	private int top;//进入时的动画起始偏移
	/**
	 * Final list that viewPagerAdapter is built with in initView; initView(result) refills it in
	 * place so the adapter and the page listener keep pointing at the same list.
	 */
	private final ArrayList<String> datasImage = new ArrayList<String>();
	private LongViewPagerAdapter viewPagerAdapter;
	private View title_rl;
	private TextView title_tv;
	private TextView houseTitle;//房源标题
	private TextView housePrice;//房源价格
	private ImageView heart;//收藏按钮
	private ImageView share_iv;//分享
	private LinearLayout houseTag_line1;
	private LinearLayout houseTag_line2;
	private LinearLayout active_rl;
	private ImageView my_return;
	private LinearLayout baseInfo_ll;
	private TextView OfferTypeName;//活动名称
	private TextView OfferState;//活动描述
	private TextView household;//居室
	private TextView acreage;//面积
	private TextView floor;//房屋楼层
	private TextView towards;//房屋朝向
	private ImageView lookOver;//查看付款方式
	private TextView amenities1;//配套设施
	private TextView amenities2;
	private TextView amenities3;
	private TextView amenities4;
	private ImageView amenities_lookmore_bt;//配套设施查看更多
	private View house_map;
	private TextView goToHere;
	private ImageView mapDetail;
	private TextView housingAddress;
	private TextView house_im_number_tv;//图片数
	private TextView house_im_number_select_tv;//图片索引
	private LinearLayout houseInfo_ll;//房屋基本信息
	private TextView houseInfo;//房屋概况标题
	private TextView contactService;//联系客服
	private TextView bookingRoom;//预约看房
	private DisplayImageOptions options;//图片显示

	private View longrent_near;//附近房源父容器
	private TextView houseRentType;
	private TextView title;//标题
	private TextView houseRentOfferTypeName;//活动名称
	private TextView commend_tv;//用于显示推荐理由
	private TextView contact_tv;
	private Gallery gallery;

	private ImageAdapter imageAdapter;
	/**
	 * Nearby houses read by the gallery selection listener; initNearHouse replaces it with each
	 * response and also hands it to imageAdapter.
	 */
	private ArrayList<LongRentHouse> datas = new ArrayList<LongRentHouse>();
	private View topBottomLine;
	
	/**
	 * 
	 * @param ctx
	 * @param houseId 房源编号
	 * @return
	 */
	public static Intent getIntent(Context ctx ,String houseId){
		Intent intent = new Intent(ctx,LongRentThirdActivity.class);
		intent.putExtra("houseId", houseId);
		// Always 0 here, so the entrance slide in initData runs only when some other caller
		// supplies a nonzero "top" extra.
		intent.putExtra("top", 0);
		return intent;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets the layout; view lookup, listeners and loading happen in the initView,
		// initListener and initData overrides.
		setContentView(R.layout.activity_longrent_third);
	}
	
	/**
	 * Relies on scrollview_sv, mViewPager1 and viewPagerAdapter already being assigned in
	 * initView(). It builds image options, plays the optional entrance slide, attaches the pager
	 * adapter, and starts the first detail request.
	 */
	@Override
	public void initData() {
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.normal_head) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.normal_head) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.normal_head) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.build();
		// Slides the scroll view from a vertical offset of top down to 0 over 400 ms, e.g. top =
		// 200 starts it 200 px lower; top is then cleared so the slide plays only once.
		if(top != 0){
			TranslateAnimation aa = new TranslateAnimation(0, 0, top, 0);
		    aa.setDuration(400);
		    scrollview_sv.startAnimation(aa);
		    top = 0;
		}
		// The adapter is attached while datasImage is still empty; pictures appear once the detail
		// response refills that list.
		mViewPager1.setAdapter(viewPagerAdapter);
		netRequest();
	}
	/**
	 * Routes most clicks to onClick and wires two gallery listeners: selection updates the caption
	 * fields below the gallery, and a click loads the chosen house into this same activity.
	 */
	@Override
	public void initListener() {
		scrollview_sv.setScrollViewListener(this);
		lookOver.setOnClickListener(this);
		amenities_lookmore_bt.setOnClickListener(this);
		house_map.setOnClickListener(this);
		goToHere.setOnClickListener(this);
		contactService.setOnClickListener(this);
		bookingRoom.setOnClickListener(this);
		heart.setOnClickListener(this);
		mapDetail.setOnClickListener(this);
		housingAddress.setOnClickListener(this);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Guards the modulo below, since position % 0 would throw ArithmeticException
				// before any nearby data has arrived.
				if (datas.size() == 0) {
					return;
				}
				houseRentType.setVisibility(View.VISIBLE);
				// The gallery reports a position in a near-endless range, so position %
				// datas.size() maps it to a real item, e.g. position 7 with 3 houses is item 1.
				// Rent type "1" and "2" each get a one-character label; any other value hides the
				// label.
				if("1".equals(datas.get(position % datas.size()).getHouseRentType())){
					houseRentType.setText("整");
				}else if("2".equals(datas.get(position % datas.size()).getHouseRentType())){
					houseRentType.setText("合");
				}else{
					houseRentType.setVisibility(View.GONE);
				}
				// Caption here is zone, room name and area, while initNearHouse's first caption
				// also includes the room, hall and toilet counts.
				title.setText(datas.get(position % datas.size()).getZoneName()+"  "+
				datas.get(position % datas.size()).getRoomName()+"  "+datas.get(position % datas.size()).getAcreage()+"平米");
				// The offer label and reason are hidden together only when both the offer type
				// name and description are empty; if either is present both views are shown.
				if(TextUtils.isEmpty(datas.get(position % datas.size()).getOfferTypeName())&&TextUtils.isEmpty(datas.get(position % datas.size()).getOfferDesc())){
					houseRentOfferTypeName.setVisibility(View.INVISIBLE);
					commend_tv.setVisibility(View.INVISIBLE);
				}else{
					houseRentOfferTypeName.setVisibility(View.VISIBLE);
					commend_tv.setVisibility(View.VISIBLE);
					commend_tv.setText(datas.get(position % datas.size()).getOfferDesc());
					houseRentOfferTypeName.setText(datas.get(position % datas.size()).getOfferTypeName());
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
			
		});
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tag was set in ImageAdapter.getView to the house ID, so tapping a card
				// reloads this page for that house.
				houseId = view.getTag().toString();
				netRequest();
				// Jumps back to the top so the newly loaded house starts from its title rather
				// than the old scroll position.
				scrollview_sv.scrollTo(0, 0);
			}
			
		});
		contact_tv.setOnClickListener(this);
	}
	/**
	 * Looks up every view, reads houseId and top from the launching intent, and builds both
	 * adapters; the other init methods use the fields assigned here.
	 */
	@Override
	public void initView() {
		root = findViewById(R.id.root);
		mViewPager1 = (ViewPager) findViewById(R.id.mViewPager1);
		scrollview_sv = (ObservableScrollView) findViewById(R.id.scrollview_sv);
		Intent intent = getIntent();
		houseId = intent.getStringExtra("houseId");
		top = intent.getIntExtra("top", 0);
		// Shares datasImage with the pager adapter, which is why later loads clear and refill that
		// list instead of replacing it.
		viewPagerAdapter = new LongViewPagerAdapter(ct, datasImage);
		my_return = (ImageView) findViewById(R.id.my_return);
		title_rl = findViewById(R.id.title_rl);//滑动出现的布局
		heart = (ImageView) findViewById(R.id.heart);
		share_iv = (ImageView) findViewById(R.id.share_iv);
		baseInfo_ll = (LinearLayout) findViewById(R.id.baseInfo_ll);
		title_tv = (TextView) findViewById(R.id.title_tv);
		houseTitle = (TextView) findViewById(R.id.houseTitle);
		housePrice = (TextView) findViewById(R.id.housePrice);
		houseTag_line1 = (LinearLayout) findViewById(R.id.houseTag_line1);
		houseTag_line2 = (LinearLayout) findViewById(R.id.houseTag_line2);
		active_rl = (LinearLayout) findViewById(R.id.active_rl);
		OfferTypeName = (TextView) findViewById(R.id.OfferTypeName);
		OfferState = (TextView) findViewById(R.id.OfferState);
		household = (TextView) findViewById(R.id.household);
		acreage = (TextView) findViewById(R.id.acreage);
		floor = (TextView) findViewById(R.id.floor);
		towards = (TextView) findViewById(R.id.towards);
		lookOver = (ImageView) findViewById(R.id.lookOver);
		amenities1 = (TextView) findViewById(R.id.amenities1);
		amenities2 = (TextView) findViewById(R.id.amenities2);
		amenities3 = (TextView) findViewById(R.id.amenities3);
		amenities4 = (TextView) findViewById(R.id.amenities4);
		amenities_lookmore_bt = (ImageView) findViewById(R.id.amenities_lookmore_bt);
		house_map = findViewById(R.id.house_map);
		goToHere = (TextView) findViewById(R.id.goToHere);
		mapDetail = (ImageView) findViewById(R.id.mapDetail);//进入地图界面
		housingAddress = (TextView) findViewById(R.id.housingAddress);
		house_im_number_tv = (TextView) findViewById(R.id.house_im_number_tv);
		house_im_number_select_tv = (TextView) findViewById(R.id.house_im_number_select_tv);
		contactService = (TextView) findViewById(R.id.contactService);
		bookingRoom = (TextView) findViewById(R.id.bookingRoom);
		longrent_near = findViewById(R.id.longrent_near);
		// The nearby section starts hidden and is shown only when initNearHouse gets a non-empty
		// list.
		longrent_near.setVisibility(View.GONE);
		houseRentType = (TextView) findViewById(R.id.houseRentType);
		title = (TextView) findViewById(R.id.title);
		houseRentOfferTypeName = (TextView) findViewById(R.id.houseRentOfferTypeName);
		commend_tv = (TextView) findViewById(R.id.commend_tv);
		topBottomLine = findViewById(R.id.topBottomLine);
		contact_tv = (TextView) findViewById(R.id.contact_tv);
		
		gallery = (Gallery) findViewById(R.id.Gallery01);
		// Passes the activity's current datas list; initNearHouse later swaps in the response list
		// through setDatas.
		imageAdapter = new ImageAdapter(this,datas);
		gallery.setAdapter(imageAdapter);
	
	}
	/**
	 * Dispatches by view ID. Most branches need the loaded detail and return silently while result
	 * is null. The contactService and bookingRoom branches only check login.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_return:
			finish();
			break;
		case R.id.heart:
			heartOnClick();
			break;
		case R.id.consult_bt:
			if(result==null)
				return;
			break;
		case R.id.house_map:
			if(result==null)
				return;
			
			// A house without coordinates cannot be mapped, so a toast is shown instead; a
			// non-numeric coordinate string would make Double.valueOf throw NumberFormatException.
			if(TextUtils.isEmpty(result.getLat())||TextUtils.isEmpty(result.getLng()))
			{
				ToastUtils.showShortToast(ct, "房源地址解析错误，请联系客服！");
				return;
			}
			Intent intent1 = new Intent(LongRentThirdActivity.this,
					HouseMapInfo.class);
			Bundle bundle = new Bundle();
			bundle.putString("houseName", result.getHouseTitle());
			// The map screen receives the house title and the coordinates under the keys
			// "key_latitude" and "longitude".
			bundle.putDouble("key_latitude", Double.valueOf(result.getLat()));
			bundle.putDouble("longitude", Double.valueOf(result.getLng()));
			intent1.putExtras(bundle);
			startActivity(intent1);
			break;
		case R.id.share_iv:
			if(result == null){//分享需要判断
				return;
			}
			// Shares the house title, description and the first picture's source, so this branch
			// needs a non-empty picture list.
			share("http://www.rental-app.example/appdownload", result.getHouseTitle(), result.getHouseDesc(), result.getPic_list().get(0).getSrc());
			break;
		case R.id.goToHere:
			if(result==null)
				return;
			if(TextUtils.isEmpty(result.getLat())||TextUtils.isEmpty(result.getLng()))
			{
				return;
			}
			// Opens route search from the app's current location to the house coordinates; when
			// either coordinate is missing the click is ignored without a toast.
			startActivity(HouseRoutSearchActivity.getIntent(this, MyApplication.getMyApplication().getCurrentLatitude(), MyApplication.getMyApplication().getCurrentLongitude(), Double.valueOf(result.getLat()), Double.valueOf(result.getLng()), "1"));
			break;
		case R.id.contact_tv:
			if(result==null)
				return;
			// Calling the landlord needs a login; a logged-in user gets the phone dialog with the
			// house's number and ID, and anyone else is sent to login.
			if(isLogin()){
				startActivity(CallPhoneDialog.getIntent(ct, result.getTelNo(), true ,result.getHouseid()));
			}else{
				startActivity(LoginInActivity.getIntent(this));
			}
			break;
		case R.id.contactService:
			// Opens the viewing screen without needing result, so it works even before the detail
			// has loaded.
			if(isLogin()){
				startActivity(LookHouseActivity.getIntent(LongRentThirdActivity.this));	
			}else{
				startActivity(LoginInActivity.getIntent(LongRentThirdActivity.this));	
			}
			break;
		case R.id.bookingRoom:
			if(isLogin()){
				try {
					// The popup reports the chosen date, and subscribe is called with an empty
					// time string.
					new BookingRoomPopupWindow(ct, new BookingRoomPopupWindow.OnSelectListener() {
						@Override
						public void onSelect(String date) {
							subscribe(date, "");
						}
					}).showAtLocation(root, Gravity.BOTTOM, 0, 0);
				} catch (Exception e) {
					// Any exception while building or showing the popup is reported through the
					// app's logging utility and printed, so a bad popup does not crash the page.
					UtilsIndex.getUtilsIndexExample().getI_LogExample(ct).report(e);
					e.printStackTrace();
				}
			}else{
				startActivity(LoginInActivity.getIntent(LongRentThirdActivity.this));	
			}
			break;
		case R.id.mapDetail:
			if(result==null)
				return;
			
			if(TextUtils.isEmpty(result.getLat())||TextUtils.isEmpty(result.getLng()))
			{
				ToastUtils.showShortToast(ct, "房源地址解析错误，请联系客服！");
				return;
			}
			Intent intent2 = new Intent(LongRentThirdActivity.this, HouseMapInfo.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("houseName", result.getHouseTitle());
			bundle2.putDouble("key_latitude", Double.valueOf(result.getLat()));
			bundle2.putDouble("longitude", Double.valueOf(result.getLng()));
			intent2.putExtras(bundle2);
			startActivity(intent2);
			break;
		case R.id.housingAddress:
			if(result==null)
				return;
			if(TextUtils.isEmpty(result.getLat())||TextUtils.isEmpty(result.getLng()))
			{
				return;
			}
			startActivity(HouseRoutSearchActivity.getIntent(this, MyApplication.getMyApplication().getCurrentLatitude(), MyApplication.getMyApplication().getCurrentLongitude(), Double.valueOf(result.getLat()), Double.valueOf(result.getLng()), "1"));
			break;
		case R.id.lookOver:
			if(result==null)
				return;
			// The payment screen gets the contained-fee string and the payment method object,
			// which must be Serializable to go into the Bundle.
			Intent intent3 =  new Intent(LongRentThirdActivity.this, LongrentPaymentShow.class);
			Bundle bundle1 =new Bundle();
			bundle1.putString("containedFree", result.getContainedFree());
			bundle1.putSerializable("paymethod", result.getPaymethod());
			intent3.putExtras(bundle1);
			startActivity(intent3);
			
			break;
		case R.id.amenities_lookmore_bt:
			if(result==null)
				return;
			Intent intent4 = new Intent(LongRentThirdActivity.this,LongrentFacilitiesShow.class);
			// Passes the raw comma-separated amenity string so the full list can be shown, while
			// this page displays at most four items.
			intent4.putExtra("amenities",result.getRoomAmeniti());
			startActivity(intent4);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Gallery adapter whose count is effectively endless; every position is reduced modulo the
	 * list size, so the cards repeat in a loop.
	 */
	@SuppressLint("InflateParams")
	public class ImageAdapter extends BaseAdapter {
	    private Context mContext;
	    private ArrayList<LongRentHouse> datas;
	    private DisplayImageOptions options1;


	    public ImageAdapter(Context c,ArrayList<LongRentHouse> datas) {
	        mContext = c;
	         this.datas = datas;
	         options1 = new DisplayImageOptions.Builder()
	 		.showImageOnLoading(R.drawable.normal_bg) // 设置图片下载期间显示的图片
	 		.showImageForEmptyUri(R.drawable.normal_bg) // 设置图片Uri为空或是错误的时候显示的图片
	 		.showImageOnFail(R.drawable.normal_bg) // 设置图片加载或解码过程中发生错误显示的图片
	 		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
	 		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
	 		.considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
	 		.build();
	    }

	    /**
	     * Integer.MAX_VALUE positions lets the user scroll in both directions for a long time;
	     * initNearHouse starts the gallery near the middle of this range.
	     */
	    public int getCount() {
	        return Integer.MAX_VALUE; //近似无限循环滚动
	    }

		public ArrayList<LongRentHouse> getDatas() {
			return datas;
		}

		public void setDatas(ArrayList<LongRentHouse> datas) {
			this.datas = datas;
		}

		public Object getItem(int position) {

	        return position;
	    }

	    public long getItemId(int position) {

	        return position;
	    }

	    public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh card on every call, ignoring convertView; when the list is empty it
			// returns a blank card with no tag.
			convertView = LayoutInflater.from(ct).inflate(R.layout.longrent_near_price, null);

			if(datas.size()>0){
				ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
				ImageLoader.getInstance().displayImage(Configuration.generateLongHouseUrl(datas.get(position % datas.size()).getHeadPicture()), imageView, options1);
				// Stores the house ID on the card for the gallery click listener to read back.
				convertView.setTag(datas.get(position % datas.size()).getID());
				TextView price = (TextView) convertView.findViewById(R.id.price);
				price.setText(datas.get(position % datas.size()).getPrice());
				
	            
			}

			return convertView;
	    }
	}
	
	/**
	 * EventBus delivers this on the main thread by method name; it only arrives while the activity
	 * is registered, between onStart and onStop.
	 */
	public void onEventMainThread(GetRentCalendarEvent event){
		// A failed fetch posts an event with no fields set.
		if (null == event.getDayPrice()) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent = new Intent(LongRentThirdActivity.this, RentCalendar.class);
		bundle.putParcelableArrayList("weekdaysPirceList", event.getWeekdaysPirceList());
		bundle.putParcelableArrayList("specificDayPriceList", event.getSpecificDayPriceList());
		bundle.putParcelableArrayList("customCannotRentDateList", event.getCustomCannotRentDateList());
		bundle.putParcelableArrayList("alreadyRentDateList", event.getAlreadyRentDateList());
		// dayPrice must be a numeric string, or Integer.valueOf throws NumberFormatException.
		bundle.putInt("dayPrice",Integer.valueOf(event.getDayPrice()));
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * Fades the title bar in as the page scrolls. The ratio y / houseTitle.getTop() is capped at
	 * 1, e.g. title top 400 and y 100 gives alpha 0.25, and y 400 or more gives full opacity.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	@Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
		title_rl.setAlpha(Math.min(1, (y*1.0f)/(houseTitle.getTop())));
		title_tv.setAlpha(Math.min(1, (y*1.0f)/(houseTitle.getTop())));
		// Each scroll event first sets the dark icon set and the divider, then the branch below
		// switches back to the light set only at the very top.
		my_return.setImageResource(R.drawable.ic_leftarrow);
		heart.setImageResource(R.drawable.heart_long_rent);
		share_iv.setImageResource(R.drawable.ic_share);
		topBottomLine.setVisibility(View.VISIBLE);
		// The ratio is exactly 0 only when y is 0, i.e. the page is scrolled fully up and the
		// title bar is transparent.
		if(Math.min(1, (y*1.0f)/(houseTitle.getTop())) == 0){
			my_return.setImageResource(R.drawable.arrow_left_white);
			heart.setImageResource(R.drawable.heart_hous_sencondary);
			share_iv.setImageResource(R.drawable.ic_title_share);
			topBottomLine.setVisibility(View.GONE);
		}
	
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    protected void onStart() {
    	super.onStart();
    	// Registering in onStart and unregistering in onStop keeps calendar events from reaching
    	// the activity while it is not visible.
    	EventBus.getDefault().register(this);
    }
	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	/**
	 * 收藏
	 */
	private void heartOnClick(){
		if(result==null)
		{
			return;
		}
		// Toggling a favourite needs a login; when LoginUtils reports none, nothing is sent.
		if(!LoginUtils.isLogin(true, this))
			return;
		String is_mywish = result.getIsMywish();
		// The favourite flag is "0" for not favourited; any other value is treated as favourited
		// and triggers the remove request.
		if("0".equals(is_mywish)){
			getHttpHandler(HttpRequest.HttpMethod.GET, ServerAddress.getWishAdd()+"/pr_id/"+result.getHouseid()+"/pr_ur_id/"+NetConfig.USER_ID, null, null, new SimpleRequestCallBack(true, ct) {
				@Override
				public void onSuccess(BaseNetRequestDao responseInfo) {
					// The local flag and heart state flip only after the server accepts, so a
					// failed request leaves both unchanged.
					result.setIsMywish("1");
					heart.setSelected(true);
					dismisProgressDialog();
					setReturnData();
				}
				@Override
				public void onStart() {
					super.onStart();
					showLoadDialog("");
				}
				@Override
				public void onFailure(String msg) {
					dismisProgressDialog();
				}
			});
		}else{
			// Same URL shape as the add request, with the remove endpoint; on success the flag is
			// set back to "0".
			getHttpHandler(HttpRequest.HttpMethod.GET, ServerAddress.getWishRemove()+"/pr_id/"+result.getHouseid()+"/pr_ur_id/"+NetConfig.USER_ID, null, null, new SimpleRequestCallBack(true, ct) {
				@Override
				public void onSuccess(BaseNetRequestDao responseInfo) {
					result.setIsMywish("0");
					dismisProgressDialog();
					heart.setSelected(false);
					setReturnData();
				}
				@Override
				public void onStart() {
					super.onStart();
					showLoadDialog("");
				}
				@Override
				public void onFailure(String msg) {
					dismisProgressDialog();
				}
			});
		}
	}
	
	private void setReturnData(){
	}
	
	/**
	 * Loads houses near houseId. A non-empty result shows the section, loops the gallery from its
	 * middle, and captions the first house. A null or empty result hides the section, and a
	 * failure leaves it as it was.
	 */
	private void initNearHouse(){//接口直接集成的附近推荐接口
		getHttpHandler(ServerAddress.getNearLongRent()+"/roomid/"+houseId, 
									new RequestCallBackExtends<LongRentHouseDaoResult>(true,this) {
			@Override
			public void onSuccess(LongRentHouseDaoResult responseInfo) {
				// Replaces the activity's list, which the selection listener reads, with the
				// response list.
				datas = responseInfo.getResult();
				if(datas!=null&&datas.size()>0){
					longrent_near.setVisibility(View.VISIBLE);
					imageAdapter.setDatas(datas);
					imageAdapter.notifyDataSetChanged();
					// Picks a position near the middle that is a multiple of the list size, so it
					// shows item 0 with room to scroll both ways, e.g. 3 houses: 2147483647 / 2 =
					// 1073741823, / 3 = 357913941, × 3 = 1073741823, and 1073741823 % 3 = 0.
					gallery.setSelection((Integer.MAX_VALUE / 2 / datas.size()) * datas.size());
					
					houseRentType.setVisibility(View.VISIBLE);
					if("1".equals(datas.get(0).getHouseRentType())){
						houseRentType.setText("整");
					}else if("2".equals(datas.get(0).getHouseRentType())){
						houseRentType.setText("合");
					}else{
						houseRentType.setVisibility(View.GONE);
					}
					// Captions the first house with zone, room name, room/hall/toilet counts and
					// area, matching the item selected by the setSelection call above.
					title.setText(datas.get(0).getZoneName()+" "+datas.get(0).getRoomName()
							+"  "+datas.get(0).getRoomCount()+"室"+
					(datas.get(0).getHallCount())+"厅"+(datas.get(0).getToiletCount())+"卫"+
					"  "+datas.get(0).getAcreage()+"平米");
					if(TextUtils.isEmpty(datas.get(0).getOfferTypeName())&&TextUtils.isEmpty(datas.get(0).getOfferDesc())){
						houseRentOfferTypeName.setVisibility(View.INVISIBLE);
						commend_tv.setVisibility(View.INVISIBLE);
					}else{
						commend_tv.setText(datas.get(0).getOfferDesc());
						houseRentOfferTypeName.setText(datas.get(0).getOfferTypeName());
					}
					
					
				}else{
					longrent_near.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(String msg) {
				
			}

			@Override
			public LongRentHouseDaoResult onInBackground(String result) {
				return BeansParse.parse(LongRentHouseDaoResult.class, result);
			}
			
		});
	}
	
	/**
	 * The loaded detail for houseId; null until the first detail response, and most click handlers
	 * and subscribe read it.
	 */
	private LongRentHouseDetail result;
	/**
	 * Fills the whole page from one detail object and then starts the nearby request. It clears
	 * tag rows, pictures and amenity slots before refilling them, so calling it again for another
	 * house does not keep old content.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) @SuppressLint("DefaultLocale") 
	private void initView(LongRentHouseDetail result){
		title_tv.setText(result.getHouseTitle());
		// The header title also carries the area, while the fading title bar shows only the title.
		houseTitle.setText(result.getHouseTitle()+"  "+result.getAcreage()+"平米");
		housePrice.setText(result.getPrice());
		
		// Both tag rows are cleared here, and the second row is hidden until it gets a chip. This
		// keeps repeated loads from stacking chips in either row.
		houseTag_line1.removeAllViews();
		houseTag_line2.removeAllViews();
		houseTag_line2.setVisibility(View.GONE);
    	// Tags arrive as one comma-separated string, e.g. "a,b,c" gives three chips.
    	String[] tags = result.getTags().split(",");
		TextView textView = new TextView(this);
		textView.setBackground(getResources().getDrawable(R.drawable.text_shape_tag));
		textView.setTextColor(Color.rgb(102, 102, 102));
		textView.setPadding(6, 4, 6, 4);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		textView.setLayoutParams(lp);
		textView.setTextSize(12);
		// The first chip in row one shows the rent type: a one-character label for "1" or "2", and
		// no text for other values.
		if("1".equals(result.getHouseRentType())){
			textView.setText("整");
		}else if("2".equals(result.getHouseRentType())){
			textView.setText("合");
		}
		textView.setGravity(Gravity.CENTER);
		houseTag_line1.addView(textView);
		
    	if(tags.length>0){
    		for(int j=0;j<tags.length;j++){
        		TextView tv = new TextView(this);
    			tv.setBackground(getResources().getDrawable(R.drawable.text_shape_tag));
    			tv.setTextColor(Color.rgb(102, 102, 102));
    			tv.setPadding(6, 4, 6, 4);
    			tv.setTextSize(12);
    			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    			// Tag index 4 begins row two, so it gets no left margin; every other tag chip is
    			// spaced 10 px from its left neighbour.
    			if(j==4){
        			lp1.setMargins(0, 0, 0, 0);	
    			}else {
    				lp1.setMargins(10, 0, 0, 0);
				}
    			tv.setLayoutParams(lp1);
        		tv.setText(tags[j]);
        		tv.setGravity(Gravity.CENTER);
        			// Tags 0 to 3 join row one after the rent-type chip, tags 4 to 8 go to row
        			// two, which is made visible here, and tags from index 9 on are dropped.
        			if(j<4){
            			//适应屏幕宽度，如果一行不够放或者X个，必须进行处理，这里没实现
            			houseTag_line1.addView(tv);

        			}else if(4<=j&&j<9){
        				houseTag_line2.setVisibility(View.VISIBLE);
        				houseTag_line2.addView(tv);
        			}
        	}
		}
    	
		// The offer block needs both the offer type name and description; if either is empty the
		// whole block is hidden.
		if(!TextUtils.isEmpty(result.getOfferTypeName())&&!TextUtils.isEmpty(result.getOfferDesc())){
			active_rl.setVisibility(View.VISIBLE);
			OfferTypeName.setText(result.getOfferTypeName());
			OfferState.setText(result.getOfferDesc());
		}else{
			active_rl.setVisibility(View.GONE);
		}
		// The heart is selected only when the favourite flag is "1".
		heart.setSelected("1".equals(result.getIsMywish()) ? true:false);
		
		// Layout reads as room count, hall count and toilet count joined by their unit characters,
		// e.g. 2, 1, 1 gives 2室1厅1卫.
		household.setText(result.getRoomCount()+"室"+ result.getHallCount()+"厅"+result.getToiletCount()+"卫");
		acreage.setText(getString(R.string.useAreasValue, result.getAcreage()));//设置面积
		floor.setText(result.getFloor() +"层/"+ result.getFloorCount()+"层");//设置当前楼层与总楼层
		towards.setText(result.getTowards());//设置房屋朝向
		
		// The static map image is requested only when both coordinates are present; otherwise
		// mapDetail keeps whatever it showed before.
		if(!TextUtils.isEmpty(result.getLat())&&!TextUtils.isEmpty(result.getLng()))
		{
			ImageLoader.getInstance().displayImage(ServerAddress.getMapDetailImage(MyApplication.getMyApplication().getBaiduAk(), 
					Double.valueOf(result.getLng()), Double.valueOf(result.getLat()), MyApplication.getMyApplication().getmCode(), 17, 1024, (int)getResources().getDimension(R.dimen.mapDetailViewHeight)), mapDetail);
		}
		housingAddress.setText(result.getDetailedAddress());
		ArrayList<String> pic_list_src = new ArrayList<String>();
		//房源图片列表获取与显示
		byte picListSize = (byte) result.getPic_list().size();
		// For each picture a LoadBitmapToLruFromNetwork task, built from the full house URL and
		// the raw source, is submitted to the app's executor, and the raw source is collected for
		// the pager.
		for (byte m = 0; m < picListSize; m++) {
			MyApplication.getMyApplication().getExecutorService()
					.submit(new LoadBitmapToLruFromNetwork(Configuration.generateHouseUrl(result.getPic_list().get(m).getSrc()), this, result.getPic_list().get(m).getSrc(), null));
			pic_list_src.add(result.getPic_list().get(m).getSrc());
		}
		// Refills the shared list in place so the pager adapter and its page listener see the new
		// pictures.
		datasImage.clear();
		datasImage.addAll(pic_list_src);
		house_im_number_tv.setText(getString(R.string.photoNumberCount, datasImage.size()));//设置房源图片数量
		// The position counter resets to the first picture whenever a house is loaded.
		house_im_number_select_tv.setText(String.valueOf(1));//设置当前为第一张图片
		viewPagerAdapter.setImgs(datasImage);
		viewPagerAdapter.notifyDataSetChanged();
		// A new page listener is attached on each load, bound to the same datasImage list and
		// counter view.
		mViewPager1.setOnPageChangeListener(new MyOnPageChangeListener(mViewPager1, datasImage, house_im_number_select_tv));
		
		String amenities = result.getRoomAmeniti();
		// An empty or null amenity string yields no entries, so all four slots stay hidden.
		String[] roomAmenitis = TextUtils.isEmpty(amenities) ? new String[0] : amenities.split(",");
		// All slots are hidden first so slots filled for a previous house do not linger when the
		// new one has fewer amenities.
		amenities1.setVisibility(View.INVISIBLE);
		amenities2.setVisibility(View.INVISIBLE);
		amenities3.setVisibility(View.INVISIBLE);
		amenities4.setVisibility(View.INVISIBLE);
		// The "more" button appears only when there are over four amenities, because only four
		// slots exist.
		if(roomAmenitis.length>4){
			amenities_lookmore_bt.setVisibility(View.VISIBLE);
		}else{
			amenities_lookmore_bt.setVisibility(View.GONE);
		}
		// i <= 3 caps the loop at the first four amenities, one per slot.
		for(int i=0;i<roomAmenitis.length && i<=3;i++){
			switch (i) {
			case 0:
				// Each amenity entry must be an integer index into both LONGRENT_DRAWABLE and
				// LONGRENT_STRING; a non-numeric entry throws NumberFormatException, and an index
				// past either array throws ArrayIndexOutOfBoundsException.
				Drawable drawable = getResources().getDrawable(Configuration.LONGRENT_DRAWABLE[Integer.parseInt(roomAmenitis[i])]);
				if(drawable!=null){
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				amenities1.setCompoundDrawables(drawable, null, null, null); // 设置图片在文字的左边
				amenities1.setText(Configuration.LONGRENT_STRING[Integer.parseInt(roomAmenitis[i])]);
				amenities1.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				Drawable drawable2 = getResources().getDrawable(Configuration.LONGRENT_DRAWABLE[Integer.parseInt(roomAmenitis[i])]);
				if(drawable2!=null){
				/// 这一步必须要做,否则不会显示.
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
						drawable2.getMinimumHeight());
				amenities2.setCompoundDrawables(drawable2, null, null, null); // 设置图片在文字的左边
				amenities2.setText(Configuration.LONGRENT_STRING[Integer.parseInt(roomAmenitis[i])]);
				amenities2.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				Drawable drawable3 = getResources().getDrawable(Configuration.LONGRENT_DRAWABLE[Integer.parseInt(roomAmenitis[i])]);
				if(drawable3!=null){
				/// 这一步必须要做,否则不会显示.
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(),
						drawable3.getMinimumHeight());
				amenities3.setCompoundDrawables(drawable3, null, null, null); // 设置图片在文字的左边
				amenities3.setText(Configuration.LONGRENT_STRING[Integer.parseInt(roomAmenitis[i])]);
				amenities3.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				Drawable drawable4 = getResources().getDrawable(Configuration.LONGRENT_DRAWABLE[Integer.parseInt(roomAmenitis[i])]);
				if(drawable4!=null){
				/// 这一步必须要做,否则不会显示.
				drawable4.setBounds(0, 0, drawable4.getMinimumWidth(),
						drawable4.getMinimumHeight());
				amenities4.setCompoundDrawables(drawable4, null, null, null); // 设置图片在文字的左边
				amenities4.setText(Configuration.LONGRENT_STRING[Integer.parseInt(roomAmenitis[i])]);
				amenities4.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	
		String nearestStation = result.getNearestStation();
		String lineStation = result.getLineStation();
		String distance = result.getDistance();
		// The subway line is hidden only when station, line and distance are all empty; if any one
		// is present it is shown.
		if(TextUtils.isEmpty(nearestStation)&&TextUtils.isEmpty(lineStation)&&TextUtils.isEmpty(distance)){
			goToHere.setVisibility(View.GONE);
		}else{
			goToHere.setVisibility(View.VISIBLE);
		}
		// The text is built even when the view is hidden, and missing parts are concatenated as
		// they come back from the getters.
		goToHere.setText("距离地铁站 "+nearestStation+"["+lineStation+"] "+distance+"米");
		
		// The nearby request runs after each detail load, so it always uses the houseId of the
		// house now on display.
		initNearHouse();
		
	}
	
	/**
	 * 获取详情
	 */
	private void netRequest(){
		// Requests the detail for houseId and the current user. The loading dialog appears in
		// onStart and closes on success or failure; on success the detail is stored and the page
		// rebuilt.
		getHttpHandler(ServerAddress.getLongRentDetail()+"/id/"+houseId+"/ur_id/"+NetConfig.USER_ID,new RequestCallBackExtends<LongRentHouseDetailDaoResult>(true,this) {
			
			@Override
			public void onSuccess(LongRentHouseDetailDaoResult responseInfo) {
				// result is assigned before initView runs, so click handlers already see the new
				// house while the views are refilled.
				result = responseInfo.getResult();
				dismisProgressDialog();
				initView(result);
				
			}
			
			@Override
			public void onStart() {
				super.onStart();
				showLoadDialog("");
			}
			
			@Override
			public void onFailure(String msg) {
				dismisProgressDialog();
			}
			
			@Override
			public LongRentHouseDetailDaoResult onInBackground(String result) {
				return BeansParse.parse(LongRentHouseDetailDaoResult.class, result);
			}
		});
		
	}
	
	
	
	/**
	 * 预约房间
	 */
	private void subscribe(String date,String time){
		// Keys and values are paired by index; the house ID is read from result, so a detail must
		// have been loaded before booking.
		getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getSubscribe(), new String[]{"user_id","room_id","LookHouseDate","LookHouseTime"}, 
															new String[]{NetConfig.USER_ID, result.getHouseid(), date, time}, 
															new SimpleRequestCallBack(true,ct) {
			@Override
			public void onSuccess(BaseNetRequestDao responseInfo) {
				dismisProgressDialog();
				ToastUtils.showShortToast(ct, "预约成功，稍后会有专人与您联系!");
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoadDialog("");	
			}

			@Override
			public void onFailure(String msg) {
				dismisProgressDialog();
				ToastUtils.showShortToast(ct, msg);		
			}
		});
	}
	
	

}
