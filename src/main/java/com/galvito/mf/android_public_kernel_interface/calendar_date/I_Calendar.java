package com.galvito.mf.android_public_kernel_interface.calendar_date;

/**
 * <p>
 * Title:
 * I_Calendar
 * </p>
 * <p>
 * Description: 日历操作类
 * </p>
 */
public interface I_Calendar {
	/**
	 * Returns today's day of the week as an int.
	 */
	public int getToDayWeek();
}
