/*
 * Typed xUtils callback that sorts a parsed response into success or failure by its status field.
 * onSuccess passes a result whose status is "200" to the subclass's onSuccess(T). Any other status
 * goes through onFailure(null, msg) and then the login-timeout check. onFailure always tells the
 * subclass first, then shows a toast and reports only when toasts are enabled and the context is a
 * started BaseActivity.
 */
package com.galvito.mf.net.callback;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.util.ToastUtils;

public abstract class RequestCallBackExtends<T extends BaseNetRequestDao> extends BaseRequestCallBack<T> {
    public RequestCallBackExtends(boolean failedToastShow, Context context) {
        this.context = context;
        this.failedToastShow = failedToastShow;
    }

    @Override
    public void onFailure(HttpException error, String arg1) {
        onFailure(arg1);
        if (failedToastShow && context != null && context instanceof BaseActivity && ((BaseActivity) context).activityStatus == BaseActivity.ACTIVITYSTART) {
            // A non-null HttpException means a transport error, so a fixed message is shown and
            // the exception reported. A null one comes from onSuccess, with the server's message
            // in arg1.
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
    public void onSuccess(ResponseInfo<T> info) {
        T dao = info.result;
        // Putting the literal first keeps a null status from throwing; info.result itself is
        // dereferenced unchecked.
        if ("200".equals(dao.getStatus())) {
            onSuccess(info.result);
        } else {
            onFailure(null, info.result.getMsg());
            judgeIfLoginTimeout(dao);
        }
    }

    public abstract void onFailure(String arg1);

    public abstract void onSuccess(T dao);
}
