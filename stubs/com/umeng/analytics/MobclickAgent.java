/*
 * Stand-in for the Umeng analytics agent: onEvent, onResume and onPause do nothing. Nothing is sent
 * anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
