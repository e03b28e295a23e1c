/*
 * Pull-to-refresh callback that turns list gestures into Billfragment paging state and reload
 * calls. A refresh resets paging to the start. A load-more either stops paging or advances
 * pageCount and reloads. Both paths do nothing while the fragment's loading flag is set, so
 * overlapping loads are not started.
 */
package com.alvetix.qingtian.fragment;

import android.widget.Toast;

import com.alvetix.qingtian.net.ApiClient;
import com.alvetix.qingtian.view.PullRefreshCallback;

class BillFragmentPageListener implements PullRefreshCallback {

    final Billfragment fragment;
    
    BillFragmentPageListener(Billfragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loading) {
            // Apart from pageCount, startPage is what differs between the two paths: it is 1 here
            // and 0 on load-more.
            fragment.pageCount = 0;
            fragment.startPage = 1;
            fragment.reload();
        }
    }
    
    @Override
    public void onRefreshFinished() {
        if (!fragment.loading) {
            // A last load shorter than the default page size means no more pages; load-more is
            // turned off here.
            if (fragment.loadedCount < ApiClient.defaultPageSize) {
                fragment.listView.stopLoadMore();
                fragment.listView.setPullLoadEnable(false);
                Toast.makeText(fragment.getActivity(), "已是最后一页了!",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Example: after a full page (loadedCount equal to defaultPageSize) at pageCount
                // 0, pageCount becomes 1 and startPage 0 before reload().
                fragment.pageCount++;
                fragment.startPage = 0;
                fragment.reload();
            }
        }
    }
}
