/*
 * Callback through which order lists report which page needs refreshing.
 */
package com.galvito.mf.orderManage.callback;

/**
 * 
 * 功能描述： 订单管理刷新回调
 *
 */
public interface IOrderFresh {

	void refresh(int type);
}
