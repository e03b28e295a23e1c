/*
 * Receives location updates from the Baidu location client and stores the latest one on the
 * activity, where the call button reads it.
 */
package com.alvetix.qingtian.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

class CallCenterLocationListener implements BDLocationListener {

	final CallCenterActivity activity;

	CallCenterLocationListener(CallCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		activity.location = location;
	}

}
