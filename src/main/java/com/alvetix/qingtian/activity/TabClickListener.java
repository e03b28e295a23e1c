/*
 * Bottom tab click handler that maps a view id to an openAdver index by subtracting 4096, so id
 * 4098 opens index 2.
 */
package com.alvetix.qingtian.activity;

import android.view.View;

/* 底部切换页面监听器 */
class TabClickListener implements View.OnClickListener {
	final HomeActivity activity;

	TabClickListener(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	@Override
	public void onClick(View v) {
		activity.openAdver(v.getId() - 4096);
	}
}
