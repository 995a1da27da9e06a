/*
 * Keeps a ConcurrentHashMap from url strings to Activity classes so callers can register, look up
 * and unregister destinations. Each method rejects a null or empty url with a plain Exception.
 */
package com.galvito.mf.android_public_kernel_realize.url_skip;

import android.app.Activity;
import android.text.TextUtils;

import com.galvito.mf.android_public_kernel_interface.url_skip.I_ActivitySkip;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Activity跳转配置
 * */
public class ActivitySkip implements I_ActivitySkip
{
	/*
	 * Activity注册集合
	 * */
	private Map<String, Class<? extends Activity>> activityCollection=new ConcurrentHashMap<>();
	
	@Override
	public Class<? extends Activity> getActivity(String url)throws Exception
	{
		if(TextUtils.isEmpty(url))
		{
			throw new Exception("参数不可以为空");
		}
		else
		{
			// Returns null for a url that was never registered or has been unregistered; it does
			// not throw.
			return activityCollection.get(url);
		}
	}
	
	@Override
	public void register(String url, Class<? extends Activity> activity)throws Exception
	{
		if(TextUtils.isEmpty(url)||activity==null)
		{
			throw new Exception("参数不可以为空");
		}
		else
		{
			// Registering again under the same url replaces the earlier class.
			activityCollection.put(url, activity);
		}
	}
	
	@Override
	public void unregister(String url)throws Exception
	{
		if(TextUtils.isEmpty(url))
		{
			throw new Exception("参数不可以为空");
		}
		else
		{
			activityCollection.remove(url);
		}
	}
	
}
