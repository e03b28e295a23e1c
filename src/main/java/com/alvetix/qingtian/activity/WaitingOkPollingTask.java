package com.alvetix.qingtian.activity;

/**
 * Runs on pollThread while the screen waits: every few seconds it asks the handler to query the
 * bill status. It ends when polling is cleared or the thread is interrupted (onDestroy).
 */
class WaitingOkPollingTask implements Runnable {
	final WaitingOkActivity activity;

	WaitingOkPollingTask(WaitingOkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.polling) {
			activity.handler.sendEmptyMessage(1);
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
