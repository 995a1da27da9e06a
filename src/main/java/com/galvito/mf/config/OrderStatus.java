/*
 * Order status codes, kept in private constants and reachable only through the static getters, so
 * callers compare statuses against the returned ints. The values rise mostly in steps of 10 from
 * 10 to 120, with -1 for "no filter" and 85 placed between 80 and 90. No constant has the value
 * 100. When adding a status, add a matching getter too, since the constant alone can't be read
 * from outside.
 */
package com.galvito.mf.config;

/**
 * @ClassName:      OrderStatus
 * @Description:    订单状态
 */
public final class OrderStatus {
    /**不限=-1*/
    private  static final int UNLIMITED= -1;
    /**待确认=10*/
    private  static final int TO_BE_CONFIRMED=10;
    /**房东未确认关闭订单=20*/
    private  static final int CLOSED_TENANT_CANCEL=20;
    /**租客取消订单=30*/
    private  static final int CLOSED_ORDER_DEFEAT=30;
    /**房东拒绝关闭订单=40*/
    private  static final int CLOSED_LANDLORD_REFUSE=40;
    /**超时未支付自动关闭订单=50*/
    private  static final int CLOSED_NON_PAYMENT=50;
    /**入住前退款完成关闭订单=60*/
    private  static final int CLOSED_BEFORE_CHECK_IN_REFUND_FINISH=60;
    /**待支付=70*/
    private  static final int TO_BE_PAID=70;
    /**
     * Code 80; unlike its neighbours, it has no doc comment giving its label.
     */
    private  static final int WAIT_CHECK_IN=80;
    /**入住后关闭订单=85*/
    private  static final int ALREADY_CHECK_IN=85;
    /**退款中=90*/
    private  static final int REFUND=90;
    /**入住前申请退款完成的订单=110*/
    private  static final int COMPLETE_ALREADY_CHECK_IN_REFUND_FINISH=110;
    /**已完成*/
    private  static final int COMPLETE=120;
    /**
     * @return 不限=-1
     */
	public static int getUnlimited() {
		return UNLIMITED;
	}
    /**
     * @return 待确认=10
     */
	public static int getToBeConfirmed() {
		return TO_BE_CONFIRMED;
	}
    /**
     * @return 房东未确认关闭订单=20
     */
	public static int getClosedTenantCancel() {
		return CLOSED_TENANT_CANCEL;
	}
    /**
     * @return 租客取消订单=30
     */
	public static int getClosedOrderDefeat() {
		return CLOSED_ORDER_DEFEAT;
	}
    /**
     * @return 房东拒绝关闭订单=40
     */
	public static int getClosedLandlordRefuse() {
		return CLOSED_LANDLORD_REFUSE;
	}
    /**
     * @return 超时未支付自动关闭订单=50
     */
	public static int getClosedNonPayment() {
		return CLOSED_NON_PAYMENT;
	}
    /**
     * @return 入住前退款完成关闭订单=60
     */
	public static int getClosedBeforeCheckInRefundFinish() {
		return CLOSED_BEFORE_CHECK_IN_REFUND_FINISH;
	}
    /**
     * @return 待支付=70
     */
	public static int getToBePaid() {
		return TO_BE_PAID;
	}
	/**
	 * Returns 80.
	 */
	public static int getWaitCheckIn() {
		return WAIT_CHECK_IN;
	}
    /**
     * @return 入住后关闭订单=85
     */
	public static int getAlreadyCheckIn() {
		return ALREADY_CHECK_IN;
	}
    /**
     * @return 退款中=90
     */
	public static int getRefund() {
		return REFUND;
	}
    /**
     * @return 入住前申请退款完成的订单=110
     */
	public static int getCompleteAlreadyCheckInRefundFinish() {
		return COMPLETE_ALREADY_CHECK_IN_REFUND_FINISH;
	}
    /**
     * @return 已完成
     */
	public static int getComplete() {
		return COMPLETE;
	}
}
