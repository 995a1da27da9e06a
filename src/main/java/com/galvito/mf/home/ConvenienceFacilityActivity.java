/*
 * Shows a list of facility types, with each row holding one icon-and-label view for every facility
 * id in that type, and lets the user toggle ids when isSelected is set. The facility names, ids
 * and drawables come from resource arrays and a Configuration table that match by index. initData
 * loads them into the two lookup maps before the adapter draws any rows. The chosen ids live in
 * facilities_id, seeded from the "ids" extra, and the complete button returns that list as the
 * result.
 */
package com.galvito.mf.home;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.config.Configuration;

import java.util.ArrayList;
import java.util.HashMap;

public class ConvenienceFacilityActivity extends BaseActivity {

    /**
     * Always sets isSelected to true, so an activity started this way lets the user toggle
     * facilities and shows the complete button.
     */
    public static Intent getIntent(Context context, ArrayList<String> facilities_id) {
        Intent intent = new Intent(context, ConvenienceFacilityActivity.class);
        intent.putStringArrayListExtra("ids", facilities_id);
        intent.putExtra("isSelected", true);
        return intent;
    }

    @ViewInject(R.id.listview)
    private ListView listview;
    @ViewInject(R.id.my_return)
    private ImageView my_return;
    @ViewInject(R.id.complete_bt)
    private Button complete_bt;

    private HashMap<String, Integer> dataIcons = new HashMap<String, Integer>();
    private HashMap<String, String> dataNames = new HashMap<String, String>();
    private ArrayList<String> facilities_id = new ArrayList<String>();
    private LayoutInflater layoutInflater;
    private String[] common_facilities;// 常用设施
    private String[] common_facilities_id;// 常用设施ID
    private String[] facilities_type;// 设施类型
    private String[] facilities_datas;// 每个类型下的具体设施id
    private boolean isSelected;

    /**
     * Each row is rebuilt from the resource arrays and facilities_id, so selection state never
     * depends on recycled views.
     */
    BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // The last entry of facilities_type never gets a row; for example, with five types,
            // rows 0 to 3 are shown.
            return facilities_type.length - 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.listview_facility_item, null);
            }
            TextView textview = (TextView) convertView.findViewById(R.id.textview);
            textview.setText(facilities_type[position]);
            LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);
            // A recycled row still holds the previous type's icons, so they are cleared before new
            // ones are added.
            layout.removeAllViews();
            // facilities_datas[position] is a comma-separated list of ids, and every id must be a
            // key in dataIcons, because a missing key gives null and unboxing it for
            // setImageResource throws.
            String[] facilities = facilities_datas[position].split(",");
            for (int i = 0; i < facilities.length; i++) {
                View view = layoutInflater.inflate(R.layout.listview_item_icon_txt, null);
                TextView tv = (TextView) view.findViewById(R.id.textview);
                tv.setText(dataNames.get(facilities[i]));
                ImageView imageview = (ImageView) view.findViewById(R.id.imageview);
                imageview.setImageResource(dataIcons.get(facilities[i]));
                if (isSelected) {
                    if (facilities_id.contains(facilities[i])) {
                        view.setSelected(true);
                    } else {
                        view.setSelected(false);
                    }
                }
                // The tag carries the facility id to the click listener, which has no other link
                // to its row.
                view.setTag(facilities[i]);// 给view设置一个标识
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String id = v.getTag().toString();
                        if (isSelected) {
                            // Toggles the id: it is added and highlighted if absent, and removed
                            // and unhighlighted if present. When isSelected is false, clicks
                            // change nothing.
                            if (!facilities_id.contains(id)) {
                                facilities_id.add(id);
                                v.setSelected(true);
                            } else {
                                facilities_id.remove(id);
                                v.setSelected(false);
                            }
                        }

                    }
                });
                layout.addView(view);
            }

            return convertView;
        }
    };

    /**
     * Shows the load dialog in onPreExecute and closes it in onPostExecute. It is started from
     * initData and cancelled in onDestroy.
     */
    private AsyncTask<Void, Void, Void> transferTask = new AsyncTask<Void, Void, Void>() {

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dismisProgressDialog();
        }

        @Override
        protected void onPreExecute() {
            ConvenienceFacilityActivity.this.showLoadDialog("");
        }

    };

    @Override
    public void initData() {
        // The intent must carry an "ids" list, because addAll throws on a null list.
        facilities_id.addAll(getIntent().getStringArrayListExtra("ids"));
        isSelected = getIntent().getBooleanExtra("isSelected", false);
        layoutInflater = LayoutInflater.from(this);
        // 常用设施
        common_facilities = getResources().getStringArray(
                R.array.common_facilities);
        common_facilities_id = getResources().getStringArray(
                R.array.common_facilities_id);
        // common_facilities, common_facilities_id and COMMON_FACILITIES_DRAWABLE line up by index,
        // so the loop needs the other two to be at least as long as common_facilities.
        for (int i = 0; i < common_facilities.length; i++) {
            dataNames.put(common_facilities_id[i], common_facilities[i]);
            dataIcons.put(common_facilities_id[i],
                    Configuration.COMMON_FACILITIES_DRAWABLE[i]);
        }
        // facilities_type and facilities_datas also line up by index, because getView reads both
        // with the same row position.
        facilities_type = getResources().getStringArray(R.array.facilities_type);// 设施类型
        facilities_datas = getResources().getStringArray(
                R.array.facilities_datas);// 每个类型下的具体设施id
        listview.setAdapter(adapter);
        transferTask.execute();
        if(isSelected==true)
        complete_bt.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener() {
        my_return.setOnClickListener(this);
        complete_bt.setOnClickListener(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_convenience_facilities);
        ViewUtils.inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.complete_bt:
                Intent intent = new Intent();
                // The whole current id list is returned under "data", including ids that came in
                // through the extra and were never touched.
                intent.putExtra("data", facilities_id);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        transferTask.cancel(true);
    }

}
