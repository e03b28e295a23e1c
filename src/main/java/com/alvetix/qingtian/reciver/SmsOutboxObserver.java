package com.alvetix.qingtian.reciver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

/**
 * Watches the SMS store (registered on content://sms) for the message the user sends from the SMS
 * composer the app opened. On a change it reads the newest message in the outbox; when that goes
 * to the given phone number, or, with no number given, contains the keyword, it sends the handler
 * what = 1 with the recipient's address as obj.
 */
public class SmsOutboxObserver extends ContentObserver {

	private static final Uri outbox = Uri.parse("content://sms/outbox");

	private final Context context;
	private final Handler handler;
	private final String phone;
	private final String keyword;

	public SmsOutboxObserver(Context context, Handler handler, String phone, String keyword) {
		super(handler);
		this.context = context;
		this.handler = handler;
		this.phone = phone;
		this.keyword = keyword;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor;
		try {
			cursor = context.getContentResolver().query(outbox,
					new String[] { "address", "body" }, null, null, "date desc");
		} catch (SecurityException e) {
			// no READ_SMS permission: nothing to report
			return;
		}
		if (cursor == null) {
			return;
		}
		try {
			if (!cursor.moveToFirst()) {
				return;
			}
			String address = cursor.getString(0);
			String body = cursor.getString(1);
			if (address != null && matches(address, body)) {
				handler.obtainMessage(1, address).sendToTarget();
			}
		} finally {
			cursor.close();
		}
	}

	private boolean matches(String address, String body) {
		if (phone != null) {
			return address.replaceAll("[^0-9]", "").endsWith(phone.replaceAll("[^0-9]", ""));
		}
		return keyword == null || (body != null && body.contains(keyword));
	}
}
