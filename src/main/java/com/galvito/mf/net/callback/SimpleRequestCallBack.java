/*
 * Untyped counterpart of RequestCallBackExtends that builds a BaseNetRequestDao from the raw
 * response body itself. onInBackground turns the result string into the dao through BeansParse.
 * onSuccess then checks the status: "200" reaches the subclass's onSuccess(dao), and anything else
 * goes through onFailure(null, msg) and the login-timeout check inherited from
 * BaseRequestCallBack.
 */
package com.galvito.mf.net.callback;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.base.dao.BeansParse;
import com.galvito.mf.util.ToastUtils;

public abstract class SimpleRequestCallBack extends BaseRequestCallBack<BaseNetRequestDao> {
    public SimpleRequestCallBack(boolean failedToastShow, Context context) {
        this.context = context;
        this.failedToastShow = failedToastShow;
    }

    @Override
    public void onFailure(HttpException error, String arg1) {
        onFailure(arg1);
        // No toast or report is made unless the activity is in the ACTIVITYSTART state. The
        // subclass's onFailure(String) has already run regardless.
        if (failedToastShow && context != null && context instanceof BaseActivity && ((BaseActivity) context).activityStatus == BaseActivity.ACTIVITYSTART) {
            if (error != null) {
                ToastUtils.showLongToast(context, "网络连接出错");
                UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(error);
            } else {
                ToastUtils.showLongToast(context, arg1);
                UtilsIndex.getUtilsIndexExample().getI_LogExample(MyApplication.getMyApplication()).report(arg1);
            }
        }
    }

    @Override
    public BaseNetRequestDao onInBackground(String result) {
        return BeansParse.parse(BaseNetRequestDao.class, result);
    }

    @Override
    public void onSuccess(ResponseInfo<BaseNetRequestDao> info) {
        BaseNetRequestDao dao = info.result;
        // Failure is reported before judgeIfLoginTimeout runs, so for status "-2" the subclass's
        // onFailure still fires before the login screen opens.
        if ("200".equals(dao.getStatus())) {
            onSuccess(info.result);
        } else {
            onFailure(null, info.result.getMsg());
            judgeIfLoginTimeout(dao);
        }
    }

    public abstract void onFailure(String arg1);

    public abstract void onSuccess(BaseNetRequestDao dao);
}
