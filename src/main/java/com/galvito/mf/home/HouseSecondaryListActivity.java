/*
 * Shows the rental listings of one city as a pull-to-refresh list or as priced Baidu map markers,
 * and flips between the two views with a two-stage 3D rotation. Each search filter lives in two
 * copies: a committed value that netRequest sends, and a Tmp value that the lazily inflated filter
 * panel edits. Confirm copies Tmp into committed and reloads. Cancel copies committed back into
 * Tmp. netRequest turns the committed filters into one query URL. A fresh response replaces both
 * the list and the markers, while a next-page response only appends to the list.
 */
package com.galvito.mf.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.haarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvolor.check_in_calendar_select.activity.CheckInDateSelect;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.animations.Rotate3dAnimation;
import com.galvito.mf.base.BaseMapActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.city_list.entity.City;
import com.galvito.mf.config.Configuration;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.adapter.HouseSencondaryListAdapter_;
import com.galvito.mf.home.dao.HouseSecond;
import com.galvito.mf.home.dao.HouseSecondDaoResult;
import com.galvito.mf.home_page.event.GetLocationEvent;
import com.galvito.mf.keywords.activity.PostionActivity;
import com.galvito.mf.keywords.entity.Keywords;
import com.galvito.mf.keywords.entity.PropertyDb;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.popub.CityPopupDialog;
import com.galvito.mf.util.ResUtil;
import com.galvito.mf.util.TimesUtils;
import com.galvito.mf.util.UrlUtils;
import com.galvito.mf.view.ListViewLayout;
import com.galvito.mf.view.RangeSeekBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class HouseSecondaryListActivity extends BaseMapActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, CompoundButton.OnCheckedChangeListener {
    /**
     * Extras key for the City parcelable; every getIntent variant writes it and initData reads it
     * back.
     */
    private static final String INTENT_KEY_CITY = "City";
    /**
     * Ends of the price slider. A price equal to an end means that side is unbounded.
     */
    private static final int PRICEMAXVALUE = 850;
    /**
     * Both ends are multiples of 50, so the slider's rounding in initPricesSeekBarNew keeps them
     * reachable: 100/50*50 is 100 and 850/50*50 is 850.
     */
    private static final int PRICEMINVALUE = 100;
    /**
     * Shown when a successful load leaves datas empty and hidden otherwise.
     */
    private ImageView No_source_back_img;
    /**
     * Committed bedroom filter. Values 1 to 4 are room counts and 0 is the "other" choice.
     * netRequest joins it into the bedroom parameter, and bedroomsTmp holds the panel's
     * uncommitted edits.
     */
    private final ArrayList<Integer> bedrooms = new ArrayList<Integer>();
    private final ArrayList<Integer> bedroomsTmp = new ArrayList<Integer>();
    /**
     * Backs the list adapter and is also searched by pr_id when a map marker is tapped. A fresh
     * load clears it and a next-page load appends to it.
     */
    private final ArrayList<HouseSecond> datas = new ArrayList<HouseSecond>();
    /**
     * Indexed 0 to 7 in the same order that onCheckedChanged and setSearchLayoutValues use for the
     * eight facility checkboxes; the selected-id lists hold these strings.
     */
    private final String[] facilitiesIds = new String[]{"49","79","76","55","77","50","85","53",};
    /**
     * Committed facility ids that netRequest joins into spfun; the Tmp list holds the checkbox
     * edits until confirm.
     */
    private final ArrayList<String> facilitiesSelectedIds = new ArrayList<String>();
    private final ArrayList<String> facilitiesSelectedIdsTmp = new ArrayList<String>();
    /**
     * Labels for the people stepper. They run parallel to peopleNumbId, so one index (0 to 7)
     * picks both the shown text and the cnum value sent.
     */
    private final String[] peopleNumb = new String[]{"不限", "1人", "2人", "3人", "4人", "5人", "6人", "6人以上"};
    private final String[] peopleNumbId = new String[]{"0", "1", "2", "3", "4", "5", "6", "7"};
    /**
     * Maps a sort radio tag to the order value sent: tag 0 sends "0", tag 1 sends "2" and tag 2
     * sends "1". A sortPos of -1 sends an empty order.
     */
    private final String[] sortsId = new String[]{"0", "2","1"};
    /**
     * 当前显示状态，0：列表，1：地图
     */
    private int curAimationType = 0;
    /**
     * Committed rent type as a string taken from the rent-type group's tag. An empty string means
     * no rent type; commtiDatas turns a "-1" tag into "".
     */
    private String housePos = "";
    /**
     * Radio id that was checked at the last confirm, restored by setSearchLayoutValues. The
     * initial -1 makes RadioGroup.check clear the group.
     */
    private int houseRBId = -1;
    /**
     * Taken from the intent and sent unchanged as the is_week parameter.
     */
    private int is_week = 0;
    /**
     * 0 shows the domestic title bar and moves the map to the city, 1 shows the other bar; it is
     * also handed to the adapter and the detail screen.
     */
    private int cityType;
    private int peopleNumbPos = 0;
    /**
     * Panel copy of the people index, starting equal to the committed value 0.
     */
    private int peopleNumTmp = peopleNumbPos;
    /**
     * Committed price bounds are sent by netRequest; the Tmp pair follows the slider until
     * confirm.
     */
    private int priceMaxValue = PRICEMAXVALUE;
    private int priceMaxValueTmp = PRICEMAXVALUE;
    private int priceMinValue = PRICEMINVALUE;
    private int priceMinValueTmp = PRICEMINVALUE;
    /**
     * Committed sort index into sortsId, -1 meaning no order. It becomes 0 the first time the
     * panel is built.
     */
    private int sortPos = -1;
    private int sortsRBId = -1;
    /**
     * Shows the city name and opens the city drop-down when tapped.
     */
    private EditText prompt;
    /**
     * 生成地图布局的容器
     */
    private RelativeLayout mContainer;
    /**
     * Filter panel inflated from search_layout the first time it is opened and null until then.
     * Panel views such as the radio groups and priceSeekBar exist only after that.
     */
    private View search_layout_impl;
    private RadioGroup rooms_rent_type_rg, sorts_rg;
    private TextView enter_date_tv, out_date_tv, rooms_one_tv, rooms_two_tv, rooms_three_tv, rooms_four_tv, rooms_other_tv, price_select_tv, enter_people_tv;
    private View room_type;
    private LinearLayout price_select_ll, rooms_numbs_ll;
    private CheckBox kongtiao_rb, freezer_rb, kitchen_rb, washer_rb, shower_rb, six_rb, who_alone_rb, wifi_rb;
    /**
     * The plain pair is committed and sent with requests; the Tmp pair is what the panel and date
     * picker edit.
     */
    private Date enterDate, outDate, enterDateTmp, outDateTmp;
    private ViewStub search_layout;
    private ImageView search, plus_sign_iv, minus_iv,locPostionIv,selectHouseImage;
    private PullToRefreshListView pullToRefreshListView;
    private RangeSeekBar<Integer> priceSeekBar;
    private ListViewLayout listviewLayout;
    private ListView listview;
    /**
     * 国内版列表VIEW的头部是一个线性布局LinearLayout,国外版头部是个相对布局RelativeLayout
     */
    private RelativeLayout relative_title,houseInfo,noHouseInfo;
    /**
     * 国内版列表VIEW的头部是一个线性布局LinearLayout
     */
    private LinearLayout relative_title_domestic;
    private ImageView my_return_domestic;
    /**
     * Location filter sent with every request, null going out as "". Keyword and long-press
     * searches set either area_id alone or lng, lat and radius with area_id empty.
     */
    private String lng, lat, area_id, radius;
    private HouseSencondaryListAdapter_ adapter;
    private View mapMainView;
    /**
     * City whose id is sent as the local parameter. It must be non-null from initData on, since
     * its name, id and coordinates are read directly.
     */
    private City currentSelectCity;
    private MapStatus mapStatus;
    /**
     * Request currently in flight. netRequest closes it before starting another, and the callbacks
     * null it when they finish.
     */
    private HttpHandler httpHandler;
    private String[] houseTypeId;
    /**
     * Search keyword shown in prompt_domestic and passed to PostionActivity. It may be null when
     * the activity was started without one.
     */
    private String keywords;
    private TextView domestic_city_name_tv, prompt_domestic,selectHousePrice ,selectHouseTitle, selectHouseType;
    /**
     * House shown in the map info card, and selectMarker is its highlighted marker. Both are set
     * by the first marker of a fresh load and replaced on each marker tap.
     */
    private HouseSecond selectHouse;
    private Marker selectMarker;

    /**
     * @param context            当前上下文
     * @param city               当前城市对象
     * @param enterDate          入住时间
     * @param outDate            退房时间
     * @param rtype              整套或者单独的选项
     * @param cityType           国内或者国外的选项0：国内、1：国外
     * @param keyWords           搜索关键字
     */
    public static Intent getIntent(Context context,City city, Date enterDate, Date outDate,String rtype, int cityType,String keyWords) {
        // Writes the extras that initData reads back: the city, both dates, rtype, cityType and
        // keyWords. Leaving one out gives initData a null or a 0 default.
        Intent intent = new Intent(context, HouseSecondaryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_KEY_CITY, city);
        bundle.putSerializable("enterDate", enterDate);
        bundle.putSerializable("outDate",outDate);
        bundle.putString("rtype",rtype);
        bundle.putInt("cityType", cityType);
        bundle.putString ("keyWords",keyWords);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * Sets no rtype, cityType or keyWords, so initData falls back to a null rent type, the
     * domestic layout and a null keyword. A null keyword still passes the non-empty check there,
     * so the city's coordinates are used.
     */
    public static Intent getIntent(Context context, City city, Date enterDate, Date outDate, int is_week) {
        Intent intent = new Intent(context, HouseSecondaryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_KEY_CITY, city);
        bundle.putSerializable("enterDate", enterDate);
        bundle.putSerializable("outDate", outDate);
        bundle.putInt("is_week", is_week);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * Opens the list of the city named cityName in MyApplication's city list, which must hold it.
     * An empty keyWords starts without a keyword search.
     */
    public static Intent getIntent(Context context, String cityName, String keyWords, Date enterDate, Date outDate) {
        // Linear scan of MyApplication's city list in which the first exact name match wins; when
        // no name matches, city stays null.
        City city = null;
        for (City c : MyApplication.getMyApplication().getCityList()) {
            if (c.getCityName().equals(cityName)) {
                city = c;
                break;
            }
        }
        // Delegates with a null rent type and cityType 0, so this route always opens the domestic
        // layout.
        return getIntent(context, city, enterDate, outDate, null, 0, keyWords);
    }
    /**
     * Stores both dates as null, so the request goes out with empty cki and cko until dates are
     * picked in the panel.
     */
    public static Intent getIntent(Context context, City city) {
        Intent intent = new Intent(context, HouseSecondaryListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_KEY_CITY, city);
        bundle.putSerializable("enterDate", null);
        bundle.putSerializable("outDate",null);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Nothing is loaded here; the first request is started from initData instead.
     */
    @Override
    public void onMapLoadedInitDatas() {
    }

    @Override
    public void initData() {
        // Reads the launch extras into the committed filter state. It then builds the adapter over
        // datas and starts the first fresh request, so it needs the views found in initView.
        Intent intent = getIntent();
        currentSelectCity = intent.getParcelableExtra(INTENT_KEY_CITY);
        // A city with an empty name shows the generic city string instead.
        prompt.setText(TextUtils.isEmpty(currentSelectCity.getCityName()) ? getString(R.string.city) : currentSelectCity.getCityName());
        domestic_city_name_tv.setText(TextUtils.isEmpty(currentSelectCity.getCityName()) ? getString(R.string.city) : currentSelectCity.getCityName());
        enterDate = (Date)intent.getSerializableExtra("enterDate");
        outDate = (Date)intent.getSerializableExtra("outDate");
        is_week = intent.getIntExtra("is_week",0);
        housePos = intent.getStringExtra("rtype");
        cityType = intent.getIntExtra("cityType", 0);//0:国内，1：国外
        // Only the two known city types switch the title bars; any other value leaves the layout's
        // own visibility.
        if(cityType == 0){
            relative_title.setVisibility(View.GONE);
            relative_title_domestic.setVisibility(View.VISIBLE);
            // Centres the map on the city before any results arrive; moveMapCamera parses the
            // city's coordinate strings.
            moveMapCamera(currentSelectCity);
        }else if(cityType == 1){
            relative_title.setVisibility(View.VISIBLE);
            relative_title_domestic.setVisibility(View.GONE);
        }
        keywords = intent.getStringExtra("keyWords");
        // Any keyword other than the empty string, including null, seeds lat and lng with the
        // city's coordinates. An empty string leaves them null, so the request sends empty pr_long
        // and pr_lat.
        if(!"".equals(keywords)){
            lat = currentSelectCity.getLat();
            lng = currentSelectCity.getLng();
        }
        // The locate button appears only when the name of the device's current city contains the
        // selected city's name.
        if(MyApplication.getMyApplication().getCurrentCity() != null && MyApplication.getMyApplication().getCurrentCity().contains(currentSelectCity.getCityName())){
            locPostionIv.setVisibility(View.VISIBLE);
        }else{
            locPostionIv.setVisibility(View.GONE);
        }
        prompt_domestic.setText(keywords);
        // The panel's dates start out equal to the committed ones, so opening the panel shows the
        // launch dates.
        enterDateTmp = enterDate;
        outDateTmp = outDate;
        listview = listviewLayout.getListView();
        pullToRefreshListView = listviewLayout.getPullToListView();
        listviewLayout.setRefreshUpAndDown(this);
        // The adapter holds datas itself, so later additions only need notifyDataSetChanged; the
        // 40 dp argument is converted to pixels first.
        adapter = new HouseSencondaryListAdapter_(this, datas,ResUtil.dipToPixel(this,40));
        adapter.setCityType(cityType);
        houseTypeId = getResources().getStringArray(R.array.house_rent_out_type_id);
        // The swing-in wrapper needs the list view set on it before it becomes the list's adapter.
        AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
        animAdapter.setAbsListView(listview);
        listview.setAdapter(animAdapter);
        houseTypeId = getResources().getStringArray(R.array.house_rent_out_type_id);
        // The flag is raised before the call so a repeated initData does not request again;
        // onFailure lowers it, and onSuccess raises it again.
        if(!netRequestSuccess){
            netRequestSuccess = true;//一切就绪。请求网络数据
            netRequest (true);
        }
    }

    @Override
    public void initListener() {
        // The marker tap handler below reads the previous selectHouse and selectMarker, so it
        // relies on a fresh load having set them first.
        prompt.setOnClickListener(this);
        // 设置地图标注的点击事件
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // One marker view is rendered twice. First it draws the old selection's price in
                // the plain style and becomes the old marker's icon, which is captured as a bitmap
                // at that call. Then the same view is restyled in red for the tapped marker.
                View mapMark = View.inflate(ct, R.layout.map_marker_view, null);
                TextView textView = (TextView) mapMark.findViewById(R.id.textView);
                textView.setBackgroundResource(R.drawable.ic_map_1);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setText(getString(R.string.voucherValue,selectHouse.getPri_night()));
                selectMarker.setIcon(
                        BitmapDescriptorFactory.fromView(mapMark)
                );
                // The marker's title is compared with each house's pr_id; when nothing matches,
                // selectHouse stays the previous house.
                String id = marker.getTitle();
                for (HouseSecond tmp : datas) {
                    if (tmp.getPr_id().equals(id)) {
                        selectHouse = tmp;
                        break;
                    }
                }
                textView.setBackgroundResource(R.drawable.ic_map_2);
                textView.setTextColor(getResources().getColor(R.color.red_text));
                textView.setText(getString(R.string.voucherValue,selectHouse.getPri_night()));
                marker.setIcon(
                        BitmapDescriptorFactory.fromView(mapMark)
                );
                selectMarker = marker;
                // Fills the info card with the newly selected house's image, title, rent type with
                // capacity, and nightly price.
                ImageLoader.getInstance().displayImage(Configuration.generateHouseUrl(selectHouse.getPp_src()),selectHouseImage);
                selectHouseTitle.setText(selectHouse.getDtl_pr_title());
                selectHouseType.setText(Html.fromHtml(selectHouse.house_rent_out_name + "，宜住"+selectHouse.getPr_capacity()+ct.getString(R.string.person)));
                selectHousePrice.setText(getString(R.string.voucherValue, selectHouse.getPri_night()));
                return false;
            }
        });
        baiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
            /**
             * 地图长按事件监听回调函数
             *
             * @param point 长按的地理坐标
             */
            @Override
            public void onMapLongClick(LatLng point) {
                // A long press starts a coordinate search with radius "5" around the pressed point
                // and drops any area_id. It reloads page 1, zooms the map to level 14 there and
                // marks the point with a dot.
                lat = point.latitude + "";
                lng = point.longitude + "";
                radius = "5";
                area_id = "";
                netRequest(true);
                baiduMap.animateMapStatus(
                        MapStatusUpdateFactory.newMapStatus(
                                new MapStatus.Builder().target(point).zoom(14) // 设置地图缩放级别
                                        .build()));
                // 添加圆点
                OverlayOptions ooDot = new DotOptions().center(point)
                        .radius(5).color(0xFF0000FF);
                baiduMap.addOverlay(ooDot);
            }
        });
        locPostionIv.setOnClickListener(this);
        mapMainView.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Looks up the views that initData and initListener use; the filter panel's views are
        // found later, when the panel is first opened.
        listviewLayout = (ListViewLayout) findViewById(R.id.listview);
        mContainer = (RelativeLayout) findViewById(R.id.container_rl);
        prompt = (EditText) findViewById(R.id.prompt);
        relative_title = (RelativeLayout) findViewById(R.id.relative_title);
        relative_title_domestic = (LinearLayout) findViewById(R.id.relative_title_domestic);
        my_return_domestic = (ImageView) findViewById(R.id.my_return_domestic);
        my_return_domestic.setOnClickListener(this);
        domestic_city_name_tv = (TextView) findViewById(R.id.domestic_city_name_tv);
        prompt_domestic = (TextView) findViewById(R.id.prompt_domestic);
        prompt_domestic.setOnClickListener(this);
        search_layout = (ViewStub) findViewById(R.id.search_layout);
        No_source_back_img = (ImageView) findViewById(R.id.house_no_source_backimg);
        search = (ImageView) findViewById(R.id.listOrMap);
        mapMainView = findViewById(R.id.mapMainView);
        mapView = (MapView) findViewById(R.id.map);
        selectHouseImage = (ImageView) findViewById(R.id.selectHouseImage);
        selectHouseTitle = (TextView) findViewById(R.id.selectHouseTitle);
        selectHouseType = (TextView) findViewById(R.id.selectHouseType);
        selectHousePrice = (TextView) findViewById(R.id.selectHousePrice);
        locPostionIv = (ImageView) findViewById(R.id.locPostionIv);
        houseInfo = (RelativeLayout) findViewById(R.id.houseInfo);
        noHouseInfo = (RelativeLayout) findViewById(R.id.noHouseInfo);
        init();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down reloads page 1 and replaces both the list and the map markers.
        netRequest (true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up asks for pageIndex and appends the results to the list only.
        netRequest (false);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 is the check-in calendar started from the panel, and 1003 is the
        // keyword screen started from prompt_domestic.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    if (data != null) {
                        ArrayList<Date> selectedDatesTmp = (ArrayList<Date>) data.getSerializableExtra("datas");
                        // Needs at least two dates. The first becomes check-in and the last
                        // check-out, so a pick of [d1, d2, d3] gives d1 and d3.
                        if (selectedDatesTmp != null && selectedDatesTmp.size() >= 2) {
                            Date enterDate = selectedDatesTmp.get(0);
                            Date outDate = selectedDatesTmp.get(selectedDatesTmp.size()-1);
                            // Compared with the committed dates. A change only updates the Tmp
                            // dates and the panel labels; requests use the new dates after the
                            // panel is confirmed.
                            if(this.enterDate != null && this.outDate != null && this.enterDate.compareTo(enterDate) == 0 && this.outDate.compareTo(outDate) == 0){
                                //时间没有变化。不必刷新

                            }else{
                                enterDateTmp = enterDate;
                                outDateTmp = outDate;
                                setEnterDate();
                                setOutDate();
                            }

                        }
                    }

                    break;
                case 1003:
                    if (data != null){
                        // A chosen keyword with propertyDb id 1 is treated as an area and searched
                        // by the keyword's id. Any other keyword is searched by its coordinates
                        // and radius. No keyword clears every location filter, and each case
                        // reloads page 1.
                        Keywords keyWords = data.getParcelableExtra("keywords");
                        PropertyDb propertyDb = data.getParcelableExtra("propertyDb");
                        if (keyWords != null) {
                            keywords = keyWords.getName();
                            // The label is set through the handler message, so it changes on a
                            // later pass of the main loop rather than here.
                            Message msg = handler.obtainMessage();
                            msg.obj = keyWords.getName();
                            handler.sendMessage(msg);
                            if(propertyDb != null && 1 == propertyDb.getId()){
                                area_id = keyWords.getId();
                                lng = "";
                                lat = "";
                                radius = "";
                            }else{
                                lng = keyWords.getLng();
                                lat = keyWords.getLat();
                                radius = keyWords.getRadius();
                                area_id = "";
                            }
                        } else {
                            prompt_domestic.setText("");
                            keywords = "";
                            lng = "";
                            lat = "";
                            radius = "";
                            area_id = "";
                        }
                        netRequest(true);
                    }
                    break;
            }
        }
    }
    /**
     * Its only message comes from the keyword result, and the message carries the keyword name for
     * prompt_domestic.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            prompt_domestic.setText(msg.obj.toString());
        };
    };
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Maps a facility checkbox to its index in facilitiesIds and edits only the Tmp list. The
        // contains checks keep the list free of duplicates, so setChecked from setFacilityChecked,
        // which fires this listener again, leaves the list unchanged.
        int id = -1;
        switch (buttonView.getId()) {
            case R.id.kongtiao_rb:
                id = 0;
                break;
            case R.id.freezer_rb:
                id = 1;
                break;
            case R.id.kitchen_rb:
                id = 2;
                break;
            case R.id.washer_rb:
                id = 3;
                break;
            case R.id.shower_rb:
                id = 4;
                break;
            case R.id.six_rb:
                id = 5;
                break;
            case R.id.who_alone_rb:
                id = 6;
                break;
            case R.id.wifi_rb:
                id = 7;
                break;
        }
        if (id != -1) {
        	String idStr = facilitiesIds[id];
            if (isChecked) {
                if (!facilitiesSelectedIdsTmp.contains(idStr))
                    facilitiesSelectedIdsTmp.add(idStr);
            } else {
                if (facilitiesSelectedIdsTmp.contains(idStr))
                    facilitiesSelectedIdsTmp.remove(idStr);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_if_bt:
            // The first open inflates the panel, finds its views, wires the listeners and fills in
            // the Tmp values; later opens only show it again. Both paths then slide it in.
            if (search_layout.getVisibility() != View.VISIBLE) {
                if (search_layout_impl == null) {
                    search_layout_impl = search_layout.inflate();
                    price_select_ll = (LinearLayout) search_layout_impl.findViewById(R.id.price_select_ll);
                    kongtiao_rb = (CheckBox) search_layout_impl.findViewById(R.id.kongtiao_rb);
                    freezer_rb = (CheckBox) search_layout_impl.findViewById(R.id.freezer_rb);
                    kitchen_rb = (CheckBox) search_layout_impl.findViewById(R.id.kitchen_rb);
                    washer_rb = (CheckBox) search_layout_impl.findViewById(R.id.washer_rb);
                    shower_rb = (CheckBox) search_layout_impl.findViewById(R.id.shower_rb);
                    six_rb = (CheckBox) search_layout_impl.findViewById(R.id.six_rb);
                    who_alone_rb = (CheckBox) search_layout_impl.findViewById(R.id.who_alone_rb);
                    wifi_rb = (CheckBox) search_layout_impl.findViewById(R.id.wifi_rb);
                    rooms_rent_type_rg = (RadioGroup) search_layout_impl.findViewById(R.id.rooms_rent_type_rg);
                    sorts_rg = (RadioGroup) search_layout_impl.findViewById(R.id.sorts_rg);
                    enter_date_tv = (TextView) search_layout_impl.findViewById(R.id.enter_date_tv);
                    out_date_tv = (TextView) search_layout_impl.findViewById(R.id.out_date_tv);
                    rooms_one_tv = (TextView) search_layout_impl.findViewById(R.id.rooms_one_tv);
                    rooms_two_tv = (TextView) search_layout_impl.findViewById(R.id.rooms_two_tv);
                    rooms_three_tv = (TextView) search_layout_impl.findViewById(R.id.rooms_three_tv);
                    rooms_four_tv = (TextView) search_layout_impl.findViewById(R.id.rooms_four_tv);
                    rooms_other_tv = (TextView) search_layout_impl.findViewById(R.id.rooms_other_tv);
                    price_select_tv = (TextView) search_layout_impl.findViewById(R.id.price_select_tv);
                    enter_people_tv = (TextView) search_layout_impl.findViewById(R.id.enter_people_tv);
                    plus_sign_iv = (ImageView) search_layout_impl.findViewById(R.id.plus_sign_iv);
                    minus_iv = (ImageView) search_layout_impl.findViewById(R.id.minus_iv);
                    room_type = search_layout_impl.findViewById(R.id.room_type);
                    rooms_numbs_ll = (LinearLayout) search_layout_impl.findViewById(R.id.rooms_numbs_ll);
                    // initSearchLayout must run first, because it creates priceSeekBar, which
                    // setSearchLayoutValues reads.
                    initSearchLayout();
                    setSearchLayoutValues();
                } else {
                    search_layout_impl.setVisibility(View.VISIBLE);
                }

                // Slides the panel from the parent's height down to y = 0 while fading it in over
                // 250 ms. For a parent 1200 px tall it starts 1200 px below its final place.
                ObjectAnimator yBouncer = ObjectAnimator.ofFloat(search_layout_impl, "y", ((ViewGroup) search_layout_impl.getParent()).getBottom() - ((ViewGroup) search_layout_impl.getParent()).getTop(), 0).setDuration(250);
                ValueAnimator fadeAnim = ObjectAnimator.ofFloat(search_layout_impl, "alpha", 0F, 1F).setDuration(250);
                AnimatorSet bouncer = new AnimatorSet();
                bouncer.play(yBouncer).with(fadeAnim);
                bouncer.start();
            } else {
                search_layout_impl.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.my_return:
            //返回
            finish();
            break;
            case R.id.cancel_tv:
                // Cancel throws away the panel edits by copying the committed values back into
                // Tmp, redrawing the panel and hiding it without animation.
                cancleDatas();
                setSearchLayoutValues();
                search_layout_impl.setVisibility(View.GONE);
                break;
        case R.id.prompt:
            prompt_onClick();
            break;
        case R.id.my_return_domestic:
            //返回
            finish();
            break;
        case R.id.prompt_domestic:
            // The result arrives in onActivityResult under request code 1003.
            startActivityForResult(PostionActivity.getIntent(this, currentSelectCity,keywords), 1003);
            break;
        case R.id.listOrMap:
            // curAimationType is flipped before the turn starts. Position 0 makes SwapViews show
            // the map, and -1 brings the list back.
            if(0 == curAimationType){
                if (baiduMap != null && mapStatus != null) {
                    baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
                }
                search.setImageResource(R.drawable.ic_list_list);
                curAimationType = 1;
            applyRotation(0, 0, 90);
            }else{
                search.setImageResource(R.drawable.ic_list_map);
                curAimationType = 0;
                applyRotation(-1, 180, 90);
            }
            break;
        case R.id.mapMainView:
            // Opens the detail screen only while the selected house is still in datas, because a
            // fresh load can replace the list.
            if (selectHouse == null || !datas.contains(selectHouse)) break;
            ct.startActivity(HouseThirdActivity.getIntent(ct, selectHouse.getPr_id(), 0, selectHouse.getPp_src(), selectHouse.getDtl_pr_title(), selectHouse.getPf_photo(), enterDate, outDate, cityType));
            break;
        case R.id.locPostionIv:
            // The map moves once onEventMainThread receives a GetLocationEvent.
            MyApplication.getMyApplication().getLocation();
            break;
        case R.id.commit_search_if_wrap_rl:
            // Confirm copies the Tmp filters into the committed ones, redraws the panel, reloads
            // page 1 with the pull-down indicator showing, and hides the panel.
            commtiDatas();
            setSearchLayoutValues();
            setRefreshDatas1();
            search_layout_impl.setVisibility(View.GONE);
            break;
        case R.id.reset_tv:
            // Resets only the Tmp values. The clearCheck and the check on the first sort button
            // come after setSearchLayoutValues because that call re-checks the committed radio
            // ids. Their listeners then set the rent-type tag to -1 and the sort tag to 0.
            resetDatas();
            setSearchLayoutValues();
            rooms_rent_type_rg.clearCheck();
            sorts_rg.check(R.id.sorts_rb_00);
            break;
        case R.id.calender_rl:

            // The calendar gets the current Tmp dates only when both are set; otherwise it opens
            // with nothing selected.
            ArrayList<Date> datas = null;
            if (enterDateTmp != null && outDateTmp != null){
                datas = new ArrayList<Date>();
                datas.add(enterDateTmp);
                datas.add(outDateTmp);
            }
            Intent intent = new Intent(this, CheckInDateSelect.class);
            if (enterDateTmp != null && outDateTmp != null) intent.putExtra("alreadySelectDate", datas);
            startActivityForResult(intent, 1001);
            overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            break;
        case R.id.rooms_one_tv:
            // Choosing a room count toggles it and clears "other" (0). setHouseTypeId also removes
            // 0 from bedroomsTmp, so [0] becomes [1].
            setHouseTypeId(rooms_one_tv, 1);
            rooms_other_tv.setSelected(false);
            rooms_other_tv.setTag("");
            break;
        case R.id.rooms_two_tv:
            setHouseTypeId(rooms_two_tv, 2);
            rooms_other_tv.setSelected(false);
            rooms_other_tv.setTag("");
            break;
        case R.id.rooms_three_tv:
            setHouseTypeId(rooms_three_tv, 3);
            rooms_other_tv.setSelected(false);
            rooms_other_tv.setTag("");
            break;
        case R.id.rooms_four_tv:
            setHouseTypeId(rooms_four_tv, 4);
            rooms_other_tv.setSelected(false);
            rooms_other_tv.setTag("");
            break;
        case R.id.rooms_other_tv:
            // "Other" clears every room count from the list and the views, then toggles itself, so
            // it never appears together with a count.
            bedroomsTmp.clear();
            rooms_one_tv.setSelected(false);
            rooms_one_tv.setTag("");
            rooms_two_tv.setSelected(false);
            rooms_two_tv.setTag("");
            rooms_three_tv.setSelected(false);
            rooms_three_tv.setTag("");
            rooms_four_tv.setSelected(false);
            rooms_four_tv.setTag("");

            setHouseTypeId(rooms_other_tv, 0);
            break;
        case R.id.minus_iv:
            // The stepper stops at index 0, the unlimited label; pressing minus there leaves it at
            // 0 and disables minus.
            if (peopleNumTmp > 0) {
                peopleNumTmp--;
                minus_iv.setClickable(true);
                plus_sign_iv.setClickable(true);
            } else {
                plus_sign_iv.setClickable(true);
                minus_iv.setClickable(false);
                peopleNumTmp = 0;
            }
            enter_people_tv.setText(peopleNumb[peopleNumTmp]);
            break;
        case R.id.plus_sign_iv:
            // The upper end is peopleNumb.length - 1, which is 7; pressing plus there keeps 7 and
            // disables plus.
            if (peopleNumTmp < peopleNumb.length - 1) {
                peopleNumTmp++;
                plus_sign_iv.setClickable(true);
                minus_iv.setClickable(true);
            } else {
                peopleNumTmp = peopleNumb.length - 1;
                minus_iv.setClickable(true);
                plus_sign_iv.setClickable(false);
            }
            enter_people_tv.setText(peopleNumb[peopleNumTmp]);
            break;
        default:
            break;
        }
    }
    /**
     * EventBus calls this on the main thread for each GetLocationEvent while the activity is
     * started. It stores the device coordinates as the next request's lat and lng, zooms the map
     * to level 14 there and shows the location dot with direction 100. It does not start a request
     * itself.
     */
    public void onEventMainThread(GetLocationEvent event) {
        MyApplication.getMyApplication().getCurrentAddress();
        MyApplication.getMyApplication().getCurrentCity();
        lat = MyApplication.getMyApplication().getCurrentLatitude()+"";
        lng = MyApplication.getMyApplication().getCurrentLongitude()+"";
        MyLocationData locData = new MyLocationData.Builder()
                .direction(100)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                .latitude(MyApplication.getMyApplication().getCurrentLatitude())
                .longitude(MyApplication.getMyApplication().getCurrentLongitude()).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus
                (new MapStatus.Builder().target(new LatLng(MyApplication.getMyApplication().getCurrentLatitude(),MyApplication.getMyApplication().getCurrentLongitude())).zoom(14) // 设置地图缩放级别
                        .build()));
        baiduMap.setMyLocationData(locData);
    }
    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open filter panel by reversing its slide and fade, and consumes the
        // key. The panel is set to GONE only when the animation ends; Tmp edits are kept, not
        // cancelled.
        if (keyCode == KeyEvent.KEYCODE_BACK && search_layout_impl != null && search_layout_impl.getVisibility() == View.VISIBLE) {
            ObjectAnimator yBouncer = ObjectAnimator.ofFloat(search_layout_impl, "y", 0, ((ViewGroup) search_layout_impl.getParent()).getBottom() - ((ViewGroup) search_layout_impl.getParent()).getTop()).setDuration(250);
            ValueAnimator fadeAnim = ObjectAnimator.ofFloat(search_layout_impl, "alpha", 1F, 0F).setDuration(250);
            AnimatorSet bouncer = new AnimatorSet();
            bouncer.play(yBouncer).with(fadeAnim);
            bouncer.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    search_layout_impl.setVisibility(View.GONE);
                }
            });
            bouncer.start();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set here, because the views found in initView come from it.
        setContentView(R.layout.activity_house_secondary_list);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so location events arriving while the
        // activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Second half of the flip. Once the container has turned to 90 degrees, it swaps which view is
     * visible and turns the container back from plus or minus 90 to 0 with deceleration.
     */
    private final class SwapViews implements Runnable {
        private final int mPosition;
        public SwapViews(int position) {
            mPosition = position;
        }
        public void run() {
            final float centerX = mContainer.getWidth() / 2.0f;
            final float centerY = mContainer.getHeight() / 2.0f;
            Rotate3dAnimation rotation;
            // Any position above -1 shows the map and turns in from -90; -1 shows the list and
            // turns in from 90.
            if (mPosition > -1) {
                listviewLayout.setVisibility(View.GONE);
                mapMainView.setVisibility(View.VISIBLE);
                mapMainView.requestFocus();
                rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, centerX, false);
            } else {
                mapMainView.setVisibility(View.GONE);
                listviewLayout.setVisibility(View.VISIBLE);
                listviewLayout.requestFocus();
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, centerX, false);
            }
            rotation.setDuration(300);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            mContainer.startAnimation(rotation);
        }
    }

    /**
     * Starts the second half when the first half ends.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        private final int mPosition;
        private DisplayNextView(int position) {
            mPosition = position;
        }
        public void onAnimationStart(Animation animation) {
        }
        public void onAnimationEnd(Animation animation) {
            // Posted rather than run directly, so the view swap happens after the animation
            // callback has returned.
            mContainer.post(new SwapViews(mPosition));
        }
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * First half of the flip. It turns the container from start to end degrees, 0 to 90 for the
     * map or 180 to 90 for the list, about its centre with acceleration, and DisplayNextView then
     * runs SwapViews.
     */
    private void applyRotation(int position, float start, float end) {
        final float centerX = mContainer.getWidth() / 2.0f;
        final float centerY = mContainer.getHeight() / 2.0f;
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, centerX, true);
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(position));
        mContainer.startAnimation(rotation);
    }

    /**
     * Copies every committed filter back into its Tmp copy. The radio groups' tags are set to the
     * committed rent type string and sort index so that a confirm right after reads them back
     * unchanged.
     */
    private void cancleDatas() {
        enterDateTmp = enterDate;
        outDateTmp = outDate;
        bedroomsTmp.clear();
        bedroomsTmp.addAll(bedrooms);
        facilitiesSelectedIdsTmp.clear();
        facilitiesSelectedIdsTmp.addAll(facilitiesSelectedIds);
        priceMinValueTmp = priceMinValue;
        priceMaxValueTmp = priceMaxValue;
        rooms_rent_type_rg.setTag(housePos);
        sorts_rg.setTag(sortPos);
        peopleNumTmp = peopleNumbPos;
    }
    private void commtiDatas() {
        // Copies every Tmp filter into the committed state that netRequest reads; the radio group
        // tags are the source for rent type and sort.
        enterDate = enterDateTmp;
        outDate = outDateTmp;

        bedrooms.clear();
        bedrooms.addAll(bedroomsTmp);
        houseRBId = rooms_rent_type_rg.getCheckedRadioButtonId();
        try {
        // The tag may be an Integer set by the listener or the String copied by cancleDatas, so it
        // is read through toString. A missing tag is reported and treated as no rent type.
        housePos = rooms_rent_type_rg.getTag().toString();
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
            housePos = "";
        }
        if ("-1".equals(housePos)) {
            housePos = "";
        }
        sortsRBId = sorts_rg.getCheckedRadioButtonId();
        try {
        // The tag is the Integer 0, 1, 2 or -1 set by the sort listener; anything that fails the
        // cast is reported and becomes -1, meaning no order.
        sortPos = (Integer) sorts_rg.getTag();
        }catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
            sortPos = -1;
        }
        peopleNumbPos = peopleNumTmp;
        facilitiesSelectedIds.clear();
        facilitiesSelectedIds.addAll(facilitiesSelectedIdsTmp);
        priceMinValue = priceMinValueTmp;
        priceMaxValue = priceMaxValueTmp;
    }
    private void initFacility() {
        // All eight facility boxes share onCheckedChanged, which tells them apart by view id.
        kongtiao_rb.setOnCheckedChangeListener(this);
        freezer_rb.setOnCheckedChangeListener(this);
        kitchen_rb.setOnCheckedChangeListener(this);
        washer_rb.setOnCheckedChangeListener(this);
        shower_rb.setOnCheckedChangeListener(this);
        six_rb.setOnCheckedChangeListener(this);
        who_alone_rb.setOnCheckedChangeListener(this);
        wifi_rb.setOnCheckedChangeListener(this);
    }
    private void initPricesSeekBarNew() {
        // The bar's range comes from the committed prices at the moment the panel is first built,
        // and the bar is added to the price row.
        priceSeekBar = new RangeSeekBar<Integer>(priceMinValue, priceMaxValue, this);
        price_select_ll.addView(priceSeekBar);
        priceSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                // Integer division snaps both ends down to steps of 50, for example 437 to 400 and
                // 849 to 800. The Tmp prices and the label change only when a snapped value
                // differs.
                minValue = minValue / 50 * 50;
                maxValue = maxValue / 50 * 50;
                if (priceMaxValueTmp != maxValue || priceMinValueTmp != minValue) {
                    priceMinValueTmp = minValue;
                    priceMaxValueTmp = maxValue;
                    setPriceText(minValue, maxValue);
                }
            }
        });
        priceSeekBar.setSelectedMinValue(priceMinValue);
        priceSeekBar.setSelectedMaxValue(priceMaxValue);
        // Calls the listener by hand once so the Tmp prices and the price label agree with the bar
        // from the start.
        priceSeekBar.getOnRangeSeekBarChangeListener().onRangeSeekBarValuesChanged(priceSeekBar, priceMinValue, priceMaxValue);
    }
    /**
     * 初始化查询dialog
     */
    private void initSearchLayout() {
        // Injects the panel's annotated views and handlers into this activity before the listeners
        // below are set.
        ViewUtils.inject(this, search_layout_impl);
        initPricesSeekBarNew();
        initFacility();
        rooms_rent_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change of rent type clears every room selection and shows the room rows
                // again. The whole-home choice gets tag 1 and preselects "other". The room choice
                // gets tag 2 and hides the room rows. A cleared group gets tag -1.
                bedroomsTmp.clear();
                rooms_one_tv.setSelected(false);
                rooms_one_tv.setTag("");
                rooms_two_tv.setSelected(false);
                rooms_two_tv.setTag("");
                rooms_three_tv.setSelected(false);
                rooms_three_tv.setTag("");
                rooms_four_tv.setSelected(false);
                rooms_four_tv.setTag("");

                rooms_other_tv.setTag("");
                rooms_numbs_ll.setVisibility(View.VISIBLE);
                room_type.setVisibility(View.VISIBLE);
                switch (checkedId) {
                    case R.id.rooms_rent_type_rb:
                        rooms_rent_type_rg.setTag(1);
                        setHouseTypeId(rooms_other_tv, 0);
                        break;
                    case R.id.apartment_room_rb:
                        rooms_rent_type_rg.setTag(2);
                        rooms_numbs_ll.setVisibility(View.GONE);
                        room_type.setVisibility(View.GONE);
                        break;
                    default:
                        rooms_rent_type_rg.setTag(-1);
                        break;
                }
            }
        });
        // The first build of the panel selects the first sort button and commits sort index 0.
        // Requests before that send an empty order, and later requests send "0".
        sorts_rg.setTag(0);
        sortsRBId = R.id.sorts_rb_00;
        sortPos = 0;
        sorts_rg.check(sortsRBId);
        sorts_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Tags 0 to 2 follow the three sort buttons and -1 marks a cleared group; commtiDatas
            // reads the tag into sortPos.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sorts_rb_00:
                        sorts_rg.setTag(0);
                        break;
                    case R.id.sorts_rb_01:
                        sorts_rg.setTag(1);
                        break;
                    case R.id.sorts_rb_02:
                        sorts_rg.setTag(2);
                        break;
                    default:
                        sorts_rg.setTag(-1);
                        break;
                }
            }
        });
    }

    private void moveMapCamera(City city) {
        // The city's coordinate strings go through Double.parseDouble, so a null value throws a
        // NullPointerException and text that is not a number throws a NumberFormatException.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus
                (new MapStatus.Builder().target(new LatLng(Double.parseDouble(city.getLat()), Double.parseDouble(city.getLng())))
                        .build()));
    }

    /**
     * Whether a request has succeeded since the last failure; initData starts its request only
     * while this is false.
     */
    private boolean netRequestSuccess = false;
    /**
     * Next page to ask for on a pull-up. A fresh success sets it to 2 and each page success adds
     * 1, so refresh, pull-up, pull-up asks for pages 1, 2 and 3. A failure leaves it unchanged, so
     * a retry asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * NetPost,设置请求网络后是否需要刷新页面
     * @param isFresh 是否需要更新数据，当拉动列表到底时，不需要刷新
     */
    private synchronized void netRequest (final boolean isFresh) {
        // Any earlier request is closed first, so only the latest request's callbacks update the
        // screen.
        if (httpHandler != null) {
            closeHttpHandler(httpHandler);
            httpHandler = null;
        }
        int page = isFresh ? 1 : pageIndex;
        StringBuilder spfun = new StringBuilder();
        // Joins the selected facility ids with commas; an empty list gives an empty parameter.
        for (int i = 0; i < facilitiesSelectedIds.size(); i++) {
            spfun.append(facilitiesSelectedIds.get(i));
            if (i != facilitiesSelectedIds.size() - 1) {
                spfun.append(",");
            }
        }
        // Same join for bedrooms, so [1, 3] becomes "1,3" and [0] becomes "0".
        StringBuilder bedrooms = new StringBuilder();
        for (int i = 0; i < this.bedrooms.size(); i++) {
            bedrooms.append(this.bedrooms.get(i));
            if (i != this.bedrooms.size() - 1) {
                bedrooms.append(",");
            }
        }
        // Names and values are paired by position, 19 of each, so a parameter added to one list
        // must go in at the same index in the other. Prices at the slider ends become unbounded:
        // 100 to 850 sends priceLow "0" and an empty priceHigh, while 200 to 500 sends "200" and
        // "500". Pages hold 20 items.
        String url = ServerAddress.getHomeList() +
                UrlUtils.getUrl(getParam("v", "local", "cki", "cko", "rtype", "priceLow", "priceHigh", "cnum", "pageSize", "pageIndex", "order", "user_id",
                        "spfun", "bedroom","is_week","pr_long","pr_lat","radius","area_id"),
                        getParam("2.0", currentSelectCity.getId(),
                                enterDate != null ? TimesUtils.MMDDHH(enterDate.getTime()) : "",
                                outDate != null ? TimesUtils.MMDDHH(outDate.getTime()) : "",
                                housePos,
                                priceMinValue == PRICEMINVALUE ? "0" : priceMinValue + "",
                                priceMaxValue == PRICEMAXVALUE ? "" : priceMaxValue + "",
                                peopleNumbId[peopleNumbPos],
                                "20", page + "",
                                sortPos < 0 ? "" : sortsId[sortPos],
                                NetConfig.USER_ID,
                                spfun.toString(),
                                bedrooms.toString(),
                                is_week+""
                                ,lng != null ? lng : ""
                                ,lat != null ? lat : ""
                                ,radius != null ? radius : ""
                                ,area_id != null ? area_id : ""))
        		;
        httpHandler = getHttpHandler(url, new RequestCallBackExtends<HouseSecondDaoResult>(true,this) {
            @Override
            public void onFailure(String msg) {
                // A failed fresh load empties the list and clears the map, while a failed page
                // load keeps what is shown. Either way the pull indicator or the load dialog is
                // dismissed.
                netRequestSuccess = false;
                closeHttpHandler();
                if (isFresh) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    if(baiduMap != null){
                        baiduMap.clear();
                    }
                }
                if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
                    pullToRefreshListView.onRefreshComplete();
                } else {
                    dismisProgressDialog();
                }
                if(curAimationType == 1){
                    dismisProgressDialog();
                }
            }
            @Override
            public HouseSecondDaoResult onInBackground(String result) {
                // The response is parsed here, and initMapDatas builds the map data only when the
                // status is "200".
                HouseSecondDaoResult beans = BeansParse.parse(HouseSecondDaoResult.class, result);
                if("200".equals(beans.getStatus()))
                beans.initMapDatas(HouseSecondaryListActivity.this);
                return beans;
            }
            @Override
            public void onStart() {
                super.onStart();
                // The load dialog appears when the map is showing, or when the list is not already
                // showing its own pull-to-refresh indicator.
                if(curAimationType == 1 || (pullToRefreshListView.getState() != PullToRefreshBase.State.REFRESHING && pullToRefreshListView.getState() != PullToRefreshBase.State.MANUAL_REFRESHING)){
                    showLoadDialog("");
                }
            }
            @Override
            public void onSuccess(HouseSecondDaoResult responseInfo) {
            	netRequestSuccess = true;
                // A fresh result replaces datas and sets the next page to 2; a page result only
                // moves the page on by one.
                if (isFresh) {
                    if (datas.size() != 0) {
                        datas.clear();
                    }
                    pageIndex = 2;
                } else {
                    pageIndex ++ ;
                }
                if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
                    pullToRefreshListView.onRefreshComplete();
                } else {
                    dismisProgressDialog();
                }
                if(curAimationType == 1){
                    dismisProgressDialog();
                }
                if(isFresh){
                    if(baiduMap != null){
                        baiduMap.clear();
                    }
                    // Markers are rebuilt only on fresh loads. Marker i is paired by index with
                    // result i for its price label. The first one is drawn highlighted and becomes
                    // the selected house shown in the info card.
                    if(responseInfo.markers != null && responseInfo.markers.size() > 0){
                        for(int i = 0; i < responseInfo.markers.size(); i++){
                            assert baiduMap != null;
                            MarkerOptions markerOptions = responseInfo.markers.get(i);
                            View mapMark = View.inflate(ct, R.layout.map_marker_view, null);
                            TextView textView = (TextView) mapMark.findViewById(R.id.textView);
                            textView.setText(getString(R.string.voucherValue, responseInfo.getResult().get(i).getPri_night()));
                            if(i == 0){
                                textView.setBackgroundResource(R.drawable.ic_map_2);
                                textView.setTextColor(getResources().getColor(R.color.red_text));
                                markerOptions.icon(BitmapDescriptorFactory.fromView(mapMark));
                                selectMarker = (Marker) baiduMap.addOverlay(markerOptions);
                                selectHouse = responseInfo.getResult().get(i);
                                ImageLoader.getInstance().displayImage(Configuration.generateHouseUrl(selectHouse.getPp_src()), selectHouseImage);
                                selectHouseTitle.setText(selectHouse.getDtl_pr_title());

                                selectHouseType.setText(Html.fromHtml(selectHouse.house_rent_out_name + "，宜住" + selectHouse.getPr_capacity() + ct.getString(R.string.person)));
                                selectHousePrice.setText(getString(R.string.voucherValue, selectHouse.getPri_night()));
                            }else{
                                textView.setBackgroundResource(R.drawable.ic_map_1);
                                textView.setTextColor(getResources().getColor(R.color.white));
                                markerOptions.icon(BitmapDescriptorFactory.fromView(mapMark));
                                baiduMap.addOverlay(markerOptions);
                            }
                        }
                    }
                }
                // Results are appended after the optional clear above, so a fresh load shows only
                // the new page.
                datas.addAll(responseInfo.getResult());
                adapter.notifyDataSetChanged();
                // An empty datas after the update shows the no-listings views in place of the
                // house card.
                if(datas.size() == 0){
                    No_source_back_img.setVisibility(View.VISIBLE);
                    houseInfo.setVisibility(View.GONE);
                    noHouseInfo.setVisibility(View.VISIBLE);
                }else{
                    No_source_back_img.setVisibility(View.GONE);
                    houseInfo.setVisibility(View.VISIBLE);
                    noHouseInfo.setVisibility(View.GONE);
                }
                closeHttpHandler();
                // The adapter gets the committed dates that were in force when this response
                // arrived.
                adapter.enterDate = enterDate;
                adapter.outDate = outDate;
            }
            // Closes this request through the activity's own closeHttpHandler and clears the
            // field, so a later netRequest finds nothing to cancel.
            private void closeHttpHandler() {
                HouseSecondaryListActivity.this.closeHttpHandler(httpHandler);
                httpHandler = null;
            }
        });
    }

    private void prompt_onClick() {
        // The drop-down lists every city from MyApplication. Choosing a different city id renames
        // the prompt, moves the map to that city and reloads page 1; choosing the current city
        // changes nothing.
        CityPopupDialog cityPopub = new CityPopupDialog(this, currentSelectCity, MyApplication.getMyApplication().getCityList(), new CityPopupDialog.OnSelectListener() {
            @Override
            public boolean onSelect(City city) {
                if (!currentSelectCity.getId().equals(city.getId())) {
                    prompt.setText(city.getCityName());
                    currentSelectCity = city;
                    moveMapCamera(city);
                    setRefreshDatas1();
                }
                return true;
            }
        });
        cityPopub.showAsDropDown(relative_title);
    }

    /**
     * Returns the panel to its defaults: no dates, no rooms or facilities, the full price range,
     * no rent type, the first sort and no people limit. Only the panel changes; the committed
     * rent type and sort stay until a confirm.
     */
    private void resetDatas() {
        // The radio groups keep their checked buttons here; the tag values match what their
        // listeners set for a cleared rent type and the first sort button.
        enterDateTmp = null;
        outDateTmp = null;
        bedroomsTmp.clear();
        facilitiesSelectedIdsTmp.clear();
        priceMinValueTmp = PRICEMINVALUE;
        priceMaxValueTmp = PRICEMAXVALUE;
        rooms_rent_type_rg.setTag(-1);
        sorts_rg.setTag(0);
        peopleNumTmp = 0;
    }

    private void setEnterDate() {
        // An empty formatted date shows the pick-a-date prompt in red; a date is shown in grey.
        String enterDateStrTmp = TimesUtils.MMDDHH(enterDateTmp);
        if (TextUtils.isEmpty(enterDateStrTmp)) {
            enter_date_tv.setText("请选择入住日期");
            enter_date_tv.setTextColor(Color.parseColor("#E85355"));
        } else {
            enter_date_tv.setText(enterDateStrTmp);
            enter_date_tv.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void setFacilityChecked(CheckBox rb, int position) {
        // Checks the box only when its facility id is in the Tmp list, which fires
        // onCheckedChanged again with the same state.
        boolean checked = facilitiesSelectedIdsTmp.contains(facilitiesIds[position]);
        rb.setChecked(checked);
    }

    private void setHouseTypeId(TextView rb, int position) {
        // Picking any count other than 0 drops the "other" choice from the list. The view's tag
        // records the state, empty or null for off and "1" for on. A tap toggles both the tag and
        // the view, and adds or removes position, so [0] followed by a tap on two gives [2].
        if (position != 0) bedroomsTmp.remove((Integer) 0);
        if (TextUtils.isEmpty((String) rb.getTag())) {
            rb.setSelected(true);
            rb.setTag("1");
            if (!bedroomsTmp.contains(position))
                bedroomsTmp.add(position);
        } else {
            rb.setSelected(false);
            rb.setTag("");
            if (bedroomsTmp.contains(position))
                bedroomsTmp.remove((Integer) position);
        }
    }

    private void setOutDate() {
        // Same rule as setEnterDate for the check-out label.
        String outDateStrTmp = TimesUtils.MMDDHH(outDateTmp);
        if (TextUtils.isEmpty(outDateStrTmp)) {
            out_date_tv.setText("请选择退房日期");
            out_date_tv.setTextColor(Color.parseColor("#E85355"));
        } else {
            out_date_tv.setText(outDateStrTmp);
            out_date_tv.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void setPriceText(int minValue, int maxValue) {
        String text;
        // A bound at a slider end counts as unbounded. 100 to 850 shows the no-limit label, 300 to
        // 850 a from-300 label, 100 to 500 an up-to-500 label, and 300 to 500 the full range.
        if (maxValue == PRICEMAXVALUE && PRICEMINVALUE == minValue) {
            text = "价格不限";
        } else if (maxValue == PRICEMAXVALUE) {
            text = minValue + "元以上";
        } else if (PRICEMINVALUE == minValue) {
            text = maxValue + "元以下";
        } else {
            text = minValue + "元-" + maxValue + "元";
        }
        price_select_tv.setText(text);
    }

    private void setRefreshDatas1() {
        // Puts the list in its pull-down refreshing state before asking for page 1.
        pullToRefreshListView.setRefreshingPullDown(true);
        netRequest(true);
    }

    private void setRoomsTypeSelected(TextView rb, int position) {
        // Makes the tag and the selected state follow the list, so setHouseTypeId's next toggle
        // starts from the right state.
        boolean selected = bedroomsTmp.contains(position);
        rb.setTag(selected ? "1" : "");
        rb.setSelected(selected);
    }

    private void setSearchLayoutValues() {
        setEnterDate();
        setOutDate();
        // The rooms are copied before the rent-type group is checked, because its change listener
        // clears bedroomsTmp and every room view. The copy is put back afterwards and the room
        // views are redrawn from it.
        ArrayList<Integer> roomsTmp = new ArrayList<Integer>(bedroomsTmp);
        priceSeekBar.setSelectedMinValue(priceMinValueTmp);
        priceSeekBar.setSelectedMaxValue(priceMaxValueTmp);
        setPriceText(priceMinValueTmp, priceMaxValueTmp);
        try {
        	// Re-checks the committed rent type, where -1 clears the group, and a failure is
        	// reported and clears it.
        	rooms_rent_type_rg.check(houseRBId);
        } catch (Exception e) {
        	UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
        	rooms_rent_type_rg.clearCheck();
        }
        bedroomsTmp.clear();
        bedroomsTmp.addAll(roomsTmp);
        setRoomsTypeSelected(rooms_one_tv, 1);
        setRoomsTypeSelected(rooms_two_tv, 2);
        setRoomsTypeSelected(rooms_three_tv, 3);
        setRoomsTypeSelected(rooms_four_tv, 4);
        setRoomsTypeSelected(rooms_other_tv, 0);
        try {
        	// Re-checks the committed sort button the same way; its listener rewrites the tag to
        	// match.
        	sorts_rg.check(sortsRBId);
        } catch (Exception e) {
        	UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
        	sorts_rg.clearCheck();
        }
        // Redraws the people count, then the eight facility boxes in facilitiesIds order.
        enter_people_tv.setText(peopleNumb[peopleNumTmp]);
        setFacilityChecked(kongtiao_rb, 0);
        setFacilityChecked(freezer_rb, 1);
        setFacilityChecked(kitchen_rb, 2);
        setFacilityChecked(washer_rb, 3);
        setFacilityChecked(shower_rb, 4);
        setFacilityChecked(six_rb, 5);
        setFacilityChecked(who_alone_rb, 6);
        setFacilityChecked(wifi_rb, 7);
    }

}
