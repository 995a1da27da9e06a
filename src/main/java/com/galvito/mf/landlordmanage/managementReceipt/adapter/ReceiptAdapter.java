/*
 * Lists the user's saved receipt accounts in list rows and turns taps on a row's default and
 * delete controls into server requests. getView fills recycled rows through a ViewHolder and tags
 * both controls with the account id, and the adapter itself is the click listener for every row.
 * onClick checks login first. It then either sets that account as default at once, or asks for
 * confirmation before deleting it. Both requests POST the user id, account id and token; on
 * success they show the server message and call back into the activity's netRequest.
 */
package com.galvito.mf.landlordmanage.managementReceipt.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.landlordmanage.managementReceipt.activity.ReceiptActivity;
import com.galvito.mf.landlordmanage.managementReceipt.dao.ReceiptDao;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.net.callback.RequestCallBackExtends;
import com.galvito.mf.util.DialogUtils;
import com.galvito.mf.util.LoginUtils;
import com.galvito.mf.util.ToastUtils;

import java.util.ArrayList;

public class ReceiptAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getView read whatever the
     * activity has put in it at the time of the call.
     */
    public ReceiptAdapter(ReceiptActivity ct, ArrayList<ReceiptDao.Receipt> datas) {
        super();
        this.ct = ct;
        this.datas = datas;
    }

    private ReceiptActivity ct;
    private ArrayList<ReceiptDao.Receipt> datas;

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, so an id follows the row slot, not the account, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder view = null;
        // Only a new row inflates the layout and looks up its child views; a recycled row reuses
        // the holder stored in its tag.
        if (null == convertView) {
            convertView = View.inflate(ct, R.layout.receipt_list_item, null);
            view = new ViewHolder();
            view.firstTv = (TextView) convertView.findViewById(R.id.firstTv);
            view.account_no = (TextView) convertView.findViewById(R.id.account_no);
            view.secoundTv = (TextView) convertView.findViewById(R.id.secoundTv);
            view.cus_name = (TextView) convertView.findViewById(R.id.cus_name);
            view.bankName_tv = (TextView) convertView.findViewById(R.id.bankName_tv);
            view.isDefault = (TextView) convertView.findViewById(R.id.isDefault);
            view.delete = (TextView) convertView.findViewById(R.id.delete);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        ReceiptDao.Receipt data = datas.get(position);
        // Only pay_type "1" and "2" set the labels and bank-name visibility. Any other value
        // leaves those three views as the recycled row last had them, while account number and
        // name are written for every row.
        if ("1".equals(data.getPay_type())) {
            view.firstTv.setText("支付宝账号：");
            view.secoundTv.setText("真实姓名：");
            view.bankName_tv.setVisibility(View.GONE);
        } else if ("2".equals(data.getPay_type())) {
            view.firstTv.setText("银行卡号：");
            view.secoundTv.setText("开户人姓名：");
            view.bankName_tv.setVisibility(View.VISIBLE);
            view.bankName_tv.setText(data.getBank_name());
        }
        view.account_no.setText(data.getAccount_no());
        view.cus_name.setText(data.getCus_name());

        if ("1".equals(data.getIs_default())) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; otherwise the icon has zero size. Accounts with is_default "1"
            // get ic_check, and all others get ic_coil.
            Drawable drawable = ct.getResources().getDrawable(R.drawable.ic_check);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                view.isDefault.setCompoundDrawables(drawable, null, null, null); // 设置左图标
            }
        } else {
            Drawable drawable = ct.getResources().getDrawable(R.drawable.ic_coil);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                view.isDefault.setCompoundDrawables(drawable, null, null, null); // 设置左图标
            }
        }
        // One listener serves every row, so the account id travels in the view tags. The tags are
        // set on each bind because a recycled view may still carry another row's id.
        view.isDefault.setOnClickListener(this);
        view.isDefault.setTag(data.getId());
        view.delete.setTag(data.getId());
        view.delete.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Both actions require login; when the user is not logged in, the login screen is opened
        // and no request is sent.
        switch (v.getId()) {
            case R.id.isDefault:
                if (!LoginUtils.isLogin(true, ct)) {
                    ct.startActivity(LoginInActivity.getIntent(ct));
                    return;
                }
                // The tag holds the account id set in getView.
                String isDefault = v.getTag().toString();
                setDefult(isDefault);
                break;
            case R.id.delete:
                String id = v.getTag().toString();
                if (!LoginUtils.isLogin(true, ct)) {
                    ct.startActivity(LoginInActivity.getIntent(ct));
                    return;
                }
                // delete runs only from the listener passed with this dialog, using the id
                // captured above; the other listener slot is null.
                DialogUtils.showDialog(ct,
                        "是否确认删除？",
                        "删除",
                        "取消",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                delete(id);
                            }
                        }, null, false, true, 1);

                break;

            default:
                break;
        }

    }

    private class ViewHolder {
        TextView firstTv;
        TextView account_no;
        TextView secoundTv;
        TextView cus_name;
        TextView isDefault;
        TextView delete;
        TextView bankName_tv;
    }

    /**
     * An empty or null id sends nothing. Names and values are parallel arrays matched by index:
     * ur_id gets NetConfig.USER_ID, account_id gets id, and token gets NetConfig.TOKEN.
     */
    private void delete(String id) {
        if (!TextUtils.isEmpty(id)) {
            ct.getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getDelAccount(), new String[]{"ur_id", "account_id", "token"}, new String[]{NetConfig.USER_ID, id, NetConfig.TOKEN}, new RequestCallBackExtends<BaseNetRequestDao>(true, ct) {

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShortToast(ct, msg);

                }

                @Override
                public BaseNetRequestDao onInBackground(String result) {
                    return BeansParse.parse(BaseNetRequestDao.class, result);
                }

                @Override
                public void onSuccess(BaseNetRequestDao responseInfo) {
                    // datas is not changed here, so the deleted row stays on screen until the
                    // activity updates the list after its netRequest.
                    ToastUtils.showShortToast(ct, responseInfo.getMsg());
                    ct.netRequest();

                }
            });
        }

    }

    /**
     * Same request shape and callbacks as delete, sent to the set-default address; the check icon
     * moves only when the activity's data changes.
     */
    private void setDefult(String id) {
        if (!TextUtils.isEmpty(id)) {
            ct.getHttpHandler(HttpRequest.HttpMethod.POST, ServerAddress.getSetDefaultAccount(), new String[]{"ur_id", "account_id", "token"}, new String[]{NetConfig.USER_ID, id, NetConfig.TOKEN}, new RequestCallBackExtends<BaseNetRequestDao>(true, ct) {

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showShortToast(ct, msg);
                }

                @Override
                public BaseNetRequestDao onInBackground(String result) {
                    return BeansParse.parse(BaseNetRequestDao.class, result);
                }

                @Override
                public void onSuccess(BaseNetRequestDao responseInfo) {
                    ToastUtils.showShortToast(ct, responseInfo.getMsg());
                    ct.netRequest();
                }
            });
        }
    }

}
