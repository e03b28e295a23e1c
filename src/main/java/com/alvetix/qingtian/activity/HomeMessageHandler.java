/*
 * Handler that ends the home list's pull-to-refresh state on message code 0 and its load-more
 * state on code 1.
 */
package com.alvetix.qingtian.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 首页消息处理类
 */
class HomeMessageHandler extends Handler {
	final HomeActivity activity;

	HomeMessageHandler(HomeActivity activitycopy) {
		activity = activitycopy;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			activity.listView.stopRefresh();
		} else if (msg.what == 1) {
			// Code 1 means there is no further page, so the user is told before load-more stops;
			// other codes are ignored.
			Toast.makeText(activity.getApplicationContext(), "已经是最后一页了",
					Toast.LENGTH_SHORT).show();
			activity.listView.stopLoadMore();
		}
	}
}
