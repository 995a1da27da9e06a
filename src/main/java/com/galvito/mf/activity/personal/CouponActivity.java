/*
 * Lists the user's coupons one page at a time with pull-to-refresh. When opened with a nonzero
 * basePrice, it also lets the user pick one coupon and returns it to the caller. getData fetches a
 * single page: pulling down reloads from page 1, and pulling up asks for the next page and appends
 * it, with the page field tracking the last page requested. onItemClick acts only in picking mode,
 * and only for coupons whose status is 0 and whose minimum spend fits basePrice.
 */
package com.galvito.mf.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.MyCouponDao;
import com.galvito.mf.adapter.CouponAdapter;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 *
 */
public class CouponActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.listlayout)
    private ListViewLayout listlayout;
    @ViewInject(R.id.my_return)
    private ImageView myReturn;
    @ViewInject(R.id.none_rl)
    private RelativeLayout none_rl;

    /**
     * Shared with the adapter, which is pointed at it again after every load.
     */
    private List<MyCouponDao.MyCoupon> mList;
    private CouponAdapter mAdapter;
    /**
     * Last page requested; moved back by one when an append request fails.
     */
    private int page = 1;
    private int basePrice;//总费用,为0时不是选择优惠券的意思


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;

            default:
                break;
        }
    }



    @Override
    public void initView() {
        setContentView(R.layout.activity_coupon);
        ViewUtils.inject(this);
    }

    @Override
    public void initListener() {
        myReturn.setOnClickListener(this);
        listlayout
                .setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 下拉
                        page = 1;
                        // Resets paging and replaces the list with the first page.
                        getData(page, true, refreshView);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 上拉
                        if (mList.size() <= 0) {
                            // 下拉
                            page = 1;
                            // With nothing loaded yet, pulling up is handled as a fresh load from
                            // page 1 instead of a request for page 2.
                            getData(page, true, refreshView);
                        } else {
                            // 上拉
                            page++;
                            // Moves the shared page forward before the request, so repeated pulls
                            // keep advancing.
                            getData(page, false, refreshView);
                        }

                    }
                });
    }

    @Override
    public void initData() {
        basePrice=getIntent().getIntExtra("basePrice",0);

        listlayout.setBackgroundDrawable(null);
        listlayout.getListView().setSelector(getResources().getDrawable(R.drawable.transparent));
        listlayout.getListView().setOnItemClickListener(this);
        mList = new ArrayList<>();
        mAdapter = new CouponAdapter(this, mList);
        listlayout.getListView().setAdapter(mAdapter);
        // The first load shows a dialog; passing null as refreshView tells getData to dismiss that
        // dialog instead of ending a pull animation.
        showLoadDialog("");
        page = 1;
        getData(page, true, null);
    }

    /**
     * The page parameter hides the field, so the callbacks reach the field through
     * CouponActivity.this.page.
     */
    private void getData(final int page,final  boolean isRefresh,final PullToRefreshBase<ListView> refreshView) {
        getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.GET_MYCONPON,
                new String[]{"ur_id", "current_page"}, new String[]{
                        NetConfig.USER_ID, page + ""},
                new RequestCallBackExtends<MyCouponDao>(true,this) {

                    @Override
                    public void onSuccess(MyCouponDao responseInfo) {
                        if (refreshView == null) {
                            dismisProgressDialog();
                        } else {
                            refreshView.onRefreshComplete();
                        }
                        // A refresh clears the list and shows the empty view when page 1 comes
                        // back with no coupons; an append keeps the existing rows.
                        if (isRefresh) {
                            if (responseInfo.getResult().size() <= 0 ) {
                                none_rl.setVisibility(View.VISIBLE);
                            }else{
                                none_rl.setVisibility(View.GONE);
                            }
                            mList.clear();
                        }
                        mList.addAll(responseInfo.getResult());
                        mAdapter.lists = mList;
                        mAdapter.notifyDataSetChanged();
                    }


                    @Override
                    public void onFailure(String msg) {
                        // Moves the page back only if no newer pull has changed it since this
                        // request. For example, pulling up from page 2 sets page to 3; if that
                        // request fails, page goes back to 2 and the next pull asks for 3 again.
                        if (!isRefresh && CouponActivity.this.page == page) {
                            CouponActivity.this.page = page - 1;
                        }
                        if (refreshView == null) {
                            dismisProgressDialog();
                        } else {
                            refreshView.onRefreshComplete();
                        }
                    }


                    @Override
                    public MyCouponDao onInBackground(String result) {
                        return BeansParse.parse(MyCouponDao.class, result);
                    }


                });
    }


    /**
     * Browsing entry point: a basePrice of 0 turns coupon picking off.
     */
    public static Intent getIntent(Context ct) {
        return getIntent(ct,0);
    }

    public static Intent getIntent(Context ct,int basePrice) {
        Intent intent = new Intent(ct, CouponActivity.class);
        intent.putExtra("basePrice",basePrice);
        return intent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A basePrice of 0 means plain browsing, so clicks do nothing.
        if(this.basePrice!=0){
            // The clicked row maps to the mList entry at position - 1.
            MyCouponDao.MyCoupon data=mList.get(position-1);
            if (data.getCr_cp_status() == 0) {
                try {
                    // The minimum spend arrives as a string. For example, "100" against a
                    // basePrice of 80 shows the minimum-spend toast, while against 120 the coupon
                    // is returned. A non-numeric value throws, the exception is reported to the
                    // log, and nothing is returned.
                    if(Integer.parseInt(data.getCr_cp_baseprice())>this.basePrice){
                        ToastUtils.showShortToast(CouponActivity.this,"满"+data.getCr_cp_baseprice()+"元可用");
                    }else{
                        //返回选中的优惠券
                        Intent intent=new Intent();
                        // The chosen coupon object goes into the result intent under the key
                        // "data".
                        intent.putExtra("data", data);
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    }
                } catch (Exception e) {
                    UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report(e);


                }
            }
        }
    }

    @Override
    public boolean ifNeedLogin() {
        return true;
    }
}
