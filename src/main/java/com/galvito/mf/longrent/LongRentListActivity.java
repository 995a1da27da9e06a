/*
 * Shows a paged, pull-to-refresh list of long-rent housing for one city, filtered by location
 * keyword, rent type, bedroom count, price range and sort order. initData reads the city and
 * keyword from the launching intent and starts the first fresh load. netRequest builds the query
 * from the activity's committed filter fields, cancels any request still running, and either
 * replaces or appends rows in the shared datas list that the adapter shows. The filter panel is
 * inflated from a ViewStub on first open and keeps two copies of its state: working values (the
 * Tmp prices and the RadioGroup tags) that the controls change, and committed values that requests
 * use; commit copies working to committed, and cancel copies committed back. Picking a location in
 * PostionActivity comes back through onActivityResult, which switches between zone search and
 * coordinate search and then reloads.
 */
package com.galvito.mf.longrent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.city_list.entity.City;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.keywords.activity.PostionActivity;
import com.galvito.mf.keywords.entity.Keywords;
import com.galvito.mf.keywords.entity.PropertyDb;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.ResUtil;
import com.galvito.mf.util.UrlUtils;
import com.galvito.mf.view.ListViewLayout;
import com.galvito.mf.view.RangeSeekBar;

import java.util.ArrayList;

public class LongRentListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * 最低价格
     */
    private static final int PRICEMINVALUE = 0;

    /**
     * 默认最高价格
     */
    private static final int PRICEMAXVALUE = 15000;

    /**
     * listview的Layout
     */
    private ListViewLayout listviewLayout;

    /**
     * Pull-to-refresh wrapper around listview. Its state tells the request callbacks whether to
     * end a refresh animation or dismiss the load dialog.
     */
    private PullToRefreshListView pullToRefreshListView;

    /**
     * java版的listview
     */
    private ListView listview;

    /**
     * 长租公寓组合网络请求
     */
    private HttpHandler httpHandler;

    /**
     * 搜索框布局
     */
    private ViewStub search_layout;

    /**
     * The inflated filter panel. It stays null until the filter button is first pressed; every
     * later open reuses this view, because a ViewStub can only be inflated once.
     */
    private View search_layout_impl;

    /**
     * 长租公寓列表适配器
     */
    private LongRentAdapter adapter;

    /**
     * 取消按钮
     */
    private TextView cancel_tv;

    /**
     * 重置按钮
     */
    private TextView reset_tv;

    /**
     * 租房类型
     */
    private RadioGroup rooms_rent_type_rg;
    /**
     * 卧室数
     */
    private RadioGroup rooms_numbs_ll;
    /**
     * 筛选价格
     */
    private LinearLayout price_select_ll;
    /**
     * 排序方式菜单
     */
    private RadioGroup sorts_rg;

    /**
     * 确定按钮
     */
    private RelativeLayout commit_search_if_wrap_rl;

    /**
     * listview数据
     */
    private final ArrayList<LongRentHouse> datas = new ArrayList<LongRentHouse>();

    /**
     * 指定区域
     */
    private String area_id = "";


    /**
     * 筛选按钮
     */
    private RelativeLayout search_if_bt;

    /*
    * 长租公寓列表搜索栏四个布局
    * */

    /**
     * 城市名称栏
     */
    private TextView city_name_tv;

    /**
     * 长租公寓选择位置文本
     */
    private TextView prompt_domestic;

    /**
     * 长租公寓无数据背景显示
     */
    private ImageView house_no_source_backimg;
    /**
     * 返回按钮
     */
    private ImageView my_return_domestic;

    /**
     * 城市类
     * */
    private City currentCity;

    /**
     * 租房类型Id
     */
    private String houseRentType;

    /**
     * 搜索页面传递过来的关键字
     * */
    private String keywords;

    /**
     * 租房类型选择项
     * */
    private String housePos = "";




    /**
     * 租房类型rId默认值
     */
    private int houseRBId = -1;
    /**
     * 网络请求
     * 默认值
     */
    private boolean netRequestSuccess = false;

    /**
     * 分页大小
     */
    private int pageSize = 10;

    /**
     * 页码
     */
    private int pageIndex;

    /**
     * 卧室类型
     */
    private String roomsPos = "";
    /**
     * 卧室类型
     */
    private int roomsRBId = -1;


    /**
     * 排序方式
     */
    private int sortPos = 0;

    /**
     * 排序方式
     */
    private int sortsRBId = R.id.sorts_rb_00;




    /**
     * 使用滑动条
     * */
    private RangeSeekBar<Integer> priceSeekBar;
    /**
     * 定位纬度
     * */
    private String lat;

    /**
     * 定位经度
     * */
    private String lng;

    /**
     * 长租租房筛选价格 最小值
     */
    private int priceMinValue = PRICEMINVALUE;

    /**
     * 长租租房筛选价格 最大值
     */
    private int priceMaxValue = PRICEMAXVALUE;

    /**
     * 价格选择文本
     */
    private TextView price_select_tv;


    /**
     * 长租租房筛选价格 最小值
     */
    private int priceMinValueTmp = PRICEMINVALUE;

    /**
     * 长租租房筛选价格 最大值
     */
    private int priceMaxValueTmp = PRICEMAXVALUE;

    /**
     * 半径
     * */
    private String radius;

    /**
     * Builds the launch intent. The extras keys "city", "HouseRentType" and "keywords" must match
     * the ones initData reads back.
     */
    public static Intent getIntent(Context context, City currentCity, String houseRentType, String keywords) {
        Intent it = new Intent(context, LongRentListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("city", currentCity);
        bundle.putString("HouseRentType", houseRentType);
        bundle.putString("keywords", keywords);
        it.putExtras(bundle);
        return it;
    }


    @Override
    public void initData() {

        // Needs the "city" extra: currentCity is dereferenced below without a null check.
        Intent it = getIntent();
        currentCity = it.getParcelableExtra("city");
        houseRentType = it.getStringExtra("HouseRentType");;
        keywords = it.getStringExtra("keywords");

        //如果搜索关键字不为空，则以当前城市坐标为中心点
        if (!"".equals(keywords)){
            // A missing keyword (null) also passes this test, because "".equals(null) is false.
            // Only an empty string leaves lat/lng unset, and then they go out as "" in the query.
            lat = currentCity.getLat();
            lng = currentCity.getLng();
        }

        city_name_tv.setText(currentCity.getCityName());
        prompt_domestic.setText(keywords);

        listview = listviewLayout.getListView();
        pullToRefreshListView = listviewLayout.getPullToListView();
        listviewLayout.setRefreshUpAndDown(this);
        // The adapter keeps a reference to datas, so the request callbacks update the list just by
        // changing datas and calling notifyDataSetChanged. The swing-in wrapper needs the list
        // view set on it before it is attached.
        adapter = new LongRentAdapter(this, datas, ResUtil.dipToPixel(this, 40));
        AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
        animAdapter.setAbsListView(listview);
        listview.setAdapter(animAdapter);


        // The flag is set before the request starts, so a second initData call does not start a
        // duplicate load. onFailure resets it to false.
        if (!netRequestSuccess) {
            netRequestSuccess = true;
            netRequest(true);
        }
    }

    @Override
    public void initListener() {
        my_return_domestic.setOnClickListener(this);
        search_if_bt.setOnClickListener(this);
        prompt_domestic.setOnClickListener(this);
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_longrent_secondary_list);
        /*
        * 顶部搜索栏
        * */
        my_return_domestic = (ImageView) findViewById(R.id.my_return_domestic); //返回
        city_name_tv = (TextView) findViewById(R.id.city_name_tv); //城市名
        prompt_domestic = (TextView) findViewById(R.id.prompt_domestic);//搜索栏
        house_no_source_backimg = (ImageView) findViewById(R.id.house_no_source_backimg);
        search_if_bt = (RelativeLayout) findViewById(R.id.search_if_bt);
        listviewLayout = (ListViewLayout) findViewById(R.id.listview);
        search_layout = (ViewStub) findViewById(R.id.search_layout);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_if_bt:
                // Shows the panel without animation only when the stub reports VISIBLE. Otherwise
                // it inflates the panel on first open (wiring the buttons, the RadioGroup
                // listeners and the seek bar, then filling in the saved values), or simply makes
                // the existing panel visible again.
                if (search_layout.getVisibility() == View.VISIBLE) {
                    search_layout_impl.setVisibility(View.VISIBLE);
                } else {
                    if (search_layout_impl == null) {
                        search_layout_impl = search_layout.inflate();
                        price_select_ll = (LinearLayout) search_layout_impl.findViewById(R.id.price_select_ll);
                        cancel_tv = (TextView) search_layout_impl.findViewById(R.id.cancel_tv);
                        reset_tv = (TextView) search_layout_impl.findViewById(R.id.reset_tv);
                        rooms_rent_type_rg = (RadioGroup) search_layout_impl.findViewById(R.id.rooms_rent_type_rg);
                        rooms_numbs_ll = (RadioGroup) search_layout_impl.findViewById(R.id.rooms_numbs_ll);
                        price_select_tv = (TextView)search_layout_impl.findViewById(R.id.price_select_tv);
                        sorts_rg = (RadioGroup) search_layout_impl.findViewById(R.id.sorts_rg);
                        commit_search_if_wrap_rl = (RelativeLayout) search_layout_impl.findViewById(R.id.commit_search_if_wrap_rl);
                        cancel_tv.setOnClickListener(this);
                        reset_tv.setOnClickListener(this);
                        commit_search_if_wrap_rl.setOnClickListener(this);
                        initSearchListener();
                        initPricesSeekBarNew();
                        // setSearchLayoutValues needs priceSeekBar, so it must come after
                        // initPricesSeekBarNew.
                        setSearchLayoutValues();
                    } else {
                        search_layout_impl.setVisibility(View.VISIBLE);
                    }
                    // Slides the panel from a y offset equal to its parent's height (just below
                    // the visible area) up to 0, while fading alpha from 0 to 1. Both run for 250
                    // ms together.
                    ObjectAnimator yBouncer = ObjectAnimator.ofFloat(
                            // View that's being animated
                            search_layout_impl,
                            // Parameter to vary
                            "y",

                            // Start value and end value
                            ((ViewGroup)search_layout_impl.getParent()).getBottom() - ((ViewGroup)search_layout_impl.getParent()).getTop(), 0)

                            // length of time to run animation
                            .setDuration(250);

                    ValueAnimator fadeAnim = ObjectAnimator.ofFloat(search_layout_impl, "alpha", 0f, 1f);
                    fadeAnim.setDuration(250);
                    AnimatorSet bouncer = new AnimatorSet();
                    bouncer.play(yBouncer).with(fadeAnim);
                    bouncer.start();
                }
                break;
            case R.id.cancel_tv:
                // Restores the working values from the committed ones first, so that
                // setSearchLayoutValues redraws the panel as it was at the last commit.
                cancleDatas();
                setSearchLayoutValues();
                search_layout_impl.setVisibility(View.GONE);
                break;
            case R.id.my_return_domestic:
                this.finish();
                break;
            case R.id.prompt_domestic:
                // Request code 1001 is the one onActivityResult handles.
                startActivityForResult(PostionActivity.getIntent(this, currentCity, keywords), 1001);
                break;
            case R.id.commit_search_if_wrap_rl:
                // Commit must come before netRequest, because the query reads only the committed
                // fields. The pull-down state is set first, so the request's onStart skips the
                // load dialog and its callbacks end the refresh animation.
                commtiDatas();
                setSearchLayoutValues();
                pullToRefreshListView.setRefreshingPullDown(true);
                netRequest(true);
                search_layout_impl.setVisibility(View.GONE);
                break;
            case R.id.reset_tv:
                resetDatas();
                break;

            default:
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull down reloads from page 1 and replaces the list. Pull up asks for the next stored
        // page and appends to it.
        netRequest(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        netRequest(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001: //选择关键字
                    if (data != null) {
                        Keywords keywords = data.getParcelableExtra("keywords");
                        PropertyDb propertyDb = data.getParcelableExtra("propertyDb");

                        if (keywords != null) {
                            prompt_domestic.setText(keywords.getName());
                            LongRentListActivity.this.keywords = keywords.getName();
                            // A property id of 1 means the keyword is searched as a zone: its id
                            // goes into ZoneID and the coordinates are cleared. Any other result
                            // is searched by the keyword's lat/lng/radius, with the zone cleared.
                            // A null keyword clears every location filter.
                            if (propertyDb != null && 1 == propertyDb.getId()) {
                                area_id = keywords.getId();
                                lng = "";
                                lat = "";
                                radius = "";
                            } else {
                                lng = keywords.getLng();
                                lat = keywords.getLat();
                                radius = keywords.getRadius();
                                area_id = "";
                            }
                        } else {
                            prompt_domestic.setText("");
                            LongRentListActivity.this.keywords = "";
                            lng = "";
                            lat = "";
                            radius = "";
                            area_id = "";
                        }
                        // A fresh reload runs for any OK result that carries data, even when the
                        // keyword was cleared.
                        netRequest(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 取消搜索选择保存上一次的数据
     * */
    private void cancleDatas(){
        // Drops unsaved slider moves by copying the committed prices back into the working ones.
        priceMinValueTmp = priceMinValue;
        priceMaxValueTmp = priceMaxValue;

        // Puts the committed codes back into the tags. The rent type goes back as a String, while
        // the listeners store Integers. commtiDatas reads these two tags with toString(), so
        // either type works for them.
        rooms_rent_type_rg.setTag(houseRentType);
        rooms_numbs_ll.setTag(roomsPos);
        sorts_rg.setTag(sortPos);
    }

    /**
     * 保存选项式的值，以保存上次选择的值
     * */
    private void commtiDatas(){
        //获取租房类型
        houseRBId = rooms_rent_type_rg.getCheckedRadioButtonId();
        // A null tag (no choice made since the panel opened) throws here. The exception is
        // reported and the filter becomes "". The code "-1" (no button checked) is also turned
        // into "".
        try {
            houseRentType = rooms_rent_type_rg.getTag().toString();
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
            houseRentType = "";
        }

        if ("-1".equals(houseRentType)) {
            houseRentType = "";
        }
        //获取卧室数

        roomsRBId = rooms_numbs_ll.getCheckedRadioButtonId();

        try {
            roomsPos = rooms_numbs_ll.getTag().toString();
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
            roomsPos = "";
        }
        if ("-1".equals(roomsPos)) {
            roomsPos = "";
        }
        sortsRBId = sorts_rg.getCheckedRadioButtonId();
        try {
            // A null tag fails when it is unboxed to int. That case is reported and the sort code
            // becomes -1, which is then sent as "order".
            sortPos = (Integer) sorts_rg.getTag();
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
            sortPos = -1;
        }

        //保存价格
        priceMinValue = priceMinValueTmp;
        // Committed prices change only here, so slider moves reach the server only after the
        // confirm button.
        priceMaxValue = priceMaxValueTmp;
    }

    /**
     * 初始化滑动价格选择框
     * */
    private void initPricesSeekBarNew(){
        // The seek bar is created on the first panel open, before any commit can happen, so its
        // bounds are the defaults 0 to 15000.
        priceSeekBar = new RangeSeekBar<>(priceMinValue, priceMaxValue, this);
        price_select_ll.addView(priceSeekBar);
        priceSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValueTmp, Integer maxValueTmp) {
                //价格按1000取整
                minValueTmp = (minValueTmp / 1000) * 1000;
                maxValueTmp = (maxValueTmp/ 1000) * 1000;
                // The working values and the label change only when a rounded value crosses a
                // thousand. Drags inside the same thousand do nothing.
                if (priceMaxValueTmp != maxValueTmp || priceMinValueTmp != minValueTmp) {
                    priceMinValueTmp = minValueTmp;
                    priceMaxValueTmp = maxValueTmp;

                    setPriceText(minValueTmp, maxValueTmp);
                }

            }
        });

        priceSeekBar.setSelectedMinValue(priceMinValue);
        priceSeekBar.setSelectedMaxValue(priceMaxValue);
        // Calls the listener by hand once, so the working prices and the label match the bar as
        // soon as the panel opens.
        priceSeekBar.getOnRangeSeekBarChangeListener().onRangeSeekBarValuesChanged(priceSeekBar, priceMinValue, priceMaxValue);

    }

    /**
     * 初始化筛选的值
     * */
    private void initSearchListener(){

        /*
        * 租房类型选择，保存选择项状态
        * */
        rooms_rent_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Each listener turns the checked button into the numeric code sent to the
                    // server and stores it in the group's tag. Any other id, including -1 from
                    // clearCheck, gives -1.
                    case R.id.apartment_room_rb:
                        rooms_rent_type_rg.setTag(1);
                        break;
                    case R.id.single_room_rb:
                        rooms_rent_type_rg.setTag(2);
                        break;
                    default:
                        rooms_rent_type_rg.setTag(-1);
                        break;
                }

            }
        });

        rooms_numbs_ll.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rooms_one_tv:
                        rooms_numbs_ll.setTag(1);
                        break;
                    case R.id.rooms_two_tv:
                        rooms_numbs_ll.setTag(2);
                        break;
                    case R.id.rooms_three_tv:
                        rooms_numbs_ll.setTag(3);
                        break;
                    case R.id.rooms_four_tv:
                        rooms_numbs_ll.setTag(4);
                        break;
                    case R.id.rooms_other_tv:
                        // The "other" bedroom option is sent as 0, not 5.
                        rooms_numbs_ll.setTag(0);
                        break;
                    default:
                        rooms_numbs_ll.setTag(-1);
                        break;
                }

            }
        });

        sorts_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sorts_rb_00://默认排序
                        sorts_rg.setTag(0);
                        break;
                    case R.id.sorts_rb_01://价格优先
                        sorts_rg.setTag(2);
                        break;
                    case R.id.sorts_rb_02://最新发布
                        sorts_rg.setTag(1);
                        break;

                    default:
                        sorts_rg.setTag(-1);
                        break;
                }

            }
        });
    }


    /**
     * 发起网络请求
     *
     * @param isFresh 是否刷新
     */
    private synchronized void netRequest(final boolean isFresh) {
        // A new request always cancels any request still running, so a late response from an older
        // filter cannot overwrite the list.
        if (httpHandler != null) {
            closeHttpHandler(httpHandler);
            httpHandler = null;
        }
        // Page numbers start at 1. Example: a fresh load sends pageIndex=1 and its success sets
        // pageIndex to 2; a pull-up then sends 2, and success moves it to 3. A failure leaves
        // pageIndex as it was, so a retry asks for the same page.
        pageIndex = isFresh ? 1 : pageIndex;//页码
        // Parameter names and values are matched by position, so the two getParam lists must stay
        // in the same order with the same count. Null filter fields are sent as "".
        String param = ServerAddress.getLongRentList() + UrlUtils.getUrl(getParam("v", "user_id", "local", "HouseRentType", "RoomCount", "priceLow", "priceHigh", "Lat", "Lng", "radius", "pageSize", "pageIndex", "order", "ZoneID"),//参数
                getParam("", NetConfig.USER_ID, currentCity.getId(), (null != houseRentType ? houseRentType : ""),//地点，
                (null != roomsPos ? roomsPos : ""),   priceMinValue+"",priceMaxValue + "", (null != lat ? lat : ""), (null != lng ? lng : ""), (null != radius ? radius : ""), pageSize + "", pageIndex + "", sortPos + "", area_id));//值

        httpHandler = getHttpHandler(param, new RequestCallBackExtends<LongRentHouseDaoResult>(true, this) {

            @Override
            public void onFailure(String msg) {
                netRequestSuccess = false;
                closeHttpHandler();
                if (isFresh) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                }

                // If the request came from a pull gesture, only the refresh animation is ended.
                // Otherwise the dialog shown in onStart is dismissed.
                if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
                    pullToRefreshListView.onRefreshComplete();
                } else {
                    dismisProgressDialog();
                }

            }

            @Override
            public LongRentHouseDaoResult onInBackground(String result) {
                // Parsing is done in the background callback, so onSuccess gets a ready result
                // object.
                return BeansParse.parse(LongRentHouseDaoResult.class, result);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!(pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING)) {
                    showLoadDialog("");
                }
            }

            @Override
            public void onSuccess(LongRentHouseDaoResult dao) {
                netRequestSuccess = true;
                if (isFresh) {
                    // A fresh load clears the old rows only after the response arrives, so they
                    // stay on screen while loading.
                    if (datas.size() != 0) {
                        datas.clear();
                    }
                    pageIndex = 2;
                } else {
                    pageIndex++;
                }
                if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
                    pullToRefreshListView.onRefreshComplete();
                } else {
                    dismisProgressDialog();
                }

                datas.addAll(dao.getResult());
                adapter.notifyDataSetChanged();
                // The no-results image depends on the total list size, so an empty later page
                // leaves it hidden.
                if (datas.size() == 0) {
                    house_no_source_backimg.setVisibility(View.VISIBLE);
                } else {
                    house_no_source_backimg.setVisibility(View.GONE);
                }
                closeHttpHandler();
            }

            // Shadows the activity method of the same name. It closes the current handler and sets
            // the field to null, so the next netRequest has nothing left to cancel.
            private void closeHttpHandler() {
                LongRentListActivity.this.closeHttpHandler(httpHandler);
                httpHandler = null;
            }
        });
    }

    /**
     *
     *
     *
     * 重置所有选择
     * */
    private void resetDatas(){
        // Reset changes only the panel state (Tmp prices, tags and checked buttons). houseRentType,
        // roomsPos, sortPos and the stored ids are left as they are until a commit, so a
        // following cancel restores the committed filters.
        priceMinValueTmp = 0;
        // Resets the panel to "no limit". The label is set directly here instead of through the
        // seek-bar listener.
        priceMaxValueTmp = PRICEMAXVALUE;
        priceSeekBar.setSelectedMinValue(priceMinValueTmp);
        priceSeekBar.setSelectedMaxValue(priceMaxValueTmp);
        setPriceText(priceMinValueTmp, priceMaxValueTmp);

        rooms_rent_type_rg.setTag(-1);
        rooms_rent_type_rg.clearCheck();

        rooms_numbs_ll.setTag(-1);
        rooms_numbs_ll.clearCheck();

        // Sort goes back to the default code 0 and its button is checked, while the other two
        // groups are left with nothing checked.
        sorts_rg.setTag(0);
        sorts_rg.check(R.id.sorts_rb_00);

    }


    /**
     * 根据价格刷新选择文字
     *
     * @param minValue 小的价格
     * @param maxValue 大的价格
     */
    private void setPriceText(int minValue, int maxValue) {
        String text = null;
        // Either end sitting at its default bound means that side is open. Examples: (0,15000)
        // gives "价格不限", (3000,15000) gives "3000元以上", (0,5000) gives "5000元以下", and (2000,6000)
        // gives "2000元-6000元".
        if (maxValue == PRICEMAXVALUE && minValue == PRICEMINVALUE) {
            text = "价格不限";
        } else if (maxValue == PRICEMAXVALUE) { // 最大价
            text = minValue + "元以上";
        } else if (minValue == PRICEMINVALUE) { //最小价
            text = maxValue + "元以下";
        } else { //区间
            text = minValue + "元-" + maxValue + "元";
        }
        price_select_tv.setText(text);
    }


    /**
     * Redraws the panel from the working prices and the committed button ids. It needs the panel
     * to be inflated. A stored id of -1 makes RadioGroup.check clear the group, which is the
     * first-open state for rent type and bedrooms.
     */
    private void setSearchLayoutValues() {

        priceSeekBar.setSelectedMinValue(priceMinValueTmp);
        priceSeekBar.setSelectedMaxValue(priceMaxValueTmp);
        setPriceText(priceMinValueTmp, priceMaxValueTmp);

        //租房类型
        try {
            rooms_rent_type_rg.check(houseRBId);
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
            rooms_rent_type_rg.clearCheck();
        }
        //卧室数
        try {

            rooms_numbs_ll.check(roomsRBId);
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
            rooms_numbs_ll.clearCheck();
        }
        //排序方式
        try {

            sorts_rg.check(sortsRBId);
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);
            sorts_rg.clearCheck();
        }

    }

}
