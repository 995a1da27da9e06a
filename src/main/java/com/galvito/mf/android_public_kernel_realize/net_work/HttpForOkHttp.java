/*
 * Sends GET, form POST and raw-body POST requests through one shared OkHttpClient and returns the
 * body as text, a Bitmap or a file on disk. Every call goes through execute, which turns any
 * non-2xx reply into an exception. Callers then read the body inside try-with-resources so the
 * response is always closed.
 */
package com.galvito.mf.android_public_kernel_realize.net_work;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galvito.mf.android_public_kernel_interface.net_work.I_Http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 基于okhttp3的http请求实现
 */
public class HttpForOkHttp implements I_Http {

	private static HttpForOkHttp httpInstance = null;

	private final OkHttpClient client = new OkHttpClient();

	private HttpForOkHttp() {
	}

	public static synchronized I_Http getHttpInstance() {
		if (httpInstance == null)
			httpInstance = new HttpForOkHttp();
		return httpInstance;
	}

	/** 拼接url和参数，参数值做URL编码 */
	private String buildUrl(String url, String query) throws Exception {
		// A null or empty query returns the url unchanged, with no trailing "?".
		if (query == null || query.length() == 0)
			return url;
		StringBuilder builder = new StringBuilder(url).append("?");
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			if (i != 0)
				builder.append("&");
			int index = pairs[i].indexOf('=');
			if (index < 0) {
				builder.append(pairs[i]);
			} else {
				// Only the value after the first "=" is encoded; the key and any pair without "="
				// are copied as they are. URLEncoder writes spaces as "+", and a literal "+" was
				// already turned into "%2B", so the replace touches only spaces. For example, "a=b
				// c&d" becomes "url?a=b%20c&d".
				builder.append(pairs[i], 0, index + 1)
						.append(URLEncoder.encode(pairs[i].substring(index + 1), "UTF-8").replace("+", "%20"));
			}
		}
		return builder.toString();
	}

	private Response execute(Request request) throws Exception {
		Response response = client.newCall(request).execute();
		// The response is closed here because the caller never receives it. The exception message
		// carries the status code and the request url.
		if (!response.isSuccessful()) {
			response.close();
			throw new Exception("http " + response.code() + " " + request.url());
		}
		return response;
	}

	private String executeForString(Request request) throws Exception {
		// The body is read fully as a string before try-with-resources closes the response.
		try (Response response = execute(request)) {
			return response.body().string();
		}
	}

	@Override
	public String getRequest(String url, String query) throws Exception {
		return executeForString(new Request.Builder().url(buildUrl(url, query)).build());
	}

	@Override
	public String postRequest(String url, Map<String, String> params) throws Exception {
		FormBody.Builder builder = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value is sent as an empty string rather than being left out of the form.
				builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		return postRequestByRequestBody(url, builder.build());
	}

	@Override
	public String postRequestByRequestBody(String url, RequestBody body) throws Exception {
		return executeForString(new Request.Builder().url(url).post(body).build());
	}

	@Override
	public Bitmap getRequestBitMap(String url, String query) throws Exception {
		// BitmapFactory.decodeStream returns null when the bytes are not an image it can decode.
		try (Response response = execute(new Request.Builder().url(buildUrl(url, query)).build())) {
			return BitmapFactory.decodeStream(response.body().byteStream());
		}
	}

	@Override
	public void getImage(String dir, String fileName, String url, int width, int height) throws Exception {
		File folder = new File(dir);
		if (!folder.exists())
			folder.mkdirs();
		// Streams the body to dir/fileName in 8 KB chunks and replaces any existing file of that
		// name. The three resources close in reverse order, even on failure.
		try (Response response = execute(new Request.Builder().url(url).build());
				InputStream in = response.body().byteStream();
				OutputStream out = new FileOutputStream(new File(folder, fileName))) {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		}
	}
}
