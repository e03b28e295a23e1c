/*
 * Map status listener that acts only when a map move or zoom finishes. It asks the fragment's
 * geoCoder for a reverse geocode of the new map center (status.target). Start and in-progress
 * changes are ignored, so one request goes out per finished change.
 */
package com.alvetix.qingtian.fragment;

import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class FindStationMapStatusListener implements OnMapStatusChangeListener {

    final FindStationFragment fragment;

    FindStationMapStatusListener(FindStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapStatusChange(MapStatus status) {}

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // 反向编码，获取该位置的地理信息
        fragment.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {}
}
