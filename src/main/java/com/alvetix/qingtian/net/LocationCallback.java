package com.alvetix.qingtian.net;

import com.baidu.location.BDLocation;

/**
 * 定位结果的回调
 */
public interface LocationCallback {
	/**
	 * 接收百度定位的结果
	 * 
	 * @param location
	 *            定位结果
	 */
	public void onLocation(BDLocation location);
}
