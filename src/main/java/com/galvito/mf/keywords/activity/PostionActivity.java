/*
 * Lets the user drill down a city's tree of positions and returns the chosen place to the caller.
 * initData starts a background job, and its results reach onEventMainThread through EventBus as a
 * GetPropertyEvent that fills the list. Tapping a row parses that row's JSON: nested groups open
 * PostionSecondActivity and places open PostionEndActivity. Tapping the search box opens
 * KeywordsActivity, and all three use request code 1001. Any RESULT_OK coming back is passed up
 * with setResult and finish, so a pick at any depth unwinds the chain; events arrive only between
 * onStart and onStop.
 */
package com.galvito.mf.keywords.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.city_list.entity.City;
import com.galvito.mf.keywords.adapter.PostionAdapter;
import com.galvito.mf.keywords.entity.Keywords;
import com.galvito.mf.keywords.entity.PropertyDb;
import com.galvito.mf.keywords.event.GetPropertyEvent;
import com.galvito.mf.keywords.runnable.GetKeyWords;
import com.galvito.mf.keywords.runnable.GetProperty;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostionActivity extends BaseActivity {

    private ListView listView;
    private PostionAdapter adapter;
    private ArrayList<PropertyDb> list;
    private EditText keywords_et;
    /**
     * Kept as the string from City.getId but parsed with Integer.valueOf, so it must hold an
     * integer or a NumberFormatException follows.
     */
    private String cityId;
    private String cityName;
    private String keywords;
    private TextView unLimite_postion_tv;//不限位置

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only rows whose item_tv tag is a PropertyDb are handled.
            TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
            Object object = item_tv.getTag();
            if (object instanceof PropertyDb) {
                PropertyDb propertyDb = (PropertyDb) item_tv.getTag();
                String result = propertyDb.getResult();
                // The last matching entry decides: "result" sets this false and "lat" sets it
                // true. For example, [{result…},{lat…}] ends true and opens the end screen with
                // one Keywords; an empty array also stays true and opens it with an empty list.
                boolean isEnd = true;
                ArrayList<PropertyDb> propertyDbs = new ArrayList<PropertyDb>();
                ArrayList<Keywords> keywordses = new ArrayList<Keywords>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // An entry with "result" is a sub-group whose own JSON is kept as a string
                        // for the next level, and it inherits this screen's city id.
                        if (jsonObject.has("result")) {
                            isEnd = false;
                            PropertyDb property = new PropertyDb();
                            property.setId(jsonObject.getInt("id"));
                            property.setName(jsonObject.getString("name"));
                            property.setResult(jsonObject.getString("result"));
                            property.setCityId(Integer.valueOf(cityId));
                            propertyDbs.add(property);
                        } else if (jsonObject.has("lat")) {
                            isEnd = true;
                            Keywords keywords = new Keywords();
                            keywords.setId(jsonObject.getString("id"));
                            keywords.setName(jsonObject.getString("name"));
                            keywords.setLat(jsonObject.getString("lat"));
                            keywords.setLng(jsonObject.getString("lng"));
                            keywords.setRadius(jsonObject.getString("radius"));
                            keywordses.add(keywords);
                        }
                    }

                    if (isEnd) {
                        // Both branches use request 1001 so onActivityResult forwards the child's
                        // pick.
                        startActivityForResult(PostionEndActivity.getIntent(PostionActivity.this, keywordses, propertyDb), 1001);
                    } else {
                        startActivityForResult(PostionSecondActivity.getIntent(PostionActivity.this, propertyDbs, propertyDb.getName()), 1001);
                    }

                } catch (JSONException e) {
                    // A parse error is only logged; no screen opens and the list stays as it was.
                    UtilsIndex.getUtilsIndexExample().getI_LogExample(PostionActivity.this).report("JSONOBJECT解析错误，城市关键字返回数据格式问题");
                }
            }
        }
    };

    /**
     * Stores the city id and name separately; initData parses the id back to an int.
     */
    public static Intent getIntent(Context context, City city, String keywords) {
        Intent intent = new Intent(context, PostionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cityId", city.getId());
        bundle.putString("cityName", city.getCityName());
        bundle.putString("keywords", keywords);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postion);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        cityId = intent.getStringExtra("cityId");
        cityName = intent.getStringExtra("cityName");
        keywords = intent.getStringExtra("keywords");
        // The box only shows the query here, since tapping it opens KeywordsActivity instead.
        keywords_et.setText(keywords);
        // The adapter is bound to this list object, which onEventMainThread clears and refills.
        list = new ArrayList<PropertyDb>();
        adapter = new PostionAdapter(this, list);
        listView.setAdapter(adapter);
        // Runs off the main thread, the city's positions fetched first; the list stays empty until
        // onEventMainThread fills it. Needs the views from initView.
        final int city = Integer.valueOf(cityId);
        MyApplication.getMyApplication().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                new GetKeyWords(PostionActivity.this, city).run();
                new GetProperty(PostionActivity.this, city).run();
            }
        });
    }

    @Override
    public void initListener() {
        // Uses listView, keywords_et and unLimite_postion_tv, so initView must have run first.
        listView.setOnItemClickListener(onItemClickListener);
        keywords_et.setOnClickListener(this);
        unLimite_postion_tv.setOnClickListener(this);
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.property_list);
        keywords_et = (EditText) findViewById(R.id.keywords_et);
        unLimite_postion_tv = (TextView) findViewById(R.id.unLimite_postion_tv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.unLimite_postion_tv:
                Intent intent = new Intent();
                // Finishes with RESULT_OK and no extras, the same shape KeywordsActivity returns
                // for its own unlimited option.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.keywords_et:
                // Passes the current keywords and city name; the Keywords the search screen
                // returns comes back under request 1001 and is forwarded.
                startActivityForResult(KeywordsActivity.getIntent(this,cityName,keywords), 1001);
                break;
        }
    }

    /**
     * Called by EventBus on the main thread; only message code 4097 is handled, replacing the
     * whole list, and other codes are ignored.
     */
    public void onEventMainThread(GetPropertyEvent event) {

        switch (event.getMessageCode()) {
            case 4097:
                list.clear();
                list.addAll(event.getPropertyDbList());
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored, so backing out of a child leaves this screen open.
        if (resultCode==RESULT_OK){
            switch (requestCode) {
                case 1001:
                    // Forwards the child's data intent unchanged to this screen's caller.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:
                    // Any other request code with RESULT_OK closes this screen without setting a
                    // result.
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach this screen only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
