/*
 * Shows one level of a nested keyword tree and walks down it, one screen per level. Each row is a
 * PropertyDb whose result string holds a JSON array. Tapping a row parses that array and opens
 * either another PostionSecondActivity for a deeper level or a PostionEndActivity for the final
 * keywords, both with request code 1001. When a child screen finishes with RESULT_OK, this screen
 * copies its result and finishes too, so a selection or the unlimited choice travels back up
 * through every level to the first caller.
 */
package com.galvito.mf.keywords.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.keywords.adapter.PostionAdapter;
import com.galvito.mf.keywords.entity.Keywords;
import com.galvito.mf.keywords.entity.PropertyDb;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键字
 *
 */
public class PostionSecondActivity extends BaseActivity {
    private ArrayList<PropertyDb> list;
    private PostionAdapter adapter;
    private String title;
    private ListView listView;
    private TextView title_tv, unLimite_postion_tv;
    private LinearLayout search_ll;

    /**
     * Takes the PropertyDb from the item_tv tag rather than from the list position, so it relies
     * on PostionAdapter tagging that view; any other tag is ignored.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
            Object object = item_tv.getTag();
            if (object instanceof PropertyDb) {
                PropertyDb propertyDb = (PropertyDb) item_tv.getTag();
                String result = propertyDb.getResult();
                // isEnd keeps the kind of the last entry that had either key: an entry with
                // "result" sets it false, one with "lat" sets it true, and entries with neither
                // leave it unchanged. For example, [{id:1,name:"A",result:"[]"}] gives false and a
                // new level with one PropertyDb, while an empty array leaves it true and opens the
                // end screen with no keywords.
                boolean isEnd = true;
                ArrayList<PropertyDb> propertyDbs = new ArrayList<PropertyDb>();
                ArrayList<Keywords> keywordses = new ArrayList<Keywords>();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        if (json.has("result")) {
                            isEnd = false;
                            PropertyDb propertyDb1 = new PropertyDb();
                            // getInt and getString throw JSONException when a key is missing or
                            // has the wrong type, which sends the whole tap into the catch below.
                            propertyDb1.setId(json.getInt("id"));
                            propertyDb1.setName(json.getString("name"));
                            propertyDb1.setResult(json.getString("result"));
                            propertyDbs.add(propertyDb1);
                        } else if (json.has("lat")) {
                            isEnd = true;
                            Keywords keywords = new Keywords();
                            keywords.setId(json.getString("id"));
                            keywords.setName(json.getString("name"));
                            keywords.setLat(json.getString("lat"));
                            keywords.setLng(json.getString("lng"));
                            keywords.setRadius(json.getString("radius"));
                            keywordses.add(keywords);
                        }
                    }
                    if (isEnd) {
                        // The tapped PropertyDb goes along so the end screen can title itself with
                        // its name and return it with the choice.
                        startActivityForResult(PostionEndActivity.getIntent(PostionSecondActivity.this,
                                keywordses, propertyDb), 1001);
                    } else {
                        // Opens this same activity one level deeper, titled with the tapped row's
                        // name.
                        startActivityForResult(PostionSecondActivity.getIntent(PostionSecondActivity.this,
                                propertyDbs, propertyDb.getName()), 1001);
                    }

                } catch (JSONException e) {
                    // On bad JSON nothing is started and the error is only reported, so the screen
                    // stays as it was.
                    UtilsIndex.getUtilsIndexExample().getI_LogExample(PostionSecondActivity.this).report("JSONOBJECT解析错误，城市关键字返回数据格式问题");
                }
            }
        }
    };

    public static Intent getIntent(Context context, ArrayList<PropertyDb> list, String title) {
        Intent intent = new Intent(context, PostionSecondActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postion);

    }

    @Override
    public void initView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        listView = (ListView) findViewById(R.id.property_list);
        search_ll = (LinearLayout) findViewById(R.id.search_ll);
        search_ll.setVisibility(View.GONE);
        unLimite_postion_tv = (TextView) findViewById(R.id.unLimite_postion_tv);
    }

    @Override
    public void initData() {
        // The "title" and "list" keys must match those written by getIntent, and initView must
        // have run so title_tv is set.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        list = intent.getParcelableArrayListExtra("list");
        title_tv.setText(title);
        adapter = new PostionAdapter(this, list);
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(onItemClickListener);
        unLimite_postion_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.unLimite_postion_tv:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that is left without RESULT_OK keeps this screen open, so the user returns to
        // this level. A RESULT_OK with code 1001 is passed up unchanged, with its data.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 1001:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        }
    }
}
