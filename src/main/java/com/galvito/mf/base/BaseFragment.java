/*
 * Gives deprecated fragments a view that is built once and reused, tracked network requests and
 * loading-dialog helpers. On the first onCreateView, the subclass's initView result becomes root,
 * ViewUtils.inject runs on it, and then initData and initListener run. Later calls detach the kept
 * root from its old parent and return it. Every resume calls refreshData, and every request from
 * the getHttpHandler overloads goes into handlers, which onDetach cancels and clears.
 */
package com.galvito.mf.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ProgressBarDialogUtils;
import com.galvito.mf.util.SimpleHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类，所有的展示页面的fragment的基类
 * 
 */
@Deprecated
public abstract class BaseFragment extends Fragment implements View.OnClickListener
{
	/**
	 * root outlives the fragment's view, so the same view tree is handed back each time the
	 * fragment is shown again.
	 */
	public View root;
	public List<HttpHandler> handlers = new ArrayList<HttpHandler>();
	public Context ct;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v;
		if(root != null) 
		{
			// A View can have only one parent, so the kept root must leave its old container
			// before it is returned for the new one.
			if(root.getParent() instanceof ViewGroup)
				((ViewGroup)root.getParent()).removeView(root);
			v = root;
		}
		else
		{
			// ct is set only on the first creation, so it stays bound to the first Activity seen.
			ct = getActivity();
			root = initView(inflater);
			v = root;
			// Injection runs before initData and initListener, so the fields it fills are ready
			// for them.
			ViewUtils.inject(this, v);
			initData();
			initListener();
		}
		return v;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(getActivity());
		InputMethodUtils.closeInputMethod(getActivity(),
				getActivity().findViewById(android.R.id.content));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every resume, including the first. onCreateView has already run initData by
		// then.
		refreshData();
		MobclickAgent.onResume(getActivity());
	}

	public abstract View initView(LayoutInflater layoutInflater);

	public abstract void initData();

	public abstract void initListener();

	public abstract void refreshData();

	@Override
	public void onDetach()
	{
		// Handlers are cancelled on detach, not when the view is destroyed, so requests keep
		// running while the view is held in root. Null entries are skipped.
		for (HttpHandler hh : handlers)
		{
			if (hh != null)
				hh.cancel();
		}
		handlers.clear();
		super.onDetach();
	}

	/**
	 * 获取请求参数,0:字段名,1:字段值,2:字段名,3:字段值 ......
	 * 
	 * @param params
	 * @return
	 */
	public String[] getParam(String... params)
	{
		return params;
	}

	/**
	 * get请求
	 * 
	 * @param url 网络路径
	 * @param callBack 回调函数
	 * @return HttpHanlder
	 */
	public <T> HttpHandler<T> getHttpHandler(String url,RequestCallBack<T> callBack)
	{
		// A GET with no text or file parameters beyond those from SimpleHttpUtils.BaseUrl.
		return getHttpHandler(HttpRequest.HttpMethod.GET, url, null, null, null, null, callBack);
	}

	/**
	 * 网络请求
	 * 
	 * @param <T>
	 * 
	 * @param method 请求方式
	 * @param url 具体的网络路径
	 * @param paramStrs 参数
	 * @param valueStrs 参数值
	 * @param paramFiles 文件路径
	 * @param valueFiles 上传的文件
	 * @param callBack 回调函数
	 * @return
	 */
	public <T> HttpHandler getHttpHandler(HttpRequest.HttpMethod method,
			String url, String[] paramStrs, String[] valueStrs,
			String[] paramFiles, File[] valueFiles, RequestCallBack<T> callBack)
	{
		RequestParams params = SimpleHttpUtils.BaseUrl(getActivity(), url);

		// 判断 参数是否为空
		if (paramStrs != null)
		{
			// 判断 key值和value个数是否一致
			if (valueStrs != null && paramStrs.length == valueStrs.length)
			{
				// 添加请求参数
				for (int i = 0; i < paramStrs.length; i++)
				{
					params.addBodyParameter(paramStrs[i], valueStrs[i]);
				}

			}
			else
			{
				// A null values array or a length mismatch drops every text parameter and only
				// logs. With two names and three values, nothing is added, but the request still
				// goes out.
				UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity()).report("http参数为空或个数不一样");
			}
		}

		// 判断文件路径是否为空
		if (paramFiles != null)
		{
			// 判断 key值和value个数是否一致
			if (valueFiles != null && paramFiles.length == valueFiles.length)
			{
				// 添加请求参数
				for (int i = 0; i < paramFiles.length; i++)
				{
					params.addBodyParameter(paramFiles[i], valueFiles[i]);
				}
			}
			else
			{
				// Files are checked on their own, so a file mismatch keeps the text parameters
				// already added.
				UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity()).report("http参数为空或个数不一样");
			}
		}

		HttpUtils_2 httpUtils = new HttpUtils_2();
		HttpHandler httpHandler = httpUtils.send(method, url, params, callBack);
		handlers.add(httpHandler);
		return httpHandler;
	}

	public <T> HttpHandler getHttpHandler(HttpRequest.HttpMethod method,
			String url, String[] paramStrs, String[] valueStrs, RequestCallBack<T> callBack)
	{
		// Text-only form of the full overload, with both file arrays null.
		return getHttpHandler(method, url, paramStrs, valueStrs, null, null, callBack);
	}

	/**
	 * post请求
	 * 
	 * @param <T>
	 * 
	 * @param url 具体的网络路径
	 * @param paramStrs 参数
	 * @param valueStrs 参数值
	 * @param callBack 回调函数
	 * @return
	 */
	public <T> HttpHandler getHttpHandler(String url, String[] paramStrs,
			String[] valueStrs, RequestCallBack<T> callBack)
	{
		// Repeats the text-parameter handling of the full overload, but always sends POST and
		// takes no files.
		RequestParams params = SimpleHttpUtils.BaseUrl(getActivity(), url);

		// 判断 参数是否为空
		if (paramStrs != null)
		{
			// 判断 key值和value个数是否一致
			if (valueStrs != null && paramStrs.length == valueStrs.length)
			{
				// 添加请求参数
				for (int i = 0; i < paramStrs.length; i++)
				{
					params.addBodyParameter(paramStrs[i], valueStrs[i]);
				}
				
			}
			else
			{
				UtilsIndex.getUtilsIndexExample().getI_LogExample(getActivity()).report("http参数为空或个数不一样");
			}
		}

		HttpUtils_2 httpUtils = new HttpUtils_2();
		HttpHandler httpHandler = httpUtils
				.send(HttpRequest.HttpMethod.POST, url, params, callBack);
		handlers.add(httpHandler);
		return httpHandler;
	}

	public void dismisProgressDialog()
	{
		ProgressBarDialogUtils.dismisProgressDialog(getActivity());
	}
	
	/**
	 * 让dialog消失
	 * @param parentId 父布局id
	 * @param progressLayoutRootId 加载布局根id
	 */
	public void dismisProgressDialog(int parentId,int progressLayoutRootId)
	{
		ProgressBarDialogUtils.dismisProgressDialog(getActivity(),parentId,progressLayoutRootId);
	}
	
	/**
	 * 显示正在加载弹框
	 */
	public void showLoadDialog()
	{
		ProgressBarDialogUtils.showLoadDialog("",getActivity());
	}
	
	/**
	 * 自定义loading框
	 * @param message 显示消息
	 * @param parentId 父布局id
	 * @param progressLayout 加载布局id
	 */
	public void showLoadDialog(String message,int parentId,int progressLayout)
	{
		ProgressBarDialogUtils.showLoadDialog(message,getActivity(),parentId,progressLayout);
	}
	
	public boolean isLogin()
	{
		// Reads the same static NetConfig fields as the activity base class. Both id and token
		// must be non-empty.
		if (!TextUtils.isEmpty(NetConfig.USER_ID)
				&& !TextUtils.isEmpty(NetConfig.TOKEN))
			return true;
		return false;
	}
}
