/*
 * Stand-in for the barcode scanner's inactivity timer: finishes the activity after five minutes with
 * no activity while resumed.
 */
package com.ertanhydro.zxing.capture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InactivityTimer {

	private static final long delayMs = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;
	private boolean paused;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
	}

	public void onActivity() {
		handler.removeCallbacks(finisher);
		if (!paused) {
			handler.postDelayed(finisher, delayMs);
		}
	}

	public void onPause() {
		paused = true;
		handler.removeCallbacks(finisher);
	}

	public void onResume() {
		paused = false;
		onActivity();
	}

	public void shutdown() {
		paused = true;
		handler.removeCallbacks(finisher);
	}
}
