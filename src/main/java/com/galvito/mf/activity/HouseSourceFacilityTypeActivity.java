/*
 * Shows two grids of labels, house facilities and extra services, each bound to its own
 * HouseSourceFacilityTypeAdapter. initData fills the two string lists, and initView posts two
 * messages whose handling creates the adapters from those lists. Because the adapters are built
 * only when the queued messages are handled, after initView returns, they are not tied to the
 * order in which initView and initData are called in the same pass. The return and complete
 * buttons both just finish the activity.
 */
package com.galvito.mf.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.adapter.HouseSourceFacilityTypeAdapter;
import com.galvito.mf.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HouseSourceFacilityTypeActivity extends BaseActivity {
    //返回
    @ViewInject(R.id.my_return)
    private ImageView myReturn;
    //完成
    @ViewInject(R.id.complete)
    private TextView complete;
    //房屋设施
    @ViewInject(R.id.gridview)
    private GridView gridview;
    //让我眼前一亮的服务
    @ViewInject(R.id.gridviewtwo)
    private GridView gridViewTwo;
    //房屋设施
    private final List<String> list = new ArrayList<>();
    /**
     * Labels for the second grid, the services shown in gridViewTwo.
     */
    private final List<String> lists = new ArrayList<>();
    /**
     * Message what 1 binds list to gridview and what 2 binds lists to gridViewTwo; any other value
     * is ignored. The handler uses the looper of the thread that creates the activity.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    adapter = new HouseSourceFacilityTypeAdapter(ct, list);
                    gridview.setAdapter(adapter);
                    break;
                case 2:
                    adapter = new HouseSourceFacilityTypeAdapter(ct, lists);
                    gridViewTwo.setAdapter(adapter);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_type_facility_source_house);
        ViewUtils.inject(this);
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessage(msg);
        Message msg1 = Message.obtain();
        msg1.what = 2;
        handler.sendMessage(msg1);
    }

    @Override
    public void initListener() {
        myReturn.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        list.add("洗浴用品");
        list.add("毛巾/浴巾");
        list.add("手纸");
        list.add("洗澡");
        list.add("拖鞋");
        list.add("饮用水");
        list.add("有线电视");
        list.add("网络");
        list.add("冰箱");
        list.add("电梯");
        list.add("洗衣机");
        list.add("空调");
        list.add("暖气");
        list.add("停车位");
        lists.add("早餐");
        lists.add("行李寄存");
        lists.add("到站接送");
        lists.add("被单更换");
        lists.add("票务代理");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_return:
                finish();
                break;
            case R.id.complete:
                finish();
                break;
        }
    }
    /**
     * Reassigned by each handled message, so after both run it holds the second grid's adapter.
     */
    private HouseSourceFacilityTypeAdapter adapter;
    boolean flag = true;
}
