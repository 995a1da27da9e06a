/*
 * Event wrapping a list of Ad results under the same code 4097 as the other ad events; the list is
 * stored as given.
 */
package com.galvito.mf.home_page.event;

import com.galvito.mf.config.BaseEvent;
import com.galvito.mf.home_page.entity.Ad;

import java.util.List;

public class GetAdHomeEvent extends BaseEvent{

	private List<Ad> resultList;
	
	public GetAdHomeEvent(List<Ad> resultList) {
		super(4097);
		this.resultList=resultList;
	}
	
	public List<Ad> getResultList(){return resultList;}
}
