/*
 * Home screen click handler that opens ShakeActivity for logged-in users only, with request code
 * 10001 and a custom transition.
 */
package com.alvetix.qingtian.activity;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/** 点击事件，打开摇一摇界面 */
class ShakeClickListener implements View.OnClickListener {
	final HomeActivity activity;

	ShakeClickListener(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	@Override
	public void onClick(View view) {
		// When checkLogin fails, nothing is counted or opened.
		if (!activity.checkLogin())
			return;

		// 统计摇一摇点击数
		MobclickAgent.onEvent(activity, "Shakeing");
		Intent intent = new Intent(activity, ShakeActivity.class);
		activity.startActivityForResult(intent,
				10001);
		activity.overridePendingTransition(2130968588,
				2130968591);
	}
}
