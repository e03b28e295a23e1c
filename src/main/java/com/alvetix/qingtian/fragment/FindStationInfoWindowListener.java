/*
 * Info window click handler built by FindStationMarkerClickListener, which it uses to reach the
 * fragment. For the "find_gas" search type it logs the QizhanPaoPao analytics event and opens the
 * station saved on the fragment by the last marker click. Other search types do nothing.
 */
package com.alvetix.qingtian.fragment;

import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.umeng.analytics.MobclickAgent;

class FindStationInfoWindowListener implements OnInfoWindowClickListener {
	
	final FindStationMarkerClickListener markerListener;
	
	FindStationInfoWindowListener(FindStationMarkerClickListener markerListener) {
		this.markerListener = markerListener;
	}

	@Override
	public void onInfoWindowClick() {
		// searchType must be non-null here, since equals is called on it.
		if (markerListener.fragment.searchType.equals("find_gas")) {
			MobclickAgent.onEvent(markerListener.fragment.getActivity(), "QizhanPaoPao");
			markerListener.fragment.showStation(markerListener.fragment.station);
		} else if (markerListener.fragment.searchType.equals("find_auto_repair")) {
		    // 维修点的气泡点击不做处理
		}
	}

}
