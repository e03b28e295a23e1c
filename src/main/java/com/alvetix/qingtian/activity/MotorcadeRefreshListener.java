/*
 * Pull-to-refresh callbacks for the motorcade invitation list: onRefresh reloads from page 0 and
 * onRefreshFinished loads the next page, both through loadInviteList and both skipped while
 * loading is set.
 */
package com.alvetix.qingtian.activity;

import android.view.View;
import android.widget.Toast;

import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.util.NetworkUtils;
import com.alvetix.qingtian.view.PullRefreshCallback;

/* 刷新事件监听 */
class MotorcadeRefreshListener implements PullRefreshCallback {
    final MyMotorcadeActivity activity;

    MotorcadeRefreshListener(MyMotorcadeActivity mymotorcadeactivity) {
        activity = mymotorcadeactivity;
    }

    @Override
    public void onRefresh() {
        // 检查网络
        if (NetworkUtils.isNetworkAvailable(activity
                .getApplicationContext())) {
            // pageIndex 0 and requestState 1 mark a full reload; MotorcadeBackListener reads
            // requestState to decide whether to leave the screen.
            if (!activity.loading) {
                activity.pageIndex = 0;
                activity.requestState = 1;
                activity.loadInviteList();
            }
        } else {
            // Without a network the list is hidden and no request is made, whatever the loading
            // flag says.
            activity.listView.setVisibility(View.GONE);

            Toast.makeText(activity.getApplicationContext(),
                    "网络不给力，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefreshFinished() {
        // 加载下一页
        if (!activity.loading) {
            // A last page shorter than ApiClient.defaultPageSize means there is no more data, so
            // load-more stops and pull-loading is switched off.
            if (activity.pageCount < ApiClient.defaultPageSize) {
                // 没有更多数据了
                activity.listView.stopLoadMore();
                activity.listView
                        .setPullLoadEnable(false);
                Toast.makeText(
                        activity,
                        "已是最后一页了!",
                        Toast.LENGTH_SHORT)
                        .show();
            } else {
                // requestState 0 marks an appended page rather than a reload.
                activity.pageIndex += 1;
                activity.requestState = 0;
                activity.loadInviteList();
            }
        }
    }
}
