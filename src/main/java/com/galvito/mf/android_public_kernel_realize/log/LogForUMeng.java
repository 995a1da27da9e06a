/*
 * Process-wide I_Log that prints errors locally in debug mode and otherwise sends them to Umeng's
 * error reporting. Both factory methods lazily create one shared instance under the class lock and
 * ignore any context argument, so the context used for reports comes only from setContext.
 */
package com.galvito.mf.android_public_kernel_realize.log;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.galvito.mf.android_public_kernel_interface.log.I_Log;

public class LogForUMeng implements I_Log
{
	/**
	 * 是否为debug模式
	 */
	private boolean debugFlag;
	/**
	 * 上下文,相当于环境
	 */
	private Context context;
	
	private static LogForUMeng logForUMengExample;
	
	private LogForUMeng(){};
	
	@Deprecated
	public static final synchronized I_Log getImageInstance(Context context)
	{
		if(logForUMengExample == null)
		{
			logForUMengExample = new LogForUMeng();
		}
		return logForUMengExample;
	}
	
	public static final synchronized I_Log getImageInstance()
	{
		if(logForUMengExample == null)
		{
			logForUMengExample = new LogForUMeng();
		}
		return logForUMengExample;
	}
	
	@Override
	public final void report(String errorString)
	{
		if(debugFlag)
		{
			// The message is wrapped in a new Exception so that its printout shows the stack of
			// this reporting call.
			new Exception(errorString).printStackTrace();
		}
		else
		{
			// Uses the context last given to setContext, or null if it has never been set.
			MobclickAgent.reportError(context, errorString);
		}
	}

	@Override
	public final void report(Throwable throwable)
	{
		if(debugFlag)
		{
			throwable.printStackTrace();
		}
		else
		{
			MobclickAgent.reportError(context, throwable);
		}
	}

	@Override
	public final void setContext(Context pContext)
	{
		this.context = pContext;
	}

	@Override
	public final void setDebugFlag(boolean debugFlag)
	{
		this.debugFlag = debugFlag;
	}

}
