package com.galvito.mf.autosms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS provider and puts the numeric code of the newest inbox message into the code
 * field. Registered on content://sms/ by the register and forget-password screens; needs READ_SMS.
 */
public class AutoReaderSMS extends ContentObserver {

	private final Context context;
	private final EditText verification;

	public AutoReaderSMS(Context context, Handler handler, EditText verification) {
		super(handler);
		this.context = context;
		this.verification = verification;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[]{"body"}, null, null, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				Matcher matcher = Pattern.compile("\\d{4,8}").matcher(body == null ? "" : body);
				if (matcher.find()) {
					verification.setText(matcher.group());
				}
			}
		} finally {
			cursor.close();
		}
	}
}
