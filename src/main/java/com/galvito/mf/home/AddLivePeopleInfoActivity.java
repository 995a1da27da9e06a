/*
 * Lets the user enter or edit a check-in guest's name, phone number and ID card number, then saves
 * that guest on the server. A caller launches it through getIntent with an optional CheckinInfo
 * and a list position, and initData copies any given values into the three fields. The complete
 * button runs netRequest, which checks the input and sends a POST. On success the edited
 * CheckinInfo, now holding the server's returned id, goes back with the same position as a
 * RESULT_OK result.
 */
package com.galvito.mf.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.activity.personal.dao.OrderDetailDao;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.base.dao.StringResultBaseNetRequestDao;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.IDCardNumberUtils;
import com.galvito.mf.util.ToastUtils;

/**
 * 添加入住人信息
 */
public class AddLivePeopleInfoActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Builds the launch intent. checkinInfo may be null for a new guest, and position is returned
     * unchanged in the result so the list entry can be matched.
     */
    public static Intent getIntent(final Context context, final OrderDetailDao.CheckinInfo checkinInfo, final int position) {
        Intent intent = new Intent(context, AddLivePeopleInfoActivity.class);
        intent.putExtra(RV_ID, checkinInfo);
        intent.putExtra(POSITION, position);
        return intent;
    }

    /**
     * Stays -1 when the launching intent carries no position extra.
     */
    private int position;

    public static final String RV_ID = "rv_id";
    public static final String POSITION = "position";

    @ViewInject(R.id.live_people_name_et)
    private EditText live_people_name_et;
    @ViewInject(R.id.live_people_phone_et)
    private EditText live_people_phone_et;
    @ViewInject(R.id.live_people_num_et)
    private EditText live_people_num_et;

    /**
     * Never null after initData. onSuccess writes the saved values into it before returning it.
     */
    private OrderDetailDao.CheckinInfo mCheckinInfo;

    @Override
    public void initData() {
        mCheckinInfo = (OrderDetailDao.CheckinInfo) getIntent().getSerializableExtra(RV_ID);
        position = getIntent().getIntExtra(POSITION, -1);
        // With no guest passed in, the fields stay empty and a blank CheckinInfo is made so that
        // onSuccess has an object to fill.
        if (mCheckinInfo != null) {
            live_people_name_et.setText(mCheckinInfo.getSm_name());
            live_people_phone_et.setText(mCheckinInfo.getSm_phone());
            live_people_num_et.setText(mCheckinInfo.getSm_num());
        } else
            mCheckinInfo = new OrderDetailDao.CheckinInfo();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_live_people);
        ViewUtils.inject(this);
    }

    /**
     * The back view finishes without setting a result, while complete_tv starts validation and the
     * save request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_return:
                finish();
                break;
            case R.id.complete_tv:
                netRequest();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and returns before any
     * request is made, so the server only sees non-empty, well-formed input.
     */
    private void netRequest() {
        final String live_people_name = live_people_name_et.getText().toString();
        if (TextUtils.isEmpty(live_people_name)) {
            ToastUtils.showShortToast(this, "入住人姓名不能为空！");
            return;
        }
        final String live_people_phone = live_people_phone_et.getText().toString();
        if (TextUtils.isEmpty(live_people_phone)) {
            ToastUtils.showShortToast(this, "入住人手机号不能为空！");
            return;
        }
        // The length is checked before the format so a wrong length gets its own message; for
        // example, a 10-digit entry shows the 11-digit hint instead of the generic invalid-number
        // toast.
        if (live_people_phone.length() != 11) {
            ToastUtils.showLongToast(this, "请输入11位数手机号码!");
            return;
        }
        if (!IDCardNumberUtils.isPhoneNumber18(live_people_phone)) {
            ToastUtils.showLongToast(this, "请输入正确的手机号码!");
            return;
        }
        final String live_people_num = live_people_num_et.getText().toString();
        if (TextUtils.isEmpty(live_people_num)) {
            ToastUtils.showShortToast(this, "入住人身份证号不能为空！");
            return;
        }
        if (!IDCardNumberUtils.isIDCardNumber18(live_people_num)) {
            ToastUtils.showShortToast(this, "请输入正确的身份证号！");
            return;
        }
        // The two getParam lists pair keys and values by position, eight of each, so adding or
        // removing a parameter means changing both lists at the same index. sm_sex is always sent
        // as "1", and sm_ztype carries the identityCard string resource.
        getHttpHandler(HttpRequest.HttpMethod.POST,
                ServerAddress.getAddCheckInPerson(),
                getParam("ur_id", "sm_name", "sm_sex", "sm_type",
                        "sm_ztype", "sm_num", "sm_phone", "sm_id"),
                getParam(NetConfig.USER_ID,
                        live_people_name, "1", "sm_type",
                        getString(R.string.identityCard),
                        live_people_num, live_people_phone,
                        mCheckinInfo == null ? "" : mCheckinInfo.getSm_id()),
                new RequestCallBackExtends<StringResultBaseNetRequestDao>(true, this) {

                    // Only the dialog is closed, so the typed values stay in place and the user
                    // can tap complete again.
                    @Override
                    public void onFailure(String msg) {
                        dismisProgressDialog();
                    }

                    @Override
                    public StringResultBaseNetRequestDao onInBackground(
                            String t) {
                        // Parses the raw response text into the result object off the UI thread,
                        // before onSuccess receives it.
                        return BeansParse.parse(StringResultBaseNetRequestDao.class, t);
                    }

                    @Override
                    public void onStart() {
                        showLoadDialog("");
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(
                            StringResultBaseNetRequestDao responseInfo) {
                        // The server result becomes the guest's sm_id, and the local values are
                        // copied in. The object is then returned under "data", with the original
                        // index under "position".
                        dismisProgressDialog();
                        Intent intentData = new Intent();
                        mCheckinInfo.setSm_id(responseInfo
                                .getResult());
                        mCheckinInfo.setSm_name(live_people_name);
                        mCheckinInfo.setSm_num(live_people_num);
                        mCheckinInfo.setSm_phone(live_people_phone);
                        intentData.putExtra("position", position);
                        intentData.putExtra("data", mCheckinInfo);
                        setResult(RESULT_OK, intentData);
                        finish();
                    }
                });
    }
}
