/*
 * Maps an order status code to a Chinese display label chosen by its tens digit.
 */
package com.galvito.mf.util;

public class OrderTypeStrUtils {

	/**
	 * 获取订单状态的字符串
	 * */
	public static String getOrderTypeStr(int orderType) {

		String orderTitle = "";

		// Integer division groups codes by tens, so 73 gives 7 and "待支付". Group 10, groups above
		// 12 and negative codes fall through and return "".
		switch (orderType / 10) {
		case 1:
			orderTitle = "待确认";
			break;
		case 2:
			orderTitle = "已关闭";
			break;
		case 3:
			orderTitle = "已关闭";
			break;
		case 4:
			orderTitle = "已关闭";
			break;
		case 5:
			orderTitle = "已关闭";
			break;
		case 6:
			orderTitle = "已关闭";
			break;
		case 7:
			orderTitle = "待支付";
			break;
		case 8:
			
			// In group 8 only 80 and 85 have labels; codes 81 to 84 and 86 to 89 return the empty
			// string.
			if (orderType == 80) {
				orderTitle = "待入住"; // 待入住
				break;

			} else if (orderType == 85) {
				orderTitle = "入住中"; // 进行中
				break;
			}

			 break;
		case 9:
			orderTitle = "退款中";
			break;
		case 11:
			orderTitle = "已完成";
			break;
		case 12:
			orderTitle = "已完成";
			break;
		}
		
		return orderTitle;
	}

}
