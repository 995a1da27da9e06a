/*
 * Shows one guide page, whose layout resource and page type come from newInstance. The id and type
 * are saved in the arguments bundle, so a fragment the system re-creates still knows them. On type
 * 3 pages the start image records in shared preferences that the guide was seen, opens Home and
 * finishes the hosting activity.
 */
package com.galvito.mf.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvito.mf.R;
import com.galvito.mf.config.NetConfig;
import com.galvito.mf.home_page.activity.Home;
import com.galvito.mf.util.SharePreferenceUtils;

public class GuideItemFragment extends BaseFragment{
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private Context context;
	private int id;
	private int type;
	/**
	 * context is a plain field and is not stored in the bundle, so after re-creation it is null
	 * until onCreateView sets it from getActivity().
	 */
	public static GuideItemFragment newInstance(Context context, int id,
			int type) {
		GuideItemFragment gFragment = new GuideItemFragment();
		gFragment.context = context;
		gFragment.id = id;
		gFragment.type = type;
		Bundle args = new Bundle();
		args.putInt("id", id);
		args.putInt("type", type);
		gFragment.setArguments(args);
		return gFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reading the bundle again restores id and type when the fragment was built by the system
		// rather than by newInstance.
		if (getArguments() != null) {
			id = getArguments().getInt("id");
			type = getArguments().getInt("type");
		}
		if (context == null) {
			context = getActivity();
		}
		// id is a layout resource id. It is inflated with no parent.
		View view = inflater.inflate(id, null);
		if (type == 3) {
			final ImageView mStartWeiboImageButton  = (ImageView) view.findViewById(R.id.iv_start_weibo);
			mStartWeiboImageButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The flag is saved before leaving, so the guide is marked done even though
					// this activity is finished right after.
					setGuided();
					goHome();
				}
			});
		}
		return view;
	}
	
	/**
	 * 跳转
	 */
	private void goHome() {
		context.startActivity(Home.getIntent(context));
		// context must be the hosting Activity; any other context fails this cast after Home has
		// already been started.
		Activity activiyt = (Activity) context;
		activiyt.finish();
	}
	/**
	 * 设置已经引导过了
	 */
	private void setGuided() {
		SharePreferenceUtils preferenceUtils = new SharePreferenceUtils(context, NetConfig.CONFIGURATION_FILE_NAME);
		// Writes isFirstIn as true in the app configuration preferences file to mark the guide as
		// completed.
		preferenceUtils.putBoolean("isFirstIn", true);
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void onClick(View v) {
		
	}

}
