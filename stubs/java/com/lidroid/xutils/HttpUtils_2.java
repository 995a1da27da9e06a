// Stand-in for the app's customised xUtils 2 HttpUtils_2: sends the request with OkHttp on a shared executor
// and reports through RequestCallBack (onStart, onSuccess and onFailure on the UI thread).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils_2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils_2");
            t.setDaemon(true);
            return t;
        }
    });

    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        runOnUi(handler, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (handler.isCancelled()) {
                    return;
                }
                try {
                    Call call = CLIENT.newCall(buildRequest(method, url, params));
                    handler.setCall(call);
                    Response response = call.execute();
                    try {
                        String body = response.body() == null ? "" : response.body().string();
                        if (!response.isSuccessful()) {
                            String msg = "HTTP " + response.code() + " " + response.message();
                            fail(handler, callBack, new HttpException(msg), msg);
                            return;
                        }
                        if (handler.isCancelled()) {
                            return;
                        }
                        final T result = callBack.onInBackground(body);
                        if (result == null) {
                            String msg = "no result from " + url;
                            fail(handler, callBack, new HttpException(msg), msg);
                            return;
                        }
                        runOnUi(handler, new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<T>(result));
                            }
                        });
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    fail(handler, callBack, new HttpException(e), e.getMessage());
                }
            }
        });
        return handler;
    }

    private static Request buildRequest(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws Exception {
        Request.Builder builder = new Request.Builder();
        if (method == HttpRequest.HttpMethod.GET) {
            StringBuilder sb = new StringBuilder(url);
            if (params != null) {
                boolean first = url.indexOf('?') < 0;
                for (Map.Entry<String, Object> e : params.getBodyParams()) {
                    if (!(e.getValue() instanceof String)) {
                        continue;
                    }
                    sb.append(first ? '?' : '&');
                    first = false;
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode((String) e.getValue(), "UTF-8"));
                }
            }
            return builder.url(sb.toString()).get().build();
        }
        boolean hasFile = false;
        if (params != null) {
            for (Map.Entry<String, Object> e : params.getBodyParams()) {
                hasFile |= e.getValue() instanceof File;
            }
        }
        RequestBody body;
        if (hasFile) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.getBodyParams()) {
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(
                            MediaType.parse(type == null ? "application/octet-stream" : type), file));
                } else if (e.getValue() != null) {
                    multipart.addFormDataPart(e.getKey(), (String) e.getValue());
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.getBodyParams()) {
                    if (e.getValue() != null) {
                        form.add(e.getKey(), (String) e.getValue());
                    }
                }
            }
            body = form.build();
        }
        return builder.url(url).post(body).build();
    }

    private static <T> void fail(HttpHandler<T> handler, final RequestCallBack<T> callBack, final HttpException error,
            final String msg) {
        runOnUi(handler, new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    /** Runs at once when already on the UI thread, else posts; skipped once the handler is cancelled. */
    private static void runOnUi(final HttpHandler<?> handler, final Runnable r) {
        if (handler.isCancelled()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    r.run();
                }
            }
        });
    }
}
