/*
 * Handles taps on station markers. It inflates a fresh overlay view, fills it from the PoiInfo
 * stored under "poi" in the marker's extra bundle, and shows it as an info window above the
 * marker. The station and the window are kept on the fragment, so FindStationInfoWindowListener
 * can open that station when the window is tapped.
 */
package com.alvetix.qingtian.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.alvetix.qingtian.R;
import com.alvetix.qingtian.model.PoiInfo;

class FindStationMarkerClickListener implements
OnMarkerClickListener {

    final FindStationFragment fragment;

    FindStationMarkerClickListener(FindStationFragment fragment) {
        this.fragment = fragment;
    }

	@SuppressLint("InflateParams")
	@Override
	public boolean onMarkerClick(Marker marker) {
		fragment.overlayView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.find_station_view, fragment.mapView, false);
		Bundle bundle = marker.getExtraInfo();
		// With no bundle, station keeps its value from an earlier click. With a bundle lacking
		// "poi", station becomes null. In both cases the window still shows the unbound layout.
		if (bundle != null) {
			fragment.station = (PoiInfo) bundle.getSerializable("poi");
			if (fragment.station != null) {
				fragment.bindStationView(fragment.overlayView, fragment.station);
			}
		}
		final OnInfoWindowClickListener listener = new FindStationInfoWindowListener(this);
		LatLng ll = marker.getPosition();
		fragment.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(fragment.overlayView),
				ll, -47, listener);
		fragment.baiduMap.showInfoWindow(fragment.infoWindow);
		// Returning true marks the marker tap as handled by this listener.
		return true;
	}
}
