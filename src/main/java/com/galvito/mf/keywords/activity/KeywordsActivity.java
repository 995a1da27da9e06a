/*
 * Searches places by keyword within one city as the user types and returns the chosen one to the
 * caller. Each text change sends a Baidu POI city search, and onGetPoiResult turns the located
 * hits into Keywords rows in the list shared with the adapter. Tapping a row finishes with that
 * Keywords under the "keywords" extra. The unlimited-position option finishes with RESULT_OK and
 * no extra, while cancel finishes without setting a result. initData fills the search box from the
 * starting intent; when initView has already attached the watcher, that text starts the first
 * search.
 */
package com.galvito.mf.keywords.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.keywords.adapter.KeywordsAdapter;
import com.galvito.mf.keywords.entity.Keywords;

import java.util.ArrayList;
import java.util.List;

public class KeywordsActivity extends BaseActivity implements OnGetPoiSearchResultListener {

    private ArrayList<Keywords> list;
    private KeywordsAdapter adapter;
    private ListView listView;
    private EditText keywords_et;
    /**
     * Starting query, read from the "keyworsd" extra with the spelling that getIntent writes.
     */
    private String keyworsd;
    private String cityName;

    private Button cancle;
    private ImageView delete;//删除内容
    private TextView unLimite_postion_tv;//不限位置
    private LinearLayout none_keywords;

    /**
     * Acts only on rows whose item_tv tag is a Keywords; any other tag is ignored and the screen
     * stays open.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView item_tv = (TextView) view.findViewById(R.id.item_tv);
            Object object = item_tv.getTag();
            if (object instanceof Keywords) {
                Keywords keywords = (Keywords)object;
                Intent intent = new Intent();
                intent.putExtra("keywords", keywords);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    };

    /**
     * Both values go into extras under "cityName" and "keyworsd", the same keys initData reads
     * back.
     */
    public static Intent getIntent(Context context,String cityName,String keywords) {
        Intent intent = new Intent(context, KeywordsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cityName",cityName);
        bundle.putString("keyworsd",keywords);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keywords);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Reads the keys written by getIntent; keywords_et must already be bound by initView.
        cityName = intent.getStringExtra("cityName");
        keyworsd = intent.getStringExtra("keyworsd");
        // With the watcher attached, non-empty text here fires onTextChanged and so a search.
        keywords_et.setText(keyworsd);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView() {
        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        // Results of every searchInCity call come back to this activity's onGetPoiResult.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        cancle = (Button) findViewById(R.id.cancel);
        // cancel, unLimite_postion_tv and delete_iv all route to onClick below, which switches on
        // the view id.
        cancle.setOnClickListener(this);

        unLimite_postion_tv = (TextView) findViewById(R.id.unLimite_postion_tv);
        unLimite_postion_tv.setOnClickListener(this);

        keywords_et = (EditText) findViewById(R.id.keywords_et);
        listView = (ListView) findViewById(R.id.property_list);
        listView.setOnItemClickListener(onItemClickListener);
        list = new ArrayList<>();
        // The adapter holds the same list object that onGetPoiResult clears and refills.
        adapter = new KeywordsAdapter(this, list);
        listView.setAdapter(adapter);
        keywords_et.addTextChangedListener(textWatcher);
        delete = (ImageView) findViewById(R.id.delete_iv);
        delete.setOnClickListener(this);
        none_keywords = (LinearLayout) findViewById(R.id.none_keywords);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.delete_iv:
                // Emptying the text hides the delete button and the empty view through the
                // watcher, but the last results stay in the list.
                keywords_et.setText("");
                break;
            case R.id.unLimite_postion_tv:
                // Finishes with RESULT_OK and an intent carrying no "keywords" extra.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Released before super.onDestroy; this depends on initView having created mPoiSearch.
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result or RESULT_NOT_FOUND empties the list and shows the empty view.
        if (poiResult == null
                || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            none_keywords.setVisibility(View.VISIBLE);
            list.clear();
            adapter.setList(list);
            adapter.notifyDataSetChanged();
            return;
        }
        if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
        }
        none_keywords.setVisibility(View.GONE);
        // Rebuilt from scratch on each result, so rows from an earlier query never mix in.
        list.clear();
        List<PoiInfo> poiInfos = poiResult.getAllPoi();
        if (poiInfos != null && poiInfos.size() > 0) {
            for (PoiInfo p : poiInfos) {
                // POIs without coordinates are skipped; kept ones get an empty id, coordinates as
                // strings and a fixed radius of "5".
                if (p.location != null) {
                    Keywords keywords = new Keywords();
                    keywords.setId("");
                    keywords.setName(p.name);
                    keywords.setLng("" + p.location.longitude);
                    keywords.setLat("" + p.location.latitude);
                    keywords.setRadius("5");
                    list.add(keywords);
                }
            }
        } else {
            // A missing or empty POI list shows the empty view again after it was hidden above.
            none_keywords.setVisibility(View.VISIBLE);
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before,
                                  int count) {
            // Empty text only hides views; no search is sent.
            if (text.length() <= 0) {
                delete.setVisibility(View.GONE);
                none_keywords.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
                // One search per keystroke, limited to cityName; the hits arrive later in
                // onGetPoiResult.
                PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();

                poiCitySearchOption.city(cityName);
                poiCitySearchOption.keyword(text.toString());

                mPoiSearch.searchInCity(poiCitySearchOption);
            }
        }
    };


    /**
     * Its null initializer runs at construction, before initView assigns the instance, so it
     * doesn't overwrite it.
     */
    private PoiSearch mPoiSearch = null;

    //获取POI详情搜索结果，得到searchPoiDetail返回的搜索结果
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }
}
