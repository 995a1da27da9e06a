/*
 * Event posted after a programme submission succeeds; it passes code 1 to BaseEvent.
 */
package com.welvolor.programme_manager.event;

import com.welvolor.config.BaseEvent;

public class SubmitProgrammeDataEvent extends BaseEvent {
	public SubmitProgrammeDataEvent() {
		super((byte) 1);
	}
}
