/*
 * Shared base for the app's xUtils request callbacks. Subclasses set context and failedToastShow
 * in their constructors and call judgeIfLoginTimeout after a response whose status is not success.
 */
package com.galvito.mf.net.callback;

import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.galvito.mf.base.BaseActivity;
import com.galvito.mf.base.dao.BaseNetRequestDao;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;

public abstract class BaseRequestCallBack<T> extends RequestCallBack<T> {
    protected Context context;

    protected boolean failedToastShow;

    /**
     * Acts only when the status is "-2" and the context is a BaseActivity. In that case it clears
     * NetConfig.TOKEN, opens LoginInActivity and finishes the current screen unless it is Home. It
     * returns whether that happened.
     */
    protected boolean judgeIfLoginTimeout(BaseNetRequestDao dao) {
        boolean isLoginout = false;
        if ("-2".equals(dao.getStatus()) && context instanceof BaseActivity) {
            isLoginout = true;
            NetConfig.TOKEN = "";
            context.startActivity(new Intent(context, LoginInActivity.class));
            if (!(context instanceof Home)) {
                ((BaseActivity) context).finish();
            }
        }
        return isLoginout;
    }
}
