package com.alvetix.qingtian.activity;

/* 广告banner */
class BannerAutoScrollTask implements Runnable {
	final HomeActivity activity;

	BannerAutoScrollTask(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	public void run() {
		// Advances under scrollLock so the shared index wraps consistently; with 4 pages, item 3
		// becomes 0.
		synchronized (activity.scrollLock) {
			activity.currentItem = (activity.currentItem + 1) % activity.pageViews.size();
			activity.bannerHandler.obtainMessage().sendToTarget();
		}
	}
}
