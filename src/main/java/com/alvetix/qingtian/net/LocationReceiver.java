/*
 * Forwards each location result from the Baidu SDK to owner.handler as message 8, where
 * MainHandler stores it and passes it to the location callback.
 */
package com.alvetix.qingtian.net;

import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 将百度定位结果发送给消息处理器
 */
class LocationReceiver implements BDLocationListener {
	final ApiClient owner;

	LocationReceiver(final ApiClient owner) {
		this.owner = owner;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		Message message = owner.handler.obtainMessage();
		message.what = 8;
		message.obj = location;
		message.sendToTarget();
	}
}
