// Stand-in for xUtils 2's HttpHandler: a running request that cancel() stops; no callback runs after it.
package com.lidroid.xutils.http;

import okhttp3.Call;

public class HttpHandler<T> {
    private volatile boolean cancelled;
    private volatile Call call;

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCall(Call call) {
        this.call = call;
        if (cancelled) {
            call.cancel();
        }
    }
}
