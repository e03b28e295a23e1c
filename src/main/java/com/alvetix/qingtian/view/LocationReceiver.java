/*
 * Stores each location fix it receives in the owning popup's currentLocation, where
 * CallClickListener reads it.
 */
package com.alvetix.qingtian.view;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class LocationReceiver implements BDLocationListener {

	final StationDetailPopup owner;

	LocationReceiver(StationDetailPopup popup) {
		owner = popup;

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		owner.currentLocation = location;

	}
}
