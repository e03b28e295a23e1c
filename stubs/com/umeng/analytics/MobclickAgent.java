/*
 * Stand-in for the Umeng analytics agent: onEvent records the event id in memory, onResume and onPause
 * do nothing. Nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	private static final List<String> events = new ArrayList<String>();

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static synchronized void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	/** The event ids recorded so far, oldest first. */
	public static synchronized List<String> getEvents() {
		return new ArrayList<String>(events);
	}
}
