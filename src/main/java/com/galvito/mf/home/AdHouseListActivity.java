/*
 * Shows a paged list of houses fetched from a URL passed in the launching Intent, with pull-down
 * to reload the first page and pull-up to append the next. initData binds the list, builds the
 * adapter over the shared datas list and starts the first load. netRequest builds the paged URL,
 * and its callback parses the reply, replaces or extends datas, advances pageIndex and ends the
 * refresh or progress indicator. Starting a new request closes the previous handler, and the
 * callback nulls httpHandler when it finishes, so at most one handler is held.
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
import com.galvito.mf.home.adapter.HouseSencondaryListAdapter_;
import com.galvito.mf.home.dao.HouseSecond;
import com.galvito.mf.home.dao.HouseSecondDaoResult;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.ResUtil;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;

public class AdHouseListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private Title1 title;

    private ListViewLayout listviewLayout;
    private ListView listview;
    private PullToRefreshListView pullToRefreshListView;

    private ImageView No_source_back_img;
    private HouseSencondaryListAdapter_ adapter;
    /**
     * Backing list of the adapter; it is changed only in the request callbacks, each time followed
     * by notifyDataSetChanged.
     */
    private final ArrayList<HouseSecond> datas = new ArrayList<>();

    /**
     * Guards the first load in initData. It is set true before the request, stays true on success
     * and is reset to false on failure, so a later initData call retries.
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
        adapter = new HouseSencondaryListAdapter_(this, datas, ResUtil.dipToPixel(this, 40));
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
     * Next page to request, counting from 1; it is 1 before the first load and 2 after a
     * successful refresh.
     */
    private int pageIndex = 1;
    private int pagesize = 10;
    private HttpHandler httpHandler;

    /**
     * @param isFresh true代表刷新 false代表下一页
     */
    private synchronized void netRequest(final boolean isFresh) {
        // Closes any request still in flight through the base class before issuing a new one.
        if (httpHandler != null) {
            closeHttpHandler(httpHandler);
            httpHandler = null;
        }
        if (isFresh) {
            pageIndex = 1;
        }
        // With pageIndex 1 and pagesize 10, the request goes to url +
        // "/pageIndex/1/pagesize/10/user_id/" followed by NetConfig.USER_ID.
        httpHandler = getHttpHandler(url + "/pageIndex/" + pageIndex + "/pagesize/" + pagesize + "/user_id/" + NetConfig.USER_ID, new RequestCallBackExtends<HouseSecondDaoResult>(true, this) {
            private void closeHttpHandler() {
                // Nulls the field after closing, so the next netRequest does not try to close a
                // finished request.
                AdHouseListActivity.this.closeHttpHandler(httpHandler);
                httpHandler = null;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public HouseSecondDaoResult onInBackground(String result) {
                // Turns the raw response string into a HouseSecondDaoResult via BeansParse;
                // onSuccess receives that object.
                return BeansParse.parse(HouseSecondDaoResult.class, result);
            }

            @Override
            public void onSuccess(HouseSecondDaoResult responseInfo) {
                netRequestSuccess = true;
                if (isFresh) {
                    if (datas.size() != 0) {
                        datas.clear();
                    }
                    // After a refresh, page 1 is loaded, so the next pull-up asks for page 2; a
                    // successful load of page 2 then moves this to 3.
                    pageIndex = 2;
                } else {
                    pageIndex++;
                }

                // If the load came from a pull gesture, the list's refresh animation is ended;
                // otherwise the progress dialog is dismissed.
                if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
                    pullToRefreshListView.onRefreshComplete();
                } else {
                    dismisProgressDialog();
                }
                datas.addAll(responseInfo.getResult());
                adapter.notifyDataSetChanged();

                // The empty-state image appears only when the whole list is empty after this page
                // is added.
                if (datas.size() == 0) {
                    No_source_back_img.setVisibility(View.VISIBLE);
                } else {
                    No_source_back_img.setVisibility(View.GONE);
                }
                closeHttpHandler();
            }

            @Override
            public void onFailure(String msg) {
                // Failure leaves pageIndex as it was, so retrying a load-more asks for the same
                // page again.
                netRequestSuccess = false;
                closeHttpHandler();
                // A failed refresh empties the list rather than keeping rows from before the
                // refresh.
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
        // initView's findViewById calls depend on this content view being set first.
        setContentView(R.layout.activity_ad_house_list);
    }
}
