/*
 * Runs a one-to-one text chat screen with a single receiver, whose conversation comes from the
 * chat SDK and whose display name is fetched on a pool thread. The launch bundle names the page it
 * came from. Each branch fills a housing or order card from the bundle, or, for any other mark,
 * from attributes on the conversation's last message. Every outgoing message carries that card's
 * fields as attributes, so a later opening can rebuild the card. EventBus callbacks, active
 * between onStart and onStop, deliver image loads, user info and new-message signals on the main
 * thread. Their handlers refresh the list and keep it scrolled to the end.
 */
package com.welvolor.chat_library.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.welvolor.chat_library.R;
import com.welvolor.chat_library.adapter.MessageListAdapter;
import com.welvolor.chat_library.event.EaseMobNewMessageEvent;
import com.welvolor.chat_library.event.GetUserInfoByEaseMobUserNameEvent;
import com.welvolor.chat_library.layout.ChatWindowLayout;
import com.welvolor.chat_library.listener.ChatWindowOnKeyBoardsChangeListener;
import com.welvolor.chat_library.listener.ChatWindowViewClickLintener;
import com.welvolor.chat_library.listener.NewMessageContentChangeListener;
import com.welvolor.chat_library.runnable.GetUserInfoByEaseMobUserName;
import com.welvolor.config.BaseEvent;
import com.welvolor.config.ServerAddress;
import com.welvolor.datatype.EaseMobUserInfo;
import com.welvolor.title_bar.Title1;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;
import com.galvito.mf.android_public_kernel_realize.common_runnable.LoadBitmapToLruFromNetwork;
import com.galvito.mf.android_public_kernel_realize.system_module.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class ChatWindow extends BaseActivity implements I_ChatWindow ,View.OnLayoutChangeListener{

	/**
	 * Source marks read from the bundle in initData; only the first two have their own case, so
	 * FROM_CHAT_LIST and any other value take the default branch that rebuilds the card from
	 * history.
	 */
	public static final byte FROM_HOUSE_THREE_LEVEL_PAGES =0;
	public static final byte FROM_HOUSE_ORDER_PAGES = 1;
	public static final byte FROM_CHAT_LIST = 2;
	
	//软件盘弹起后所占高度阀值
    private int keyHeight = 0;
	
	private int screenHeight = 0;//屏幕高度
	
	public static final String RECEIVE_EM_NAME = "receive_Ec_Name";
	
	//跳入来源标识
	public static final String From_Mark = "formMark";
	
	//房源名称id
	public static final String HOUSING_NAME = "housingId";
	//房源价格id
	public static final String PRICE_PER_NIGHT = "pricePerNight";
	//房源封面id
	public static final String COVER = "cover";
	//订单id
	public static final String ORDER_ID = "orderID";
	//订单编号id
	public static final String ORDER_NUMBER_ID = "orderNumberID";
	//订单状态id
	public static final String ORDER_STATUS_ID = "orderStatusId";
	//房源id
	public static final String HOUSE_ID = "houseID";
	
	//当前登陆用户头像key
	public static String CURREN_LOGIN_USER_PHOTO = "clup";
	
	//环信消息自定义属性key
	private static final String MESSAGE_ATTRIBUTE_KEY_PICTURE_ID = "pictureID";
	/**
	 * Attribute keys written on every sent message and read back from the last message when the
	 * page is opened from history; both sides must use the same strings.
	 */
	private static final String MESSAGE_ATTRIBUTE_KEY_PICE_ID = "piceID";
	private static final String MESSAGE_ATTRIBUTE_KEY_HOUSE_TITLE = "houseTitle";
	private static final String MESSAGE_ATTRIBUTE_KEY_ORDER_ID = "orderID";
	private static final String MESSAGE_ATTRIBUTE_KEY_ORDER_NUMBER_ID = "orderNumberID";
	private static final String MESSAGE_ATTRIBUTE_KEY_HOUSE_ID = "houseID";
	
	//房源布局标识
	private ViewStub housingInfo;
	//订单布局标识
	private ViewStub orderInfo;	
	
	//自动发送方式标识
	public static final byte AUTO_SEND_TYPE_VALUE_HOUSING=1;
	/**
	 * Values stored in autoSendType; autoSendMessage tests only for the housing value, so any
	 * other byte sends the order text.
	 */
	public static final byte AUTO_SEND_TYPE_VALUE_ORDER=2;
	
	//布局头部,底部
	private ImageView back;
	private Title1 title;
	private TextView send;
	
	//聊天框布局
	private ListView messageList;
	private EditText content;
	/**
	 * Receives this page so text changes can drive sendButtonEnableSwitch; added in initListnear
	 * and removed in removeListnear.
	 */
	private NewMessageContentChangeListener contentWatcher = new NewMessageContentChangeListener(this);
	private MessageListAdapter messageListAdapter;
	private ChatWindowLayout chatWindowLayout;
	
	//当前登陆用户头像存放值
	private String currenLoginUserPhoto;
	
	//发送布局切换按钮
	private ImageView switchBrowOrText;
	
	//页面跳入携带数据
	private Bundle bundle;
	
	//接收方环信账号
	private String receive_Ec_Name;
	private String emUserName;
	//接受方用户昵称
	private String receiveName;
	
	//环信会话管理
	private EMConversation conversation;
	
	//监听页面根目录用以监听键盘
	private View activityRootView;
	
	//房源布局ui
	private ImageView housingPicture;
	private TextView housingText;
	private TextView price;
	
	//订单布局ui
	private TextView orderID;
	private TextView orderStatus;
	
	
	/**
	 * Set once in initData from the bundle mark and from the chosen card type.
	 */
	private byte fromMark;
	private byte autoSendType;
	private View view;
	//封面图片地址
	private String cover;
	//房源或订单状态码
	private String orderStatusId;
	//房源id
	private String houserId;
	//房源标题或订单状态名
	private String housingNameOrOrderStatusName;
	//价格
	private String pricePerNight;
	private String orderNumber;
	//订单id
	private String orderId;
	
	/**
	 * Housing sends "the guest just viewed your listing", any other type sends "you have an order
	 * inquiry"; both go through sendMessage, so they carry the current card attributes.
	 */
	@Override
	public void autoSendMessage(byte autoSendType) {
		if(AUTO_SEND_TYPE_VALUE_HOUSING == autoSendType){
			sendMessage("房客刚刚查看了您的房源");
		}else{
			sendMessage("您有一条订单咨询信息");
		}
	}
	
	@Override
	public void closePage() {
		finish();
	}
	
	@Override 
	public void onLayoutChange(View v, int left, int top, int right,  
            int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {   
		// A drop of the root's bottom edge by more than keyHeight is taken as the keyboard
		// opening, e.g. keyHeight 640 and bottom 1800 to 1000 (drop 800) posts a scroll; zero
		// values from a first layout are ignored.
		if(oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)){
			handler.sendMessage(new Message());
		}else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyHeight)){
			
		}
    }   

	/**
	 * Runs on the main thread and moves the list selection to the adapter's count so the newest
	 * message stays visible above the keyboard.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			messageList.setSelection(messageListAdapter.getCount());
		}
	};
	
	/**
	 * Needs initPageView to have run, since it inflates the stubs and sets the list adapter. A
	 * missing bundle, source mark, photo or receiver name finishes the page and returns before any
	 * view or adapter is set.
	 */
	@Override
	public void initData() {
		bundle = getIntent().getExtras();
		if(bundle == null){
			finish();
			return;
		}
		if(bundle.containsKey(From_Mark)){
			fromMark=bundle.getByte(From_Mark);
		}else{
			finish();
			return;
		};
		if(bundle.containsKey(CURREN_LOGIN_USER_PHOTO) && bundle.containsKey(RECEIVE_EM_NAME)){
			currenLoginUserPhoto = bundle.getString(CURREN_LOGIN_USER_PHOTO);
			receive_Ec_Name = bundle.getString(RECEIVE_EM_NAME);
			// The conversation is taken from the chat SDK by the receiver name; the rest of the
			// page reads and writes messages through it.
			conversation = EMChatManager.getInstance().getConversation(bundle.getString(RECEIVE_EM_NAME));
			Set<String> receiveEcNameSet = new HashSet<String>();
			receiveEcNameSet.add(receive_Ec_Name);
			// The name lookup runs on a pool thread; its result comes back as a
			// GetUserInfoByEaseMobUserNameEvent handled below to set the title.
			UtilsIndex.
	    	getUtilsIndexExample().
		    getI_ThreadPoolExample().
		    newThreadPool().
		    submit(new GetUserInfoByEaseMobUserName(receiveEcNameSet,this));
		}else{
			finish();
			return;
		}
		
		switch(fromMark){
		case FROM_HOUSE_THREE_LEVEL_PAGES:
			if(bundle.containsKey(HOUSING_NAME) && bundle.containsKey(PRICE_PER_NIGHT) && bundle.containsKey(COVER)
					&& bundle.containsKey(HOUSE_ID)){
				housingNameOrOrderStatusName = bundle.getString(HOUSING_NAME);
				//价格
				pricePerNight = bundle.getString(PRICE_PER_NIGHT);
				//封面地址
				cover = bundle.getString(COVER);
				houserId = bundle.getString(HOUSE_ID);
			}else{
				finish();
				return;
			}
			// Each branch inflates exactly one stub, since a ViewStub can only be inflated once;
			// the card views must be found before the display helpers use them.
			view= housingInfo.inflate();
			housingPicture = (ImageView)view.findViewById(R.id.housingPicture);
			housingText = (TextView)view.findViewById(R.id.housingText);
			price = (TextView)view.findViewById(R.id.price);
			displayHouseName();
			displayPrice();
			autoSendType = AUTO_SEND_TYPE_VALUE_HOUSING;
			break;
		// displayOrderStatus also stores the status label in housingNameOrOrderStatusName, so
		// later messages carry that label under the house-title attribute.
		case FROM_HOUSE_ORDER_PAGES:
			if(bundle.containsKey(ORDER_STATUS_ID) 
					&& bundle.containsKey(ORDER_NUMBER_ID) 
					&& bundle.containsKey(COVER)
					&& bundle.containsKey(ORDER_ID)){
				orderStatusId = bundle.getString(ORDER_STATUS_ID);
				//订单编号
				orderNumber = bundle.getString(ORDER_NUMBER_ID);
				
				//封面地址
				cover = bundle.getString(COVER);
				//订单id
				orderId = bundle.getString(ORDER_ID);
			}else{
				finish();
				return;
			}
			view= orderInfo.inflate();
			housingPicture = (ImageView)view.findViewById(R.id.housingPicture);
			orderID =(TextView)view.findViewById(R.id.orderId);
			orderStatus = (TextView)view.findViewById(R.id.orderStatus);
			autoSendType = AUTO_SEND_TYPE_VALUE_ORDER;
			displayOrderId();
			displayOrderStatus();
			break;
		default:
			
			/**
			 * 未经初始化从历史记录取出
			 */
			EMMessage emLatestMessage = conversation.getLastMessage();
			// The two-argument getter returns "" when an attribute is absent, so a last message
			// without card data yields empty fields instead of throwing.
			housingNameOrOrderStatusName = emLatestMessage.getStringAttribute(MESSAGE_ATTRIBUTE_KEY_HOUSE_TITLE,"");
			houserId = emLatestMessage.getStringAttribute(MESSAGE_ATTRIBUTE_KEY_HOUSE_ID,"");
			orderNumber = emLatestMessage.getStringAttribute(MESSAGE_ATTRIBUTE_KEY_ORDER_NUMBER_ID,"");
			cover = emLatestMessage.getStringAttribute(MESSAGE_ATTRIBUTE_KEY_PICTURE_ID,"");
			pricePerNight = emLatestMessage.getStringAttribute(MESSAGE_ATTRIBUTE_KEY_PICE_ID,"");
			orderId = emLatestMessage.getStringAttribute(MESSAGE_ATTRIBUTE_KEY_ORDER_ID,"");
			// An empty order id selects the housing card, e.g. a history whose last message came
			// from a housing page carried orderID "" and reopens as a housing card.
			if(TextUtils.isEmpty(orderId)){
				autoSendType = AUTO_SEND_TYPE_VALUE_HOUSING;
				view= housingInfo.inflate();
				housingPicture = (ImageView)view.findViewById(R.id.housingPicture);
				housingText = (TextView)view.findViewById(R.id.housingText);
				price = (TextView)view.findViewById(R.id.price);
				displayHouseName();
				displayPrice();
			}else{
				autoSendType = AUTO_SEND_TYPE_VALUE_ORDER;
				view= orderInfo.inflate();
				housingPicture = (ImageView)view.findViewById(R.id.housingPicture);
				orderID =(TextView)view.findViewById(R.id.orderId);
				orderStatus = (TextView)view.findViewById(R.id.orderStatus);
				displayOrderId();
				// Order messages carry the status label under the house-title key, so that text is
				// shown as the status here.
				displayorderStatusFromStatusString();
			}
			
			
			// Reads the house title again with the throwing getter; on failure the value read
			// above is kept.
			try {
				housingNameOrOrderStatusName = conversation.
						getLastMessage().
						getStringAttribute(MESSAGE_ATTRIBUTE_KEY_HOUSE_TITLE);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			try {
				orderStatusId = conversation.
						getLastMessage().
						getStringAttribute(MESSAGE_ATTRIBUTE_KEY_ORDER_NUMBER_ID);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			break;
		}
		// The adapter starts with no data and is filled from the whole conversation by
		// displayMessageList.
		messageListAdapter = new MessageListAdapter(this,null,currenLoginUserPhoto);
		messageList.setAdapter(messageListAdapter);
		displayMessageList();
		displayHousingPicture();
	}

	/**
	 * One click listener serves back, send and the emoji switch; the root layout listener feeds
	 * onLayoutChange for keyboard detection.
	 */
	@Override
	public void initListnear() {
		super.initListnear();
		//Button
		ChatWindowViewClickLintener cwvcl = new ChatWindowViewClickLintener(this);
		back.setOnClickListener(cwvcl);
		send.setOnClickListener(cwvcl);
		switchBrowOrText.setOnClickListener(cwvcl);
		//EditText
		content.addTextChangedListener(contentWatcher);
		
		//监听键盘状态
		activityRootView.addOnLayoutChangeListener(this);
	}

	@Override
	public void initPageLayout() {
		super.initPageLayout();
		setContentView(R.layout.chat_window);
		activityRootView = findViewById(R.id.chat_window_layout);
        // The keyboard threshold is a third of the screen height, e.g. 1920 gives keyHeight 640.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight/3;
	}

	@Override
	public void initPageView() {
		super.initPageView();
		// UI标签按照页面自上而下原则进行UI对象加载
		back =(ImageView)findViewById(R.id.back);
		title = (Title1)findViewById(R.id.title);
		switchBrowOrText = (ImageView)findViewById(R.id.switchBrowOrText);
		content = (EditText)findViewById(R.id.content);
		send = (TextView)findViewById(R.id.send);
		//中间内容区
		messageList =(ListView)findViewById(R.id.messageList);
		chatWindowLayout = (ChatWindowLayout)findViewById(R.id.chat_window_layout);
		chatWindowLayout.setOnkeyboarddStateListener(new ChatWindowOnKeyBoardsChangeListener(this));
		
		// Stubs are only looked up here; initData decides which one to inflate.
		housingInfo=(ViewStub)findViewById(R.id.housingInfo);
		orderInfo=(ViewStub)findViewById(R.id.orderInfo);
	}

	/*
	 * 网络图片加载后响应
	 */
	public void onEventMainThread(Integer event){
		// Posted when a bitmap reaches the LRU cache; the list redraws avatars and the cover is
		// shown again, now from cache.
		if(BaseEvent.GET_IMAGE_FROM_NETWORK_TO_LRU_OK.equals(event)){
				messageListAdapter.notifyDataSetChanged();
				messageList.setSelection(messageListAdapter.getCount());
				displayHousingPicture();
		}
	}
	
	/**
	 * 根据环信用户名查询信息
	 * @param page
	 */
	public void onEventMainThread(GetUserInfoByEaseMobUserNameEvent page){
		// Events with message code 8195 are skipped. Otherwise each entry whose id matches the
		// receiver sets the title, so with duplicate matches the last one wins.
		if(8195 != page.getMessageCode()){
			for(EaseMobUserInfo easeMobUserInfo : page.getEaseMobUserInfoList()){
				if(easeMobUserInfo.getEaseId().equals(receive_Ec_Name)){
					title.setTitleTextContent(easeMobUserInfo.getName());
				}
			}
		}
	}
	
	/**
	 * 新消息到达响应
	 * @param evt
	 */
	public void onEventMainThread(EaseMobNewMessageEvent evt){
		// Only code 8196 triggers a refresh; other codes are ignored.
		if(8196 == evt.getMessageCode()){
			refreshMessageList();
		}
	}
	
	/**
	 * 刷新消息池
	 */
	public void refreshMessageList(){
		// Only the last message is handed to the adapter, so each call adds the newest item after
		// a send or an incoming message.
		if(conversation!=null){
			  //获取此会话的最后一条消息	
			EMMessage emLastMessage = conversation.getLastMessage();
			if(emLastMessage!=null){//判定消息不为空 刷新消息池
				messageListAdapter.refreshData(emLastMessage);
				//若为接受端将此消息置为已读
				if (EMMessage.Direct.RECEIVE == emLastMessage.direct) {
					// Incoming messages are marked read at once since they are on screen; sent
					// ones are left as they are.
					conversation.markMessageAsRead(emLastMessage.getMsgId());
				}
				messageListAdapter.notifyDataSetChanged();
				messageList.setSelection(messageListAdapter.getCount());
			}
		}
	}

	@Override
	public void removeListnear() {
		super.removeListnear();
		//Button
		
		back.setOnClickListener(null);
		send.setOnClickListener(null);
		switchBrowOrText.setOnClickListener(null);
		//EditText
		content.removeTextChangedListener(contentWatcher);
	}

	/**
	 * Called from the text watcher so the send button follows the input state.
	 */
	@Override
	public void sendButtonEnableSwitch(boolean enableStatus) {
		send.setEnabled(enableStatus);
	}

	/**
	 * 发送消息到好友
	 * @param messageContent 
	 * 参数为空时发送输入框中用户填写的信息
	 */
	@Override
	public void sendMessage(String messageContent) {
		// When not connected it only shows a "not connected to chat server" toast; nothing is sent
		// and the input text is kept.
		if (!EMChatManager.getInstance().isConnected())
			Toast.makeText(this, "未连接到聊天服务器", Toast.LENGTH_SHORT).show();
		else {
			// 创建一条文本消息
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			// 设置消息body
			TextMessageBody txtBody;
			// An empty or null argument sends the input box text; a non-empty argument, as from
			// autoSendMessage, is sent as given.
			if(TextUtils.isEmpty(messageContent)){
				txtBody = new TextMessageBody(content.getText().toString());
			}else{
				txtBody = new TextMessageBody(messageContent);
			}
			message.addBody(txtBody);
			// 设置接收人
			message.setReceipt(receive_Ec_Name);
			// Each of the six card fields is written on every message, with "" for null or empty,
			// so the receiver's two-argument reads always find the key.
			if(TextUtils.isEmpty(housingNameOrOrderStatusName)){
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_HOUSE_TITLE, "");
			}else{
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_HOUSE_TITLE, housingNameOrOrderStatusName);
			}
			if(TextUtils.isEmpty(cover)){
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_PICTURE_ID, "");
			}else{
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_PICTURE_ID, cover);
			}
			if(TextUtils.isEmpty(pricePerNight)){
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_PICE_ID, "");
			}else{
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_PICE_ID, pricePerNight);
			}
			if(TextUtils.isEmpty(houserId)){
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_HOUSE_ID, "");
			}else{
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_HOUSE_ID, houserId);
			}
			if(TextUtils.isEmpty(orderId)){
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_ORDER_ID, "");
			}else{
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_ORDER_ID, orderId);
			}
			if(TextUtils.isEmpty(orderNumber)){
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_ORDER_NUMBER_ID, "");
			}else{
				message.setAttribute(MESSAGE_ATTRIBUTE_KEY_ORDER_NUMBER_ID, orderNumber);
			}
			// 把消息加入到此会话对象中
			conversation.addMessage(message);
			// 发送消息
			try {
				EMChatManager.getInstance().sendMessage(message);
			} catch (EaseMobException e) {
				// A send failure is only logged; the input is still cleared and the list
				// refreshed.
				UtilsIndex.
				getUtilsIndexExample().
				getI_LogExample(this).
				report(e);
			}
			//清空录入文本框
			content.setText("");
			//刷新列表
			refreshMessageList();
		}
	}

	/**
	 * Only shows an "emoji button clicked" toast.
	 */
	@Override
	public void switchBrowSelect() {
		Toast.makeText(this, "点击表情按钮", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * EventBus delivery runs only between onStart and onStop; events posted while stopped are not
	 * received.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}
	
	
	/**
	 * Unregisters in the matching lifecycle step so the bus holds no reference to a stopped page.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	
	
	/**
	 * Needs housingText, so it only runs after the housing stub is inflated.
	 */
	private void displayHouseName(){
		housingText.setText(housingNameOrOrderStatusName);
	}
	
	/**
	 * 显示房源图片  利用Lrucache
	 */
	private final void displayHousingPicture(){
		// The cache key is the cover plus the float picture width, e.g. cover "abc" and width
		// 120.0 give "abc120.0". A cache hit sets the bitmap. A miss submits a network load, and
		// its Integer event calls this method again.
		if(!TextUtils.isEmpty(cover)){
			try {
				if(UtilsIndex.
					getUtilsIndexExample().
					getI_ImageExample(this).
					getBitmapForLruCache(cover + getResources().getDimension(R.dimen.housingPictureWidth)) != null){
					housingPicture.setImageBitmap(UtilsIndex.
							getUtilsIndexExample().
							getI_ImageExample(this).
							getBitmapForLruCache
							(cover + getResources().getDimension(R.dimen.housingPictureWidth)));
				}else{
					// The URL is the image base, the cover, "_", the width and "_1"; the cache key
					// passed along is the same string used for the lookup above.
					UtilsIndex.
					getUtilsIndexExample().
					getI_ThreadPoolExample().
					newThreadPool().
					submit(new LoadBitmapToLruFromNetwork( ServerAddress.getImage()+cover+"_"+
							getResources().getDimension(R.dimen.housingPictureWidth)+"_1", this,
							cover+getResources().getDimension(R.dimen.housingPictureWidth),null));
				}
			} catch (Exception e) {
				UtilsIndex.
				getUtilsIndexExample().
				getI_LogExample(this).
				report(e);
			}
		}
	}
	
	/**
	 * 显示消息列表
	 */
	private void displayMessageList(){
		// With no conversation the adapter keeps its empty data but is still notified and
		// scrolled.
		if(conversation != null){
			  //获取此会话的所有消息	
			messageListAdapter.
			refreshData(conversation.
					getAllMessages());
			
			  //设置当前会话未读数为0	
			conversation.markAllMessagesAsRead();
		}
		messageListAdapter.notifyDataSetChanged();
		messageList.setSelection(messageListAdapter.getCount());
	}
	
	/**
	 * Shows the order number, not the internal order id.
	 */
	private void displayOrderId(){
		orderID.setText(orderNumber);
	}
	
	/**
	 * Maps the status code to a label and stores it for sending: "10" pending confirmation,
	 * "20"–"60" closed, "70" pending payment, "80" pending check-in, "90" refunding, "110" or
	 * "120" completed; any other code leaves the text and the stored label unchanged.
	 */
	private void displayOrderStatus(){
		
		//房源或订单状态码
		if(orderStatusId.equals("10")){
			//"待确认"
			housingNameOrOrderStatusName="待确认";
			orderStatus.setText(housingNameOrOrderStatusName);
		}else if(orderStatusId.equals("20") || 
				orderStatusId.equals("30")  ||
				orderStatusId.equals("40") || 
				orderStatusId.equals("50") || 
				orderStatusId.equals("60")){
			//已关闭
			housingNameOrOrderStatusName="已关闭";
			orderStatus.setText(housingNameOrOrderStatusName);
		}else if(orderStatusId.equals("70")){
			//"待支付"
			housingNameOrOrderStatusName="待支付";
			orderStatus.setText(housingNameOrOrderStatusName);
		}else if(orderStatusId.equals("80")){
			//"待入住"
			housingNameOrOrderStatusName="待入住";
			orderStatus.setText(housingNameOrOrderStatusName);
		}else if(orderStatusId.equals("90")){
			//"退款中"
			housingNameOrOrderStatusName="退款中";
			orderStatus.setText(housingNameOrOrderStatusName);
		}else if(orderStatusId.equals("110") || orderStatusId.equals("120")){
			//"已完成"
			housingNameOrOrderStatusName="已完成";
			orderStatus.setText(housingNameOrOrderStatusName);
		}
	}
	
	/**
	 * 显示价格信息
	 */
	private final void displayPrice(){
		// The nightly price string is built from a formatted string resource with pricePerNight as
		// its argument.
		price.setText(this.
				getString(R.string.eveningsPrice2,pricePerNight));
	}
	
	/**
	 * Used for history-based order cards, where the label was already read from the last message
	 * instead of being mapped from a code.
	 */
	private void displayorderStatusFromStatusString(){
		orderStatus.setText(housingNameOrOrderStatusName);
	}
	
}
