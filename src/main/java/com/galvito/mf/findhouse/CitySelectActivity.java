/*
 * Shows hot cities followed by other cities in one ListView, filled from the hot-city request.
 * Tapping a row returns that HotCity as the "data" extra with RESULT_OK and closes the screen. The
 * adapter reads both lists directly. Positions below hotcity.size() index hotcity and the rest
 * index othercity, shifted by that size. The first row of each group shows a group title. Fast
 * scroll uses a fixed A–Z section index that is matched against the first letters of other cities
 * only.
 */
package com.galvito.mf.findhouse;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseHotCityActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.findhouse.dao.HotCity;
import com.galvito.mf.findhouse.dao.HotCityDao;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.StringMatcherUtils;

import java.util.ArrayList;

/**
 * 城市选择
 */
public class CitySelectActivity extends BaseHotCityActivity implements AdapterView.OnItemClickListener {
    /** 返回 */
    @ViewInject(R.id.my_return)
    private ImageView my_return;
    @ViewInject(R.id.listview)
    private ListView listview;
    /**
     * The adapter has no copy of the data. It reads hotcity and othercity on each call, so
     * notifyDataSetChanged must follow any change to them.
     */
    private MyAdapter adpter;
    /** 热门城市 */
    private ArrayList<HotCity> hotcity = new ArrayList<HotCity>();
    /** 其他城市 */
    private ArrayList<HotCity> othercity = new ArrayList<HotCity>();
    private LayoutInflater layoutInflater;

    /**
     * The chosen city comes back only through setResult, so it reaches a caller that started this
     * screen with startActivityForResult.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, CitySelectActivity.class);
        return intent;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_city_select);
        my_return = (ImageView) findViewById(R.id.my_return);
        listview = (ListView) findViewById(R.id.listview);
        listview.setOnItemClickListener(this);

        adpter = new MyAdapter();
        listview.setAdapter(adpter);

        // The fast-scroll thumb jumps through the adapter's SectionIndexer methods below.
        listview.setFastScrollEnabled(true);
        // Shows a loading dialog on start, then fills the two lists and refreshes the list. Both
        // success and failure close the dialog.
        netRequest_hotcity(new RequestCallBackExtends<HotCityDao>(true, this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadDialog("");
            }

            @Override
            public void onSuccess(HotCityDao responseInfo) {
                // addAll appends without clearing, so a second successful response would add the
                // cities again after the first.
                hotcity.addAll(responseInfo.getResult().getHotcity());
                othercity.addAll(responseInfo.getResult().getOthercity());
                adpter.notifyDataSetChanged();
                dismisProgressDialog();

            }

            @Override
            public void onFailure(String msg) {
                // On failure the lists keep what they had, which is empty on the first load.
                dismisProgressDialog();
            }

            @Override
            public HotCityDao onInBackground(String result) {
                return BeansParse.parse(HotCityDao.class, result);
            }
        });

    }

    @Override
    public void initData() {
        layoutInflater = LayoutInflater.from(this);
    }

    @Override
    public void initListener() {
        my_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
        }
    }

    /**
     * Presents hotcity then othercity as one sequence. getCount is the sum of their sizes, and
     * every position-based method uses the same split at hotcity.size().
     */
    private class MyAdapter extends BaseAdapter implements SectionIndexer {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            HotCity data = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ct, R.layout.listview_item_hot_city, null);
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // 设置数据
            if (position < hotcity.size()) {
                data = hotcity.get(position);
                if (position == 0) {
                    // Visibility is set on every bind, because a recycled row may still show a
                    // title from its earlier position.
                    viewHolder.hot_city_title_tv.setVisibility(View.VISIBLE);
                    viewHolder.hot_city_title_tv.setText("热门城市");
                } else {
                    viewHolder.hot_city_title_tv.setVisibility(View.GONE);
                }
            } else {
                data = othercity.get(position - hotcity.size());
                if (position == hotcity.size()) {
                    viewHolder.hot_city_title_tv.setVisibility(View.VISIBLE);
                    viewHolder.hot_city_title_tv.setText("其他城市");
                } else {
                    viewHolder.hot_city_title_tv.setVisibility(View.GONE);
                }
            }
            viewHolder.hot_city_tv.setText(data.getCityName());

            return convertView;
        }

        public class ViewHolder {
            @ViewInject(R.id.hot_city_title_tv)
            TextView hot_city_title_tv = null;
            @ViewInject(R.id.hot_city_tv)
            TextView hot_city_tv = null;
            @ViewInject(R.id.under_line)
            View under_line = null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returns the city's first letter, not the HotCity itself. getPositionForSection matches
         * sections against these letters.
         */
        @Override
        public Object getItem(int position) {
            HotCity data;
            if (position < hotcity.size()) {
                data = hotcity.get(position);
            } else {
                data = othercity.get(position - hotcity.size());
            }
            return data.getFirstLetter();
        }

        @Override
        public int getCount() {
            return hotcity.size() + othercity.size();
        }

        /**
         * Section i is the letter at index i, so A is section 0 and Z is section 25.
         */
        private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        @Override
        public Object[] getSections() {
            // 索引数组的内容每一个字母
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
            return sections;
        }

        /**
         * Starts at the requested letter and steps back toward A. For each letter it scans only
         * the other-city rows, from hotcity.size() to the end, and returns the first row
         * StringMatcherUtils.match accepts. Example: with 3 hot cities and others starting A, A,
         * C, a request for B finds no B, falls back to A and returns row 3. If nothing matches it
         * returns 0.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = section; i >= 0; i--) {
                for (int j = hotcity.size(); j < getCount(); j++) {
                    if (mSections.charAt(i) == '#') {
                        // For numeric section
                        for (int k = 0; k <= 9; k++) {
                            if (StringMatcherUtils.match(String.valueOf(getItem(j)), String
                                    .valueOf(k))) {
                                return j;
                            }
                        }
                    } else {
                        if (StringMatcherUtils.match(String.valueOf(getItem(j)), String
                                .valueOf(mSections.charAt(i)))) {
                            return j;
                        }
                    }
                }
            }
            return 0;
        }

        /**
         * Returns 0 for every position.
         */
        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }
    }

    /**
     * Maps the position to a city the same way getView does. putExtra accepts the HotCity because
     * it is Serializable or Parcelable.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HotCity houtCity = null;
        if (position < hotcity.size()) {
            houtCity = hotcity.get(position);
        } else {
            houtCity = othercity.get(position - hotcity.size());
        }
        // 返回城市数据
        Intent data = new Intent();
        data.putExtra("data", houtCity);
        setResult(RESULT_OK, data);
        finish();

    }

}
