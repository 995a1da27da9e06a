/*
 * Lists long-rent houses page by page from a URL passed in the launching Intent, reloading page 1
 * on pull-down and appending the next page on pull-up. It reuses the ad house list layout.
 * initData binds the list, wraps datas in a LongRentAdapter and fires the first request. Each
 * netRequest call closes any earlier handler, builds the paged URL and registers a callback. That
 * callback parses the reply into LongRentHouseDaoResult, replaces or extends datas, moves
 * pageIndex forward and stops the pull or progress indicator.
 */
package com.galvito.mf.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.welvolor.title_bar.Title1;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.longrent.LongRentAdapter;
import com.galvito.mf.longrent.LongRentHouse;
import com.galvito.mf.longrent.LongRentHouseDaoResult;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.ResUtil;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;

public class AdLongRentListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private Title1 title;

    private ListViewLayout listviewLayout;
    private ListView listview;
    private PullToRefreshListView pullToRefreshListView;

    private ImageView No_source_back_img;
    private LongRentAdapter adapter;
    /**
     * Shared between the adapter and the callbacks; every change is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private final ArrayList<LongRentHouse> datas = new ArrayList<>();

    /**
     * Controls whether initData starts a load. It becomes true before the first request and stays
     * true on success, while onFailure sets it back to false so another initData call requests
     * again.
     */
    private boolean netRequestSuccess = false;

    @Override
    public void initView() {
        title = (Title1) findViewById(R.id.title);
        listviewLayout = (ListViewLayout) findViewById(R.id.listview);
        No_source_back_img = (ImageView) findViewById(R.id.house_no_source_backimg);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");

        this.title.setBackOnClickListener(this);
        this.title.setTitleTextContent(title);

        url = intent.getStringExtra("url");

        listview = listviewLayout.getListView();
        pullToRefreshListView = listviewLayout.getPullToListView();
        listviewLayout.setRefreshUpAndDown(this);
        adapter = new LongRentAdapter(this, datas, ResUtil.dipToPixel(this, 40));
        listview.setAdapter(adapter);
        if (!netRequestSuccess) {
            netRequestSuccess = true;
            netRequest(true);
        }
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //toolbar返回键点击事件
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //用于刷新时进行网络请求
        netRequest(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //用于加载更多时的请求
        netRequest(false);
    }

    /**
     * 上一个activity传进来的数据
     */
    private String url;

    /**
     * Page number sent on the next request, starting at 1; a successful refresh leaves it at 2,
     * and each successful load-more adds 1.
     */
    private int pageIndex = 1;
    private int pagesize = 10;
    private HttpHandler httpHandler;

    /**
     * @param isFresh true代表刷新 false代表下一页
     */
    private synchronized void netRequest(final boolean isFresh) {
        // Only one request is tracked; an earlier one still in flight is closed through the base
        // class first.
        if (httpHandler != null) {
            closeHttpHandler(httpHandler);
            httpHandler = null;
        }
        if (isFresh) {
            pageIndex = 1;
        }
        // For example, a refresh sends url + "/pageIndex/1/pagesize/10/user_id/" plus
        // NetConfig.USER_ID.
        httpHandler = getHttpHandler(url + "/pageIndex/" + pageIndex + "/pagesize/" + pagesize + "/user_id/" + NetConfig.USER_ID, new RequestCallBackExtends<LongRentHouseDaoResult>(true, this) {
            private void closeHttpHandler() {
                // Clearing the field here keeps the next netRequest from closing a request that
                // has already finished.
                AdLongRentListActivity.this.closeHttpHandler(httpHandler);
                httpHandler = null;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public LongRentHouseDaoResult onInBackground(String result) {
                // BeansParse maps the response text onto LongRentHouseDaoResult, which becomes the
                // argument of onSuccess.
                return BeansParse.parse(LongRentHouseDaoResult.class, result);
            }

            @Override
            public void onSuccess(LongRentHouseDaoResult responseInfo) {
                netRequestSuccess = true;
                if (isFresh) {
                    if (datas.size() != 0) {
                        datas.clear();
                    }
                    // Page 1 has just arrived, so 2 is next; a load-more that succeeds on page 2
                    // sets this to 3.
                    pageIndex = 2;
                } else {
                    pageIndex++;
                }

                // A pull gesture leaves the view in a refreshing state, which is ended here; any
                // other load instead closes the progress dialog.
                if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
                    pullToRefreshListView.onRefreshComplete();
                } else {
                    dismisProgressDialog();
                }
                datas.addAll(responseInfo.getResult());
                adapter.notifyDataSetChanged();

                // The no-source image is visible only while datas holds no rows after merging this
                // page.
                if (datas.size() == 0) {
                    No_source_back_img.setVisibility(View.VISIBLE);
                } else {
                    No_source_back_img.setVisibility(View.GONE);
                }
                closeHttpHandler();
            }

            @Override
            public void onFailure(String msg) {
                // pageIndex is not touched on failure, so the same page is requested on the next
                // pull-up.
                netRequestSuccess = false;
                closeHttpHandler();
                // When a refresh fails, the list is cleared rather than left showing rows from
                // before the refresh.
                if (isFresh) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                }
                //PTR刷新
                if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
                    pullToRefreshListView.onRefreshComplete();
                } else {
                    dismisProgressDialog();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the ad house list layout, so the same view ids bound in initView must exist
        // there.
        setContentView(R.layout.activity_ad_house_list);
    }
}
