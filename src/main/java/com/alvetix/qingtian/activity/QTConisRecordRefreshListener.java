/*
 * Pull-to-refresh callbacks for MyQTConisRecordActivity's list: a refresh reloads from page 0, and
 * onRefreshFinished fetches the next page through loadRecords unless the last page came back
 * short; both are skipped while loading is set.
 */
package com.alvetix.qingtian.activity;

import android.widget.Toast;

import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.view.PullRefreshCallback;

/* 刷新操作监听器 */
class QTConisRecordRefreshListener implements PullRefreshCallback {
	final MyQTConisRecordActivity activity;

	QTConisRecordRefreshListener(MyQTConisRecordActivity myqtconisrecordactivity) {
		activity = myqtconisrecordactivity;
	}

	@Override
	public void onRefresh() {
		// Unlike MotorcadeRefreshListener, no network check is made before loading.
		if (!activity.loading) {
			activity.page = 0;
			activity.pageNumber = 1;
			activity.loadRecords();
		}
	}

	@Override
	public void onRefreshFinished() {
		// 加载下一页
		if (!activity.loading) {
			// An itemCount below ApiClient.defaultPageSize ends paging and switches pull-loading
			// off.
			if (activity.itemCount < ApiClient.defaultPageSize) {
				// 没有更多数据了
				activity.listView.stopLoadMore();
				activity.listView.setPullLoadEnable(false);
				Toast.makeText(activity, "已是最后一页了!", Toast.LENGTH_SHORT)
						.show();
			} else {
				activity.page += 1;
				// pageNumber 0 marks an appended page, so QTConisRecordBackListener will not leave
				// the screen.
				activity.pageNumber = 0;
				activity.loadRecords();
			}
		}
	}
}
