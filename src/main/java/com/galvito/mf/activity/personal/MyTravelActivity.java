/*
 * Shows two paged order lists on one screen, the tenant list (flag 1) and the landlord list (flag
 * 2), and switches between them from a popup under the title bar. Each list has its own backing
 * list, adapter, page counter, filter string and filter position, and the flag field picks which
 * set a click, filter choice or returned result applies to. initListener and initData use the
 * views injected in initView, so it must run first. initData builds both adapters and loads page 1
 * of the tenant list. All loading goes through getDate, which posts the page, type and filter and
 * then replaces or appends to the matching list.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDao;
import com.galvito.mf.adapter.MyTravelAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.popub.GenearlPopupDialog;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyTravelActivity
 * @Description: 租客
 */
public class MyTravelActivity extends BaseActivity{

    @ViewInject(R.id.my_return)
    private ImageView myReturn;// 标题栏返回按钮

    @ViewInject(R.id.title_text)
    private TextView title_text;

    /**
     * Tenant orders go in this list and landlord orders in listlayout2; the tenant and landlord
     * menu choices keep only one of the two visible.
     */
    @ViewInject(R.id.listview)
    private ListViewLayout listLayout;

    @ViewInject(R.id.listlayout2)
    private ListViewLayout listlayout2;

    /**
     * Placeholder for an empty tenant list; none_rl_2 does the same for the landlord list.
     */
    @ViewInject(R.id.none_rl)
    private RelativeLayout none_rl;

    @ViewInject(R.id.none_rl_2)
    private RelativeLayout none_rl_2;

    @ViewInject(R.id.my_travel_activity_ll)
    private LinearLayout my_travel_activity_ll;
    @ViewInject(R.id.title_rl)
    private RelativeLayout title_rl;

    private PopupWindow popupWindow;
    /**
     * The two choices in the title popup; showPopupWindow sets them again each time it inflates a
     * new popup view.
     */
    private TextView my_travel_tv, my_order_tv;

    private List<OrderDao.Order> mList;
    private MyTravelAdapter mAdapter;

    private ArrayList<OrderDao.Order> mClearingList;//房东订单的集合
    private MyTravelAdapter mClearingAdapter;//房东订单的适配器

    /**
     * Sent as search_condition; a choice in the filter dialog replaces it with the matching entry
     * of select_order_type_int.
     */
    private String search_condition1="1000";//房客订单搜索条件
    private String search_condition2="1000";//房东订单搜索条件
    /**
     * Index of the last chosen filter for each list, used to preselect the dialog; both start at
     * 0.
     */
    private int search_position1;//房客订单搜索的位置
    private int search_position2;//房东订单搜索的位置

    /**
     * Raised before a next-page request and lowered again if that request fails.
     */
    private int page = 1;//租客订单的页数
    private int clearingPage=1;//房东订单的页数
    /**
     * Also sent as the request type, so it decides which list a response fills.
     */
    private int flag = 1;//1代表显示租客  2代表显示房东

    @ViewInject(R.id.select)
    private Button select;

    /**
     * Only the select button is bound here by annotation; initListener binds the return button and
     * title, and showPopupWindow binds the popup entries.
     */
    @Override
    @OnClick(R.id.select)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select:
                house_type_et_onclick(flag);
                break;
            case R.id.my_return:// 返回按钮
                finish();
                break;
            case R.id.title_text:// 顶部标题
                showPopupWindow();
                break;
            case R.id.my_travel_tv:// 租客
                // These entries exist only in the popup view, so popupWindow has already been
                // created by showPopupWindow when they are tapped.
                popupWindow.dismiss();
                if (flag!=1) {
                    title_text.setText("租客订单"); 
                    listLayout.setVisibility(View.VISIBLE);
                    listlayout2.setVisibility(View.GONE);
                    select.setVisibility(View.VISIBLE);
                    flag = 1;

                    // If the tenant list is empty it is reloaded from page 1 with its saved
                    // filter, and the placeholder stays visible until the response decides.
                    if (mList.size() <= 0) {
                        showLoadDialog("");
                        page = 1;
                        getDate(page,search_condition1, null, true, flag);
                        none_rl.setVisibility(View.VISIBLE);
                    } else {
                        none_rl.setVisibility(View.GONE);
                    }
                    none_rl_2.setVisibility(View.GONE);
                }
                break;
            case R.id.my_order_tv:// 房东
                popupWindow.dismiss();
                // Choosing the list already shown does nothing but close the popup.
                if (flag!=2) {
                    title_text.setText("房东订单"); 
                    listlayout2.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                    
                    flag = 2;
                    // Same reload rule as the tenant branch; the select button's visibility is
                    // left unchanged on this switch.
                    if (mClearingList.size() <= 0) {
                        showLoadDialog("");
                        clearingPage = 1;
                        getDate(clearingPage,search_condition2, null, true, flag);
                        none_rl_2.setVisibility(View.VISIBLE);
                    } else {
                        none_rl_2.setVisibility(View.GONE);
                    }
                    none_rl.setVisibility(View.GONE);
                }
                break;
            case R.id.close_ll:
                popupWindow.dismiss();
                break;

        }

    }
    /**
     * @param search 搜索条件
     */
    private void getSelectConditionData(String search) {
        // The load dialog opened here is closed in getDate's callback, because no refresh view is
        // passed.
        showLoadDialog("");
        // Stores the filter for the list now shown and restarts that list at page 1, so old rows
        // are replaced instead of appended.
        if(flag ==1){
            search_condition1 ="" +  search;
            page = 1;
            getDate(page, search_condition1, null, true, flag);
        }else{
            search_condition2 = "" + search;
            clearingPage = 1;
            getDate(clearingPage, search_condition2, null, true, flag);
        }
    }
    
    /**
     * Builds a new popup each time the title is tapped and colors the current list's entry with
     * red_text.
     */
    private void showPopupWindow() {
        View view = View.inflate(this, R.layout.my_travel_select, null);
        ViewUtils.inject(view);
        LinearLayout close_ll = (LinearLayout) view.findViewById(R.id.close_ll);
        my_travel_tv = (TextView) view.findViewById(R.id.my_travel_tv);
        my_order_tv = (TextView) view.findViewById(R.id.my_order_tv);

        if (flag == 1) {
            my_travel_tv.setTextColor(getResources().getColor(R.color.red_text));
            my_order_tv.setTextColor(getResources().getColor(R.color.login_edit_text_color));
        } else {
            my_travel_tv.setTextColor(getResources().getColor(R.color.login_edit_text_color));
            my_order_tv.setTextColor(getResources().getColor(R.color.red_text));
        }
        popupWindow = new PopupWindow(MyTravelActivity.this);
        my_travel_tv.setOnClickListener(MyTravelActivity.this);
        my_order_tv.setOnClickListener(MyTravelActivity.this);
        close_ll.setOnClickListener(MyTravelActivity.this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);// 设置view
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        // Anchored below the title bar and sized to fill the screen.
        popupWindow.showAsDropDown(title_rl);
        popupWindow.update();

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_travel);
        ViewUtils.inject(this);
    }

    @Override
    public void initListener() {
        myReturn.setOnClickListener(this);
        title_text.setOnClickListener(this);

        // Pull down reloads page 1; pull up appends the next page, or reloads page 1 when the list
        // is empty. For example, with two pages loaded page is 2, a pull up sends page 3, and a
        // failure sets it back to 2.
        listLayout.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // flag is always 1 while this list is visible, so the request is typed as tenant
                // orders.
                getDate(page,search_condition1, refreshView, true, flag);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mList.size() <= 0) {
                    page = 1;
                    getDate(page, search_condition1, refreshView, true,flag);
                } else {
                    page++;
                    getDate(page, search_condition1, refreshView, false,flag);
                }
            }
        });
        // Same paging as the tenant list, but the type is fixed at 2.
        listlayout2.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                clearingPage = 1;
                getDate(clearingPage,search_condition2, refreshView, true, 2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mClearingList.size() <= 0) {
                    clearingPage = 1;
                    getDate(clearingPage,search_condition2, refreshView, true, 2);
                } else {
                    clearingPage++;
                    getDate(clearingPage,search_condition2, refreshView, false, 2);
                }
            }
        });
        // Positions are one higher than list indexes, so row i of mList is at position i + 1. The
        // index passed on comes back as "position" in onActivityResult.
        listLayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivityForResult(MyTravelInfoActivity.getIntent(MyTravelActivity.this, mList.get(position - 1).getRv_id(), mList.get(position - 1).getId().intValue(), 2,
                        position - 1, mList.get(position - 1).getTreview_id()), 2);
            }
        });

        listlayout2.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Landlord orders whose id is 5 open the refund screen under request code 6; all
                // others open the detail screen under request code 2.
                if (mClearingList.get(position - 1).getId().intValue() == 5) { // 房东订单---》全额退款
                    startActivityForResult(OrderInfoDrawbackActivity.getIntent(MyTravelActivity.this, mClearingList.get(position - 1).getRv_id(), mClearingList.get(position - 1).getId().intValue(),
                            0, position - 1), 6);
                } else {
                    startActivityForResult(MyTravelInfoActivity.getIntent(MyTravelActivity.this, mClearingList.get(position - 1).getRv_id(), mClearingList.get(position - 1).getId().intValue(), 1,
                            position - 1, mClearingList.get(position - 1).getTreview_id()), 2);
                }
            }
        });
    }

    /** 获取列表数据 */
    protected void getDate(int page,String search_condition2, final PullToRefreshBase<ListView> refreshView, final boolean isRefresh, final int type) {

        // onInBackground turns the raw response into an OrderDao before onSuccess receives it.
        getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.ORDER_LIST,// 我的订单列表
                new String[] {"user_id","current_page","type","token","search_condition"},
                new String[] {NetConfig.USER_ID + "",page+"",type+"",NetConfig.TOKEN,search_condition2 + ""}, new RequestCallBackExtends<OrderDao>(true, this) {
            @Override
            public void onSuccess(OrderDao responseInfo) {
                // A pull refresh stops its own spinner; otherwise the load dialog opened by the
                // caller is dismissed.
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                } else {
                    dismisProgressDialog();
                }
                // On a refresh the placeholder follows whether the response is empty, and the list
                // is cleared before new rows are added; on an append the placeholder is left as it
                // is.
                if (isRefresh) {
                    if (type == 1) {
                        if (responseInfo.getResult().size() <= 0) {
                            none_rl.setVisibility(View.VISIBLE);
                        } else {
                            none_rl.setVisibility(View.GONE);
                        }

                        mList.clear();
                    } else {
                        if (responseInfo.getResult().size() <= 0) {
                            none_rl_2.setVisibility(View.VISIBLE);
                        } else {
                            none_rl_2.setVisibility(View.GONE);
                        }
                        mClearingList.clear();
                    }
                }
                if (type == 1) {
                    mList.addAll(responseInfo.getResult());
                    // The adapter is pointed at the same list object before each redraw.
                    mAdapter.lists = mList;
                    mAdapter.notifyDataSetChanged();
                } else {
                    mClearingList.addAll(responseInfo.getResult());
                    mClearingAdapter.lists = mClearingList;
                    mClearingAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the list is left as it is, and a failed next-page load steps the page
                // counter back.
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                } else {
                    dismisProgressDialog();
                }
                if (!isRefresh) {
                    if (type == 1) {
                        // Qualified with the activity because the parameter named page hides the
                        // field.
                        MyTravelActivity.this.page--;
                    } else {
                        clearingPage--;
                    }
                }

            }

            @Override
            public OrderDao onInBackground(String result) {
                return BeansParse.parse(OrderDao.class, result);
            }
        });
    }

    @Override
    public void initData() {
        // The tenant adapter is given 1 and the landlord adapter 0 as their third argument.
        mList = new ArrayList<OrderDao.Order>();
        mAdapter = new MyTravelAdapter(this, mList, 1);
        listLayout.getListView().setAdapter(mAdapter);

        mClearingList = new ArrayList<OrderDao.Order>();
        mClearingAdapter = new MyTravelAdapter(this, mClearingList, 0);
        listlayout2.getListView().setAdapter(mClearingAdapter);
        flag = 1;
        page = 1;
        // Loads the tenant list with the initial filter through getSelectConditionData, which also
        // opens the load dialog.
        getSelectConditionData("1000");
    }

    @Override
    public boolean ifNeedLogin() {
        return true;
    }
    /**
     * Plain launch intent with no extras.
     */
    public static Intent getIntent(Context ct) {
        Intent intent = new Intent(ct, MyTravelActivity.class);
        return intent;
    }

    /**
     * Opens the filter dialog over the whole layout, preselected at the saved position of the
     * given list. The label array select_order_type_string and the value array
     * select_order_type_int are read at the same index, so they must keep the same length and
     * order. Picking position 2 stores 2 and the third value, then reloads page 1.
     */
    private void house_type_et_onclick(final int flag) {
        int search = 0;
        if(flag == 1){
            search = search_position1;
        }else{
            search = search_position2;
        }
        GenearlPopupDialog mGenearlPopupDialog = new GenearlPopupDialog(this, search, this.getResources().getStringArray(R.array.select_order_type_string),
                new GenearlPopupDialog.OnSelectListener() {
            @Override
            public void onSelect( int position, String text) {
                if(flag == 1){
                    search_position1 = position;
                    search_condition1 = getResources().getStringArray(R.array.select_order_type_int)[position];
                    getSelectConditionData(search_condition1);
                }else{
                    search_position2 = position;
                    search_condition2 = getResources().getStringArray(R.array.select_order_type_int)[position];
                    getSelectConditionData(search_condition2);
                }
            }
        });
        mGenearlPopupDialog.showAtLocation(my_travel_activity_ll, 0, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK results with data whose isOk extra is true.
        if(resultCode == RESULT_OK && data !=null){
            boolean isOk = data.getBooleanExtra("isOk",false);
            if(isOk){
                int position = data.getIntExtra("position", 0);
                int treview_id = data.getIntExtra("treview_id", 0);
                boolean inputCommentActivity = data.getBooleanExtra("inputCommentActivity", false);
                // The activity's current flag is written into the intent and read straight back,
                // so the row is always taken from the list now shown.
                data.putExtra("flag", flag);

                int flag = data.getIntExtra("flag", 1);
                OrderDao.Order order = null;
                if(1 == flag){
                    // position must still be a valid index in that list, which holds while the
                    // list has not been reloaded since the detail screen opened.
                    order = mList.get(position);
                }else{
                    order = mClearingList.get(position);
                }
                switch (requestCode) {
                // Request code 7 only updates the review id.
                case 7:
                    order.setTreview_id(treview_id);
                    break;

                default:
                    // Other codes store the review id after comment entry; otherwise they store
                    // the returned order type as the id and take its name from ORDERTYPENAME at
                    // orderType + 1, so type 0 reads entry 1.
                    if(inputCommentActivity){
                        order.setTreview_id(treview_id);
                    }else{
                        int orderType = data.getIntExtra("orderType", 0);
                        order.setId(orderType);
                        order.setName(NetConfig.ORDERTYPENAME[orderType + 1]);
                    }
                    break;
                }
                // Redraws only the adapter whose list changed.
                if(1 == flag){
                    mAdapter.notifyDataSetChanged();
                }else{
                    mClearingAdapter.notifyDataSetChanged();
                }

            }
        }

    }
}
