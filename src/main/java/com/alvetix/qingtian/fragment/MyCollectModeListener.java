/*
 * Pull-to-refresh callback for MyCollectFragment. A refresh sets pageNo to 1 and a load-more sets
 * pageNo to 0, and both call loadList() unless loading is set. Load-more has no last-page check
 * here.
 */
package com.alvetix.qingtian.fragment;

import com.alvetix.qingtian.view.PullRefreshCallback;

class MyCollectModeListener implements PullRefreshCallback {

    final MyCollectFragment fragment;

    MyCollectModeListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loading) {
            fragment.pageNo = 1;
            fragment.loadList();
        }
    }

    @Override
    public void onRefreshFinished() {
        if (!fragment.loading) {
            fragment.pageNo = 0;
            fragment.loadList();
        }
    }
}
