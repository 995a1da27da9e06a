/*
 * Shows the user's receipt accounts in a pull-to-refresh list. initView sets up the layout, binds
 * the shared datas list to ReceiptAdapter and starts the first netRequest. After that, pull-down,
 * pull-up and a RESULT_OK return for request code 1000 all call netRequest again. Each request
 * posts the user id and token and parses the reply into ReceiptDao. It then replaces datas in full
 * and switches between the empty layout and the list layout. The list's refresh state decides
 * whether the load dialog or the pull indicator is shown and closed.
 */
package com.galvito.mf.landlordmanage.managementReceipt.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.welvolor.config.ServerAddress;
import com.welvolor.title_bar.Title1;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.landlordmanage.managementReceipt.adapter.ReceiptAdapter;
import com.galvito.mf.landlordmanage.managementReceipt.dao.ReceiptDao;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;

/*
 * 我的收款
 */
public class ReceiptActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
  //变量声明
  private Title1 title1;//头部布局
  private TextView replease;//头部右侧新增账号
  private LinearLayout noneLayout;//无数据页面布局
  private TextView addAccount;//无数据页面的时候新增账号
  private LinearLayout isHasLayout;//有数据的页面布局
  
  private ListViewLayout listviewLayout;//包含上拉下拉刷新的listview
  private ListView listview;
  private PullToRefreshListView pullToRefreshListView;

  /**
   * Final because the adapter holds this same list, so callbacks change it in place with
   * clear/addAll and then call notifyDataSetChanged.
   */
  private final ArrayList<ReceiptDao.Receipt> datas = new ArrayList<ReceiptDao.Receipt>();//listview的数据源
  private ReceiptAdapter adapter;

  /**
   * Kept so netRequest can close a pending request before starting a new one; both callbacks reset
   * it to null when they finish.
   */
  private HttpHandler httpHandler;

  /**
   * Set true just before the first load and again on success, reset to false on failure; only
   * initView reads it.
   */
  private boolean netRequestSuccess = false;//是否网络请求是否成功

  /**
   * 获取Intent
   */
  public static Intent getIntent(Context ct) {
    Intent intent = new Intent(ct, ReceiptActivity.class);
    return intent;
  }

  @Override
  public void initData() {
    title1.setTitleTextContent("收款设置");
  }

  @Override
  public void initListener() {
    title1.setBackOnClickListener(this);
    replease.setOnClickListener(this);
    addAccount.setOnClickListener(this);
  }

  @Override
  public void initView() {
    setContentView(R.layout.activity_receipt);
    title1 = (Title1) findViewById(R.id.title);
    title1.setTitleTextContent("新增收款账号");

    noneLayout = (LinearLayout) findViewById(R.id.noneLayout);
    isHasLayout = (LinearLayout) findViewById(R.id.isHasLayout);
    replease = (TextView) findViewById(R.id.replease);
    addAccount = (TextView) findViewById(R.id.addAccount);

    listviewLayout = (ListViewLayout) findViewById(R.id.listViewLayout);
    listview = listviewLayout.getListView();
    pullToRefreshListView = listviewLayout.getPullToListView();
    listviewLayout.setRefreshUpAndDown(this);
    adapter = new ReceiptAdapter(this, datas);
    listview.setAdapter(adapter);

    // The flag is flipped before the call so this block starts the first load once per initView
    // run.
    if (netRequestSuccess == false) {
      netRequestSuccess = true;
      netRequest();
    }

  }

  /**
   * 联网请求
   */
  public synchronized void netRequest() {
    //取消之前的请求
    if (null != httpHandler) {
      // Closing and dropping the old handler first keeps a single request tracked in httpHandler
      // at a time.
      closeHttpHandler(httpHandler);
      httpHandler = null;
    }

    // The name and value arrays are paired by index: ur_id takes NetConfig.USER_ID and token takes
    // NetConfig.TOKEN.
    httpHandler = getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getAccountInfo(), new String[]{"ur_id", "token"}, new String[]{NetConfig.USER_ID, NetConfig.TOKEN}, new RequestCallBackExtends<ReceiptDao>(true, this) {
      @Override
      public void onFailure(String msg) {
        netRequestSuccess = false;
        closeHttpHandler();

        // On failure the list is emptied rather than left showing the previous reply.
        datas.clear();
        adapter.notifyDataSetChanged();

        // A pull gesture shows its own header, so in that case only the header is completed;
        // otherwise the dialog opened in onStart is closed.
        if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
          pullToRefreshListView.onRefreshComplete();
        } else {
          dismisProgressDialog();
        }
      }

      @Override
      public ReceiptDao onInBackground(String result) {
        // The parsed ReceiptDao returned here is the value onSuccess receives.
        return BeansParse.parse(ReceiptDao.class, result);
      }

      @Override
      public void onStart() {
        super.onStart();
        // Nothing is shown while a pull refresh runs, because its header already signals loading;
        // code-started loads, such as the first one or a reload after adding an account, get the
        // dialog instead.
        if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
        } else {
          showLoadDialog("");
        }
      }

      @Override
      public void onSuccess(ReceiptDao responseInfo) {
        dismisProgressDialog();

        netRequestSuccess = true;
        datas.clear();
        // Each reply replaces the list in full; for example, 3 stored accounts give datas.size() 3
        // whether the load came from startup, pull-down or pull-up.
        datas.addAll(responseInfo.getResult());
        adapter.notifyDataSetChanged();

        // Zero accounts shows the empty layout with its own add button; one or more shows the list
        // layout.
        if (datas.size() == 0) {
          noneLayout.setVisibility(View.VISIBLE);
          isHasLayout.setVisibility(View.GONE);
        } else {
          noneLayout.setVisibility(View.GONE);
          isHasLayout.setVisibility(View.VISIBLE);
        }

        if (pullToRefreshListView.getState() == PullToRefreshBase.State.REFRESHING || pullToRefreshListView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
          pullToRefreshListView.onRefreshComplete();
        } else {
          dismisProgressDialog();
        }

        closeHttpHandler();
      }

      // Shadows the activity's closeHttpHandler(HttpHandler): it closes the handler stored in the
      // field and clears it, so the next netRequest finds nothing to cancel.
      private void closeHttpHandler() {
        ReceiptActivity.this.closeHttpHandler(ReceiptActivity.this.httpHandler);
        ReceiptActivity.this.httpHandler = null;
      }
    });

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      //控件点击事件处理
      case R.id.back://返回的按钮
        this.finish();
        break;
      // Both the header button and the empty-page button share one flow. Go to login if needed,
      // else open PayWayActivity with request code 1000 so its result returns to onActivityResult.
      case R.id.replease:
      case R.id.addAccount:
        if (isLogin() == false) {
          //登录
          startActivity(LoginInActivity.getIntent(this));
        } else {
          startActivityForResult(PayWayActivity.getIntent(this), 1000);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    netRequest();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    netRequest();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only RESULT_OK for request 1000 reloads; a cancelled or unknown request leaves the list
    // unchanged.
    if (resultCode == BaseActivity.RESULT_OK) {
      switch (requestCode) {
        case 1000:
          netRequest();
          break;
      }
    }

  }

}
