/*
 * Gives deprecated FragmentActivity screens a shared lifecycle, tracked network requests and
 * loading-dialog helpers. onCreate can send the user to the login page when a subclass requires
 * login and no user id and token are set. The first onResume calls initView, initData and
 * initListener in that order, and after that activityStatus switches between started and stopped.
 * Every request built by the getHttpHandler overloads goes into handlers: onDestroy cancels all of
 * them, and closeHttpHandler drops and cancels one early. The nested SmoothScrollRunnable shrinks
 * a list row's height over several frames and then removes that row's data item.
 */
package com.galvito.mf.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.BaseAdapter;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.login_register_find_password.activity.LoginInActivity;
import com.galvito.mf.util.InputMethodUtils;
import com.galvito.mf.util.ProgressBarDialogUtils;
import com.galvito.mf.util.SimpleHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有的页面的基类<br/>
 */
@Deprecated
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener
{
	/***************************************************************************
	 * 常量模块
	 **************************************************************************/
	public static final int ACTIVITYSTOPED = 6;
	/** * Activity状态标识 -->> onResume() */
	public static final int ACTIVITYSTART = 2;
	
	/***************************************************************************
	 * 数据模块
	 **************************************************************************/
	/** * 自身Context */
	public Context ct;
	/** * Activity状态标识 */
	public int activityStatus = -1;
	/** * 请求结果集合 */
	public List<HttpHandler> handlers = new ArrayList<HttpHandler>();
	
	/***************************************************************************
	 * 初始化模块
	 **************************************************************************/
	/**
	 * 初始化 控件
	 */
	public abstract void initView();

	/**
	 * 初始化 数据
	 */
	public abstract void initData();

	/**
	 * 初始化触发事件
	 */
	public abstract void initListener();
	
	/***************************************************************************
	 * Activity状态模块
	 **************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ct = this;
		// ifNeedLogin returns false here, so the redirect happens only in subclasses that override
		// it. Calling finish inside onCreate makes the system go straight to onDestroy without
		// onStart or onResume, so the setup hooks never run for a redirected page.
		if (ifNeedLogin() && !isLogin())
		{
			startActivity(LoginInActivity.getIntent(this));
			finish();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// activityStatus starts at -1 and nothing sets it back to -1, so the three setup hooks run
		// only on the first resume. Later resumes, after onStop has set it to 6, skip them.
		if (activityStatus == -1)
		{
			initView();
			initData();
			initListener();
		}
		activityStatus = ACTIVITYSTART;

	}
	
	@Override
	protected void onDestroy()
	{
		ct = null;
		// Each request started through getHttpHandler is cancelled here, and then the list is
		// emptied so no tracked handler outlives the page.
		for (HttpHandler hh : handlers)
		{
			hh.cancel();
		}
		handlers.clear();
		super.onDestroy();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		// Hides the soft keyboard attached to the content view whenever the page pauses.
		InputMethodUtils.closeInputMethod(this,
				findViewById(android.R.id.content));
	}
	
	@Override
	protected void onStop()
	{
		// The stopped flag is set before super.onStop, so any code that runs during the superclass
		// stop already sees 6.
		activityStatus = ACTIVITYSTOPED;
		super.onStop();
	}
	
	/***************************************************************************
	 * 网络请求模块
	 **************************************************************************/
	/**
	 * 获取请求参数,0:字段名,1:字段值,2:字段名,3:字段值 ......
	 * 
	 * @param params
	 * @return
	 */
	public String[] getParam(String... params)
	{
		// Returns the varargs array itself, so callers can write alternating names and values
		// inline. No pairing or count check is done here.
		return params;
	}
	
	public <T> HttpHandler<T> getHttpHandler(String url, RequestCallBack<T> callBack)
	{
		// Passes null names and values, so the GET carries only the params that
		// SimpleHttpUtils.BaseUrl built.
		return getHttpHandler(HttpRequest.HttpMethod.GET, url, null, null, callBack);
	}
	
	public <T> HttpHandler getHttpHandler(HttpRequest.HttpMethod method,String url, String[] paramStrs,
			String[] valueStrs, RequestCallBack<T> callBack)
	{
		// Params start from SimpleHttpUtils.BaseUrl for this page and url. Names and values are
		// then paired by index.
		RequestParams params = SimpleHttpUtils.BaseUrl(this, url);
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
				// When values is null or its length differs from the names, no text parameter is
				// added and only a log report is made, yet the request is still sent. For example,
				// three names with two values send none of them.
				UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report("http参数为空或个数不一样");
			}
		}
		
		HttpUtils_2 httpUtils = new HttpUtils_2();
		com.lidroid.xutils.http.client.HttpRequest.HttpMethod hM = method;
		HttpHandler httpHandler = httpUtils.send(hM, url, params, callBack);
		// Adding the handler to the list is what lets onDestroy cancel it later; closeHttpHandler
		// takes it out again.
		handlers.add(httpHandler);
		return httpHandler;
	}

	/**
	 * post请求
	 * 
	 * @param <T>
	 * 
	 * @param url 具体的网络路径
	 * @param paramStrs 参数
	 * @param valueStrs 参数值
	 * @param paramFiles 文件路径
	 * @param valueFiles 上传的文件
	 * @param callBack 回调函数
	 * @return
	 */
	public <T> HttpHandler getHttpHandler(String url, String[] paramStrs,
			String[] valueStrs, String[] paramFiles, File[] valueFiles,
			RequestCallBack<T> callBack)
	{
		// Fixes the method to POST. Text pairs and file pairs are each checked separately in the
		// overload below.
		return getHttpHandler(HttpRequest.HttpMethod.POST, url, paramStrs, valueStrs, paramFiles, valueFiles, callBack);
	}

	public <T> HttpHandler getHttpHandler(HttpRequest.HttpMethod method, String url, String[] paramStrs,
			String[] valueStrs, String[] paramFiles, File[] valueFiles,
			RequestCallBack<T> callBack)
	{
		RequestParams params = SimpleHttpUtils.BaseUrl(this, url);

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
				UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report("http参数为空或个数不一样");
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
					// Each file is added as a body parameter under its paired name, next to any
					// text fields already added.
					params.addBodyParameter(paramFiles[i],
							valueFiles[i]);
				}
			}
			else
			{
				// A file mismatch skips every file but keeps the text parameters already added,
				// and the request still goes out.
				UtilsIndex.getUtilsIndexExample().getI_LogExample(this).report("http参数为空或个数不一样");
			}
		}
		
		HttpUtils_2 httpUtils = new HttpUtils_2();
		HttpHandler httpHandler = httpUtils.send(method, url, params, callBack);
		handlers.add(httpHandler);
		return httpHandler;
	}
	
	/**
	 * 关闭HttpHandler
	 * 
	 * @param httpHandler
	 */
	public void closeHttpHandler(HttpHandler httpHandler)
	{
		if (httpHandler != null)
		{
			// A null handler is ignored. It is removed from the list before it is cancelled, so
			// onDestroy will not cancel it a second time.
			handlers.remove(httpHandler);
			httpHandler.cancel();
		}
	}
	
	/***************************************************************************
	 * 用户状态模块
	 **************************************************************************/
	/**
	 * 判断用户是否登陆
	 * 
	 * @return true 已登录-->获取到了token和id,false 为登陆-->没有获取token和id
	 */
	public boolean isLogin()
	{
		// Login state comes from the static NetConfig.USER_ID and NetConfig.TOKEN. Both must be
		// non-empty, so a token without a user id counts as logged out.
		if (!TextUtils.isEmpty(NetConfig.USER_ID)
				&& !TextUtils.isEmpty(NetConfig.TOKEN))
			return true;
		return false;
	}
	
	/**
	 * 页面是否需要登录，需要时未登录就打开登录页并关闭本页
	 */
	public boolean ifNeedLogin()
	{
		return false;
	}
	
	/***************************************************************************
	 * Dialog模块
	 **************************************************************************/
	/**
	 * 显示正在加载弹框
	 * @param message 消息内容
	 */
	@Deprecated
	public void showLoadDialog(String message)
	{
		ProgressBarDialogUtils.showLoadDialog(message, this);
	}
	
	/**
	 * 自定义loading框
	 * @param message 显示消息
	 * @param parentId 父布局id
	 * @param progressLayout 加载布局id
	 */
	@Deprecated
	public void showLoadDialog(String message,int parentId,int progressLayout)
	{
		ProgressBarDialogUtils.showLoadDialog(message, this,parentId,progressLayout);
	}
	
	/**
	 * 让dialog消失
	 */
	@Deprecated
	public void dismisProgressDialog()
	{
		ProgressBarDialogUtils.dismisProgressDialog(this);
	}
	
	/**
	 * 让dialog消失
	 * @param parentId 父布局id
	 * @param progressLayoutRootId 加载布局根id
	 */
	@Deprecated
	public void dismisProgressDialog(int parentId,int progressLayoutRootId)
	{
		ProgressBarDialogUtils.dismisProgressDialog(this,parentId,progressLayoutRootId);
	}
	
	/***************************************************************************
	 * 内部类模块
	 **************************************************************************/
	public class SmoothScrollRunnable implements Runnable
	{
		/**
		 * -1 marks that run has not yet taken its first frame; that first call records the start
		 * time.
		 */
		private long mStartTime = -1;
		/**
		 * The height the collapse starts from. It is the layout height at construction and is
		 * replaced by the measured view height on the first frame.
		 */
		private int scrollY;
		private final float mDuration;
		private final Interpolator mInterpolator;
		private List datas;
		private BaseAdapter adapter;
		private View scrollView;
		private int position;
		private ViewGroup.LayoutParams params;
		/**
		 * Keeps the original layout height so the view gets it back once the row's data is
		 * removed.
		 */
		private int height;
		
		/**
		 * Reads the view's layout params right away, so the view must already have them. The list
		 * and adapter are kept so the item at position can be removed when the collapse ends.
		 */
		public SmoothScrollRunnable(View scrollView, BaseAdapter adapter,
				List datas, int position)
		{
			this.scrollView = scrollView;
			this.datas = datas;
			this.adapter = adapter;
			this.position = position;
			params = scrollView.getLayoutParams();
			// 老的高度
			scrollY = params.height;

			mInterpolator = new DecelerateInterpolator();
			// Milliseconds, since it is compared with differences of System.currentTimeMillis.
			mDuration = 120;
			height = scrollY;
		}
		
		@Override
		public void run()
		{
			if (mStartTime == -1)
			{
				// 初始
				scrollY = scrollView.getHeight();

				mStartTime = System.currentTimeMillis();
			}
			else
			{
				// Example with mDuration 120: after 60 ms, the elapsed 60 is clamped to [0,120],
				// giving a fraction of 60/120 = 0.5. The fraction reaches 1 after 120 ms.
				long normalizedTime = System.currentTimeMillis() - mStartTime;
				normalizedTime = (long) Math.max(
						Math.min(normalizedTime, mDuration), 0);
				// deltaY is how much of the start height has been taken away. With a start height
				// of 200 and a fraction of 0.5, the decelerate curve gives 1-(0.5)^2 = 0.75, so
				// deltaY is 150 and the height left is 50.
				int deltaY = Math
						.round(scrollY
								* mInterpolator
										.getInterpolation(normalizedTime
												/ mDuration));
				// At the full duration the curve reaches 1, so deltaY equals scrollY and the
				// animation ends. The original height is put back, the item is removed and the
				// adapter redraws.
				if (deltaY == scrollY)
				{
					params.height = height;
					scrollView.setLayoutParams(params);
					// 通知adapter更新数据
					datas.remove(position);
					adapter.notifyDataSetChanged();
					return;
				}
				else
				{
					params.height = scrollY - deltaY;
					scrollView.setLayoutParams(params);
				}
			}
			// Reposting itself on the view schedules the next frame, until the end branch returns
			// without posting.
			scrollView.post(this);
		}
	}
	
}
