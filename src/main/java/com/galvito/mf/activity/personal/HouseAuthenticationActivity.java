/*
 * Pushes a ReleaseHouseFragment over the activity's content area when the bd_bt view is clicked,
 * and closes with a success result once callback is invoked through FragmentCallActivityCallback.
 * The activity itself only hosts the fragment and relays its completion as RESULT_OK with isOk
 * set.
 */
package com.galvito.mf.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvito.mf.R;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.fragment.callback.FragmentCallActivityCallback;
import com.galvito.mf.releasehouse.ReleaseHouseFragment;

/**
 * 房源认证
 *
 */
public class HouseAuthenticationActivity extends BaseActivity implements FragmentCallActivityCallback {
    @ViewInject(R.id.my_return)
    private ImageView myReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_authentication);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.bd_bt:
                FragmentTransaction transaction_release_house_ll = getSupportFragmentManager().beginTransaction();
                // right_in plays as the fragment enters and right_out as it leaves.
                transaction_release_house_ll.setCustomAnimations(R.anim.right_in, R.anim.right_out);

                // android.R.id.content is the activity's root container, so the fragment covers
                // the whole layout; the class name serves as its tag.
                transaction_release_house_ll.add(android.R.id.content, ReleaseHouseFragment.getInstance(false, ""), ReleaseHouseFragment.class.getName());
                // Putting the transaction on the back stack makes Back remove the fragment and
                // return to this screen instead of finishing the activity.
                transaction_release_house_ll.addToBackStack(null);
                transaction_release_house_ll.commit();
                break;
        }

    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        myReturn.setOnClickListener(this);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, HouseAuthenticationActivity.class);

        return intent;
    }

    @Override
    public boolean ifNeedLogin() {
        return true;
    }

    @Override
    public <T> void callback(int type) {
        Intent data = new Intent();
        data.putExtra("isOk", true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
