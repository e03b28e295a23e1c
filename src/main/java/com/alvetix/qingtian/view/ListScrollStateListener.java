/*
 * Callback that receives a list view and its new scroll state value.
 */
package com.alvetix.qingtian.view;

import android.widget.AbsListView;

public interface ListScrollStateListener {
    void onScrollStateChanged(AbsListView listView,
            int scrollState);
}
