/*
 * Shows the final list of Keywords under one PropertyDb and hands the choice back to the screen
 * that started it. getIntent packs the list and the parent PropertyDb into extras; initData reads
 * them back, titles the screen with the parent's name and fills a KeywordsAdapter. Tapping a row
 * returns RESULT_OK with both the picked Keywords and the parent PropertyDb. The unlimited option
 * returns RESULT_OK with an intent that has no extras, so a caller tells the two apart by whether
 * "keywords" is present.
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
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.keywords.adapter.KeywordsAdapter;
import com.galvito.mf.keywords.entity.Keywords;
import com.galvito.mf.keywords.entity.PropertyDb;

import java.util.ArrayList;

/**
 * 关键字
 *
 */
public class PostionEndActivity extends BaseActivity {
    private PropertyDb propertyDb;
    private KeywordsAdapter adapter;
    private ArrayList<Keywords> keywordses;
    private String title;
    private ListView listView;
    private TextView title_tv,  unLimite_postion_tv;
    private LinearLayout search_ll;


    /**
     * Reads the Keywords from the tag on the row's item_tv rather than from the position, so it
     * relies on KeywordsAdapter tagging that view; a row whose tag is not a Keywords is ignored
     * and the screen stays open.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
            Object object = item_tv.getTag();
            if (object instanceof Keywords) {
                Keywords keywords = (Keywords) item_tv.getTag();
                Intent intent = new Intent();
                intent.putExtra("keywords", keywords);
                intent.putExtra("propertyDb", propertyDb);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * The keys "keywordses" and "propertyDb" must match those read in initData, and propertyDb
     * must not be null because initData calls getName on it.
     */
    public static Intent getIntent(Context context, ArrayList<Keywords> keywordses, PropertyDb propertyDb) {
        Intent intent = new Intent(context, PostionEndActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("keywordses", keywordses);
        bundle.putParcelable("propertyDb", propertyDb);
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
        listView = (ListView) findViewById(R.id.property_list);
        title_tv = (TextView) findViewById(R.id.title_tv);
        unLimite_postion_tv = (TextView) findViewById(R.id.unLimite_postion_tv);
        search_ll = (LinearLayout) findViewById(R.id.search_ll);
        search_ll.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Needs initView to have run first, since title_tv is used here.
        Intent intent = getIntent();
        propertyDb = (PropertyDb) intent.getParcelableExtra("propertyDb");
        title = propertyDb.getName();
        title_tv.setText(title);
        keywordses = intent.getParcelableArrayListExtra("keywordses");
        adapter = new KeywordsAdapter(this, keywordses);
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

}
