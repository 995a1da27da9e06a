/*
 * Shows the check-in persons loaded from the server and lets the user tick up to livePeopleMax of
 * them, then hands the ticked entries back to the caller. Ticks are tracked twice: checkinInfosId
 * holds the ticked sm_id values, and checkinInfosPos holds their indexes in result, which getView
 * and the network and result callbacks keep in step. initData seeds the ticked ids from the launch
 * intent and starts netRequest_list, which fills result. onClick handles every header, row and
 * dialog click by view id. onActivityResult merges persons added or edited elsewhere, and
 * netRequest_delete drops a row only after the server answers with success.
 */
package com.galvito.mf.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDetailDao.CheckinInfo;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.base.dao.StringResultBaseNetRequestDao;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home.dao.CheckinInfoDaoResult;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.ToastUtils;
import com.galvito.mf.util.UrlUtils;
import com.galvito.mf.view.ListViewLayout;

import java.util.ArrayList;

/**
 * 类说明: 民宿入住人信息列表界面
 * 类GroupName:com.galvito.mf.home
 * 类Name:LivePeopleInfoActivity
 *
 */
public class LivePeopleInfoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Filled by ViewUtils.inject in initView, and initData reads it, so initView must have run
     * first.
     */
    @ViewInject(R.id.listview)
    private ListViewLayout listviewLayout;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listview;
    /**
     * Persons passed in by the caller; only their sm_id values are used, copied into
     * checkinInfosId.
     */
    private ArrayList<CheckinInfo> checkinInfos = new ArrayList<CheckinInfo>();
    /**
     * Ticked sm_id values; its size is what gets compared with livePeopleMax, and the contains
     * checks keep it free of duplicates.
     */
    private ArrayList<String> checkinInfosId = new ArrayList<String>();
    /**
     * Indexes into result of the ticked rows; the complete button builds its reply from these, so
     * they must shift whenever rows are inserted or removed.
     */
    private ArrayList<Integer> checkinInfosPos = new ArrayList<Integer>();
    //能入住的最多人数
    private int livePeopleMax;

    private MyAdapter adapter;
    /**
     * Rows the adapter shows, filled by netRequest_list and changed by adds, edits and deletes.
     */
    private ArrayList<CheckinInfo> result = new ArrayList<>();

    /**
     * The list travels under the key "rv_id" and the cap under "livePeopleMax"; initData reads
     * both back by the same keys.
     */
    public static Intent getIntent(Context context, ArrayList<CheckinInfo> rv_id, int livePeopleMax) {
        Intent intent = new Intent(context, LivePeopleInfoActivity.class);
        intent.putExtra("rv_id", rv_id);
        intent.putExtra("livePeopleMax", livePeopleMax);
        return intent;
    }

    @Override
    public void initData() {
        // The caller must supply the "rv_id" extra, since addAll of a missing (null) list throws
        // NullPointerException.
        checkinInfos.addAll((ArrayList<CheckinInfo>) getIntent().getSerializableExtra("rv_id"));
        // With no "livePeopleMax" extra the cap falls back to 1 person.
        livePeopleMax = getIntent().getIntExtra("livePeopleMax", 1);
        for (int i = 0; i < checkinInfos.size(); i++) {
            checkinInfosId.add(checkinInfos.get(i).getSm_id());
        }
        listview = listviewLayout.getListView();
        pullToRefreshListView = listviewLayout.getPullToListView();
        // The whole list comes from one request, so pull gestures are switched off.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The header carries the add button, whose clicks reach onClick as add_live_in_people_ll.
        View view = View.inflate(ct, R.layout.activity_live_in_person_header, null);
        //添加入住人信息
        view.findViewById(R.id.add_live_in_people_ll).setOnClickListener(this);
        //添加header
        listview.addHeaderView(view);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
        // Started after the adapter is attached so the success callback can notify it.
        netRequest_list();

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_live_people);
        ViewUtils.inject(this);
    }

    @Override
    public void onClick(View v) {
        // Header, row and dialog views all share this activity as listener; row views carry their
        // row index as an Integer tag set in getView.
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            // The reply lists result rows in the order their indexes sit in checkinInfosPos; the
            // local list shadows the field of the same name.
            case R.id.complete_tv:
                //返回数据
                Intent intent = new Intent();
                ArrayList<CheckinInfo> checkinInfos = new ArrayList<CheckinInfo>();
                for (int i = 0; i < checkinInfosPos.size(); i++) {
                    checkinInfos.add(result.get(checkinInfosPos.get(i)));
                }
                intent.putExtra("data", checkinInfos);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.delete_iv:
                // The row index goes to the dialog as its tag; the dialog_confirm_bt case below
                // reads an Integer tag back.
                DialogUtils.showDialog(this, "确定删除该联系人？", this, null, v.getTag());
                break;
            case R.id.add_live_in_people_ll:
                // Position -1 marks a new person, which onActivityResult treats as an insert at
                // the top.
                startActivityForResult(AddLivePeopleInfoActivity.getIntent(this, null, -1), 1002);
                break;
            case R.id.edit_live_in_people_ll:
                CheckinInfo checkinInfo = result.get((Integer) v.getTag());
                // The row index goes along so the edited data comes back with the same position
                // and updates that row in place.
                startActivityForResult(AddLivePeopleInfoActivity.getIntent(this, checkinInfo, (Integer) v.getTag()), 1002);
                break;
            case R.id.check_in_person_iv:
                String id = result.get((Integer) v.getTag()).getSm_id();
                if (!checkinInfosId.contains(id)) {
                    // Example: with livePeopleMax 2 and two ids already ticked, tapping a third
                    // row shows the toast and returns without redrawing; tapping a ticked row
                    // instead drops its id.
                    if (livePeopleMax > checkinInfosId.size()) {
                        checkinInfosId.add(id);
                    } else {
                        ToastUtils.showShortToast(this, "入住人数达到最大" + livePeopleMax + getString(R.string.person));
                        return;
                    }
                } else {
                    checkinInfosId.remove(id);
                }
                // checkinInfosPos is not touched here; getView brings it in line with
                // checkinInfosId as rows are redrawn.
                adapter.notifyDataSetChanged();
                break;
            case R.id.dialog_confirm_bt:
                // The id is read now because the row leaves result only once the server confirms
                // the delete.
                String meid = result.get((Integer) v.getTag()).getSm_id();
                netRequest_delete(meid, (Integer) v.getTag());
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Reads result directly, and getView also updates checkinInfosPos while it binds each row.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return result.size();
        }

        @Override
        public Object getItem(int position) {
            return result.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Listeners are attached once per inflated view; recycled views keep them and only get
            // new tags.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ct, R.layout.activity_live_in_person_item, null);
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);

                //设置选中框点击事件
                viewHolder.check_in_person_iv.setOnClickListener(LivePeopleInfoActivity.this);
                //删除监听
                viewHolder.delete_iv.setOnClickListener(LivePeopleInfoActivity.this);
                //编辑监听
                viewHolder.edit_live_in_people_ll.setOnClickListener(LivePeopleInfoActivity.this);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Tags are reset on every bind because a recycled view may have shown another row
            // before.
            viewHolder.check_in_person_iv.setTag(position);
            viewHolder.delete_iv.setTag(position);
            viewHolder.edit_live_in_people_ll.setTag(position);

            CheckinInfo checkinInfo = result.get(position);

            viewHolder.sm_name_tv.setText(checkinInfo.getSm_name());
            viewHolder.sm_num_tv.setText(checkinInfo.getSm_num());
            viewHolder.sm_phone_tv.setText(checkinInfo.getSm_phone());

            // Rows that are drawn have their index added to or dropped from checkinInfosPos to
            // match whether their sm_id is ticked.
            if (checkinInfosId.contains(checkinInfo.getSm_id())) {
                viewHolder.check_in_person_iv.setSelected(true);
                if (!checkinInfosPos.contains(position)) {
                    checkinInfosPos.add(position);
                }
            } else {
                viewHolder.check_in_person_iv.setSelected(false);
                if (checkinInfosPos.contains(position)) {
                    // The Integer cast removes the position by value; remove(int) would remove by
                    // index instead.
                    checkinInfosPos.remove((Integer) position);
                }
            }
            return convertView;
        }

        private class ViewHolder {
            //选中框
            @ViewInject(R.id.check_in_person_iv)
            private ImageView check_in_person_iv;
            //删除
            @ViewInject(R.id.delete_iv)
            private ImageView delete_iv;
            //编辑跳转事件
            @ViewInject(R.id.edit_live_in_people_ll)
            private LinearLayout edit_live_in_people_ll;
            //姓名
            @ViewInject(R.id.sm_name_tv)
            private TextView sm_name_tv;
            //num
            @ViewInject(R.id.sm_num_tv)
            private TextView sm_num_tv;
            //手机号
            @ViewInject(R.id.sm_phone_tv)
            private TextView sm_phone_tv;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    if (data != null && result != null) {
                        int position = data.getIntExtra("position", -1);
                        CheckinInfo checkinInfo = (CheckinInfo) data.getSerializableExtra("data");
                        // A new person goes to index 0, so every stored ticked index moves up by
                        // one; for example ticked [0, 3] becomes [1, 4].
                        if (position == -1) {
                            result.add(0, checkinInfo);
                            for (int i = 0; i < checkinInfosPos.size(); i++) {
                                checkinInfosPos.set(i, checkinInfosPos.get(i) + 1);
                            }
                        } else {
                            // Only name, number and phone are copied into the existing object, so
                            // its sm_id, and with it its tick, stays the same.
                            result.get(position).setSm_name(checkinInfo.getSm_name());
                            result.get(position).setSm_num(checkinInfo.getSm_num());
                            result.get(position).setSm_phone(checkinInfo.getSm_phone());
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }

    /**
     * 删除入住人
     */
    private void netRequest_delete(final String id, final int position) {
        // GET request whose query carries ur_id, sm_id and token, built by UrlUtils from the two
        // name and value lists.
        getHttpHandler(HttpRequest.HttpMethod.GET, ServerAddress.getDelCheckInPerson() + UrlUtils.getUrl(getParam("ur_id", "sm_id", "token"), getParam(NetConfig.USER_ID, id, NetConfig.TOKEN)), null, null, new RequestCallBackExtends<StringResultBaseNetRequestDao>(true, this) {
            @Override
            public void onFailure(String msg) {
                dismisProgressDialog();
            }

            @Override
            public StringResultBaseNetRequestDao onInBackground(String result) {
                return BeansParse.parse(StringResultBaseNetRequestDao.class, result);
            }

            @Override
            public void onStart() {
                showLoadDialog("");
                super.onStart();
            }

            @Override
            public void onSuccess(StringResultBaseNetRequestDao responseInfo) {
                dismisProgressDialog();
                // Later rows move up by one after the removal, and so do their ticked positions. The
                // Integer cast below removes the position by value.
                result.remove(position);
                // Dropping the id frees a slot against livePeopleMax.
                checkinInfosId.remove(id);
                checkinInfosPos.remove((Integer) position);
                for (int i = 0; i < checkinInfosPos.size(); i++) {
                    if (checkinInfosPos.get(i) > position) checkinInfosPos.set(i, checkinInfosPos.get(i) - 1);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * 获取所有入住人信息
     */
    private void netRequest_list() {
        // POST with the single parameter ur_id, the current user id.
        getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getCheckInPerson(), new String[]{"ur_id"}
                , new String[]{NetConfig.USER_ID}, new RequestCallBackExtends<CheckinInfoDaoResult>(true, this) {
            @Override
            public void onFailure(String msg) {
                dismisProgressDialog();
            }

            @Override
            public CheckinInfoDaoResult onInBackground(String result) {
                // Ticked indexes are recorded here before onSuccess appends the rows; index i
                // matches result only while result starts empty and rows are appended in the same
                // order.
                CheckinInfoDaoResult bean = BeansParse.parse(CheckinInfoDaoResult.class, result);
                // A null result list yields no rows and no ticked indexes.
                if (bean.getResult() != null) {
                    for (int i = 0; i < bean.getResult().size(); i++) {
                        if (checkinInfosId.contains(bean.getResult().get(i).getSm_id())) {
                            checkinInfosPos.add(i);
                        }
                    }

                }

                return bean;
            }

            @Override
            public void onStart() {
                showLoadDialog("");
                super.onStart();
            }

            @Override
            public void onSuccess(CheckinInfoDaoResult responseInfo) {
                dismisProgressDialog();
                // With a null result the list stays empty, but the adapter is still notified.
                if (responseInfo.getResult() != null) {
                    result.addAll(responseInfo.getResult());
                }
                adapter.notifyDataSetChanged();


            }
        });
    }


}
