/*
 * Stand-in for the JPush push service: no push connection. The registration id is made once on this
 * device and kept in the app's SharedPreferences.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

	private static final String prefsName = "jpush_standin";
	private static final String idKey = "registration_id";

	public static void init(Context context) {
		getRegistrationID(context);
	}

	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String id = prefs.getString(idKey, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(idKey, id).commit();
		}
		return id;
	}
}
