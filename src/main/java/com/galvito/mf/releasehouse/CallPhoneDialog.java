/*
 * Runs as a confirmation dialog before dialing a phone number. The getIntent factories pack the
 * number and, optionally, a post flag and a room id. The BaseActivity hooks then read those
 * extras, bind the views and attach one shared click listener. That listener calls back closePage
 * or callPhone through I_CallPhoneDialog. When the post flag is set, callPhone also sends the room
 * id and user id to the server on a pool thread before it starts the call.
 */
package com.galvito.mf.releasehouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.TextView;

import com.welvolor.config.ServerAddress;
import com.galvito.mf.R;
import com.galvito.mf.android_public_kernel_interface.net_work.I_Http;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;
import com.galvito.mf.config.NetConfig;

import java.util.HashMap;
import java.util.Map;

public class CallPhoneDialog extends BaseActivity implements I_CallPhoneDialog{
	private TextView cancel;
	private TextView affirm;
	private TextView phone_tv;
	private String phoneNumber;
	private boolean isPost;
	private String roomId;
	/**
	 * Without these extras, isPost reads as false and roomId as null, so callPhone only dials and
	 * sends no request.
	 */
	public static Intent getIntent(Context ct,String phoneNumber)
	{
		Intent intent=new Intent(ct, CallPhoneDialog.class);
		intent.putExtra("phoneNumber", phoneNumber);
		return intent;
	}
	
	public static Intent getIntent(Context ct,String phoneNumber,boolean isPost,String roomId)
	{
		Intent intent=new Intent(ct, CallPhoneDialog.class);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("isPost", isPost);
		intent.putExtra("roomId", roomId);
		return intent;
	}

	@Override
	public final void closePage() {
		finish();
	}

	@Override
	public final void initListnear() {
		super.initListnear();
		CallPhoneDialogViewOnClickLintener callPhoneDialogViewOnClickLintener = new CallPhoneDialogViewOnClickLintener(this);
		cancel.setOnClickListener(callPhoneDialogViewOnClickLintener);
		affirm.setOnClickListener(callPhoneDialogViewOnClickLintener);
	}

	@Override
	public final void initPageLayout() {
		super.initPageLayout();
		setContentView(R.layout.if_call_phone_dailog);
		// The phone text view shows phoneNumber in initPageView, so these reads must happen before
		// that hook runs.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		isPost = getIntent().getBooleanExtra("isPost", false);
		roomId=getIntent().getStringExtra("roomId");
	}

	@Override
	public final void initPageView() {
		super.initPageView();
		cancel = (TextView) findViewById(R.id.cancel);
		affirm = (TextView) findViewById(R.id.affirm);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		// The underline flag is ORed onto the existing paint flags, so the flags already set stay
		// in effect.
		phone_tv.getPaint().setFlags(phone_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		phone_tv.setText(phoneNumber);
	}

	/**
	 * Setting both listeners to null drops the views' references to the listener, and through it
	 * to this activity.
	 */
	@Override
	public final void removeListnear() {
		super.removeListnear();
		cancel.setOnClickListener(null);
		affirm.setOnClickListener(null);
	}

	@Override
	public void callPhone() {
		// The request is submitted and never awaited, so the call starts and the page finishes
		// whatever the request's outcome.
		if (isPost) {
			UtilsIndex.getUtilsIndexExample().getI_ThreadPoolExample().newThreadPool().submit(runnable);
		}
		// ACTION_CALL dials straight away instead of opening the dialer, so the app needs
		// Android's CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				 + phoneNumber)));
		finish();
	}
	
	/**
	 * Runs on a pool thread and posts roomid and userid. Any exception is only printed, so the
	 * user never sees a failure.
	 */
	private Runnable runnable = new Runnable(){
		@Override
		public void run() {
			I_Http httpClient=UtilsIndex.getUtilsIndexExample().getI_HttpExample();
			Map<String,String>hashMap=new HashMap<String, String>();
			hashMap.put("roomid", roomId);
			hashMap.put("userid", NetConfig.USER_ID);
			try {
				httpClient.postRequest(ServerAddress.getRelationbuser(), hashMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
