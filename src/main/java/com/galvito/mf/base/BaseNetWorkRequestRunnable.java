/*
 * Holds the context, the address and optional parallel key and value arrays for one network
 * request, together with the I_Http client obtained from UtilsIndex. These are left for subclasses
 * to use in run, which does nothing here.
 */
package com.galvito.mf.base;

import android.content.Context;

import com.galvito.mf.android_public_kernel_interface.net_work.I_Http;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

/**
 * 网络请求基类
 */
public class BaseNetWorkRequestRunnable implements Runnable
{
	protected Context context;
	protected String requestAddress;
	protected String requestResult;
	protected String[] requestParameterKeys;
	protected String[] requestParameterValues;
	protected I_Http httpClient;
	
	public BaseNetWorkRequestRunnable(Context context,String requestAddress)
	{
		this.context=context;
		this.requestAddress=requestAddress;
		this.httpClient=UtilsIndex.getUtilsIndexExample().getI_HttpExample();
	}

	public BaseNetWorkRequestRunnable(Context context,String requestAddress,
			String[] requestParameterKeys, 
			String[] requestParameterValues)
	{
		// Chains to the two-argument constructor, so the client is fetched before the arrays are
		// stored.
		this(context,requestAddress);
		this.requestParameterKeys = requestParameterKeys;
		this.requestParameterValues = requestParameterValues;
	}

	@Override
	public void run()
	{
		
	}
	
}
