/*
 * Callback that receives a list view's first visible index, its visible item count and its total
 * item count.
 */
package com.alvetix.qingtian.view;

import android.widget.AbsListView;

public interface ListScrollListener {

    void onScrollPosition(AbsListView listView,
            int firstVisibleItem, int visibleItemCount,
            int totalItemCount);
}
