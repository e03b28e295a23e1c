/*
 * Runnable that moves the home banner to its next page under scrollLock and asks uiHandler to show
 * it.
 */
package com.alvetix.qingtian.activity;

/* 广告banner */
class BannerAutoScrollTask implements Runnable {
	final HomeActivity activity;

	BannerAutoScrollTask(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	public void run() {
		synchronized (activity.scrollLock) {
			// bannerViews must not be empty, since the modulo divides by its size; with 3 banners,
			// index 2 wraps to 0.
			activity.bannerIndex = (activity.bannerIndex + 1) % activity.bannerViews.size();
			activity.uiHandler.obtainMessage().sendToTarget();
		}
	}
}
