package com.alvetix.qingtian.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.net.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs while a user is logged in (HomeActivity starts and stops it). Every minute it asks the
 * server for the home data and reads the unread message count (data.pa[0].msgCount). When the
 * count differs from the previous check, it sends the "com.alvetix.qingtian.message.refresh"
 * broadcast, on which HomeActivity and MessageFragment reload.
 */
public class TimerService extends Service implements ResultCallback {

	public static final String refreshAction = "com.alvetix.qingtian.message.refresh";
	private static final long period = 60 * 1000;
	private static final int checkRequestCode = 1;

	private final Handler handler = new Handler();
	private ApiClient apiClient;
	/** -1 until the first answer. */
	private int lastCount = -1;

	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			apiClient.queryHomePage(TimerService.this, checkRequestCode);
			handler.postDelayed(this, period);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		apiClient = new ApiClient();
		apiClient.setResultCallback(this);
		handler.post(check);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(check);
		apiClient.setResultCallback(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onResult(int code, int requestCode, String result, Object payload) {
		if (requestCode != checkRequestCode || result == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			if (!"1".equals(json.optString("status"))) {
				return;
			}
			JSONArray pa = json.getJSONObject("data").getJSONArray("pa");
			int count = pa.getJSONObject(0).getInt("msgCount");
			if (lastCount != -1 && count != lastCount) {
				sendBroadcast(new Intent(refreshAction));
			}
			lastCount = count;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
