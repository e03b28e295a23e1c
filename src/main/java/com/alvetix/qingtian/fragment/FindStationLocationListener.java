/*
 * Receives location fixes from the Baidu location SDK and applies them to FindStationFragment.
 * Each fix is stored, shown as the user's position on the map, and used to recenter the map. On
 * the first usable fix it also records the city, starts a station search for the fragment's
 * searchType, and sends message 0 so the handler shows the city as the title. All of this runs
 * while holding the fragment's monitor.
 */
package com.alvetix.qingtian.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class FindStationLocationListener implements BDLocationListener {

    final FindStationFragment fragment;
    
    public FindStationLocationListener(FindStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Locking on the fragment serializes fixes with any other code that synchronizes on the
        // same fragment.
        synchronized (fragment) {
            // The fix is stored even when it is null or the map view is gone, so location can be
            // null afterwards.
            fragment.location = location;
            if (null != location && null != fragment.mapView) {
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // 设置定位数据
                fragment.baiduMap.setMyLocationData(locData);
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(new LatLng(location.getLatitude(), location
                                .getLongitude()));
                fragment.baiduMap.animateMapStatus(u);
                // firstLoad is cleared before the search starts. Later fixes only move the map,
                // and the search and title update run once.
                if (fragment.firstLoad) {
                    fragment.firstLoad = false;
                    fragment.city = location.getCity();
                    fragment.searchStations(fragment.searchType);
                    // Activity改视图文字
                    fragment.handler.sendEmptyMessage(0);
                }
            }

        }
    }

}
