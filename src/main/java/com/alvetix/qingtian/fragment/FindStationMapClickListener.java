/*
 * Map click handler that closes any shown info window when the user taps empty map or a point of
 * interest. The call is skipped while baiduMap is null.
 */
package com.alvetix.qingtian.fragment;

import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class FindStationMapClickListener implements
OnMapClickListener {

    final FindStationFragment fragment;

    FindStationMapClickListener(FindStationFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onMapClick(LatLng point) {
		if (fragment.baiduMap != null) {
			fragment.baiduMap.hideInfoWindow();
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		if (fragment.baiduMap != null) {
			fragment.baiduMap.hideInfoWindow();
		}
		// Returning false reports the point-of-interest tap as not consumed by this listener.
		return false;
	}
}
