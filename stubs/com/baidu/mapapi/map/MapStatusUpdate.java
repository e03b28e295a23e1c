/* Stand-in for the Baidu map SDK's MapStatusUpdate: a new centre and/or zoom level for the map. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	private final LatLng target;
	private final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus apply(MapStatus current) {
		return new MapStatus(target != null ? target : current.target, zoom != null ? zoom : current.zoom);
	}
}
