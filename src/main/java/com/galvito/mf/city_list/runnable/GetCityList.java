/*
 * Runs a GET request for the city list: it joins the parameter key and value arrays into one query
 * string, sends it to the request address through the inherited HTTP client, and parses the reply
 * with CityProtocol.parse. On status 200, the four parsed city vectors are stored in the
 * application object for the rest of the app to read.
 */
package com.galvito.mf.city_list.runnable;

import android.content.Context;

import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.base.BaseNetWorkRequestRunnable;
import com.galvito.mf.base.MyApplication;
import com.galvito.mf.city_list.protocol.CityProtocol;

public class GetCityList extends BaseNetWorkRequestRunnable {
	public GetCityList(Context context, String request_address,
			String[] request_parameter_keys, String[] request_parameter_values) {
		super(context, request_address, request_parameter_keys,
				request_parameter_values);
	}
	
	@Override
	public void run() {
		super.run();
		int requestParameterKeysLenght=requestParameterKeys.length;
		int requestParameterValuesLenght=requestParameterValues.length;
		// A length mismatch is only reported; the request still goes ahead, and the loop runs over
		// the key count.
		if(requestParameterKeysLenght!=requestParameterValuesLenght) UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report("Get参数Key和值个数不相等");
		StringBuilder requestParameter=new StringBuilder();
		for (int i = 0; i < requestParameterKeysLenght; i++) {
			// No "=" is put between key and value, so the keys must carry it themselves; e.g. keys
			// {"city=","type="} with values {"1","2"} give "city=1&type=2".
			requestParameter.append(requestParameterKeys[i]).append(requestParameterValues[i]);
			// Adds "&" only between pairs, never after the last one.
			if(requestParameterKeysLenght!=(i+1)) requestParameter.append("&");
		}
		try {
			requestResult=httpClient.getRequest(requestAddress,requestParameter.toString());
		} catch (Exception e1) {
			// When the request throws, the exception is only reported, and parsing still runs on
			// whatever requestResult holds.
			UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e1);
		}
		CityProtocol cityProtocol = CityProtocol.parse(context,
				requestResult);
		// The application's lists are only updated on status 200, so a failed request leaves the
		// earlier lists in place.
		if (200 == cityProtocol.getStatus()) {
			MyApplication.getMyApplication().setHotCityList(
					cityProtocol.getHotCityList());
			MyApplication.getMyApplication().setOthercityList(
					cityProtocol.getOthercityList());
			MyApplication.getMyApplication().setForeignCityList(
					cityProtocol.getForeignCityList());
			MyApplication.getMyApplication().setLongrentcityList(
					cityProtocol.getLongrentcityList());

		}
	}

}
