package com.galvito.mf.activity;

import android.content.Context;
import android.content.Intent;

import com.welvolor.check_in_calendar_select.activity.CheckInDateSelect;

import java.util.ArrayList;
import java.util.Date;

/**
 * The check-in/check-out picker under the name the search form uses. It returns RESULT_OK with the
 * picked dates under "datas".
 */
public class CalenderActivity_ extends CheckInDateSelect {

	/**
	 * @param selected the dates already picked (first and last), or null
	 * @param unused   passed null by every caller; the picker has nothing it stands for
	 */
	public static Intent getIntent(Context context, ArrayList<Date> selected, Object unused) {
		Intent intent = new Intent(context, CalenderActivity_.class);
		intent.putExtra("alreadySelectDate", selected);
		return intent;
	}
}
