/* Stand-in for the Baidu map SDK's BaiduMap: keeps what the app gives it (status, my-location data,
   markers, the shown InfoWindow) and calls the app's listeners. A status change fires the status listener
   (start, change, finish) once the map has a centre. The perform* methods stand for a user's gestures. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMyLocationClickListener {
		boolean onMyLocationClick();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private MapStatus status = new MapStatus(null, 12f);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnMyLocationClickListener myLocationClickListener;
	private OnMapStatusChangeListener statusChangeListener;

	BaiduMap() {
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		changeStatus(update.apply(status));
	}

	public void animateMapStatus(MapStatusUpdate update) {
		changeStatus(update.apply(status));
	}

	private void changeStatus(MapStatus next) {
		status = next;
		if (statusChangeListener != null && next.target != null) {
			statusChangeListener.onMapStatusChangeStart(next);
			statusChangeListener.onMapStatusChange(next);
			statusChangeListener.onMapStatusChangeFinish(next);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	/** Removes every overlay and the shown InfoWindow. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		return overlay;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
		myLocationClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	// ---- stand-in hooks (not in the SDK): what a test reads and the gestures it simulates ----

	/** The markers now on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		return markers;
	}

	/** The InfoWindow now shown, or null. */
	public InfoWindow getShownInfoWindow() {
		return infoWindow;
	}

	/** A tap on the marker; answers what the app's listener answers (false without one). */
	public boolean performMarkerClick(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** A tap on the shown InfoWindow; false when none is shown. */
	public boolean performInfoWindowClick() {
		if (infoWindow == null) {
			return false;
		}
		if (infoWindow.listener != null) {
			infoWindow.listener.onInfoWindowClick();
		}
		return true;
	}

	/** A tap on an empty spot of the map. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null) {
			mapClickListener.onMapClick(point);
		}
	}

	/** A drag of the map until its centre is the point. */
	public void performPan(LatLng target) {
		changeStatus(new MapStatus(target, status.zoom));
	}
}
