/*
 * Wraps a list of PropertyDb records in a BaseEvent created with the fixed code 4097 and hands the
 * list back unchanged through its getter.
 */
package com.galvito.mf.keywords.event;

import com.galvito.mf.config.BaseEvent;
import com.galvito.mf.keywords.entity.PropertyDb;

import java.util.List;

/**
 * 
 * @Description: 获取城市关键字的事件
 * 
 */
public class GetPropertyEvent extends BaseEvent {
	private List<PropertyDb> propertyDbList;

	public GetPropertyEvent(List<PropertyDb> propertyDbList) {
		super(4097);
		this.propertyDbList = propertyDbList;
	}

	public List<PropertyDb> getPropertyDbList() {
		return propertyDbList;
	}

}
