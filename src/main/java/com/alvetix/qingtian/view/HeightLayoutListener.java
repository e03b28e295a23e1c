/*
 * Copies the city layout's pixel height into the XListView's headerView field once, after a layout
 * pass.
 */
package com.alvetix.qingtian.view;

import android.view.ViewTreeObserver;

class HeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListView listView;

	HeightLayoutListener(XListView view) {
		listView = view;

	}

	@Override
	public void onGlobalLayout() {
		// getHeight is zero until layout has run, which is why this waits for the global layout
		// callback.
		listView.headerView = listView.cityLayout.getHeight();
		// Unregistering here keeps later layout passes from overwriting the stored height.
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
