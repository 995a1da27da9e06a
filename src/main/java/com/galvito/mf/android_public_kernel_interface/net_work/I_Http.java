package com.galvito.mf.android_public_kernel_interface.net_work;

import android.graphics.Bitmap;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * <p>
 * Title: http请求公共接口
 * </p>
 */
public interface I_Http {
	/**
	 * get请求
	 * @param url 请求地址
	 * @param query 参数，格式 "a=b&c=d"，可为null
	 * @return 返回的字符串
	 */
	public String getRequest(String url, String query) throws Exception;

	/**
	 * post表单请求
	 */
	public String postRequest(String url, Map<String, String> params) throws Exception;

	/**
	 * post请求，请求体由调用者构造
	 */
	public String postRequestByRequestBody(String url, RequestBody body) throws Exception;

	/**
	 * get请求得到图片
	 */
	public Bitmap getRequestBitMap(String url, String query) throws Exception;

	/**
	 * 下载图片到 dir/fileName
	 */
	public void getImage(String dir, String fileName, String url, int width, int height) throws Exception;
}
