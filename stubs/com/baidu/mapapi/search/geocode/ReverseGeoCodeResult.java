/* Stand-in for the Baidu geocoder's ReverseGeoCodeResult: the city nearest to the queried point. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	public static class AddressComponent {
		public String province;
		public String city;
	}

	LatLng location;
	String address;
	AddressComponent addressDetail;

	/** The queried point. */
	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
