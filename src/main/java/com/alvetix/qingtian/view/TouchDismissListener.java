/*
 * Dismisses the popup when a touch lands above its container's top edge.
 */
package com.alvetix.qingtian.view;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {

	final StationDetailPopup owner;

	TouchDismissListener(StationDetailPopup popup) {
		owner = popup;

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getY() < owner.container.getTop()) {
			owner.dismiss();
		}
		// Returning false leaves the event unconsumed, so other handlers still receive it.
		return false;
	}
}
