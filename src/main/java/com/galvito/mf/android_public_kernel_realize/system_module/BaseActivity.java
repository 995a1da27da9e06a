/*
 * Runs a fixed startup order through the lifecycle. onCreate builds the layout, then the views,
 * then the fragments. The first onResume after a create runs initData once, and every resume then
 * refreshes data. Every hook defaults to empty, so a subclass overrides only what it needs.
 */
package com.galvito.mf.android_public_kernel_realize.system_module;

import android.app.Activity;
import android.os.Bundle;

import com.galvito.mf.android_public_kernel_interface.system_module.I_BaseActivity;

/**
 * Activity基类
 */
public abstract class BaseActivity extends Activity implements I_BaseActivity
{
	/* 
	 * 页面是否初次创建
	 */
	protected boolean isCreate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		isCreate=true;
		
		initPageLayout();
		initPageView();
		initFragments();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// isCreate is set only in onCreate and cleared here, so initData runs once for each
		// creation, not on each return from a pause.
		if(isCreate)
		{
			initData();
			isCreate=false;
		}
		initListnear();
		refreshData();
	}
	
	/**
	 * Listeners are added on every resume and removed on every pause, so the two stay paired.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		removeListnear();
	}

	@Override
	public void initPageLayout()
	{}

	@Override
	public void initPageView()
	{}

	@Override
	public void initData()
	{}

	@Override
	public void initFragments()
	{}

	@Override
	public void refreshData()
	{}

	@Override
	public void initListnear()
	{}

	@Override
	public void removeListnear()
	{}
	
}
