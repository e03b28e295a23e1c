package com.alvetix.qingtian.activity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread once per tick and posts the UI update as message 1.
 */
class ChangePhoneCountdownTask extends TimerTask {

	final ChangePhoneActivity activity;
	private final Timer timer;
	private int ticksLeft;

	ChangePhoneCountdownTask(ChangePhoneActivity activity, Timer timer) {
		this.activity = activity;
		this.timer = timer;
		this.ticksLeft = activity.countdownSeconds;
	}

	@Override
	public void run() {
		activity.countingDown = true;
		// At zero, stop the timer. The final message still goes out, so the handler shows "resend"
		// and re-enables the button on its own thread.
		if (ticksLeft-- == 0) {
			timer.cancel();
			activity.countingDown = false;
		}
		activity.handler.sendEmptyMessage(1);
	}
}
