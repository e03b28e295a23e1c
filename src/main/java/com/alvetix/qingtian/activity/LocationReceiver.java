/*
 * Location callback for BackShopActivity. On the first usable fix it picks the first service and
 * sort options as defaults, builds the popups, shows the chosen names and queries shops near that
 * position. Every call stores the location. The setup runs only when the location is non-null,
 * both option lists are non-empty and defaultsSet is still false, so later fixes change nothing
 * else.
 */
package com.alvetix.qingtian.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.alvetix.qingtian.model.KeyValueInfo;
import com.alvetix.qingtian.model.Option;
import com.alvetix.qingtian.net.ApiClient;

class LocationReceiver implements BDLocationListener {
    final BackShopActivity activity;

    LocationReceiver(BackShopActivity accmng) {
        super();
        activity = accmng;
    }
    
	@Override
	public void onReceiveLocation(BDLocation location) {
		activity.location = location;
		if (activity.location != null && activity.serviceList.size() > 0 && activity.sortList.size() > 0
				&& !activity.defaultsSet) {
			// Option gives the shown name through getValue and the id through getName;
			// KeyValueInfo uses getValue for the name and getKey for the id.
			activity.selectedServiceName = ((Option) activity.serviceList.get(0)).getValue();
			activity.selectedSortName = ((KeyValueInfo) activity.sortList.get(0)).getValue();
			activity.selectedServiceId = ((Option) activity.serviceList.get(0)).getName();
			activity.selectedSortId = ((KeyValueInfo) activity.sortList.get(0)).getKey();
			activity.sortPosition = 0;
			activity.servicePosition = 0;
			activity.setupPopups(activity.serviceList, activity.sortList);
			activity.serviceText.setText(activity.selectedServiceName);
			activity.sortText.setText(activity.selectedSortName);
			activity.defaultsSet = true;
			// 按定位加载商家
			activity.apiClient.queryShopList(activity, 6, activity.pageIndex,
					ApiClient.defaultPageSize, activity.selectedServiceId,
					activity.selectedSortId, String.valueOf(activity.location.getLongitude()),
					String.valueOf(activity.location.getLatitude()), "192.168.1.1");
			
		}
		
	}
}
