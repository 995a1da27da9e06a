/*
 * Shows a paged list of online consultation threads; tapping one opens the message screen for the
 * other party. The refresh listeners and getDate share page and mList: pull down reloads page 1
 * and pull up appends the next page. When a message screen returns success, that row's unread
 * count is subtracted from the global NetConfig.ZX_MSG_COUNT and then zeroed. Leaving by the
 * return button or the back key sends RESULT_OK carrying isOk.
 */
package com.galvito.mf.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OnlineMessageDao;
import com.galvito.mf.adapter.OnlineNotificationAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OnlineNotificationInfoActivity
 * @Description:首页点击信息进入的页面
 */
public class OnlineNotificationInfoActivity extends BaseActivity {

    @ViewInject(R.id.my_return)
    private ImageView my_return;// 返回

    @ViewInject(R.id.listlayout)
    private ListViewLayout listlayout;

    private List<OnlineMessageDao.OnlineMessage> mList;
    private OnlineNotificationAdapter mAdapter;

    private int page = 1;// 当前页数
    /**
     * Request code for the message screen, checked in onActivityResult.
     */
    private static final int SENDMESSAGEACTIVITY = 0;

    /**
     * Overwritten by each RESULT_OK result with data and returned to the caller on exit.
     */
    private boolean isOk = false;
    private int flag = 1;

    public static Intent getIntent(Context ct) {
        Intent intent = new Intent(ct, OnlineNotificationInfoActivity.class);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // The return button and the back key both finish with RESULT_OK, so the caller always
        // reads isOk.
        switch (v.getId()) {
            case R.id.my_return:// 返回按钮
                Intent intent = new Intent();
                intent.putExtra("isOk", isOk);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_notification_info);
        ViewUtils.inject(this);
    }

    @Override
    public void initListener() {
        my_return.setOnClickListener(this);
        listlayout.setRefreshUpAndDown(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDate(page, refreshView, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An empty list restarts at page 1; otherwise the next page is appended, and
                // getDate lowers page again on failure.
                if (mList.size() <= 0) {
                    page = 1;
                    getDate(page, refreshView, true);
                } else {
                    page++;
                    getDate(page, refreshView, false);
                }
            }
        });
        listlayout.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is one higher than the list index; the index is sent along and comes
                // back as "position" in the result.
                startActivityForResult(SendMessageActivity.getIntent(OnlineNotificationInfoActivity.this, mList.get(position - 1).getOpposite_id(), mList.get(position - 1).getOpposite_username(), mList.get(position - 1).getOpposite_ur_photo(),
                        position - 1), SENDMESSAGEACTIVITY);
            }
        });
    }

    /** 获取列表数据 */
    protected void getDate(int page, final PullToRefreshBase<ListView> refreshView, final boolean isRefresh) {
        // Posts the user id and page; onInBackground parses the response into an OnlineMessageDao.
        getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.GET_COUNSEL_LIST,// 获取在线咨询的数据
                new String[] { "ur_id", "current_page" }, new String[] { NetConfig.USER_ID + "", page + "" }, new RequestCallBackExtends<OnlineMessageDao>(true, this) {
                    @Override
                    public void onSuccess(OnlineMessageDao responseInfo) {
                        // Without a refresh view the call came from initData, so the list's own
                        // progress bar is hidden instead.
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        } else {
                            listlayout.disProgressbar();
                        }
                        if (isRefresh) {
                            mList.clear();
                        }
                        mList.addAll(responseInfo.getResult());
                        mAdapter.lists = mList;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (!isRefresh) {
                            // Qualified with the activity because the parameter named page hides
                            // the field; only failed appends step the page back.
                            OnlineNotificationInfoActivity.this.page--;
                        }
                        if (refreshView != null) {
                            refreshView.onRefreshComplete();
                        } else {
                            listlayout.disProgressbar();
                        }

                    }

                    @Override
                    public OnlineMessageDao onInBackground(String result) {
                        return BeansParse.parse(OnlineMessageDao.class, result);
                    }
                });
    }

    @Override
    public void initData() {
        mList = new ArrayList<OnlineMessageDao.OnlineMessage>();
        mAdapter = new OnlineNotificationAdapter(OnlineNotificationInfoActivity.this, mList);
        listlayout.getListView().setAdapter(mAdapter);
        // The progress bar shown here is hidden by getDate's callback, since no refresh view is
        // passed.
        listlayout.showProgressbar();
        page = 1;
        getDate(page, null, true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            isOk  = data.getBooleanExtra("isOk", false);
            if (isOk) {
                switch (requestCode) {
                case SENDMESSAGEACTIVITY:
                    int position = data.getIntExtra("position", 0);
                    // The global unread total drops by this row's count; with a total of 7 and a
                    // row count of 3 it becomes 4, and the row shows 0.
                    int count = mList.get(position).getNot_read_count();
                    NetConfig.ZX_MSG_COUNT = NetConfig.ZX_MSG_COUNT - count;
                    mList.get(position).setNot_read_count(0);
                    mAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the same result as the return button instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isOk", isOk);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
