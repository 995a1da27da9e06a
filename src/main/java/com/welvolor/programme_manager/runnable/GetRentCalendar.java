/*
 * Fetches one house's rent calendar with an HTTP GET and parses it into a RentCalendar. On status
 * 200, it sorts the specific-day prices by ascending date and copies the calendar's lists and
 * prices into a GetRentCalendarEvent. The event is posted in every case, with no fields set when
 * the request, the parse or the status check fails, so subscribers must handle an event without
 * data.
 */
package com.welvolor.programme_manager.runnable;

import android.content.Context;

import com.welvolor.communicate_protocol.RentCalendar;
import com.welvolor.config.ServerAddress;
import com.welvolor.datatype.SpecificDayPrice;
import com.welvolor.programme_manager.GetRentCalendarEvent;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 获取租房日历
 */
public class GetRentCalendar implements Runnable {
	private String houseId;
	private Context context;
	@Deprecated
	private String userId;

	public GetRentCalendar(String userId, String houseId, Context context) {
		this.houseId = houseId;
		this.context = context;
		this.userId = userId;
	}

	@Override
	public void run() {
		String result = null;
		try
		{
			// A failed request only prints the stack trace and leaves result null; parsing is
			// still attempted on it.
			result = UtilsIndex.getUtilsIndexExample().getI_HttpExample()
					.getRequest(
							ServerAddress.getRentDate() + "pr_id/" + houseId,
							null);
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
		RentCalendar rentCalendar = null;
		try {
			// A parse failure is reported to the log and leaves rentCalendar null, which skips the
			// copy below.
			rentCalendar = RentCalendar.parse(context, result);
		} catch (Exception e) {
			UtilsIndex
						.getUtilsIndexExample()
						.getI_LogExample(context)
						.report(e);
		}
		GetRentCalendarEvent getRentCalendarEvent = new GetRentCalendarEvent();
		if (null != rentCalendar && 200 == rentCalendar.getStatus()) {
			List<SpecificDayPrice> SpecificDayPriceList = rentCalendar
					.getSpecificDayPriceList();
			Collections.sort(SpecificDayPriceList,
					new Comparator<SpecificDayPrice>() {

						@Override
						public int compare(SpecificDayPrice lhs,
								SpecificDayPrice rhs) {
							// Three-way comparison of the dates. Equal dates return 0, and because
							// Collections.sort is stable they keep their received order.
							return lhs.getDate() < rhs.getDate() ? -1 : (lhs
									.getDate() > rhs.getDate() ? 1 : 0);
						}
					});
			getRentCalendarEvent.setDayPrice(rentCalendar.getDayPrice());
			getRentCalendarEvent.setAlreadyRentDateList(rentCalendar
					.getAlreadyRentDateList());
			getRentCalendarEvent.setCustomCannotRentDateList(rentCalendar
					.getCustomCannotRentDateList());
			getRentCalendarEvent
					.setSpecificDayPriceList(SpecificDayPriceList);
			getRentCalendarEvent.setWeekdaysPirceList(rentCalendar
					.getWeekdaysPirceList());
		}
		// Posted from the worker thread that runs this task, whether or not data was filled in.
		EventBus.getDefault().post(getRentCalendarEvent);
	}
}
