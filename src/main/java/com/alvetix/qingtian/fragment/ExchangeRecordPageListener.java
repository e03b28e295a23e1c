/*
 * Pull-to-refresh callback that drives ExchangeRecordFragment paging. A refresh resets offset to 0
 * and page to 1. A load-more either turns loading off or advances offset and sets page to 0. Both
 * paths then call loadData() and are skipped while the fragment's loading flag is set.
 */
package com.alvetix.qingtian.fragment;

import android.widget.Toast;

import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.view.PullRefreshCallback;

class ExchangeRecordPageListener implements PullRefreshCallback {

    final ExchangeRecordFragment fragment;
    
    ExchangeRecordPageListener(ExchangeRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loading) {
            fragment.offset = 0;
            fragment.page = 1;
            fragment.loadData();
        }
    }
    
    @Override
    public void onRefreshFinished() {
        if (!fragment.loading) {
            // If itemCount is below defaultPageSize, the last load returned a partial page, so
            // load-more is switched off and a last-page toast is shown.
            if (fragment.itemCount < ApiClient.defaultPageSize) {
                fragment.listView.stopLoadMore();
                fragment.listView.setPullLoadEnable(false);
                Toast.makeText(fragment.activity, "已是最后一页了!",
                        Toast.LENGTH_SHORT).show();
            } else {
                // offset grows by one per page, not by the number of items. For example, two full
                // load-mores after a refresh leave offset at 2.
                fragment.offset++;
                fragment.page = 0;
                fragment.loadData();
            }
        }
    }
}
