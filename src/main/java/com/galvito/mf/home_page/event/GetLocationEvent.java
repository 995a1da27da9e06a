package com.galvito.mf.home_page.event;

import com.welvolor.config.BaseEvent;

/**
 * Carries no data. Unlike the ad events, it extends com.welvolor.config.BaseEvent.
 */
public class GetLocationEvent extends BaseEvent{

	public GetLocationEvent(){
		super(14606337);
	}
}
