/*
 * Listener for taps on the map's own-location marker that does nothing and returns false, leaving
 * the tap unhandled.
 */
package com.alvetix.qingtian.fragment;

import com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener;

class FindStationMyLocationListener implements
OnMyLocationClickListener {

    final FindStationFragment fragment;

    FindStationMyLocationListener(FindStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMyLocationClick() {
        return false;
    }
}
