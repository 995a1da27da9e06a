/*
 * An event with no payload, built with the fixed code 8196.
 */
package com.welvolor.chat_library.event;

import com.welvolor.config.BaseEvent;

public class EaseMobNewMessageEvent extends BaseEvent {
	public EaseMobNewMessageEvent() {
		super(8196);
	}
}
