/*
 * Shows a chat history with two row kinds, received and sent, chosen by each message's direction.
 * getView builds or reuses a row, then fills in the photo, an optional time label and the text
 * body. The adapter owns its message list: the constructor and the list form of refreshData copy
 * into it, and the single-message form appends to it.
 */
package com.welvolor.chat_library.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.welvolor.chat_library.R;
import com.welvolor.circle_image_view.CircleImageView;
import com.galvito.mf.android_public_kernel_realize.UtilsIndex;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import space.ralvovo.time_library.TimeCalculate;

public class MessageListAdapter extends BaseAdapter {
	private Context context;
	private final static byte RECEIVE = 0;
	private final static byte SEND = 1;
	/**
	 * Compared with the TimeCalculate result for the gap to the previous message; only a larger
	 * result shows a time on the row.
	 */
	private byte TIME_DIFFERENCE_MINUTES = 3;
	/**
	 * Owned list, never reassigned; caller lists are copied into it rather than kept.
	 */
	private List<EMMessage> messages = new ArrayList<>();
	private String currenLoginUserPhoto;

	public MessageListAdapter(Context context, List<EMMessage> messages, String currenLoginUserPhoto) {
		if (null != messages) {
			this.messages.addAll(messages);
		}

		this.context = context;
		this.currenLoginUserPhoto = currenLoginUserPhoto;
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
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
	public int getItemViewType(int position) {
		// The returned 0 or 1 must stay below the 2 from getViewTypeCount, as ListView requires.
		return messages.get(position).direct == EMMessage.Direct.RECEIVE ? RECEIVE : SEND;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageView messageView;

		// A recycled row is reused only when it carries both the receive and the send holder tags;
		// otherwise a new row is inflated for this position's direction.
		if (convertView == null || convertView.getTag(R.layout.message_receive) == null || convertView.getTag(R.layout.message_send) == null) {
			messageView = new MessageView();
			convertView = initView(position, messageView);
		} else {
			if (getItemViewType(position) == RECEIVE) {
				messageView = (MessageView) convertView.getTag(R.layout.message_receive);
			} else {
				messageView = (MessageView) convertView.getTag(R.layout.message_send);
			}
		}

		displayPhoto(messageView, position);
		displayTimeData(messageView, position);

		messageView.content.setText(((TextMessageBody)messages.get(position).getBody()).getMessage());
		return convertView;
	}

	public void refreshData(EMMessage message) {
		// Appends only when the id differs from the current last message, so the same message
		// delivered twice in a row is added once; an empty list always accepts it.
		if(null != message && null != messages && (0 >= messages.size() || !messages.get(messages.size() - 1).getMsgId().equals(message.getMsgId()))) {
			messages.add(message);
		}
	}

	public void refreshData(List<EMMessage> messages) {
		// A null list leaves the messages unchanged; otherwise the contents are replaced by a
		// copy.
		if (null != messages) {
			this.messages.clear();
			this.messages.addAll(messages);
		}
	}

	// 获取不到头像是,显示默认头像
	private void displayDefaultPhoto(MessageView messageView) {
		if(21 > Build.VERSION.SDK_INT) {
			messageView.photo.setImageDrawable(context.getResources().getDrawable(R.drawable.normal_head));
		} else {
			messageView.photo.setImageDrawable(context.getDrawable(R.drawable.normal_head));
		}
	}

	class MessageView {
		TextView content;
		CircleImageView photo;
		TextView time;
	}

	private final void displayPhoto(MessageView messageView, int position) {
		if (messages.get(position).direct == EMMessage.Direct.RECEIVE) {
			try {
				// Received messages look up the sender id plus the photo size as a float, so
				// sender bob with size 48.0 gives the key bob48.0.
				if (null != UtilsIndex.getUtilsIndexExample().getI_ImageExample(context).getBitmapForLruCache(messages.get(position).getFrom() + context.getResources().getDimension(R.dimen.chatPhotoWideHigh))) {
					messageView.photo.setImageBitmap(UtilsIndex.getUtilsIndexExample().getI_ImageExample(context).getBitmapForLruCache(messages.get(position).getFrom() + context.getResources().getDimension(R.dimen.chatPhotoWideHigh)));
				} else {
					displayDefaultPhoto(messageView);
				}
			} catch (Exception e) {
				UtilsIndex.getUtilsIndexExample().getI_LogExample(context).report(e);
			}
		} else {
			try {
				// Sent messages use the logged-in user's photo key as given; an empty key leaves
				// the photo view as it was.
				if (!TextUtils.isEmpty(currenLoginUserPhoto)) {
					if (null != UtilsIndex.getUtilsIndexExample().getI_ImageExample(context).getBitmapForLruCache(currenLoginUserPhoto)) {
						messageView.photo.setImageBitmap(UtilsIndex.getUtilsIndexExample().getI_ImageExample(context).getBitmapForLruCache(currenLoginUserPhoto));
					} else {
						displayDefaultPhoto(messageView);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final void displayTimeData(MessageView messageView, int position) {
		// Position 0 always shows a time and is tested first, so position - 1 is never read at -1.
		// For later rows the millisecond gap is divided by 1000, so 10:00:00 followed by 10:04:00
		// gives 240 seconds before the TimeCalculate call.
		if (0 == position || TIME_DIFFERENCE_MINUTES < TimeCalculate.secondsNumberMoreThanMinuteNumber((messages.get(position).getMsgTime() - messages.get(position - 1).getMsgTime()) / 1000)) {
			SimpleDateFormat simpleDateFormat;
			// A time before today shows the full date; others show only the time of day.
			if (1 == TimeCalculate.millisecondNumberIfMoreCurrentDayZeroTime(messages.get(position).getMsgTime())) {
				simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			} else {
				simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
			}

			messageView.time.setText(simpleDateFormat.format(messages.get(position).getMsgTime()));
		} else {
			messageView.time.setVisibility(View.GONE);
		}
	}

	private final View initView(int position, MessageView messageView) {
		View convertView;

		// The layout follows the same direction test as getItemViewType, and the holder is stored
		// under that layout's id as the tag key, so getView looks it up by the same key.
		if (messages.get(position).direct == EMMessage.Direct.RECEIVE) {
			convertView = View.inflate(context, R.layout.message_receive, null);
		} else {
			convertView = View.inflate(context, R.layout.message_send, null);
		}

		messageView.content = (TextView)convertView.findViewById(R.id.content);
		messageView.photo = (CircleImageView)convertView.findViewById(R.id.photo);
		messageView.time = (TextView)convertView.findViewById(R.id.time);

		if (getItemViewType(position) == RECEIVE) {
			convertView.setTag(R.layout.message_receive, messageView);
		} else {
			convertView.setTag(R.layout.message_send, messageView);
		}

		return convertView;
	}
}
