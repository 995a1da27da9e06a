/*
 * Shows four address text fields and a back button. Each field gets a text watcher built from the
 * field and its own delete icon, so typing in one field affects only its paired icon. Only the
 * back button has a click handler.
 */
package com.galvito.mf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.util.EditTextUtils;
import com.galvito.mf.util.LitenerUtils;

/**
 * <p>
 * 地理位置
 * <p>
 * FileName：GeographyPositionActivity.java
 */
public class GeographyPositionActivity extends BaseActivity {

    @ViewInject(R.id.coutry)
    private EditText coutry;

    @ViewInject(R.id.city)
    private EditText city;

    @ViewInject(R.id.area)
    private EditText area;

    @ViewInject(R.id.specific)
    private EditText specific;

    @ViewInject(R.id.specific_delete)
    private ImageView specificDelete;

    @ViewInject(R.id.coutry_delete)
    private ImageView coutryDelete;

    @ViewInject(R.id.city_delete)
    private ImageView cityDelete;

    @ViewInject(R.id.area_delete)
    private ImageView areaDelete;

    @ViewInject(R.id.my_return)
    private ImageView myReturn;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                // Leaving the screen goes through the shared helper instead of calling finish()
                // directly.
                LitenerUtils.setFinish(this);
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_position_geography);
        ViewUtils.inject(this);
    }

    @Override
    public void initListener() {
        myReturn.setOnClickListener(this);
        // A separate watcher is built for each field and icon pair. Reusing one watcher across
        // fields would tie them to the same icon.
        coutry.addTextChangedListener(EditTextUtils.setTextWatcher(coutry, coutryDelete));
        city.addTextChangedListener(EditTextUtils.setTextWatcher(city, cityDelete));
        area.addTextChangedListener(EditTextUtils.setTextWatcher(area, areaDelete));
        specific.addTextChangedListener(EditTextUtils.setTextWatcher(specific, specificDelete));
    }

    @Override
    public void initData() {

    }

}
