package com.welvolor.chat_library.CallBack;

import android.content.Context;

import com.easemob.EMCallBack;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import de.greenrobot.event.EventBus;

/**
 * Success and failure both post the same code 8193, so listeners only learn the send finished.
 * Only onError logs the cause. Progress is ignored.
 */
public class SendMessageCallBack implements EMCallBack {

	private Context context;
	public SendMessageCallBack(Context context) {
		this.context=context;
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report("errorCode:"+errorCode+"errorMessage:"+errorMessage);
		// event code telling listeners the send attempt has finished
		EventBus.getDefault().post(8193);
	}

	@Override
	public void onProgress(int progress, String status) {
		
	}

	@Override
	public void onSuccess() {
		// event code telling listeners the send attempt has finished
		EventBus.getDefault().post(8193);
	}

}
