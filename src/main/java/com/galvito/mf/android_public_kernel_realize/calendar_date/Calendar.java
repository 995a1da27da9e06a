/*
 * Reports today's day of the week from a fresh GregorianCalendar set to the current time in the
 * default time zone and locale.
 */
package com.galvito.mf.android_public_kernel_realize.calendar_date;

import com.galvito.mf.android_public_kernel_interface.calendar_date.I_Calendar;

import java.util.GregorianCalendar;

/**
 * Calendar
 */
public class Calendar implements I_Calendar {

    @Override
    public int getToDayWeek() {

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        return initGregorianCalendar().get(GregorianCalendar.DAY_OF_WEEK);
    }

    private static final GregorianCalendar initGregorianCalendar() {
        return new GregorianCalendar();
    }

}
