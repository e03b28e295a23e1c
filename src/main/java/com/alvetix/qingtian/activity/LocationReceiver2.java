/*
 * Baidu location listener that copies each fix into MapControlActivity, shows it as the user's
 * location dot, and centres the map once on the first fix.
 */
package com.alvetix.qingtian.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 定位监听器
 */
public class LocationReceiver2 implements BDLocationListener {
    final MapControlActivity activity;

    public LocationReceiver2(MapControlActivity mapcontrolactivity) {
        activity = mapcontrolactivity;
    }

    /**
     * Null fixes are dropped along with fixes that arrive after mapView is cleared, so no map
     * calls reach a destroyed view.
     */
    public void onReceiveLocation(BDLocation location) {
        // map view 销毁后不在处理新接收的位置
        if (location == null || activity.mapView == null)
            return;

        activity.myLongitude = String.valueOf(location
                .getLongitude());
        activity.myLatitude = String.valueOf(location
                .getLatitude());

        // Accuracy comes from the fix radius; direction is fixed at 100 whatever the real heading.
        MyLocationData locData = (new com.baidu.mapapi.map.MyLocationData.Builder()).accuracy(location.getRadius())
                .direction(100F).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        activity.baiduMap.setMyLocationData(locData);

        // The flag is cleared before animating so the centring runs only once; it centres on
        // latitude/longitude, not on the fix stored in myLatitude/myLongitude, and both strings
        // must parse as doubles.
        if (activity.isFirstLoc) {
            activity.isFirstLoc = false;
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(new LatLng(Double
                            .valueOf(activity.latitude), Double
                            .valueOf(activity.longitude)));
            activity.baiduMap.animateMapStatus(u);
        }
    }
}
