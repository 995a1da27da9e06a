/*
 * Event holding an Ad result list, passed to BaseEvent with code 4097 like GetAdEvent and
 * GetAdHomeEvent; the getter returns that list.
 */
package com.galvito.mf.home_page.event;

import com.galvito.mf.config.BaseEvent;
import com.galvito.mf.home_page.entity.Ad;

import java.util.List;

public class GetAdLandlordEvent extends BaseEvent{

	private List<Ad> resultList;
	
	public GetAdLandlordEvent(List<Ad> resultList) {
		super(4097);
		this.resultList=resultList;
	}
	
	public List<Ad> getResultList(){
		return resultList;
	}

}
