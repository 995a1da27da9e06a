// Stand-in for the app's customised xUtils 2 RequestCallBack: the body is turned into T off the UI thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    /** Called on the UI thread before the request goes out. */
    public void onStart() {
    }

    /** Called on a background thread with the body of a 2xx reply; null means failure. */
    public abstract T onInBackground(String result);

    /** Called on the UI thread with the value onInBackground returned. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** Called on the UI thread when the request fails or gives no value. */
    public abstract void onFailure(HttpException error, String msg);
}
