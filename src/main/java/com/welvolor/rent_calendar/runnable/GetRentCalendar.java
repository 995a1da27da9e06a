/*
 * Fetches one house's rent calendar over HTTP on whichever thread runs it, parses the reply into a
 * RentCalendar, and posts a GetRentCalendarEvent on the default EventBus. An event is posted in
 * every case. Its fields are filled only when parsing succeeds and the status is 200, so
 * subscribers must handle an empty event.
 */
package com.welvolor.rent_calendar.runnable;

import android.content.Context;

import com.welvolor.communicate_protocol.RentCalendar;
import com.welvolor.config.ServerAddress;
import com.welvolor.datatype.SpecificDayPrice;
import com.welvolor.rent_calendar.GetRentCalendarEvent;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 获取租房日历
 */
public class GetRentCalendar implements Runnable{
    private String houseId;
    private Context context;
    @Deprecated
    private String userId;

    /**
     * 获取租房日历
     * @param userId
     * @param houseId
     * @param context
     */
    public GetRentCalendar(String userId,
                           String houseId,
                           Context context){
        this.houseId = houseId;
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void run() {
        String result = null;
        try {
            // The URL is the rent-date address, then "pr_id/", then the house id. userId is not
            // part of the request. A failed request leaves result null, and that null is still
            // handed to the parser.
            result = UtilsIndex.getUtilsIndexExample().getI_HttpExample().
                    getRequest(ServerAddress.getRentDate() + "pr_id/" + houseId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RentCalendar rentCalendar = null;
        try {
            // A parse failure is only printed, leaving rentCalendar null so an empty event is posted.
            rentCalendar = RentCalendar.parse(context, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GetRentCalendarEvent getRentCalendarEvent = new GetRentCalendarEvent();
        // Data is copied into the event only for a parsed reply with status 200. Any other status
        // yields the same empty event as a network failure.
        if(null != rentCalendar && 200 == rentCalendar.getStatus()){
            List<SpecificDayPrice> SpecificDayPriceList = rentCalendar.getSpecificDayPriceList();
            // Sorts the specific-day prices by ascending date, which is the order DayView's binary
            // search over that list needs.
            Collections.sort(SpecificDayPriceList, new Comparator<SpecificDayPrice>() {
                @Override
                public int compare(SpecificDayPrice lhs, SpecificDayPrice rhs) {
                    // Equal dates compare as 0. Collections.sort is stable, so entries with the
                    // same date keep their relative order.
                    return lhs.getDate() < rhs.getDate() ? -1 : (lhs.getDate() > rhs.getDate() ? 1:0);
                }
            });
            getRentCalendarEvent.setDayPrice(rentCalendar.getDayPrice());
            getRentCalendarEvent.setAlreadyRentDateList(rentCalendar.getAlreadyRentDateList());
            getRentCalendarEvent.setCustomCannotRentDateList(rentCalendar.getCustomCannotRentDateList());
            getRentCalendarEvent.setSpecificDayPriceList(rentCalendar.getSpecificDayPriceList());
            getRentCalendarEvent.setWeekdaysPirceList(rentCalendar.getWeekdaysPirceList());
        }
        EventBus.getDefault().post(getRentCalendarEvent);
    }
}
