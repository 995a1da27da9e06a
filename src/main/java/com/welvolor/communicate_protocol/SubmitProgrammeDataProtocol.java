/*
 * Turns a submit response into status and message only; no result payload is read, so callers
 * check getStatus and getMsg.
 */
package com.welvolor.communicate_protocol;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;

public class SubmitProgrammeDataProtocol extends BaseProtocol{
	
	public SubmitProgrammeDataProtocol(Context context) {
		super(context);
	}
	
	/**
	 * 解析协议
	 * 
	 * @param jsonString
	 * @return SubmitProgrammeDataProtocol
	 * @throws ParseException
	 */
	public static final SubmitProgrammeDataProtocol parse(Context context,
			final String jsonString) throws ParseException {
		SubmitProgrammeDataProtocol spdp = new SubmitProgrammeDataProtocol(context);
		JSONObject json = JSONObject.parseObject(jsonString);
		// The instance parses into itself, so its own Context handles logging of missing keys.
		spdp.parseStatusAndMessage(spdp, json);

		return spdp;
	}

}
