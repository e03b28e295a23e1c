/* Stand-in for the Baidu geocoder: geocodes a city name to its centre and reverse-geocodes a point to the
   nearest city, from the table classpath "baidu/cities.txt"; answers on the main thread. An unknown name
   answers ERRORNO.RESULT_NOT_FOUND. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.CityTable;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** The address is looked up first, then the city. */
	public boolean geocode(GeoCodeOption option) {
		CityTable.City city = CityTable.byName(option.address);
		if (city == null) {
			city = CityTable.byName(option.city);
		}
		final GeoCodeResult result = new GeoCodeResult();
		if (city == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.location = new LatLng(city.latitude, city.longitude);
			result.address = fullName(city);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		if (option.location == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			CityTable.City city = CityTable.nearest(option.location.latitude, option.location.longitude);
			result.location = option.location;
			result.address = fullName(city);
			result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
			result.addressDetail.province = city.province;
			result.addressDetail.city = city.name;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** No answer is delivered after this. */
	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private static String fullName(CityTable.City city) {
		return city.isMunicipality() ? city.name : city.province + city.name;
	}
}
