/*
 * Fills each row of a conversation list from two pieces of state: a user list that sets row order
 * and count, and a table of conversations keyed by EaseMob id. For each row, getView looks up that
 * user's conversation and shows the name, a cached photo or a default head, the last message's
 * time and text, and an unread dot. refreshData swaps both references together, so the list and
 * the table must be kept in step.
 */
package com.welvolor.chat_library.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.TextMessageBody;
import com.welvolor.chat_library.R;
import com.welvolor.circle_image_view.CircleImageView;
import com.welvolor.datatype.EaseMobUserInfo;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import java.util.Hashtable;
import java.util.List;

import space.ralvovo.time_library.TimeCalculate;
import space.ralvovo.time_library.TimeStringFormat;

public class ChatListAdapter extends BaseAdapter {
	private List<EaseMobUserInfo> easeMobUserInfoList;
	private Context context;
	private Hashtable<String, EMConversation> conversationHashtable;

	public ChatListAdapter(Context context) {
		// Starting with null data makes getCount return 0 until refreshData supplies a list.
		refreshData(null, null);
		this.context = context;
	}

	@Override
	public int getCount() {
		return easeMobUserInfoList == null ? 0 : easeMobUserInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatListItemView chatListItemView;

		// A fresh row is inflated once and its child views cached in the tag; a recycled row
		// reuses that holder, so findViewById runs only for new rows.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.chat_list_item, null);

			chatListItemView = new ChatListItemView();
			chatListItemView.chatObjectName = (TextView) convertView.findViewById(R.id.chatObjectName);
			chatListItemView.lastMesageTime = (TextView) convertView.findViewById(R.id.lastMesageTime);
			chatListItemView.photo = (CircleImageView) convertView.findViewById(R.id.photo);
			chatListItemView.newMessagePoint = (ImageView) convertView.findViewById(R.id.newMessagePoint);
			chatListItemView.lastMessageContent = (TextView) convertView.findViewById(R.id.lastMessageContent);
			convertView.setTag(chatListItemView);
		} else {
			chatListItemView = (ChatListItemView) convertView.getTag();
		}

		EaseMobUserInfo easeMobUserInfo = easeMobUserInfoList.get(position);
		// The table must hold an entry for every listed user's EaseMob id, because the
		// conversation and its last message are read below.
		EMConversation conversation = conversationHashtable.get(easeMobUserInfo.getEaseId());

		chatListItemView.chatObjectName.setText(easeMobUserInfo.getName());

		try {
			// The cache key is the EaseMob id followed by the photo size as a float, so id abc
			// with size 48.0 looks up abc48.0; a miss shows the default head.
			if (null != UtilsIndex.getUtilsIndexExample().getI_ImageExample(context).getBitmapForLruCache(easeMobUserInfo.getEaseId() + context.getResources().getDimension(R.dimen.chatPhotoWideHigh))) {
				chatListItemView.photo.setImageBitmap(UtilsIndex.getUtilsIndexExample().getI_ImageExample(context).getBitmapForLruCache(easeMobUserInfo.getEaseId() + context.getResources().getDimension(R.dimen.chatPhotoWideHigh)));
			} else if (21 > Build.VERSION.SDK_INT) {
				chatListItemView.photo.setImageDrawable(context.getResources().getDrawable(R.drawable.normal_head));
			} else {
				chatListItemView.photo.setImageDrawable(context.getDrawable(R.drawable.normal_head));
			}
		} catch (Exception e) {
			UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
		}

		long messageTime = conversation.getLastMessage().getMsgTime();

		// When the TimeCalculate check returns 1 the row shows month and day, otherwise hours and
		// minutes.
		if (1 == TimeCalculate.millisecondNumberIfMoreCurrentDayZeroTime(messageTime)) {
			chatListItemView.lastMesageTime.setText(TimeStringFormat.MMDD(messageTime));
		} else {
			chatListItemView.lastMesageTime.setText(TimeStringFormat.HHmm(messageTime));
		}

		// The last message body must be a text body for this cast.
		chatListItemView.lastMessageContent.setText(((TextMessageBody)conversation.getLastMessage().getBody()).getMessage());

		if (conversation.getUnreadMsgCount() > 0) {
			chatListItemView.newMessagePoint.setVisibility(View.VISIBLE);
		} else {
			chatListItemView.newMessagePoint.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void refreshData(List<EaseMobUserInfo> easeMobUserInfoList, Hashtable<String, EMConversation> conversationHashtable) {
		this.easeMobUserInfoList = easeMobUserInfoList;
		this.conversationHashtable = conversationHashtable;
	}

	class ChatListItemView {
		TextView chatObjectName;
		TextView lastMesageTime;
		CircleImageView photo;
		ImageView newMessagePoint;
		TextView lastMessageContent;
	}
}
