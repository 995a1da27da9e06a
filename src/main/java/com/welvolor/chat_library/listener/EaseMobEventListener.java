/*
 * Receives EaseMob SDK events, and for each new message it notifies the app through EventBus,
 * plays an alert tone and posts a status bar notification that opens SkipActivity when tapped. One
 * shared instance is created lazily and keeps the Context from the first getInstance call. Every
 * other event type falls outside the switch and is ignored.
 */
package com.welvolor.chat_library.listener;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.welvolor.chat_library.R;
import com.welvolor.chat_library.activity.SkipActivity;
import com.welvolor.chat_library.event.EaseMobNewMessageEvent;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import space.ralvovo.voicealert.VoiceAlert;

/**
 * 环信回调函数事件
 */
public class EaseMobEventListener implements EMEventListener {
	private static EaseMobEventListener easeMobEventListener;
	private Context context;
	
	private EaseMobEventListener(Context context){
		this.context = context;
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance; the context passed on
	 * any later call is discarded.
	 */
	public static final synchronized EaseMobEventListener getInstance(final Context context) {
		if (easeMobEventListener == null) {
			easeMobEventListener = new EaseMobEventListener(context);
		}
		return easeMobEventListener;
	}
	
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {  
        case EventNewMessage: {
            // For a new-message event the payload is the received EMMessage, and its body is later
            // read as text for the notification content.
            EMMessage message = (EMMessage) event.getData();  
            //发送post给app，代表收到一个新的消息
            EventBus.getDefault().post(new EaseMobNewMessageEvent());
            //发送系统通知，并通过特殊声音提示
			try {
				// If the tone fails, the error is only logged, so the notification is still shown.
				VoiceAlert.announcementTone(this.context);
			} catch (IOException e) {
                UtilsIndex.getUtilsIndexExample().getI_LogExample(this.context).report(e);
			}
			Intent intent = new Intent(this.context,SkipActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, 0);
	        Notification n = new Notification.Builder(this.context)  
	        	//设置状态栏中的小图片
	            .setContentTitle("您收到了一条在线聊天消息")
	            .setSmallIcon(R.drawable.ic_launcher)  
	            .setContentText(((TextMessageBody)message.getBody()).getMessage())  
	            .setContentIntent(pendingIntent)
	            .getNotification();
	        // This assignment replaces any default flags, and the notification is dismissed once
	        // it is tapped.
	        n.flags = Notification.FLAG_AUTO_CANCEL;  
	        NotificationManager nm = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);  
	        // The launcher icon id is also used as the notification id, so each new message
	        // replaces the previous notification instead of adding another one.
	        nm.notify(R.drawable.ic_launcher, n);
            break;
		}
		}
	}

	
}
