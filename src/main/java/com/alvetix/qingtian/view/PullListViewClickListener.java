/*
 * Click listener that forwards every click, whatever the view, to its PullListView's handleClick
 * method.
 */
package com.alvetix.qingtian.view;

import android.view.View;

class PullListViewClickListener implements View.OnClickListener {
    final PullListView pullListView;
	 PullListViewClickListener(PullListView pullListView) {
        this.pullListView = pullListView;
    }
	@Override
	public void onClick(View v) {
		pullListView.handleClick();
		
	}

}
