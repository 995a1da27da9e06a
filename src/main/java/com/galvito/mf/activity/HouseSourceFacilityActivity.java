/*
 * Lets the user choose between two room types and set two counts with minus and plus buttons. The
 * two type images act as a pair of radio buttons through setMySelected, and suit starts selected
 * in initView. The counts are kept in two int fields, and each button updates its field and label
 * together. The return and complete buttons both close the screen through LitenerUtils, while the
 * facility row opens HouseSourceFacilityTypeActivity.
 */
package com.galvito.mf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.util.LitenerUtils;

public class HouseSourceFacilityActivity extends BaseActivity {

    @ViewInject(R.id.my_return)
    private ImageView myReturn;
    //完成
    @ViewInject(R.id.complete)
    private TextView complete;
    //房间设施
    @ViewInject(R.id.facility)
    private LinearLayout facility;
    //套房
    @ViewInject(R.id.suit)
    private ImageView suit;
    //单间/整租
    @ViewInject(R.id.public_wach_room)
    private ImageView publicWachRoom;
    //—
    @ViewInject(R.id.sleeping_room_minus_sign)
    private TextView sleepingRoomMinusSign;
    //数字
    @ViewInject(R.id.number)
    private TextView number;
    //+
    @ViewInject(R.id.sleeping_room_plus_sign)
    private TextView sleepingRoomPlusSign;
    //-
    @ViewInject(R.id.bed_room_minus_sign)
    private TextView bedRoomMinusSign;
    //数字
    @ViewInject(R.id.numberOne)
    private TextView numberOne;
    //+
    @ViewInject(R.id.bed_room_plus_sign)
    private TextView bedRoomPlusSign;
    //睡房
    private int sleepingRoomNumber =0;
    //卧室
    private int bedRoomNumber = 0;

    /**
     * setContentView must precede inject so the annotated fields resolve, and selecting suit here
     * makes it the default type.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_facility_source_house);
        ViewUtils.inject(this);
        setMySelected(suit);
    }

    @Override
    public void initListener() {
        suit.setOnClickListener(this);
        publicWachRoom.setOnClickListener(this);
        sleepingRoomPlusSign.setOnClickListener(this);
        sleepingRoomMinusSign.setOnClickListener(this);
        bedRoomPlusSign.setOnClickListener(this);
        bedRoomMinusSign.setOnClickListener(this);
        myReturn.setOnClickListener(this);
        complete.setOnClickListener(this);
        facility.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Shows both counts' starting value of 0.
        number.setText(sleepingRoomNumber + "");
        numberOne.setText(bedRoomNumber + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_return:
                LitenerUtils.setFinish(this);
                break;
            case R.id.complete:
                LitenerUtils.setFinish(this);
                break;
            case R.id.sleeping_room_minus_sign:
                // The minus buttons stop at zero: at 0 the label is rewritten as "0" and the count
                // stays, at 2 the count becomes 1. The plus buttons have no upper limit.
                if(sleepingRoomNumber <= 0){
                    number.setText("0");
                }else {
                    number.setText((--sleepingRoomNumber) + "");
                }
                break;
            case R.id.sleeping_room_plus_sign:
                number.setText((++sleepingRoomNumber) + "");
                break;
            case R.id.suit:
                setMySelected(suit);
                break;
            case R.id.public_wach_room:
                setMySelected(publicWachRoom);
                break;
            case R.id.bed_room_minus_sign:
                if(bedRoomNumber <= 0){
                    numberOne.setText("0");
                }else {
                    numberOne.setText((--bedRoomNumber) + "");
                }
                break;
            case R.id.bed_room_plus_sign:
                numberOne.setText((++bedRoomNumber) + "");
                break;
            case R.id.facility:
                LitenerUtils.setIntent(ct, new HouseSourceFacilityTypeActivity());
                break;
        }
    }
    /**
     * Keeps exactly one of the two type images selected: tapping the one already selected changes
     * nothing; otherwise both are cleared and tag is selected.
     */
    private void setMySelected(View tag){
        if(!tag.isSelected()){
            suit.setSelected(false);
            publicWachRoom.setSelected(false);
            tag.setSelected(true);
        }
    }
}
