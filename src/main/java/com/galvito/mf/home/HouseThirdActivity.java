/*
 * Shows the detail page for one rental listing and lets the user book it, contact the host, save
 * it to a wish list, share it or open its map, route, comments, rent calendar and bed and fee
 * pop-ups. initView() reads the intent extras, binds the views and shows the passed image and
 * title right away. initData() starts the slide-in animation and calls netRequest(), whose success
 * callback stores the response in result and calls initView(HouseDetail) to fill every view. That
 * method also copies the bed counts, refund terms and source into fields that onClick reads later.
 * Most click branches do nothing until result is set, and rent calendar data comes back through
 * EventBus only between onStart and onStop.
 */
package com.galvito.mf.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.chat_library.activity.ChatWindow;
import com.welvolor.chat_library.runnable.GetUserPhotoImageToLru;
import com.welvolor.config.ServerAddress;
import com.welvolor.rent_calendar.GetRentCalendarEvent;
import com.welvolor.rent_calendar.activity.RentCalendar;
import com.welvolor.rent_calendar.runnable.GetRentCalendar;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.CommentsInfoActivity;
import com.galvito.mf.activity.personal.IdCertificationActivity;
import com.galvito.mf.activity.personal.dao.IntegerDao;
import com.galvito.mf.adapter.ViewPagerAdapter;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.common_runnable.LoadBitmapToLruFromNetwork;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.ShareBaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.create_order.activity.OrderConfirmActivity;
import com.galvito.mf.landlordmanage.houseSourceManage.activity.TradeRuleActivity;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.orderManage.activity.OrderActivity;
import com.galvito.mf.popub.UnsubscribePolicyDecPopupDialog;
import com.galvito.mf.releasehouse.CallPhoneDialog;
import com.galvito.mf.releasehouse.dao.HouseDetail;
import com.galvito.mf.releasehouse.dao.HouseDetailDao;
import com.galvito.mf.releasehouse.dao.PictureDetail;
import com.galvito.mf.util.LoginUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.ImageViewStar;
import com.galvito.mf.view.ObservableScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

/**
 * Implements the scroll listener so the title bar fades in as the page scrolls; all click handling
 * goes through the single onClick switch below.
 */
public class HouseThirdActivity extends ShareBaseActivity implements ObservableScrollView.ScrollViewListener {

    private Button consult_bt, facility_more, landlord_say_view_more_desc_bt, view_more_comment_bt;

    private ViewPager mViewPager1;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Listing id from the intent; used in the detail request path, and passed to the comments page
     * and the order confirmation.
     */
    private String houseId;

    /**
     * Vertical start offset in pixels for the entrance animation; 0 means no animation.
     */
    private int top;
    /**
     * The same list instance is handed to ViewPagerAdapter, so later clear/addAll calls plus
     * notifyDataSetChanged change the pager contents; element 0 serves as the cover image for chat
     * and ordering.
     */
    private final ArrayList<String> datasImage = new ArrayList<String>();

    private RelativeLayout optimizationLayout;
    /**
     * 标题
     */
    private TextView title_tv,
            /** 房源名称 */
            house_name_tv,
            /** 屋主 */
            landlord_name_tv,
            /** 套间式or独间式 */
            rentOutTypeContent,
            /** 押金 */
            cashPledge,
            /** 当前照片序号 */
            house_im_number_select_tv,
            /** 照片总数 */
            house_im_number_tv,
            /** 每月价格 */
            monthRent,
            /** 每周价格 */
            weeksRent,
            /** 清洁费 */
            cleaningFeesData, price, enter_capcity_tv,
            /** 房东说明 */
            live_people_tv, house_rent_tv_, /** 使用面积 */
            use_area_tv,
            /** 服务设施 */
            amenities1, amenities2, amenities3, amenities4, amenities5,
            /** 评价用户名称 */
            house_commend_user_name_tv, /** 评价内容 */ house_commend_content_tv,/** 评价日期 */
            house_commend_date_tv, /** 评价总数 */
            house_commend_num_tv,/** 入住时间 */
            live_in_time_tv,/** 退房时间 */
            exit_time_tv,
            cleaning_price_tv, pri_security_tv, /** 房源地址 */ housingAddress,/** 其他费用 */
            pr_other_charges_tv, house_pr_beds_tv;
    private RelativeLayout pr_other_charges_rl;
    private View title_rl;

    private ImageViewStar stars_iv;

    /** 评价 */
    private LinearLayout house_commend_ll;
    // 收藏、头像
    private ImageView heart, user_header_iv;

    private ImageView mapDetail, rentOutTypeIco;

    private LinearLayout week_month_price_ll;

    private View week_month_line, house_line;

    /**
     * Null until the detail request succeeds; the onClick branches that read it check for null
     * first, and the wish-list callbacks update its is_mywish flag.
     */
    private HouseDetail result;

    private View house_go_to_here, house_map;

    private ObservableScrollView scrollview_sv;

    private DisplayImageOptions options;

    private Button mybooking;

    private ImageView third_line_bg_ll;

    /**
     * Bed counts copied from result in initView(HouseDetail); they stay 0 before the load, so the
     * bed pop-up is empty until then.
     */
    private int dtl_doublebed18, dtl_doublebed20, dtl_doublebed15, dtl_singlebed, dtl_bunkbed, dtl_singlesofabed,
            dtl_doublesofabed, dtl_childrenbed, dtl_babybed, dtl_roundbed, dtl_tatami, dtl_airbed, dtl_kangbed;

    /**
     * Listing source code; the value "4" makes the consult button open a phone dialog instead of
     * the chat window.
     */
    private String pr_source;


    /**
     * Refund-term values sent to TradeRuleActivity; they stay "1" until the detail response
     * replaces them.
     */
    private String pr_default_chargedays = "1";
    private String pr_sum_refunddays = "1";

    /**
     * Read from the intent; 1 hides the route, separator and map views in initView() before any
     * data arrives.
     */
    private int cityType;// 1-外国
    /**
     * Optional stay dates from the intent; they may be null and are forwarded unchanged to the
     * order confirmation.
     */
    private Date enterDate, outDate;

    /**
     * Minimal variant: top 0 means no entrance animation, the other extras are null, and cityType
     * is not put, so the reader falls back to its default of 0.
     */
    public static Intent getIntent(Context c, String houseId) {
        Intent mIntent = new Intent(c, HouseThirdActivity.class);
        mIntent.putExtra("houseId", houseId);
        mIntent.putExtra("top", 0);
        mIntent.putExtra("imageHome", (String) null);
        mIntent.putExtra("title", (String) null);
        mIntent.putExtra("headerImage", (String) null);
        mIntent.putExtra("enterDate", (Date) null);
        mIntent.putExtra("outDate", (Date) null);
        return mIntent;
    }

    /**
     * The full variant with cityType 0 (domestic).
     */
    public static Intent getIntent(Context c, String houseId, int top, String imageHome, String title,
                                   String headerImage, Date enterDate, Date outDate) {
        return getIntent(c, houseId, top, imageHome, title, headerImage, enterDate, outDate, 0);
    }

    /**
     * @param c
     * @param houseId
     * @param top        最上面图的高
     * @param imageHome  图片地址
     * @param title      标题
     * @param headerImage
     * @param enterDate  入住时间
     * @param outDate    离去时间
     * @param cityType   1-外国
     * @return
     */
    public static Intent getIntent(Context c, String houseId, int top, String imageHome, String title,
                                   String headerImage, Date enterDate, Date outDate, int cityType) {
        // The dates go in as Serializable extras and initView() reads them back with
        // getSerializableExtra.
        Intent mIntent = new Intent(c, HouseThirdActivity.class);
        mIntent.putExtra("houseId", houseId);
        mIntent.putExtra("top", top);
        mIntent.putExtra("imageHome", imageHome);
        mIntent.putExtra("title", title);
        mIntent.putExtra("headerImage", headerImage);
        mIntent.putExtra("enterDate", enterDate);
        mIntent.putExtra("outDate", outDate);
        mIntent.putExtra("cityType", cityType);
        return mIntent;
    }

    @Override
    public void initData() {

        // The same placeholder image is used while loading, for an empty URI and on failure; these
        // options apply to the landlord avatar loads.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.normal_head)
                .showImageForEmptyUri(R.drawable.normal_head).showImageOnFail(R.drawable.normal_head).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(false).build();

        // Slides the scroll view from top pixels below its place up to its place over 400 ms; for
        // example, top = 300 starts it 300 px lower. Resetting top to 0 keeps the animation from
        // replaying if initData runs again.
        if (0 != top) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, top, 0);
            translateAnimation.setDuration(400);
            scrollview_sv.startAnimation(translateAnimation);
            top = 0;
        }

        // viewPagerAdapter is created in initView(), so initView() has to run before this method.
        mViewPager1.setAdapter(viewPagerAdapter);

        // Starts the detail fetch; the views are filled only in its success callback.
        netRequest();

    }

    @Override
    public void initListener() {
        // Registers this activity as the click listener; each view id is routed through the
        // onClick switch.
        view_more_comment_bt.setOnClickListener(this);
        user_header_iv.setOnClickListener(this);
        consult_bt.setOnClickListener(this);
        heart.setOnClickListener(this);
        landlord_say_view_more_desc_bt.setOnClickListener(this);
        facility_more.setOnClickListener(this);
        house_go_to_here.setOnClickListener(this);

        // Drives onScrollChanged, which fades the title bar in.
        scrollview_sv.setScrollViewListener(this);
        mapDetail.setOnClickListener(this);
        house_pr_beds_tv.setOnClickListener(this);
        pr_other_charges_tv.setOnClickListener(this);
    }

    @Override
    public void initView() {

        mViewPager1 = (ViewPager) findViewById(R.id.mViewPager1);
        consult_bt = (Button) findViewById(R.id.consult_bt);
        title_tv = (TextView) findViewById(R.id.title_tv);
        house_name_tv = (TextView) findViewById(R.id.house_name_tv);

        facility_more = (Button) findViewById(R.id.facility_more);
        rentOutTypeIco = (ImageView) findViewById(R.id.rentOutTypeIco);
        price = (TextView) findViewById(R.id.price2);
        landlord_name_tv = (TextView) findViewById(R.id.landlord_name_tv);

        rentOutTypeContent = (TextView) findViewById(R.id.rentOutTypeContent);
        cashPledge = (TextView) findViewById(R.id.cashPledge);
        house_pr_beds_tv = (TextView) findViewById(R.id.house_pr_beds_tv);
        amenities1 = (TextView) findViewById(R.id.amenities1);
        amenities2 = (TextView) findViewById(R.id.amenities2);
        amenities3 = (TextView) findViewById(R.id.amenities3);
        amenities4 = (TextView) findViewById(R.id.amenities4);
        amenities5 = (TextView) findViewById(R.id.amenities5);

        heart = (ImageView) findViewById(R.id.heart);
        user_header_iv = (ImageView) findViewById(R.id.user_header_iv);

        house_commend_ll = (LinearLayout) findViewById(R.id.house_commend_ll);
        house_commend_content_tv = (TextView) findViewById(R.id.house_commend_content_tv);
        house_commend_date_tv = (TextView) findViewById(R.id.house_commend_date_tv);
        house_commend_num_tv = (TextView) findViewById(R.id.house_commend_num_tv);
        house_commend_user_name_tv = (TextView) findViewById(R.id.house_commend_user_name_tv);

        live_people_tv = (TextView) findViewById(R.id.landlord_say_tv);
        enter_capcity_tv = (TextView) findViewById(R.id.enter_capcity_tv);

        cleaning_price_tv = (TextView) findViewById(R.id.cleaning_price_tv);
        pri_security_tv = (TextView) findViewById(R.id.pri_security_tv);
        mapDetail = (ImageView) findViewById(R.id.mapDetail);
        stars_iv = (ImageViewStar) findViewById(R.id.stars_iv);
        house_im_number_select_tv = (TextView) findViewById(R.id.house_im_number_select_tv);
        house_im_number_tv = (TextView) findViewById(R.id.house_im_number_tv);
        monthRent = (TextView) findViewById(R.id.monthRent);
        weeksRent = (TextView) findViewById(R.id.weeksRent);// 周价格
        cleaningFeesData = (TextView) findViewById(R.id.cleaningFeesData);
        view_more_comment_bt = (Button) findViewById(R.id.view_more_comment_bt);

        title_rl = findViewById(R.id.title_rl);

        scrollview_sv = (ObservableScrollView) findViewById(R.id.scrollview_sv);

        week_month_price_ll = (LinearLayout) findViewById(R.id.week_month_price_ll);
        week_month_line = findViewById(R.id.week_month_line);

        use_area_tv = (TextView) findViewById(R.id.use_area_tv);
        house_rent_tv_ = (TextView) findViewById(R.id.house_rent_tv_);
        live_in_time_tv = (TextView) findViewById(R.id.live_in_time_tv);
        exit_time_tv = (TextView) findViewById(R.id.exit_time_tv);

        landlord_say_view_more_desc_bt = (Button) findViewById(R.id.landlord_say_view_more_desc_bt);

        third_line_bg_ll = (ImageView) findViewById(R.id.third_line_bg_ll);
        housingAddress = (TextView) findViewById(R.id.housingAddress);
        optimizationLayout = (RelativeLayout) findViewById(R.id.optimizationLayout);

        // The extras read here are those put by the getIntent factories; missing ints default to
        // 0.
        Intent mGetInterf = getIntent();
        houseId = mGetInterf.getStringExtra("houseId");

        String imageHome = mGetInterf.getStringExtra("imageHome");

        String headerImage = mGetInterf.getStringExtra("headerImage");
        String title = mGetInterf.getStringExtra("title");
        top = mGetInterf.getIntExtra("top", 0);
        enterDate = (Date) mGetInterf.getSerializableExtra("enterDate");
        outDate = (Date) mGetInterf.getSerializableExtra("outDate");
        cityType = mGetInterf.getIntExtra("cityType", 0);

        // Shows the image passed by the caller as a single page before the detail loads;
        // initView(HouseDetail) clears it and adds the full list.
        if (!TextUtils.isEmpty(imageHome)) {
            datasImage.add(imageHome);
        }

        title_tv.setText(title);

        // The adapter keeps the datasImage reference, so it sees every later change to that list.
        viewPagerAdapter = new ViewPagerAdapter(ct, datasImage);
        if (!TextUtils.isEmpty(headerImage)) {
            // Shows the avatar passed by the caller early; the loaded landlord photo later
            // replaces it if that photo is non-empty.
            ImageLoader.getInstance().displayImage(Configuration.generateHeadUrl_1_6(headerImage), user_header_iv, options);
        }

        house_go_to_here = findViewById(R.id.house_go_to_here);
        house_map = findViewById(R.id.house_map);
        house_line = findViewById(R.id.house_line);
        // A cityType of 1 hides the route and map views; the isForeign flag in the loaded data can
        // hide them again later.
        if (cityType == 1) {//1-外国
            house_go_to_here.setVisibility(View.GONE);
            house_line.setVisibility(View.GONE);
            house_map.setVisibility(View.GONE);
        }

        mybooking = (Button) findViewById(R.id.mybooking);

        pr_other_charges_tv = (TextView) findViewById(R.id.pr_other_charges_tv);
        pr_other_charges_rl = (RelativeLayout) findViewById(R.id.pr_other_charges_rl);

    }

    @Override
    public void onClick(View v) {
        // Several branches below check result for null, so their taps do nothing until the detail
        // response has arrived.
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.heart:
                heartOnClick();
                break;
            case R.id.apply_shedule_bt:
                if (result != null) {
                    // Guest capacity defaults to 1 when the value will not parse; for example
                    // "abc" is reported to the log and 1 is kept.
                    int pr_capacity = 1;
                    try {
                        pr_capacity = Integer.parseInt(result.getPr_capacity());
                    } catch (Exception e) {
                        UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
                    }

                    // Booking needs a login, refuses the user's own listing (owner id equals
                    // NetConfig.USER_ID) and otherwise checks identity verification before
                    // ordering.
                    if (MyApplication.getMyApplication().isLogin()) {
                        if (result.getPr_ur_id().equals(NetConfig.USER_ID)) {
                            ToastUtils.showLongToast(HouseThirdActivity.this, "不可预订自己的房源!");
                        } else {
                            getUser_identity(pr_capacity);
                        }
                    } else {
                        startActivity(LoginInActivity.getIntent(this));
                    }
                }
                break;
            case R.id.user_header_iv:
                if (result != null) {
                    startActivity(PersonShowActivity.getIntent(getApplicationContext(), result.getPr_ur_id()));
                }
                break;
            case R.id.consult_bt:
                if (result != null) {
                    if (MyApplication.getMyApplication().isLogin()) {
                        if (NetConfig.USER_ID.equals(result.getPr_ur_id())) {
                            ToastUtils.showShortToast(HouseThirdActivity.this, "这是您自己的房子!");
                        } else {

                            // A source of "4" shows the phone dialog with the contact number from
                            // resources instead of opening the chat window.
                            if ("4".equals(pr_source)) {
                                startActivity(CallPhoneDialog.getIntent(ct, getString(R.string.contactPhone)));
                            } else {
                                Intent intent = new Intent(HouseThirdActivity.this, ChatWindow.class);
                                Bundle bundle = new Bundle();
                                bundle.putString(ChatWindow.CURREN_LOGIN_USER_PHOTO, NetConfig.USER_PHOTO);
                                // The chat receiver is the prefixed owner id; the chat also gets
                                // the title, nightly price, listing id and the first image as
                                // cover, or an empty string when there are no images.
                                bundle.putString("receive_Ec_Name", ServerAddress.getHuanxinAndJpushUserPrefix() + result.getPr_ur_id());// 消息接收者（带前缀的房东用户ID）
                                bundle.putString("housingId", result.getDtl_pr_title());// 房源标题
                                bundle.putString("pricePerNight", result.getPri_night());// 每晚
                                bundle.putString("houseID", result.getPr_id());
                                if (datasImage != null && 0 != datasImage.size()) {
                                    bundle.putString("cover", datasImage.get(0));
                                } else {
                                    bundle.putString("cover", "");
                                }
                                bundle.putByte("formMark", (byte) 0);
                                intent.putExtras(bundle);
                                startActivity(intent);

                                // Preloads the owner's chat photo into the image cache at the chat
                                // photo size, in the background.
                                MyApplication.getMyApplication().getExecutorService()
                                        .submit(new GetUserPhotoImageToLru(HouseThirdActivity.this, ServerAddress.getHuanxinAndJpushUserPrefix() + result.getPr_ur_id(),
                                                getResources().getDimension(R.dimen.chatPhotoWideHigh)));
                            }
                        }
                    } else {
                        startActivity(LoginInActivity.getIntent(this));
                    }
                }
                break;
            case R.id.house_go_to_here:
                if (result != null) {
                    startActivity(HouseRoutSearchActivity.getIntent(this, MyApplication.getMyApplication().getCurrentLatitude(),
                            MyApplication.getMyApplication().getCurrentLongitude(), result.getPr_lat(), result.getPr_long(), result.getPr_city_name()));
                }
                break;
            case R.id.landlord_say_view_more_desc_bt:
                if (result != null) {
                    // Shows the landlord's full description in a centred pop-up anchored to the
                    // root view.
                    new UnsubscribePolicyDecPopupDialog(this, null, result.getDtl_pr_directions(), getString(R.string.landlordRecommended), "", null)
                            .showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.pr_other_charges_tv:
                if (result != null) {
                    // Shows the other-charges text with a fixed title and a note that the host
                    // collects these fees offline.
                    new UnsubscribePolicyDecPopupDialog(this, null, result.getPr_other_charges(), "其他费用", "（以下费用由房东线下额外收取）", null)
                            .showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
                }
                break;
            // Fetches the calendar on a pool thread; the result comes back as a
            // GetRentCalendarEvent handled by onEventMainThread.
            case R.id.rentCalendarLayout:// 获取租金日历
                if (result != null) {
                    UtilsIndex.getUtilsIndexExample().getI_ThreadPoolExample().newThreadPool()
                            .submit(new GetRentCalendar(NetConfig.USER_ID, result.getPr_id(), MyApplication.getMyApplication()));
                }
                break;

            case R.id.pri_terms_policy_tv:
                // Passes the refund terms, which are still "1" if the detail has not loaded.
                startActivity(TradeRuleActivity.getIntent(ct, pr_sum_refunddays, pr_default_chargedays, true));
                break;
            case R.id.mybooking:
                if (MyApplication.getMyApplication().isLogin()) {
                    // Opens the user's order list (argument 1) when logged in, otherwise the login
                    // page.
                    startActivity(OrderActivity.getIntent(ct, 1));
                } else {
                    startActivity(LoginInActivity.getIntent(this));
                }
                break;
            case R.id.share_iv:
                if (result != null) {
                    // The share image is the entry of pic_list_src at index pic_feature.
                    share("http://www.rental-app.example/appdownload", result.getDtl_pr_title(), result.getDtl_pr_directions(),
                            result.pic_list_src.get(result.pic_feature));
                }
                break;
            case R.id.goToHere:
                if (result != null) {
                    startActivity(HouseRoutSearchActivity.getIntent(this, MyApplication.getMyApplication().getCurrentLatitude(),
                            MyApplication.getMyApplication().getCurrentLongitude(), result.getPr_lat(), result.getPr_long(), result.getPr_city_name()));
                }
                break;
            case R.id.view_more_comment_bt:
                if (result != null) {
                    // Passes the current title text, trimmed, which is the intent title until the
                    // detail load replaces it.
                    startActivity(CommentsInfoActivity.getIntent(getApplicationContext(), houseId, title_tv.getText().toString().trim(), 1, false));
                }
                break;
            case R.id.mapDetail:
                if (result != null) {
                    // The receiver has to read the exact keys "houseName", "key_latitude" and
                    // "longitude".
                    Intent intent = new Intent(this, HouseMapInfo.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("houseName", result.getDtl_pr_title());
                    bundle.putDouble("key_latitude", result.getPr_lat());// 纬度
                    bundle.putDouble("longitude", result.getPr_long());// 经度
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            case R.id.convenience_facility_ll:
                if (result != null) {
                    // This branch and facility_more both open the same facilities page with the
                    // facility id list.
                    Intent intent = new Intent(this, SupportingFacilitiesShow.class);
                    intent.putStringArrayListExtra("facilitiesId", result.facilitiesId);
                    startActivity(intent);
                }
                break;
            case R.id.facility_more:
                if (result != null) {
                    Intent intent = new Intent(this, SupportingFacilitiesShow.class);
                    intent.putStringArrayListExtra("facilitiesId", result.facilitiesId);
                    startActivity(intent);
                }
                break;
            case R.id.house_pr_beds_tv:
                // Builds one line per bed type whose count is non-zero, in a fixed order from the
                // 2.0 m double bed down to the kang bed; for example singlebed = 2 and babybed = 1
                // gives two lines, single bed first.
                StringBuffer beds = new StringBuffer();
                if (0 != dtl_doublebed20)
                    beds.append("双人床：2.0*2.0*" + dtl_doublebed20 + "张\n");

                if (0 != dtl_doublebed18)
                    beds.append("双人床：2.0*1.8*" + dtl_doublebed18 + "张\n");

                if (0 != dtl_doublebed15)
                    beds.append("双人床：2.0*1.5*" + dtl_doublebed15 + "张\n");

                if (0 != dtl_singlebed)
                    beds.append("单人床：" + dtl_singlebed + "张\n");

                if (0 != dtl_bunkbed)
                    beds.append("双层床：" + dtl_bunkbed + "张\n");

                if (0 != dtl_singlesofabed)
                    beds.append("单人沙发床：" + dtl_singlesofabed + "张\n");

                if (0 != dtl_doublesofabed)
                    beds.append("双人沙发床：" + dtl_doublesofabed + "张\n");

                if (0 != dtl_childrenbed)
                    beds.append("儿童床：" + dtl_childrenbed + "张\n");

                if (0 != dtl_babybed)
                    beds.append("婴儿床：" + dtl_babybed + "张\n");

                if (0 != dtl_roundbed)
                    beds.append("圆床：" + dtl_roundbed + "张\n");

                if (0 != dtl_tatami)
                    beds.append("榻榻米：" + dtl_tatami + "张\n");

                if (0 != dtl_airbed)
                    beds.append("气垫床：" + dtl_airbed + "张\n");

                if (0 != dtl_kangbed)
                    beds.append("炕床：" + dtl_kangbed + "张\n");
                // The pop-up opens even when every count is zero, showing an empty body.
                new UnsubscribePolicyDecPopupDialog(this, null, beds.toString(), "床铺详情", "", null)
                        .showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
                break;

            default:
                break;
        }

    }

    /**
     * 租金日历数据返回后打开日历页
     */
    public void onEventMainThread(GetRentCalendarEvent event) {
        // A failed fetch posts an event with no fields set.
        if (null == event.getDayPrice()) {
            // Returning here leaves the user on this page when the fetch failed.
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Replaces the intent created two lines above; the extras bundle is attached to this one.
        intent = new Intent(this, RentCalendar.class);
        bundle.putParcelableArrayList("weekdaysPirceList", event.getWeekdaysPirceList());
        bundle.putParcelableArrayList("specificDayPriceList", event.getSpecificDayPriceList());
        bundle.putParcelableArrayList("customCannotRentDateList", event.getCustomCannotRentDateList());
        bundle.putParcelableArrayList("alreadyRentDateList", event.getAlreadyRentDateList());
        // The day price arrives as a string and is parsed here; a non-numeric value throws
        // NumberFormatException.
        bundle.putInt("dayPrice", Integer.valueOf(event.getDayPrice()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        // Alpha is the scroll offset divided by the top of the week/month price row, capped at 1;
        // with a top of 600 px, y = 300 gives 0.5 and any y of 600 or more gives 1.
        title_rl.setAlpha(Math.min(1.0F, y * 1.0F / week_month_price_ll.getTop()));

        // The title text uses the same ratio so it fades together with the bar.
        title_tv.setAlpha(Math.min(1.0F, y * 1.0F / week_month_price_ll.getTop()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView() looks up its views in this layout.
        setContentView(R.layout.activity_house_third);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listeners set in initListener when the activity is destroyed.
        removeListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here, paired with unregister in onStop, means calendar events reach this
        // page only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregisters before super.onStop, so no event is delivered during or after the stop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * 获取身份认证
     */
    private void getUser_identity(final int pr_capacity) {

        // Posts the current user id to the identity endpoint; pr_capacity is captured for the
        // order page.
        getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getUserIdentity(), new String[]{"user_id"}, new String[]{NetConfig.USER_ID}, new RequestCallBackExtends<IntegerDao>(true, this) {

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public IntegerDao onInBackground(String result) {
                // Parsing runs in the background callback; onSuccess receives the parsed object.
                return BeansParse.parse(IntegerDao.class, result);
            }

            @Override
            public void onSuccess(IntegerDao responseInfo) {
                // Result 1 means verification is under review (toast), 2 means verified (open
                // order confirmation), and any other value opens identity certification. Inside
                // this callback, result refers to the activity's HouseDetail field, because the
                // String parameter of that name exists only in onInBackground.
                int type = responseInfo.getResult();
                switch (type) {
                    case 1:
                        ToastUtils.showLongToast(HouseThirdActivity.this, "身份认证正在审核中，请耐心等待!");
                        break;
                    case 2:
                        // The cover is the first image or an empty string; the capacity, the dates
                        // from the intent and the full detail object go with it.
                        startActivity(OrderConfirmActivity.getIntent(HouseThirdActivity.this, result.house_rent_out_name, result.getPri_night(),
                                datasImage.size() > 0 ? datasImage.get(0) : "", result.getDtl_pr_title(), houseId, result.getPri_month(), result.getPri_week(),
                                result.getPri_terms_minday(), pr_capacity, enterDate, outDate, result));
                        break;
                    default:
                        ct.startActivity(IdCertificationActivity.getIntent(HouseThirdActivity.this));
                        break;
                }

            }

        });

    }

    private void heartOnClick() {
        // Toggles the saved state. An is_mywish of 0 sends the add request and any other value
        // sends the remove request; both use the listing id and user id as path segments.
        if (result != null && LoginUtils.isLogin(true, this)) {
            int is_mywish = result.getIs_mywish();
            if (is_mywish == 0) {
                getHttpHandler(HttpRequest.HttpMethod.GET, ServerAddress.getWishAdd() + "/pr_id/" + result.getPr_id() + "/pr_ur_id/" + NetConfig.USER_ID, null, null,
                        new SimpleRequestCallBack(true, ct) {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(BaseNetRequestDao responseInfo) {
                                // On success the local flag, the heart icon and the activity
                                // result all change together; a failure leaves all three
                                // unchanged.
                                result.setIs_mywish(1);
                                heart.setSelected(true);
                                setReturnData();
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });

            } else {
                getHttpHandler(HttpRequest.HttpMethod.GET, ServerAddress.getWishRemove() + "/pr_id/" + result.getPr_id() + "/pr_ur_id/" + NetConfig.USER_ID, null, null,
                        new SimpleRequestCallBack(true, ct) {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(BaseNetRequestDao responseInfo) {
                                // Mirrors the add branch, clearing the flag and deselecting the
                                // heart.
                                result.setIs_mywish(0);
                                heart.setSelected(false);
                                setReturnData();
                            }

                            @Override
                            public void onFailure(String msg) {

                            }
                        });

            }
        }
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    // 版本兼容
    private void initView(HouseDetail result) {
        // Saves the source so the consult button can pick chat or phone later.
        pr_source = result.getPr_source();

        house_name_tv.setText(result.getDtl_pr_title());
        title_tv.setText(result.getDtl_pr_title());
        // Clearing first keeps the intent image from being listed twice when the server pictures
        // are added.
        datasImage.clear();

        // The price row hides only when both prices are the string "0"; a single zero hides that
        // price and the separator.
        if ("0".equals(result.getPri_month()) && "0".equals(result.getPri_week())) {// 月价和周价都为0时隐藏
            week_month_price_ll.setVisibility(View.GONE);
        }

        if ("0".equals(result.getPri_month())) {
            monthRent.setVisibility(View.GONE);
            week_month_line.setVisibility(View.GONE);
        } else {
            monthRent.setVisibility(View.VISIBLE);
            monthRent.setText(getString(R.string.monthlyPrice, getString(R.string.RmbSymbol), result.getPri_month()));
        }

        if ("0".equals(result.getPri_week())) {// 为0则不显示
            weeksRent.setVisibility(View.GONE);
            week_month_line.setVisibility(View.GONE);
        } else {
            weeksRent.setVisibility(View.VISIBLE);
            weeksRent.setText(getString(R.string.weeklyPrices, getString(R.string.RmbSymbol), result.getPri_week()));
        }
        housingAddress.setText(result.getPr_baidu_address());
        // 图片
        byte picNumber = (byte) result.getPic_list().size();
        for (byte i = 0; i < picNumber; i++) {
            MyApplication.getMyApplication().getExecutorService()
                    .submit(new LoadBitmapToLruFromNetwork(Configuration.generateHouseUrl(result.getPic_list().get(i).getSrc()), this,
                            result.getPic_list().get(i).getSrc(), null));
        }
        // Refills the shared list, shows the total, resets the page counter to 1 and lets the page
        // listener update that counter on swipes.
        datasImage.addAll(result.pic_list_src);
        house_im_number_tv.setText(getString(R.string.photoNumberCount, datasImage.size()));
        house_im_number_select_tv.setText(String.valueOf(1));
        viewPagerAdapter.notifyDataSetChanged();
        mViewPager1.setOnPageChangeListener(new MyOnPageChangeListener(mViewPager1, datasImage, house_im_number_select_tv));

        String pri_night = result.getPri_night();

        // The optimization badge is only ever made visible here; a value other than 1 leaves it as
        // the layout set it.
        if (result.getPr_is_optimization() == 1) {
            optimizationLayout.setVisibility(View.VISIBLE);
        }

        price.setText(pri_night);
        landlord_name_tv.setText(result.getPf_fname());
        cleaningFeesData.setText(getString(R.string.totalValue, result.getPri_cleaning()));
        use_area_tv.setText(getString(R.string.useAreasValue, result.getDtl_area()));
        house_rent_tv_.setText(getString(R.string.houseDoorModelValue, result.getPr_rooms(), result.getPr_hall(), result.getPr_kitchen(),
                result.getPr_toilet()));
        // "-1" stands for no limit and shows the unlimited text; any other value is shown as is.
        live_in_time_tv.setText("-1".equals(result.getPri_terms_in()) ? getString(R.string.unlimited) : result.getPri_terms_in());
        exit_time_tv.setText("-1".equals(result.getPri_terms_out()) ? getString(R.string.unlimited) : result.getPri_terms_out());

        // Room type "1" shows the whole-unit icon and text, and "2" the single-room ones; other
        // values leave the layout defaults. Context.getDrawable(int) exists only from Lollipop,
        // hence the version check.
        if ("1".equals(result.getPr_room_type())) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                rentOutTypeIco.setImageDrawable(getResources().getDrawable(R.drawable.ic_introduce_type_apartment));
            } else {
                rentOutTypeIco.setImageDrawable(getDrawable(R.drawable.ic_introduce_type_apartment));
            }
            rentOutTypeContent.setText(getString(R.string.whole_room));

        } else if ("2".equals(result.getPr_room_type())) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                rentOutTypeIco.setImageDrawable(getResources().getDrawable(R.drawable.ic_introduce_type_room));
            } else {
                rentOutTypeIco.setImageDrawable(getDrawable(R.drawable.ic_introduce_type_room));
            }
            rentOutTypeContent.setText(getString(R.string.single_room));
        }

        cashPledge.setText(getString(R.string.totalValue, result.getPri_security()));
        house_pr_beds_tv.setText(getString(R.string.bedNumber, result.getPr_beds()));
        if (!TextUtils.isEmpty(result.getPf_photo()))// 屋主头像
            ImageLoader.getInstance().displayImage(Configuration.generateHeadUrl_1_6(result.getPf_photo()), user_header_iv, options);

        // The more button appears only when there are more than five facilities.
        if (result.getFacilitiesSum() > 5) {
            facility_more.setVisibility(View.VISIBLE);
        } else {
            facility_more.setVisibility(View.GONE);
        }

        // Fills the five amenity views in order; for example, a facility sum of 3 fills amenities1
        // to 3 and leaves 4 and 5 untouched. Index 5 matches no case, so textView stays null and
        // nothing is shown for it.
        for (byte i = 0; i <= 5; i++) {
            if (i < result.getFacilitiesSum()) {// 小于设施的个数
                TextView textView = null;
                switch (i) {
                    case 0:
                        textView = amenities1;
                        break;
                    case 1:
                        textView = amenities2;
                        break;
                    case 2:
                        textView = amenities3;
                        break;
                    case 3:
                        textView = amenities4;
                        break;
                    case 4:
                        textView = amenities5;
                        break;
                }
                // A drawable id of 0 hides that amenity view instead of showing text without an
                // icon.
                Drawable drawable = result.getFacilitiesDrawablesId(i) == 0 ? null : getResources().getDrawable(result.getFacilitiesDrawablesId(i));
                if (null != textView)
                    if (null == drawable) {
                        textView.setVisibility(View.GONE);
                    } else {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(null, drawable, null, null);
                        textView.setText(result.getFacilitiesTitle(i));
                        textView.setVisibility(View.VISIBLE);
                    }
            }

        }

        // A total of "0" hides the comment section and its divider; "1" keeps it but hides the
        // view-more button.
        if ("0".equals(result.getPr_comment_total())) {
            third_line_bg_ll.setVisibility(View.GONE);
            house_commend_ll.setVisibility(View.GONE);
        } else {
            /** 评论数为1时隐藏查看更多 */
            if ("1".equals(result.getPr_comment_total())) {
                view_more_comment_bt.setVisibility(View.GONE);
            }
            house_commend_user_name_tv.setText(result.getTreview_name());
            house_commend_date_tv.setText(result.getTreview_date());
            house_commend_num_tv.setText(result.getPr_comment_total());
            house_commend_content_tv.setText(result.getTreview_desc());
        }

        live_people_tv.setText(result.getDtl_pr_directions());// 说点什么
        // Capacity is formatted with the person unit string; the next two views show the maximum
        // and minimum stay days.
        enter_capcity_tv.setText(getString(R.string.shouldLive, result.getPr_capacity(), getString(R.string.person)));
        cleaning_price_tv.setText(getString(R.string.numberOfDays, result.getPri_terms_maxday()));
        pri_security_tv.setText(getString(R.string.numberOfDays, result.getPri_terms_minday()));

        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕信息
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 星级 百分比
        stars_iv.setGradePercent(result.getPr_total_grade());

        // Sets the heart from the server flag; heartOnClick later keeps it in step.
        heart.setSelected(result.getIs_mywish() == 1);

        if ("1".equals(result.getIsForeign())) {
            house_go_to_here.setVisibility(View.GONE);
            house_line.setVisibility(View.GONE);
            house_map.setVisibility(View.GONE);
        } else {
            // Loads a static map image of the location at zoom 17, width 1024 and the map view's
            // height in pixels.
            ImageLoader.getInstance()
                    .displayImage(ServerAddress.getMapDetailImage(MyApplication.getMyApplication().getBaiduAk(), result.getPr_long(), result.getPr_lat(),
                            MyApplication.getMyApplication().getmCode(), 17, 1024, (int) getResources().getDimension(R.dimen.mapDetailViewHeight)), mapDetail);
        }

        // These copies feed the terms page and the bed pop-up in onClick.
        pr_sum_refunddays = result.getPr_sum_refunddays();// 最晚提早几天退款可退全款
        pr_default_chargedays = result.getPr_default_chargedays();
        dtl_doublebed20 = result.getDtl_doublebed20();// 2.0米双人床
        dtl_doublebed18 = result.getDtl_doublebed18();// 1.8米双人床
        dtl_doublebed15 = result.getDtl_doublebed15();// 1.5米双人床
        dtl_singlebed = result.getDtl_singlebed();//单人床
        dtl_bunkbed = result.getDtl_bunkbed();//双层床
        dtl_singlesofabed = result.getDtl_singlesofabed();//单人沙发床
        dtl_doublesofabed = result.getDtl_doublesofabed();//双人沙发床
        dtl_childrenbed = result.getDtl_childrenbed();//儿童床
        dtl_babybed = result.getDtl_babybed();//婴儿床
        dtl_roundbed = result.getDtl_roundbed();//圆床
        dtl_tatami = result.getDtl_tatami();//榻榻米
        dtl_airbed = result.getDtl_airbed();//气垫床
        dtl_kangbed = result.getDtl_kangbed();//炕床

        // Hides the other-charges row when the text is empty; it is never shown again from here.
        if (TextUtils.isEmpty(result.getPr_other_charges())) {
            pr_other_charges_rl.setVisibility(View.GONE);
        }

    }

    /**
     * 网络请求
     */
    private void netRequest() {

        // Requests the detail with the listing id and current user id as path segments; the parsed
        // result is delivered to onSuccess.
        getHttpHandler(ServerAddress.getHouseDetail() + "/" + houseId + "/" + NetConfig.USER_ID, new RequestCallBackExtends<HouseDetailDao>(true, this) {

            @Override
            public void onStart() {
                super.onStart();
                // Shows the loading dialog, which both onSuccess and onFailure dismiss.
                showLoadDialog("");
            }

            @Override
            public HouseDetailDao onInBackground(String result) {
                return BeansParse.parse(HouseDetailDao.class, result);
            }

            @Override
            public void onSuccess(HouseDetailDao responseInfo) {
                result = responseInfo.getResult();
                // result.initData runs before initView reads the facility data and other derived
                // values.
                result.initData(HouseThirdActivity.this);

                dismisProgressDialog();
                initView(result);
            }

            @Override
            public void onFailure(String msg) {
                // On failure result stays null, so the guarded click branches keep doing nothing.
                dismisProgressDialog();
            }

        });

    }

    /**
     * Clears listeners set in initListener, including the scroll listener.
     */
    private void removeListener() {
        view_more_comment_bt.setOnClickListener(null);
        user_header_iv.setOnClickListener(null);
        consult_bt.setOnClickListener(null);
        heart.setOnClickListener(null);
        landlord_say_view_more_desc_bt.setOnClickListener(null);
        facility_more.setOnClickListener(null);
        house_go_to_here.setOnClickListener(null);
        scrollview_sv.setScrollViewListener(null);
        mapDetail.setOnClickListener(null);
    }

    /**
     * 设置返回数据
     */
    private void setReturnData() {
        // Returns the current wish flag to the caller as RESULT_OK; nothing is set when no detail
        // has been loaded.
        if (result != null) {
            Intent in = new Intent();
            in.putExtra("is_mywish", result.getIs_mywish());
            setResult(Activity.RESULT_OK, in);
        }
    }

}
