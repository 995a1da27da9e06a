/*
 * Sends one status-and-price change to the server as a form POST and announces success on the
 * EventBus. The parameters are fixed at construction. run posts them, parses the reply, and posts
 * a SubmitProgrammeDataEvent only when the reply parses with status 200. Request or parse failures
 * are only reported to the log, so no event follows them.
 */
package com.welvolor.programme_manager.runnable;

import android.content.Context;

import com.welvolor.communicate_protocol.SubmitProgrammeDataProtocol;
import com.welvolor.config.ServerAddress;
import com.welvolor.programme_manager.event.SubmitProgrammeDataEvent;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 提交设置状态和价格
 */
public class SubmitProgrammeData implements Runnable {
	private Map<String, String> requestParameters;
	private Context context;

	public SubmitProgrammeData(Context context, String urId, byte optype,
			String prId, int price, String date) {
		this.context = context;
		requestParameters = new HashMap<String, String>();
		requestParameters.put("ur_id", urId);
		// optype and price are sent as decimal strings, e.g. optype 2 becomes "2".
		requestParameters.put("optype", String.valueOf(optype));
		requestParameters.put("pr_id", prId);
		requestParameters.put("price", String.valueOf(price));
		requestParameters.put("date", date);
	}

	@Override
	public void run() {
		// Starts as an empty string, so a failed request hands "" to the parser rather than null.
		String result = "";
		try
		{
			result = UtilsIndex.getUtilsIndexExample()
					.getI_HttpExample()
					.postRequest(
							ServerAddress.getADD_CALENDAR_DATA(),
							requestParameters);
		}
		catch(Exception exp)
		{
			UtilsIndex
			.getUtilsIndexExample()
			.getI_LogExample(context)
			.report(exp);
		}
		SubmitProgrammeDataProtocol spdp = null;
		try {
			spdp = SubmitProgrammeDataProtocol.parse(context, result);
		} catch (ParseException e) {
			UtilsIndex
			.getUtilsIndexExample()
			.getI_LogExample(context)
			.report(e);
		}
		// A missing reply or any status other than 200 ends silently, with no event posted.
		if (null != spdp && 200 == spdp.getStatus()) {
			EventBus.getDefault().post(new SubmitProgrammeDataEvent());
		}
	}
}
