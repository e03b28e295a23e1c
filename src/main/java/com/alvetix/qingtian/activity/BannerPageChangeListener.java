/*
 * Keeps HomeActivity.bannerIndex and the indicator radio buttons in step with the banner
 * ViewPager, and advances one page once a swipe settles.
 */
package com.alvetix.qingtian.activity;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * ViewPager切换
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeActivity activity;

	BannerPageChangeListener(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 2 is ViewPager.SCROLL_STATE_SETTLING; the index moves one past the current page,
		// wrapping at bannerViews.size(), and uiHandler is told to show it.
		if (state == 2) {
			// 当停止滑动了，滚动一次
			activity.bannerIndex = (activity.bannerIndex + 1) % activity.bannerViews.size();
			activity.uiHandler.obtainMessage().sendToTarget();
		}

	}

	@Override
	public void onPageSelected(int state) {
		// indicatorButtons needs one button per page, since the selected position indexes it
		// directly.
		activity.bannerIndex = state;
		RadioButton indicator = activity.indicatorButtons.get(state);
		indicator.setChecked(true);
	}
}
