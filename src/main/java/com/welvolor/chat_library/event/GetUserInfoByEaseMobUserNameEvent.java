/*
 * An event with two forms: code 8194 carries a copy of the given user list, which must not be
 * null, while code 8195 carries no list, so getEaseMobUserInfoList returns null.
 */
package com.welvolor.chat_library.event;

import com.welvolor.config.BaseEvent;
import com.welvolor.datatype.EaseMobUserInfo;

import java.util.ArrayList;
import java.util.List;

public class GetUserInfoByEaseMobUserNameEvent extends BaseEvent {
	private List<EaseMobUserInfo> easeMobUserInfoList;

	public GetUserInfoByEaseMobUserNameEvent(List<EaseMobUserInfo> EaseMobUserInfoList) {
		super(8194);
		easeMobUserInfoList = new ArrayList<EaseMobUserInfo>(EaseMobUserInfoList.size());
		easeMobUserInfoList.addAll(EaseMobUserInfoList);
	}

	public GetUserInfoByEaseMobUserNameEvent() {
		super(8195);
	}

	public List<EaseMobUserInfo> getEaseMobUserInfoList() {
		return easeMobUserInfoList;
	}
}
