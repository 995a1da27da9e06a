/*
 * Callback that switches the listing fragment to its empty layout.
 */
package com.galvito.mf.landlordmanage.houseSourceManage.houseCallBack;

public interface INoneHouseSrc {

	void setNone();
}
