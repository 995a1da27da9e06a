/*
 * Collects a reason for declining a refund and posts it to the server. initData seeds the spinner
 * with a placeholder entry whose id is "-100", and getDate then appends the server's decline
 * reasons to the same list. The spinner listener copies the selected entry's id into ad_reason_id.
 * On submit, onClick rejects the placeholder id and empty detail text, and send posts them with
 * the ids received through getIntent. On success the activity finishes with RESULT_OK, echoing
 * back the caller's position and orderType.
 */
package com.galvito.mf.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.DownDrawbackDao;
import com.galvito.mf.adapter.DownDrawbackSpinnerAdapter;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.net.callback.SimpleRequestCallBack;
import com.galvito.mf.util.ToastUtils;

import java.util.ArrayList;

/**
 * 拒绝退款原因
 *
 */
public class DownDrawbackActivity extends BaseActivity {

    @ViewInject(R.id.my_return)
    private ImageView my_return;

    @ViewInject(R.id.spinner)
    private Spinner spinner;

    @ViewInject(R.id.detail_et)
    private EditText detail_et;

    /**
     * Backs the spinner adapter; index 0 is always the placeholder added in initData and server
     * reasons follow, so spinner positions map straight to list indices.
     */
    private ArrayList<DownDrawbackDao.DownDrawback> mList;

    private DownDrawbackSpinnerAdapter mAdapter;
    private String ad_rv_id, ad_id;
    private int position;
    /**
     * Never reassigned in this class, so every successful result carries 6.
     */
    private int orderType = 6;
    /**
     * Starts at the same "-100" id as the placeholder, so submitting before any real choice is
     * rejected.
     */
    private String ad_reason_id = "-100";

    /**
     * Reached from the submit view, bound by the OnClick annotation when ViewUtils.inject runs,
     * and from my_return, which initListener wires by hand.
     */
    @Override
    @OnClick(R.id.submit)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.submit:
                // Picking the placeholder again also sets the id back to "-100", so this check
                // catches that case as well as the untouched default.
                if (ad_reason_id.equals("-100")) {
                    ToastUtils.showLongToast(this, "请选择退款原因!!");
                    return;
                }
                // Trimming makes whitespace-only text count as empty, so "   " is refused below.
                String ad_reason_detail = detail_et.getText().toString().trim();
                if (TextUtils.isEmpty(ad_reason_detail)) {
                    ToastUtils.showLongToast(this, "退款原因不能为空!!");
                    return;
                }
                send(ad_reason_detail);
                break;
        }

    }

    @Override
    public void initView() {
        // Must come before ViewUtils.inject so the annotated ids can be found in the inflated
        // layout.
        setContentView(R.layout.activity_down_drawback);

        ViewUtils.inject(this);

        ad_rv_id = getIntent().getStringExtra("ad_rv_id");
        // Read under the key "ap_ad_id" that getIntent writes, but kept as ad_id, the field name
        // send posts it under.
        ad_id = getIntent().getStringExtra("ap_ad_id");
        position = getIntent().getIntExtra("position", 0);

    }

    @Override
    public void initListener() {
        my_return.setOnClickListener(this);

        // For example, position 0 yields "-100" and position 1 yields the dr_id of the first
        // reason the server returned.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                ad_reason_id = mList.get(arg2).getDr_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    @Override
    public void initData() {
        mList = new ArrayList<>();
        DownDrawbackDao.DownDrawback applyReason = new DownDrawbackDao.DownDrawback();
        applyReason.setDr_id("-100");
        applyReason.setDr_reason("请选择拒绝退款原因");
        mList.add(applyReason);

        mAdapter = new DownDrawbackSpinnerAdapter(this, mList);
        spinner.setAdapter(mAdapter);

        // Runs after the adapter is attached so the success callback can notify it of the appended
        // reasons.
        getDate();
    }

    protected void getDate() {
        getHttpHandler(NetConfig.GET_DECLINE_REASON, new RequestCallBackExtends<DownDrawbackDao>(true, this) {
            @Override
            public void onStart() {
                showLoadDialog("");
                super.onStart();
            }

            @Override
            public void onSuccess(DownDrawbackDao responseInfo) {
                dismisProgressDialog();

                // Appends after the placeholder without clearing, so each further call to getDate
                // would add another copy of the reasons.
                mList.addAll(responseInfo.getResult());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                dismisProgressDialog();
            }

            @Override
            public DownDrawbackDao onInBackground(String result) {
                return BeansParse.parse(DownDrawbackDao.class, result);
            }
        });
    }

    /**
     * The extra keys here must match those read in initView.
     */
    public static Intent getIntent(Context context, String ad_rv_id, String ap_ad_id, int position) {
        Intent intent = new Intent(context, DownDrawbackActivity.class);
        intent.putExtra("ad_rv_id", ad_rv_id);
        intent.putExtra("ap_ad_id", ap_ad_id);
        intent.putExtra("position", position);

        return intent;
    }

    private void send(String ad_reason_detail) {
        // Keys and values are parallel arrays: rv_id gets ad_rv_id, dr_id the chosen reason id,
        // content the typed detail and ad_id the ad id.
        getHttpHandler(HttpRequest.HttpMethod.POST, NetConfig.DECLINE_REFUND, getParam("rv_id", "dr_id", "content", "ad_id"), getParam(ad_rv_id, ad_reason_id, ad_reason_detail, ad_id), new SimpleRequestCallBack(true, this) {
            @Override
            public void onStart() {
                super.onStart();
                showLoadDialog("");
            }

            @Override
            public void onSuccess(BaseNetRequestDao responseInfo) {
                dismisProgressDialog();
                ToastUtils.showLongToast(DownDrawbackActivity.this, "提交申请成功");

                Intent data = new Intent();
                data.putExtra("isOk", true);
                data.putExtra("position", position);
                data.putExtra("orderType", orderType);
                setResult(Activity.RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                dismisProgressDialog();
                // On failure the server's message is shown and the screen stays open for another
                // attempt.
                ToastUtils.showLongToast(DownDrawbackActivity.this, msg);
            }

            @Override
            public BaseNetRequestDao onInBackground(String result) {
                return super.onInBackground(result);
            }
        });
    }

}
