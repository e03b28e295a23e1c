package com.alvetix.qingtian.activity;

/**
 * Home list load-more: the home page has a single page, so after a short pause it posts what 1 to
 * dataHandler, which tells the user there is no further page and ends the load-more.
 */
class LoadMoreThread extends Thread {
	final HomeActivity activity;

	LoadMoreThread(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			return;
		}
		activity.dataHandler.sendEmptyMessage(1);
	}
}
