/*
 * Background task that looks up user info for a set of EaseMob user names with a single HTTP GET
 * and broadcasts the result on EventBus. It posts an event carrying the parsed user infos on
 * status 200, and an empty event otherwise, so subscribers get one event per run whether or not
 * the lookup worked.
 */
package com.welvolor.chat_library.runnable;

import android.content.Context;

import com.welvolor.chat_library.event.GetUserInfoByEaseMobUserNameEvent;
import com.welvolor.communicate_protocol.GetUserInfoByEaseMobUserNameProtocol;
import com.welvolor.config.ServerAddress;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * 通过环信username获得间接用户信息
 */
public class GetUserInfoByEaseMobUserName implements Runnable{
	/**
	 * 上下文追踪对象
	 */
	private Context context ;
	/**
	 * 需要查询的环信账号，有id
	 */
	private Set<String> easeMobUserName ;


	public GetUserInfoByEaseMobUserName(Set<String> easeMobUserName,Context context){
		this.easeMobUserName = easeMobUserName ;
		this.context = context ;
	}
	@Override
	public void run() {
		// Each name is followed by a comma, so the set {a, b} gives "a,b," with a trailing comma,
		// and an empty set gives an empty suffix.
		StringBuilder easeMobUserNames = new StringBuilder();
		for(String easeMobUserName:this.easeMobUserName){
			//把环信ID用逗号分开合并成字符串
			easeMobUserNames.append(easeMobUserName);
			easeMobUserNames.append(",");
		}
        // This stays null when the request throws; the error is reported and parsing is still
        // attempted.
        String getUserInfoByEaseMobUserName =  null;
        try {
            getUserInfoByEaseMobUserName =
                    UtilsIndex.getUtilsIndexExample().getI_HttpExample().
                    getRequest(ServerAddress.getGET_USER_INFO_BY_EASE_MOB_USER_NAME() + easeMobUserNames.toString(), null);
        } catch (Exception e) {
            UtilsIndex.getUtilsIndexExample().getI_LogExample(this.context).report(e);
        }

		GetUserInfoByEaseMobUserNameProtocol protocol = null;
		try {
			protocol = new GetUserInfoByEaseMobUserNameProtocol(this.context,getUserInfoByEaseMobUserName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the protocol failed to construct or reports any status other than 200, the empty
		// event is posted.
		if(protocol != null && 200 == protocol.getStatus()){
			/*连接成功，广播查询到的用户信息*/
			EventBus.getDefault().post(new GetUserInfoByEaseMobUserNameEvent(protocol.getEaseMobUserInfos()));
		}else{
			EventBus.getDefault().post(new GetUserInfoByEaseMobUserNameEvent());
		}	
	}
}
