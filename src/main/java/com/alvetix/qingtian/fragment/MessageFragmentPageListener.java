/*
 * Pull-to-refresh callback for MessageFragment. A refresh sets page to 0 and reloadFlag to 1. A
 * load-more either switches loading off after a short batch, or increments page with reloadFlag 0.
 * Both then call loadList(), and nothing runs while loading is set.
 */
package com.alvetix.qingtian.fragment;

import android.widget.Toast;

import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.view.PullRefreshCallback;

class MessageFragmentPageListener implements PullRefreshCallback {

    final MessageFragment fragment;
    
    MessageFragmentPageListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loading) {
            // Pages count from 0 here, so the first page is 0 and each load-more adds one.
            fragment.page = 0;
            fragment.reloadFlag = 1;
            fragment.loadList();
        }
    }
    
    @Override
    public void onRefreshFinished() {
        if (!fragment.loading) {
            // pageSize is compared as the size of the last batch; a batch smaller than
            // defaultPageSize ends paging and shows the last-page toast.
            if (fragment.pageSize < ApiClient.defaultPageSize) {
                fragment.listView.stopLoadMore();
                fragment.listView.setPullLoadEnable(false);
                Toast.makeText(fragment.activity, "已是最后一页了!",
                        Toast.LENGTH_SHORT).show();
            } else {
                fragment.page++;
                fragment.reloadFlag = 0;
                fragment.loadList();
            }
        }
    }
}
