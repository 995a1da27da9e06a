package com.galvito.mf.android_public_kernel_interface.calendar_date;

/**
 * <p>
 * Title: 日期操作工具类
 * </p>
 */
public interface I_Date {
	/**
	 * 根据传入的时间，取得表意时间：
	 * 例如：7天内为"xx天前",1个月内的为"xx周前",1年内的为"xx月前"，大于1年的为"xx年前"
	 * 
	 * @param beforeTime
	 *            传入时间（毫秒）
	 * @return "xx天前".."xx年前"
	 */
	public String timeDifferenceAmityExpression(long beforeTime) throws Exception;
}
