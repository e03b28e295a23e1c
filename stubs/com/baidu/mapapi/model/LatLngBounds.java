/* Stand-in for the Baidu map SDK's LatLngBounds: only the Builder the app feeds points to. */
package com.baidu.mapapi.model;

public class LatLngBounds {

	public static final class Builder {

		public Builder include(LatLng point) {
			return this;
		}
	}
}
