/*
 * Shows a page of landlord notices whose rows open notice screens, with a button that starts
 * releasing a house. Rows 01 to 04 launch RoomerNoticeActivity or CheckInNoticeActivity with
 * numeric arguments, and the release button swaps in ReleaseHouseFragment over the whole content
 * area. The layout is set in onCreate, so the init hooks are left empty.
 */
package com.galvito.mf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.releasehouse.ReleaseHouseFragment;

public class LandlordNoticeActivity extends BaseActivity{
    /**
     * Builds an explicit intent so callers can start this screen without naming the class.
     */
    public static Intent getIntent(Context context)
    {
        return new Intent(context, LandlordNoticeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landloard_notice);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.my_return:this.finish();
                break;
            case R.id.landloard_notice_01_ll:startActivity(RoomerNoticeActivity.getIntent(this, 1));
                break;
            // Rows 02 to 04 launch the same activity, passing 1 first and the row number 1, 2 or 3
            // second.
            case R.id.landloard_notice_02_ll:startActivity(CheckInNoticeActivity.getIntent(this, 1, 1));
                break;
            case R.id.landloard_notice_03_ll:startActivity(CheckInNoticeActivity.getIntent(this, 1, 2));
                break;
            case R.id.landloard_notice_04_ll:startActivity(CheckInNoticeActivity.getIntent(this, 1, 3));
                break;
            case R.id.landloard_notice_release_bt:

                FragmentTransaction transaction_release_house_ll = getSupportFragmentManager().beginTransaction();
                transaction_release_house_ll.setCustomAnimations(R.anim.right_in, R.anim.right_out);
                // android.R.id.content is the activity's root content container, so the fragment
                // covers the whole notice layout. Tagging it with its class name lets it be found
                // later by tag, and only enter and exit animations are set, so popping it runs
                // none.
                transaction_release_house_ll.replace(android.R.id.content, ReleaseHouseFragment.getInstance(false, ""), ReleaseHouseFragment.class.getName());
                // Adding the transaction to the back stack makes Back remove the fragment and show
                // the notice layout again rather than closing the activity.
                transaction_release_house_ll.addToBackStack(null);
                transaction_release_house_ll.commit();
                break;
        }
    }
}
