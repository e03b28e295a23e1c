/*
 * Pull-to-refresh callback that sets the balance list activity's paging fields and then calls its
 * loadData. onRefresh restarts at pageIndex 0 with startPage 1. onRefreshFinished either advances
 * pageIndex by one with startPage 0 or, when totalCount is below ApiClient.defaultPageSize, stops
 * load-more and shows a last-page toast instead. Both do nothing while the activity's loading flag
 * is set.
 */
package com.alvetix.qingtian.activity;

import android.widget.Toast;

import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.view.PullRefreshCallback;

class BalanceRefreshListener implements PullRefreshCallback {
    final BalanceListActivity activity;

    BalanceRefreshListener(BalanceListActivity parent) {
        activity = parent;
    }

    @Override
    public void onRefresh() {
        if (!activity.loading) {
            activity.pageIndex = 0;
            activity.startPage = 1;
            activity.loadData();
        }
    }

    @Override
    public void onRefreshFinished() {
        if (!activity.loading) {
            if (activity.totalCount < ApiClient.defaultPageSize) {
                activity.listView.stopLoadMore();
                activity.listView.setPullLoadEnable(false);
                Toast.makeText(activity, "已是最后一页了!", Toast.LENGTH_SHORT)
                    .show();
            } else {
                activity.pageIndex = activity.pageIndex + 1;
                activity.startPage = 0;
                activity.loadData();
            }
        }
    }
}
