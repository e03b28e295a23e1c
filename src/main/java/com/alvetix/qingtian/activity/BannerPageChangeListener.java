package com.alvetix.qingtian.activity;

import android.support.v4.view.da;
import android.widget.RadioButton;

/**
 * ViewPager切换
 */
class BannerPageChangeListener implements da {
	final HomeActivity activity;

	BannerPageChangeListener(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	@Override
	public void a(int arg0, float arg1, int arg2) {

	}

	@Override
	public void b(int state) {
		// State 2 moves on by one and wraps; with 3 banners, item 2 goes to 0.
		if (state == 2) {
			// 当停止滑动了，滚动一次
			activity.currentItem = (activity.currentItem + 1) % activity.bannerItems.size();
			activity.bannerHandler.obtainMessage().sendToTarget();
		}

	}

	@Override
	public void a(int state) {
		// Keeps currentItem and the checked indicator in step with the given position.
		activity.currentItem = state;
		RadioButton indicator = activity.indicators.get(state);
		indicator.setChecked(true);
	}
}
