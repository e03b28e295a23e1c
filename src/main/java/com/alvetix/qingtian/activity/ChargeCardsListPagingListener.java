/*
 * Pull-list callbacks for the charge-card list: each sets the activity's paging fields and then
 * calls showLoading, and neither acts while loading is true.
 */
package com.alvetix.qingtian.activity;

import android.widget.Toast;

import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.view.PullRefreshCallback;

class ChargeCardsListPagingListener implements PullRefreshCallback {

	final ChargeCardsListActivity activity;

	ChargeCardsListPagingListener(ChargeCardsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (!activity.loading) {
			activity.page = 0;
			activity.pageNo = 1;
			activity.showLoading();
		}
	}

	@Override
	public void onRefreshFinished() {
		if (!activity.loading) {
			// A count below the default page size disables further loading and shows a last-page
			// toast, instead of requesting the next page.
			if (activity.count < ApiClient.defaultPageSize) {
				activity.listView.stopLoadMore();
				activity.listView.setPullLoadEnable(false);
				Toast.makeText(activity, "已是最后一页了!", Toast.LENGTH_SHORT).show();
			} else {
				activity.page += 1;
				activity.pageNo = 0;
				activity.showLoading();
			}
		}
	}

}
