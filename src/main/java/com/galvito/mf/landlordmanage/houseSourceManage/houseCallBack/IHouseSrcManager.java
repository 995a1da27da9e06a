/*
 * Callback given to the listing adapter; refresh takes an int type code.
 */
package com.galvito.mf.landlordmanage.houseSourceManage.houseCallBack;

/**
*@description:
* 房源管理回调接口
*/
public interface IHouseSrcManager {
	void refresh(int type);
}
