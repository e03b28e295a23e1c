/*
 * A single callback that receives the list view whose edge was reached.
 */
package com.alvetix.qingtian.view;

import android.widget.AbsListView;

public interface ListEdgeListener {
    void onEdgeReached(AbsListView listView);
}
