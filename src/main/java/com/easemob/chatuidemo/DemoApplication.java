/*
 * Keeps chat login in step with the app's own sign-in state, and turns incoming chat messages into
 * system notifications. initDemoApplication must run first: it stores the context, creates the
 * single instance and returns it through getInstance. The constructor initialises the shared
 * hxSDKHelper and registers a receiver for the sign-in broadcast. That receiver logs out when
 * NetConfig.TOKEN is empty, and otherwise logs in to chat. A successful login loads groups and
 * conversations and then registers the new-message receiver, which posts a notification for each
 * message it can look up.
 */
package com.easemob.chatuidemo;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NotificationCompat;
import com.easemob.chatuidemo.activity.MainActivity;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.galvito.mf.config.NetConfig;

import java.util.Map;

public class DemoApplication {

    /**
     * Assigned in initDemoApplication before the constructor runs, because the constructor, both
     * receivers and notifyNewMessage all read it.
     */
    public static Context applicationContext;
    /**
     * Stays null until initDemoApplication runs, so getInstance returns null before then.
     */
    private static DemoApplication instance;
    private static Handler Handler ;
    // login user name
    public final String PREF_USERNAME = "username";
    /**
     * Created when the class loads and shared by every instance; the credential and contact
     * accessors below all delegate to it.
     */
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

    /**
     * nickname for current user, the nickname instead of ID be shown when user receive notification from APNs
     */
    public static String currentUserNick = "";
	/**
	 * Static, so an existing receiver object is reused by each later call to
	 * initHxBroadcastReceiver.
	 */
	private static NewMessageBroadcastReceiver msgReceiver;
    private LoginInfoReceiveBroadCast receiveBroadCast;
	
    /**
     * Passes the static context to onInit, so it only gets a real context when called from
     * initDemoApplication after the assignment there.
     */
    public DemoApplication() {
		super();
        hxSDKHelper.onInit(applicationContext);
        initLoginBroadcastReceiver();
    }

    /**
     * Only the first call has any effect; later calls, even with another Application, are ignored.
     */
    public static void initDemoApplication(Application app){
        if(instance == null){
            applicationContext = app;
            instance = new DemoApplication();
            Handler = new Handler() ;
        }
    }
    
    /**
     * Registers on every construction; the filter matches only the single action string added
     * below.
     */
    private void initLoginBroadcastReceiver() {
        if (receiveBroadCast == null) {
            receiveBroadCast = new LoginInfoReceiveBroadCast();          
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galvito.mf.fragment.MyFragment");
        applicationContext.registerReceiver(receiveBroadCast, filter);
    }
    class LoginInfoReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            
            // A null or empty token is taken as signed out, so chat is logged out with callbacks
            // that do nothing.
            if(TextUtils.isEmpty(NetConfig.TOKEN)){
                currentUserNick = null;
                DemoApplication.getInstance().logout(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
            }else{
                currentUserNick = NetConfig.USER_NAME ;
                String userId = "";
                userId = NetConfig.USER_ID;
                // The chat ID is the fixed prefix plus NetConfig.USER_ID, and the password is
                // UR_GUID; the result arrives later through the callback.
                EMChatManager.getInstance().login("welvolor_"+userId, NetConfig.UR_GUID, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // Reads NetConfig again when the callback runs, so it stores the values
                        // current at success time rather than those used for the login call.
                        getInstance().setUserName("welvolor_"+NetConfig.USER_ID);
                            getInstance().setPassword(NetConfig.UR_GUID);
                        // If loading fails, the code logs out, shows a toast and returns, so the
                        // message receiver is never registered and setAppInited is never called.
                        try {
                            // ** manually load all local groups and conversations
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();
                        } catch (Exception e) {
                            e.printStackTrace();
                            //取好友或者群聊失败，不让进入主页面
                            getInstance().logout(null);
                            Toast.makeText(applicationContext, R.string.login_failure_failed, Toast.LENGTH_LONG).show();
                            return;
                        }
                        
                        // Errors while registering the receiver are swallowed, so the nick update
                        // and setAppInited still run.
                        try {
                            // init necessary broadcast receiver
                            initHxBroadcastReceiver();
                        } catch (Exception e) {
                        }
                        // update current user's display name for APNs
                        EMChatManager.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
                        
                        EMChat.getInstance().setAppInited();
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }
        }
    }
    
    private void initHxBroadcastReceiver() {
        // method for new message receiver
        if (msgReceiver == null) {
            msgReceiver = new NewMessageBroadcastReceiver();            
        }

        // Listens on the chat SDK's own new-message action with priority 1, and reuses the static
        // receiver object.
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(1);
        applicationContext.registerReceiver(msgReceiver, intentFilter);

    }


	/**
	 * 显示通知栏提示
	 *
	 */
	protected void notifyNewMessage(EMMessage message) {
		// getMessage may find no message for the broadcast ID; in that case no notification is
		// posted.
		if (message == null) {
			return;
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				applicationContext).setSmallIcon(applicationContext.getApplicationInfo().icon)
                .setWhen(System.currentTimeMillis())
				.setAutoCancel(true);

		String ticker = CommonUtils.getMessageDigest(message, applicationContext);
		String st = applicationContext.getResources().getString(R.string.expression);
		if(message.getType() == EMMessage.Type.TXT){
			// Only text messages are changed: each bracketed token of 2 or 3 characters becomes
			// the expression string, so "hi [ab]" becomes "hi " followed by that string.
			ticker = ticker.replaceAll("\\[.{2,3}\\]", st);
		}
		// A missing fromnick attribute defaults to "", which gives a ticker such as ": hello".
		ticker = message.getStringAttribute("fromnick","") + ": " + ticker;
		String content = message.getStringAttribute("fromnick","") + "发来一条消息";
		String defaultTitle = (String) applicationContext.getPackageManager().getApplicationLabel(applicationContext.getApplicationInfo());

		Intent intent = new Intent(applicationContext, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// FLAG_ONE_SHOT lets the pending intent be used only once; tapping opens MainActivity in a
		// new task.
		PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext,
				341, intent, PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setContentTitle(defaultTitle);
		mBuilder.setTicker(ticker);
		mBuilder.setContentText(content);
		mBuilder.setContentIntent(pendingIntent);
		Notification notification = mBuilder.build();
		NotificationManager mNotificationManager = (NotificationManager) applicationContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed ID 341 makes each new notification replace the previous one instead of
		// stacking.
		mNotificationManager.notify(341, notification);
	}

    
    private class NewMessageBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// 消息id
			String msgId = intent.getStringExtra("msgid");
		    // Looks up the message by the "msgid" extra carried by the broadcast.
		    EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		    notifyNewMessage(message);
		}
    }
    
    public static DemoApplication getInstance() {
        return instance;
    }
    
    /**
     * 获取内存中好友user list
     *
     * @return
     */
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    /**
     * 获取当前登陆用户名
     *
     * @return
     */
    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    public void setUserName(String username) {
        
        hxSDKHelper.setHXId(username);
    }

    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }


    /**
     * 退出登录
     */
    public void logout(final EMCallBack emCallBack) {
        hxSDKHelper.logout(emCallBack);
    }

}
